/*
 * Lists one city's activities in pages of SIZE rows: pull-to-refresh reloads page 1, and the
 * adapter's load-more asks for the next page when the list reaches its end. initData must run
 * before initView, because initView hands the adapter created there to the list. The page field is
 * shared between refresh, load-more and the request callbacks. getActivities either replaces or
 * appends rows, decides whether more pages remain, and rolls page back after a failed load-more.
 */
package com.evbetor.FlashPet.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.ActivityBean;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * All activities of one city (extra "city", from the home page's 更多活动), paged from Party/bycity.
 */
public class PartyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page size sent to the server; a page that returns exactly this many rows is taken to mean
     * more may follow.
     */
    private static final int SIZE = 10;
    private MyRefreshLayout refreshLayout;
    private ActivityAdapter activityAdapter;
    private String city;
    /**
     * Last page asked for, counting from 1; load-more raises it before its request and onRefresh
     * sets it back to 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_list;
    }

    @Override
    protected void initData() {
        city = getIntent().getStringExtra("city");
        // A missing or empty extra falls back to the default city, so neither the title nor the
        // request carries null.
        if (TextUtils.isEmpty(city)) {
            city = "厦门市";
        }
        activityAdapter = new ActivityAdapter(R.layout.item_activity, null);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(String.format("%s活动", city));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(activityAdapter);
        // ++page advances the counter before the request, so the callback can compare its own
        // mPage with page to see whether a refresh has reset it since.
        activityAdapter.setOnLoadMoreListener(() -> getActivities(++page), recyclerView);
        activityAdapter.setEmptyView(MyView.showEmptyView(this, 2));
        activityAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, PartyDetailActivity.class);
            // getData() is the adapter's current list, so the position matches the tapped row even
            // after pages have been appended.
            intent.putExtra("id", ((ActivityBean) adapter.getData().get(position)).getId());
            startActivity(intent);
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Reset before the request, so a later load-more failure sees mPage differ from page and
        // leaves the counter alone.
        page = 1;
        getActivities(1);
    }

    private void getActivities(int mPage) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("city", city);
        map.put("size", SIZE);
        // Party/bycity is declared with the raw Response, so the code is checked here as the home
        // page does.
        HttpHelper.getInstance().getApi().getActivities(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The spinner is stopped on every outcome, whether the request came from a
                    // refresh or a load-more.
                    refreshLayout.stopRefresh();
                    // A missing body or any code other than 10000 ends load-more so the adapter
                    // stops asking; rows already shown are kept.
                    if (response.body() == null || response.body().getCode() != 10000) {
                        showToast(response.body() == null ? "请求失败" : response.body().getMessage());
                        activityAdapter.loadMoreEnd();
                        return;
                    }
                    List<ActivityBean> list = response.body().getData();
                    if (mPage == 1) {
                        // Page 1 replaces the whole list, as a refresh should; later pages are
                        // appended.
                        activityAdapter.setNewData(list);
                    } else {
                        activityAdapter.addData(list);
                    }
                    // With SIZE 10, a page of 10 rows leaves load-more on; 7 rows, or a null list,
                    // marks the end.
                    if (list != null && list.size() == SIZE) {
                        activityAdapter.loadMoreComplete();
                    } else {
                        activityAdapter.loadMoreEnd();
                    }
                }, e -> {
                    refreshLayout.stopRefresh();
                    showToast("请求失败");
                    // A failed page 1 leaves the list as it was. A failed later page undoes its
                    // ++page only if no refresh reset the counter meanwhile: page 3 fails while
                    // page is still 3, page becomes 2, and the next load-more asks for 3 again.
                    if (mPage > 1) {
                        if (mPage == page) {
                            page--;
                        }
                        activityAdapter.loadMoreFail();
                    }
                });
    }
}
