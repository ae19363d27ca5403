/*
 * Shows one tab of search results in a pull-to-refresh list with paging: videos, articles or
 * activities, as chosen by the "type" argument. The first load (initView calls onRefresh), a
 * swipe, the sort labels in the list header and a DynamicSearchEvent from the event bus all
 * restart at page 1. The adapters' load-more callbacks advance the shared page field instead.
 * searchCourse and searchActivities then replace or append adapter data and tell the adapter
 * whether another page may exist. Every request shares the page, keyword and sort fields, so a
 * failed load-more rolls page back only if no newer request has changed it.
 */
package com.evbetor.FlashPet.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.event.DynamicSearchEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.ActivityBean;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.model.uploadmodel.UpSearchBean;
import com.evbetor.FlashPet.ui.activities.ActivityAdapter;
import com.evbetor.FlashPet.ui.activities.PartyDetailActivity;
import com.evbetor.FlashPet.ui.course.ArticleDetailActivity;
import com.evbetor.FlashPet.ui.course.CourseAdapter;
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own refresh listener and click listener: onRefresh serves the swipe gesture,
 * and onClick serves the two sort labels in the header.
 */
public class SearchResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(com.evbetor.FlashPet.R.id.refreshLayout)
    MyRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CourseAdapter artAdapter;
    private CourseAdapter videoAdapter;
    private ActivityAdapter activityAdapter;

    // 0: videos, 1: articles, 2: activities
    private int mediaType = 1;
    /**
     * Sort code sent with every request; it starts at 1, tv_newest sets it to 1 and tv_hottest
     * sets it to 0.
     */
    private int sort = 1;
    /**
     * Next page to request, starting at 1; the load-more callbacks increment it before the request
     * is sent.
     */
    private int page = 1;
    private int listSize1 = 0, listSize2 = 0, listSize3 = 0;
    /**
     * Page size; a reply holding exactly SIZE items is taken to mean another page may follow.
     */
    private final int SIZE = 10;
    private String keyword = "";


    private TextView tvHot;
    private TextView tvNew;
    private SearchResultActivity mActivity;

    /**
     * Passes the tab kind through the arguments bundle, so it survives when the fragment is
     * re-created.
     */
    public static SearchResultFragment newInstance(int mType) {

        Bundle args = new Bundle();
        args.putInt("type", mType);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return com.evbetor.FlashPet.R.layout.layout_refreshview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onEvent receives keyword changes for
        // the rest of the fragment's life.
        EventBus.getDefault().register(this);
        // Defaults to 1 (articles) when the argument is missing.
        mediaType = getArguments().getInt("type", 1);
        // The cast requires the host to be SearchResultActivity; its key field supplies the
        // starting keyword below.
        mActivity = ((SearchResultActivity) getActivity());

        videoAdapter = new CourseAdapter(null);
        artAdapter = new CourseAdapter(null);

        // ++page updates the field before searchCourse receives the value, so the request and the
        // field agree. For example, after page 1 loads, the first scroll to the end asks for page
        // 2.
        videoAdapter.setOnLoadMoreListener(() -> searchCourse(++page, keyword), recyclerView);

        videoAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseBean bean = (CourseBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, CourseDetailActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        });
        videoAdapter.setEmptyView(MyView.showEmptyView(mActivity, 1));

        artAdapter.setOnLoadMoreListener(() -> searchCourse(++page, keyword), recyclerView);

        artAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseBean bean = (CourseBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, ArticleDetailActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        });
        artAdapter.setEmptyView(MyView.showEmptyView(mActivity, 1));
        keyword = mActivity.key;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        activityAdapter = new ActivityAdapter(com.evbetor.FlashPet.R.layout.item_activity, null);
        activityAdapter.setEmptyView(MyView.showEmptyView(mActivity, 2));
        activityAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityBean bean = (ActivityBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, PartyDetailActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        });
        activityAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                searchActivities(page, keyword);
            }
        }, recyclerView);

        // One header holding the two sort labels is inflated and attached only to the adapter this
        // tab shows, so onClick recolours the visible header.
        View view = View.inflate(mActivity, com.evbetor.FlashPet.R.layout.head_search, null);
        tvHot = view.findViewById(com.evbetor.FlashPet.R.id.tv_hottest);
        tvHot.setOnClickListener(this);
        tvNew = view.findViewById(com.evbetor.FlashPet.R.id.tv_newest);
        tvNew.setOnClickListener(this);
        // Any mediaType other than 1 or 2 falls back to the video adapter.
        if (mediaType == 2) {
            recyclerView.setAdapter(activityAdapter);
            activityAdapter.addHeaderView(view);
        } else if (mediaType == 1) {
            recyclerView.setAdapter(artAdapter);
            artAdapter.addHeaderView(view);
        } else {
            recyclerView.setAdapter(videoAdapter);
            videoAdapter.addHeaderView(view);
        }
        // Starts the first page load as soon as the list is set up, without waiting for a swipe.
        onRefresh();
    }

    /**
     * Resets paging to page 1 and reloads with the current keyword and sort.
     */
    @Override
    public void onRefresh() {
        listSize1 = 0;
        listSize2 = 0;
        listSize3 = 0;
        page = 1;
        if (mediaType == 2) {
            searchActivities(page, keyword);
        } else {
            searchCourse(page, keyword);
        }

    }

    /**
     * Puts mediaType into the request, so the same method serves both videos and articles. Replies
     * go to videoAdapter when mediaType is 0 and to artAdapter otherwise.
     */
    public void searchCourse(int page, String keyword) {
        // Stores the keyword so that later load-more and refresh calls keep searching the same
        // text.
        this.keyword = keyword;
        UpSearchBean upSearchBean = new UpSearchBean(mediaType, sort, keyword, page, SIZE);

        // The network call runs on the io scheduler and the callbacks run on the main thread,
        // where the adapter and refresh-layout updates must happen.
        HttpHelper.getInstance().getApi().searchCourse(upSearchBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CourseBean>>() {
                    @Override
                    public void onSuccess(List<CourseBean> data) {
                        if (mediaType == 0) {
                            // A null list leaves the adapter and its load-more state untouched.
                            if (data != null) {
                                // page here is the parameter captured when the request was made,
                                // not the field, so a late reply is matched with the page it asked
                                // for. Page 1 replaces the list and later pages append to it.
                                if (page == 1) {
                                    videoAdapter.setNewData(data);
                                    listSize1 = data.size();
                                } else videoAdapter.addData(data);

                                // Example: a full page of 10 keeps load-more armed, while 7 items
                                // marks the last page, so loadMoreEnd stops further requests.
                                if (data.size() == SIZE)
                                    videoAdapter.loadMoreComplete();
                                else videoAdapter.loadMoreEnd();
                            }
                        } else {
                            if (data != null) {
                                if (page == 1) {
                                    artAdapter.setNewData(data);
                                    listSize2 = data.size();
                                } else artAdapter.addData(data);
                                if (data.size() == SIZE)
                                    artAdapter.loadMoreComplete();
                                else artAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed load-more undoes its increment so that the retry asks for the
                        // same page. For example, with the field at 3, a failed request for page 3
                        // sets it back to 2, and the next load-more sends 3 again. The equality
                        // check keeps a newer request, such as a refresh that reset page to 1,
                        // from being overwritten.
                        if (page > 1) {
                            if (SearchResultFragment.this.page == page)
                                SearchResultFragment.this.page = page - 1;
                            (mediaType == 0 ? videoAdapter : artAdapter).loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {
                        // This observer is used for load-more pages as well as first pages, so the
                        // refresh indicator is stopped whichever request finishes.
                        refreshLayout.stopRefresh();
                    }
                });
    }

    /**
     * Mirrors searchCourse for the activity tab, using the UpSearchBean constructor without
     * mediaType and the searchParty endpoint.
     */
    public void searchActivities(int page, String keyword) {
        this.keyword = keyword;
        UpSearchBean upSearchBean = new UpSearchBean(sort, keyword, page, SIZE);
        HttpHelper.getInstance().getApi().searchParty(upSearchBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<ActivityBean>>() {
                    @Override
                    public void onSuccess(List<ActivityBean> data) {
                        if (data != null) {
                            if (page == 1)
                                activityAdapter.setNewData(data);
                            else activityAdapter.addData(data);
                            if (data.size() == SIZE)
                                activityAdapter.loadMoreComplete();
                            else activityAdapter.loadMoreEnd();
                            listSize3 = data.size();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Same rollback rule as in searchCourse: the page is restored only if no
                        // newer request has moved it.
                        if (page > 1) {
                            if (SearchResultFragment.this.page == page)
                                SearchResultFragment.this.page = page - 1;
                            activityAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {
                        refreshLayout.stopRefresh();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each label acts only when it would change sort, so tapping the label that is already
        // selected neither recolours nor reloads.
        switch (view.getId()) {
            case com.evbetor.FlashPet.R.id.tv_hottest:
                if (sort == 1) {
                    sort = 0;
                    // The selected label gets tc22 and the other gets tc99, then the list reloads
                    // from page 1 in the new order.
                    tvNew.setTextColor(ContextCompat.getColor(mActivity, com.evbetor.FlashPet.R.color.tc99));
                    tvHot.setTextColor(ContextCompat.getColor(mActivity, com.evbetor.FlashPet.R.color.tc22));
                    onRefresh();
                }
                break;
            case com.evbetor.FlashPet.R.id.tv_newest:
                if (sort == 0) {
                    sort = 1;
                    tvNew.setTextColor(ContextCompat.getColor(mActivity, com.evbetor.FlashPet.R.color.tc22));
                    tvHot.setTextColor(ContextCompat.getColor(mActivity, com.evbetor.FlashPet.R.color.tc99));
                    onRefresh();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicSearchEvent s) {
        // The keyword is stored even when it is empty, and later refresh and load-more calls use
        // it, but a search runs here only for non-empty text.
        keyword = s.getKey();
        Log.i("dev", "onEvent: " + keyword);
        if (!TextUtils.isEmpty(keyword)) {
            // Restarts at page 1 so that the reply replaces the list rather than appending to the
            // previous keyword's results.
            page = 1;
            if (mediaType == 0 || mediaType == 1) {
                searchCourse(page, keyword);
            } else if (mediaType == 2) {
                searchActivities(page, keyword);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when the fragment was never registered, for example if initData did
        // not run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
