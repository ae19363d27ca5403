/*
 * Shows community posts in a two-column staggered grid, fetched from the server 15 per page.
 * Pull-to-refresh, the first network check, a publish event that asks for it and a login event
 * with code 1 each reload page 1; the adapter's load-more asks for the next page. Tapping a post
 * opens its details for a result, which either removes that post or updates its praise state and
 * count in place. selectPosition and dynamicBean carry the tapped item across to that result.
 */
package com.evbetor.FlashPet.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.event.PublishEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DynamicBean;
import com.evbetor.FlashPet.ui.community.dynamic.DynamicDetailsActivity;
import com.evbetor.FlashPet.utils.NetworkUtils;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyStaggeredDividerDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(com.luck.picture.lib.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    MyRefreshLayout refreshLayout;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.ll_no_network)
    LinearLayout llNoNetwork;
    /**
     * Last requested page; load-more increments it before the request, and a failed load-more
     * rolls it back.
     */
    private int page = 1;
    private CommunityAdapter communityAdapter;
    private DynamicBean dynamicBean;
    private MainActivity mActivity;
    private int selectPosition;

    public static CommunityAllFragment newInstance() {
        Bundle args = new Bundle();
        CommunityAllFragment fragment = new CommunityAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.layout_refreshview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mActivity = (MainActivity) getActivity();
        // Starts with no data; this EventBus registration pairs with the guarded unregister in
        // onDestroy.
        communityAdapter = new CommunityAdapter(null);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        recyclerView.setAdapter(communityAdapter);
        communityAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The tapped position and item are kept for onActivityResult, which updates or removes
            // them when details returns under request code 1111.
            selectPosition = position;
            dynamicBean = (DynamicBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, DynamicDetailsActivity.class);
            intent.putExtra("id", dynamicBean.getId());
            intent.putExtra("type", dynamicBean.getType());
            intent.putExtra("ownerId", dynamicBean.getOwnerId());
            startActivityForResult(intent, 1111);
        });
        communityAdapter.setOnLoadMoreListener(() -> {
            page++;
            getAll(page);
        }, recyclerView);
        recyclerView.addItemDecoration(new MyStaggeredDividerDecoration(10, 10));
        checkNetwork();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getAll(page);
    }

    private void getAll(int page) {
        HttpHelper.getInstance().getApi().getAllDynamic(page, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<DynamicBean>>() {
                    @Override
                    public void onSuccess(List<DynamicBean> data) {
                        // A null or empty page leaves the list unchanged and ends load-more.
                        if ((data != null) && (data.size() > 0)) {
                            // Page 1 replaces the list and flags its first item as first, which
                            // the adapter uses for the pinned badge and title.
                            if (page == 1) {
                                data.get(0).setFirst(true);
                                communityAdapter.setNewData(data);
                            } else {
                                // Later pages drop entries already shown, compared by
                                // DynamicBean's equals through removeAll, before appending.
                                List<DynamicBean> tempDatas = new ArrayList<>(data);
                                tempDatas.removeAll(communityAdapter.getData());
                                communityAdapter.addData(tempDatas);
                            }
                            // A full page of 15 means more may exist, while a shorter page ends
                            // load-more; e.g. 15 items lets the next scroll ask for page+1, but 9
                            // items stops further loads.
                            if (data.size() == 15) {
                                communityAdapter.loadMoreComplete();
                            } else {
                                communityAdapter.loadMoreEnd();
                            }
                        } else {
                            communityAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Only a failed load-more is undone. The field page, shadowed here by the
                        // parameter, goes back one so the next load-more retries the same page:
                        // page 3 fails, page becomes 2, and the retry asks for 3 again. A failed
                        // page 1 leaves the list as it is.
                        if (page > 1) {
                            CommunityAllFragment.this.page = page - 1;
                            communityAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {
                        refreshLayout.stopRefresh();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is handled. A deletion removes the remembered position;
        // otherwise the two setThumbUp overloads store the returned praise state and count on the
        // remembered item before it is redrawn.
        if ((resultCode == Activity.RESULT_OK) && (null != data)) {
            if (requestCode == 1111) {
                boolean isDelete = data.getBooleanExtra("isDelete", false);
                if (isDelete) {
                    communityAdapter.remove(selectPosition);
                } else {
                    dynamicBean.setThumbUp(data.getBooleanExtra("is", false));
                    dynamicBean.setThumbUp(data.getIntExtra("num", 0));
                    communityAdapter.notifyItemChanged(selectPosition);
                }
            }
        }
    }

    /**
     * 检查网络
     */
    private void checkNetwork() {
        // When connected, the no-network view is hidden and page 1 loads; otherwise that view
        // stays visible until retry is tapped.
        if (NetworkUtils.isNetworkConnected(mActivity)) {
            llNoNetwork.setVisibility(View.INVISIBLE);
            onRefresh();
        } else {
            llNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_retry)
    public void onViewClicked() {
        checkNetwork();
        //检测应用版本
        mActivity.checkVersion();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PublishEvent event) {
        if (event.isNeedRefresh()) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvents(LoginEvent event) {
        if (event.getCode() == 1) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
