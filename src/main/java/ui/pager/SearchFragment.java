/*
 * Shows a three-column grid of wallpapers from the local database, chosen by the `query` argument:
 * static favourites, live favourites, or history. `onCreate` reads the query. `onViewCreated`
 * wires the views, an empty-state view and a `SearchFragmentListener`, then shows a loading
 * animation. `onResume` calls `loadByType`, so the data is fetched again each time the fragment
 * resumes. `loadByType` runs the database read on the IO scheduler and hands the list back on the
 * main thread to `SearchFragmentListener.accept`, which hides the loading view and fills the
 * adapter.
 */
package ui.pager;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.WallpaperAdapter;

import base.AppContextHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.PageInfo;
import com.dalreren.wallpapers.dao.AppDatabase;

import app.rx.CallableSource;
import app.wallpaper.dao.WallpaperDaoImpl;
import app.wallpaper.dao.WallpaperQueryCallableC;

import com.dalreren.wallpapers.bean.WallpaperBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class SearchFragment extends BaseFragment {

    public static final int DEFAULT_PAGE;
    public SwipeRefreshLayout swipeRefresh;
    public WallpaperAdapter adapter;
    /**
     * Starts empty and is replaced by the `query` argument when arguments exist; an empty query
     * matches no case in `loadByType`.
     */
    public String query;
    /**
     * `SearchFragmentListener` asks it whether to replace or append results, and refresh resets
     * it.
     */
    public final PageInfo pageInfo;
    public RecyclerView recyclerView;
    public LottieAnimationView loadingView;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("FavoriteListFragment", "onViewCreated");
        this.pageInfo.reset();
        this.loadingView = (LottieAnimationView) view.findViewById(R.id.loading_view);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.adapter = new WallpaperAdapter();
        LayoutInflater localLayoutInflater = this.getLayoutInflater();
        // The fragment's own inflater hook is used only when `getLayoutInflater()` gives null.
        if (localLayoutInflater == null) {
            localLayoutInflater = this.onGetLayoutInflater(null);
            // getLayoutInflater() caches the inflater itself
        }
        TextView localTextView = null;
        // Inflated without a parent, because the adapter hosts the empty view itself.
        View localView = localLayoutInflater.inflate(R.layout.layout_empty, null);
        if (localView != null) {
            localTextView = (TextView) localView.findViewById(R.id.tvEmpty);
            localTextView.setText("你还没有收藏任何壁纸");
            localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        }
        // The history query gets a different empty-state message from the favourites default set
        // above.
        if (query.equals("favorite_history") && localTextView != null) {
            localTextView.setText("没有结果");
        }
        this.adapter.setEmptyView(localView);
        this.adapter.setOnItemClickListener(new SearchFragmentListener(this));
        // A `GridLayoutManager` is a `LinearLayoutManager`, so any linear-manager handling applies
        // to this three-column grid.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        this.recyclerView.setAdapter(this.adapter);
        this.swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        // Disabled while the listener is attached and enabled again two lines later, so refresh
        // ends up available.
        this.swipeRefresh.setEnabled(false);
        this.swipeRefresh.setOnRefreshListener(new SearchFragmentListener(this));
        this.adapter.setList(null);
        this.swipeRefresh.setEnabled(true);
        // The loading animation replaces the list until `accept` swaps them back.
        this.loadingView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Each case builds a `Single` that does the database read on the IO scheduler and delivers on
     * the main thread, where the listener updates the views. Unknown queries, including the empty
     * default, subscribe to nothing.
     */
    public final void loadByType(String query) {
        SearchFragmentListener listener = new SearchFragmentListener(this);
        switch (query) {
            case "favorite_static": {
                Single<List<WallpaperBean>> single = ((WallpaperDaoImpl) AppDatabase.getInstance(getContext()).wallpaperDao())
                        .findFavoriteByType("static").subscribeOn(Schedulers.io());
                Scheduler scheduler = AndroidSchedulers.mainThread();
                Single<List<WallpaperBean>> observed = single
                        .observeOn(scheduler);
                // `doOnSuccess` hands the list to the listener's `accept`; the bare `subscribe()`
                // is what starts the read.
                observed.doOnSuccess(listener).subscribe();
                break;
            }
            case "favorite_live": {
                Single<List<WallpaperBean>> single = ((WallpaperDaoImpl) AppDatabase.getInstance(getContext()).wallpaperDao())
                        .findFavoriteByType("live").subscribeOn(Schedulers.io());
                Scheduler scheduler = AndroidSchedulers.mainThread();
                Single<List<WallpaperBean>> observed = single
                        .observeOn(scheduler);
                observed.doOnSuccess(listener).subscribe();
                break;
            }
            case "favorite_history": {
                // This case builds its Room statement by hand, using the application context
                // instead of the fragment's.
                WallpaperDaoImpl dao = (WallpaperDaoImpl) AppDatabase.getInstance(AppContextHolder.getContext()).wallpaperDao();
                // The second argument to `acquire` is the bind-argument count, 1, which matches
                // the single `?` placeholder.
                RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM WallpaperBean WHERE bookmarkType = 'history' AND type = ?", 1);
                // Bind indexes start at 1, so this fills the `type = ?` placeholder.
                statement.bindString(1, "static");
                WallpaperQueryCallableC callable = new WallpaperQueryCallableC(dao, statement);
                // Wraps the callable so `Single.create` can run it on subscription.
                CallableSource<List<WallpaperBean>> source = new CallableSource<>(callable);
                Single<List<WallpaperBean>> single = Single.create(source)
                        .subscribeOn(Schedulers.io());
                Scheduler scheduler = AndroidSchedulers.mainThread();
                Single<List<WallpaperBean>> observed = single
                        .observeOn(scheduler);
                observed.doOnSuccess(listener).subscribe();
                break;
            }
            default:
                break;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, `query` keeps its empty default.
        if (this.getArguments() != null) {
            query = this.getArguments().getString("query");
        }
    }

    public SearchFragment() {
        this.query = "";
        this.pageInfo = new PageInfo();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Because this runs on every resume, returning to the page reloads its data.
        this.loadByType(this.query);
    }

    static {
        DEFAULT_PAGE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (false); the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_search, container, false);
    }
}
