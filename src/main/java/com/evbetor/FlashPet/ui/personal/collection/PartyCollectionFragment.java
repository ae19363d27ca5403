/*
 * Shows the user's collected activities as a linear list, 10 per page from getMyParty;
 * pull-to-refresh and load-more share the page field. Every onResume reloads page 1. Tapping an
 * item opens PartyDetailActivity for a result with the item's id, and the onResume reload brings
 * the list up to date when that screen closes.
 */
package com.evbetor.FlashPet.ui.personal.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.ActivityBean;
import com.evbetor.FlashPet.ui.activities.ActivityAdapter;
import com.evbetor.FlashPet.ui.activities.PartyDetailActivity;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;
import com.luck.picture.lib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 收藏的活动
 */
public class PartyCollectionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evbetor.FlashPet.R.id.refreshLayout)
    MyRefreshLayout refreshLayout;

    private CollectionsActivity mActivity;
    private int page = 1;
    private ActivityAdapter activityAdapter;

    public static PartyCollectionFragment newInstance() {
        Bundle bundle = new Bundle();
        PartyCollectionFragment fragment = new PartyCollectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Only the host is captured here; the adapter is built in initView.
        mActivity = (CollectionsActivity) getActivity();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Starts with no data; the first getMyParty reply fills it.
        activityAdapter = new ActivityAdapter(com.evbetor.FlashPet.R.layout.item_activity, null);
        activityAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityBean bean = (ActivityBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, PartyDetailActivity.class);
            intent.putExtra("id", bean.getId());
            // The item's id is the only extra the detail screen receives.
            startActivityForResult(intent, 1001);
        });
        // The adapter shows this view while its data list is empty.
        activityAdapter.setEmptyView(MyView.showEmptyView(mActivity, 2));
        // The pre-increment updates the field before the request, so a reply or failure sees the
        // page actually requested.
        activityAdapter.setOnLoadMoreListener(() -> getMyParty(++page), recyclerView);
        recyclerView.setAdapter(activityAdapter);
    }

    /**
     * As in CollectionFragment, onSuccess checks this parameter rather than the field to decide
     * between replacing and appending.
     */
    private void getMyParty(int page) {
        // The page size of 10 is passed positionally and must match the full-page check in
        // onSuccess.
        HttpHelper.getInstance().getApi().getMyParty(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<ActivityBean>>() {
                    @Override
                    public void onSuccess(List<ActivityBean> bean) {
                        if (page == 1) {
                            activityAdapter.setNewData(bean);
                        } else {
                            activityAdapter.addData(bean);
                        }
                        // Example: 10 items keep load-more ready, while 4 items call loadMoreEnd
                        // and stop further requests.
                        if (bean.size() == 10) {
                            activityAdapter.loadMoreComplete();
                        } else {
                            activityAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed load-more shows the retry footer and steps back so the retry asks for the same page.
                        if (page > 1) {
                            PartyCollectionFragment.this.page = page - 1;
                            activityAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {
                        // Stops the indicator for both refresh and load-more requests.
                        refreshLayout.stopRefresh();
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getMyParty(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches from page 1 whenever the fragment comes back to the foreground.
        onRefresh();
    }

    @Override
    protected int getPageLayoutID() {
        return com.evbetor.FlashPet.R.layout.layout_refreshview;
    }
}
