/*
 * Lets a listener implement a single method: the default adapter callback drops the adapter and
 * the view and passes on only the position.
 */
package listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * A list item was tapped. The adapter's item click (adapter, view, position) hands on the
 * position.
 */
public interface ItemClickListener extends OnItemClickListener {

    void onItemClick(int position);

    @Override
    default void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onItemClick(position);
    }
}
