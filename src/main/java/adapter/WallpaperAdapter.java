/*
 * Shows each wallpaper as a Glide-loaded thumbnail from the API's image url, drawn over a
 * placeholder in the item's average colour. After the items it keeps one extra slot for a
 * load-more footer owned by the LoadMoreHelper. getItemCount and getItemViewType use the same
 * test: no empty view shown and the helper can load more. That keeps the footer's slot and the
 * count in step. Binding first lets the helper see the position. The footer is then drawn by the
 * helper's request options, and its clicks reach the helper through a ClickDispatcher.
 */
package adapter;

import loadmore.ClickDispatcher;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.WallpaperBean;

import app.util.ColorDrawables;
import loadmore.LoadMoreHelper;
import wallpapers.api.ApiClient;

/**
 * The wallpaper grid: one thumbnail per item on its average colour, and the load-more footer that
 * its LoadMoreHelper keeps after the items.
 */
public class WallpaperAdapter extends BaseQuickAdapter<WallpaperBean, BaseViewHolder> {

    private final LoadMoreHelper loadMoreHelper;

    public WallpaperAdapter() {
        super(R.layout.item_wallpaper, null);
        // The helper gets this adapter, and every footer decision below depends on its state.
        this.loadMoreHelper = new LoadMoreHelper(this);
    }

    public LoadMoreHelper getLoadMoreHelper() {
        return loadMoreHelper;
    }

    @Override
    protected void convert(BaseViewHolder holder, WallpaperBean item) {
        ImageView imageView = holder.getView(R.id.iv_wallpaper);
        Glide.with(imageView).load(ApiClient.imageUrl(item.getId()))
                .placeholder(ColorDrawables.createColorDrawable(item.getAvgColor())).into(imageView);
    }

    @Override
    public int getItemCount() {
        // Example: 20 items with more to load gives 21, the last slot being the footer; once
        // canLoadMore is false the count is 20 again.
        if (!hasEmptyView() && loadMoreHelper.canLoadMore()) {
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Must use the same test as getItemCount, or the extra slot could be bound as an ordinary
        // item.
        if (!hasEmptyView() && loadMoreHelper.canLoadMore() && position == loadMoreHelper.getLoadMorePosition()) {
            return LOAD_MORE_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_VIEW) {
            // The footer's view comes from the helper's request options, not from the item layout.
            BaseViewHolder footer = createBaseViewHolder(loadMoreHelper.requestOptions.getRootView(parent));
            footer.itemView.setOnClickListener(new ClickDispatcher(0, loadMoreHelper));
            return footer;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Runs for every bound position, footer included, before the footer check returns early.
        loadMoreHelper.tryLoadMore(position);
        if (holder.getItemViewType() == LOAD_MORE_VIEW) {
            loadMoreHelper.requestOptions.convert(holder, position, loadMoreHelper.status);
            return;
        }
        super.onBindViewHolder(holder, position);
    }
}
