/*
 * Paged list of activities matching the hosting SearchResultActivity's keyword, with a header
 * whose hottest and newest tabs switch the sort order. The first load, pull-to-refresh and every
 * sort switch go through onRefresh, which restarts at page 1. Scrolling to the end asks for the
 * next page through the adapter's load-more callback. Page 1 replaces the adapter data and later
 * pages append; a page of exactly SIZE items keeps load-more open, while a shorter one ends it. If
 * a later page fails, the page counter rolls back so the next load-more retries that page.
 */
package com.evbetor.FlashPet.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.ActivityBean;
import com.evbetor.FlashPet.model.uploadmodel.UpSearchBean;
import com.evbetor.FlashPet.ui.activities.ActivityAdapter;
import com.evbetor.FlashPet.ui.activities.PartyDetailActivity;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchActivityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(2131231339)
    MyRefreshLayout refreshLayout;

    private ActivityAdapter activityAdapter;

    private SearchResultActivity mActivity;
    private int mediaType = 1;
    /**
     * In onClick, 0 goes with the hottest tab and 1 with the newest tab, so starting at 1 makes
     * the first load use the newest order.
     */
    private int sort = 1;
    /**
     * Raised before each load-more request and lowered again if that page fails.
     */
    private int page = 1;   //页码
    private final int SIZE = 10;     //默认每页显示数量

    private int listSize1 = 0;
    private int listSize2 = 0;
    private int listSize3 = 0;

    private String keyword = "";

    private TextView tvHot, tvNew;

    public SearchActivityFragment() {
    }

    public static SearchActivityFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        SearchActivityFragment fragment = new SearchActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return com.evbetor.FlashPet.R.layout.layout_refreshview;
    }


    @Override
    protected void initData(Bundle bundle) {
        mediaType = getArguments().getInt("type", 1);
        // The cast means this fragment works only inside SearchResultActivity; any other host
        // throws ClassCastException here.
        mActivity = (SearchResultActivity) getActivity();
        // The keyword is copied once; later changes to the activity's key reach this list only if
        // searchActivities is called with the new key.
        keyword = mActivity.key;
    }

    @Override
    protected void initView(View rootView, Bundle bundle) {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        activityAdapter = new ActivityAdapter(com.evbetor.FlashPet.R.layout.item_activity, null);
        activityAdapter.setEmptyView(MyView.showEmptyView(mActivity, 2));
        activityAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityBean activityBean = (ActivityBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, PartyDetailActivity.class);
            intent.putExtra("id", activityBean.getId());
            startActivity(intent);
        });
        activityAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The field is raised first, so the request asks for the new page number.
                page += 1;
                searchActivities(page, keyword);
            }
        }, recyclerView);

        View topView = View.inflate(mActivity, com.evbetor.FlashPet.R.layout.head_search, null);
        tvHot = topView.findViewById(com.evbetor.FlashPet.R.id.tv_hottest);
        tvNew = topView.findViewById(com.evbetor.FlashPet.R.id.tv_newest);
        tvHot.setOnClickListener(this);
        tvNew.setOnClickListener(this);
        recyclerView.setAdapter(activityAdapter);

        // With header-and-empty enabled, the sort header stays visible above the empty view when
        // nothing matches.
        activityAdapter.setHeaderAndEmpty(true);
        //增加头部
        activityAdapter.addHeaderView(topView);
        // Loads page 1 as soon as the view is ready.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        listSize3 = 0;
        page = 1;   //页码
        searchActivities(1, keyword);
    }

    //搜索活动
    public void searchActivities(int page, String key) {
        // Storing the key lets later load-more and refresh calls reuse it.
        keyword = key;
        UpSearchBean sb = new UpSearchBean(sort, key, page, SIZE);
        HttpHelper.getInstance().getApi().searchParty(sb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<ActivityBean>>() {
                    @Override
                    public void onSuccess(List<ActivityBean> bean) {
                        // A null list, or results arriving after activityAdapter is gone, are
                        // dropped.
                        if (bean == null || activityAdapter == null) {
                            return;
                        }
                        if (page == 1) {
                            activityAdapter.setNewData(bean);
                        } else {
                            activityAdapter.addData(bean);
                        }
                        // With SIZE 10, a page of 10 keeps load-more open for the next page; a
                        // page of 7 calls loadMoreEnd, so no further page is requested.
                        if (bean.size() == SIZE) {
                            activityAdapter.loadMoreComplete();
                        } else {
                            activityAdapter.loadMoreEnd();
                        }
                        listSize3 = bean.size();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // The parameter page shadows the field. If page 3 fails, the field goes
                        // back to 2 and the next load-more raises it to 3 again. A failure on page
                        // 1 leaves the field at 1.
                        if (page > 1 && activityAdapter != null) {
                            SearchActivityFragment.this.page = page - 1;
                            activityAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {
                        // Ends the refresh state of refreshLayout once the request completes.
                        refreshLayout.stopRefresh();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evbetor.FlashPet.R.id.tv_hottest:
                // Acts only when the sort really changes, so tapping the active tab does not
                // refetch; the two tab colors swap and the list reloads from page 1.
                if (sort == 1) {
                    sort = 0;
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
}
