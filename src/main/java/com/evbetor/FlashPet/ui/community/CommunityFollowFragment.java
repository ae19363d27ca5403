/*
 * Shows the community following feed: a two-column staggered list of posts from followed users,
 * topped by a horizontal strip of recommended accounts. onRefresh resets to page 1 and reloads
 * both the feed, at 15 posts per page, and the recommendations, at 10. It runs on pull-to-refresh,
 * after a passing network check, on a login event, and when a follow request reports a result or a
 * failure. Scrolling to the end loads further pages into the same adapter, and the page counter is
 * rolled back if that load fails. Posts are opened with request code 1111 so the returned result
 * can remove or update the tapped item.
 */
package com.evbetor.FlashPet.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DynamicBean;
import com.evbetor.FlashPet.model.FansBean;
import com.evbetor.FlashPet.ui.community.dynamic.DynamicDetailsActivity;
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.NetworkUtils;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyStaggeredDividerDecoration;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区首页：关注页面
 */
public class CommunityFollowFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Host activity; the cast in initData requires the fragment to live inside MainActivity, which
     * also provides checkVersion for the retry button.
     */
    private MainActivity mActivity;
    /**
     * 社区首页适配器
     */
    private CommunityAdapter communityAdapter;
    /**
     * 推荐关注页面适配器
     */
    private FollowAdapter followAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    MyRefreshLayout refreshLayout;
    /**
     * Next feed page to request, starting at 1; reset on refresh, incremented before each
     * load-more and decremented again if that load fails.
     */
    private int page = 1;
    /**
     * Sends follow requests; its callback reloads the page whether the request succeeds or fails.
     */
    private DynamicApi dynamicApi;
    /**
     * Post last opened from the feed; onActivityResult writes returned values into this same
     * object.
     */
    private DynamicBean dynamicBean;
    /**
     * Header holding the recommendation strip, kept as a field so getRecommend can remove it and
     * add it back.
     */
    private View head;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.ll_no_network)
    LinearLayout llNoNetwork;
    /**
     * Data position of the last tapped post, used to remove it when the details screen reports a
     * deletion.
     */
    private int selectPosition;

    public static CommunityFollowFragment newInstance() {
        Bundle args = new Bundle();
        CommunityFollowFragment fragment = new CommunityFollowFragment();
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
        // The callback is a field initializer, so it already exists when this runs.
        dynamicApi = new DynamicApi(callBack);
        // Paired with the unregister in onDestroy; delivers LoginEvent to onEvent.
        EventBus.getDefault().register(this);
        // Both adapters start with no data; rows arrive through onRefresh.
        communityAdapter = new CommunityAdapter(null);
        followAdapter = new FollowAdapter(R.layout.item_recommend_follow, null);
        // 设置关注页面的监听
        followAdapter.setOnItemClickListener((adapter, view, position) -> {
            FansBean item = (FansBean) adapter.getData().get(position);
            //点击进入个人信息页
            Intent intent = new Intent(mActivity, PersonInfoActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("head", item.getImage());
            intent.putExtra("name", item.getName());
            startActivity(intent);
        });
        // 点击关注按钮切换关注状态并更新粉丝数
        followAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FansBean bean = (FansBean) adapter.getData().get(position);
            // The shown state and fan count flip at once without waiting for the reply, e.g. an
            // account with 10 fans shown as not followed becomes followed with 11; the callback
            // then reloads everything from the server.
            dynamicApi.follow(bean.getId());
            if (bean.isFollow()) {
                bean.setFollow(false);
                bean.setFans(bean.getFans() - 1);
            } else {
                bean.setFollow(true);
                bean.setFans(bean.getFans() + 1);
            }
            adapter.notifyDataSetChanged();
        });
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        // Inflated without a parent because the adapter attaches it as a header.
        head = View.inflate(mActivity, R.layout.head_community_follow, null);
        RecyclerView headList = head.findViewById(R.id.recyclerView);
        headList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        headList.setAdapter(followAdapter);
        // Keeps the header visible while the feed is empty, so recommendations still appear when
        // no followed posts exist.
        communityAdapter.setHeaderAndEmpty(true);
        communityAdapter.addHeaderView(head);
        communityAdapter.setOnItemClickListener((adapter, view1, position) -> {
            selectPosition = position;
            dynamicBean = (DynamicBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, DynamicDetailsActivity.class);
            intent.putExtra("id", dynamicBean.getId());
            intent.putExtra("type", dynamicBean.getType());
            intent.putExtra("ownerId", dynamicBean.getOwnerId());
            // Request code 1111 is the one matched in onActivityResult.
            startActivityForResult(intent, 1111);
        });
        // The field is incremented before the call; the passed value then decides whether results
        // append or replace.
        communityAdapter.setOnLoadMoreListener(() -> getFollowDynamic(++page), recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(communityAdapter);
        recyclerView.addItemDecoration(new MyStaggeredDividerDecoration(10, 10));
        // The first load happens only through checkNetwork, so with no connection the list stays
        // empty until retry or a pull.
        checkNetwork();
    }

    @Override
    public void onRefresh() {
        // Shows the spinner even when the refresh is started from code rather than by a pull.
        refreshLayout.setRefreshing(true);
        page = 1;
        getFollowDynamic(page);
        // The recommendation strip always reloads only its first page.
        getRecommend(1);
    }

    /**
     * Both onNext and onFail run a full refresh, so the optimistic follow toggle is replaced by
     * server data either way.
     */
    private DynamicApi.CallBack callBack = new DynamicApi.CallBack() {
        @Override
        public void onNext(int type, Object data) {
            onRefresh();
        }

        @Override
        public void onEnd() {
            refreshLayout.stopRefresh();
        }

        @Override
        public void onFail(String msg) {
            onRefresh();
        }
    };

    /**
     * 获取关注帖子
     *
     * @param page page
     */
    private void getFollowDynamic(int page) {
        // Requests 15 posts per page; the parameter shadows the page field.
        HttpHelper.getInstance().getApi().getFollowDynamic(page, 15).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<List<DynamicBean>>() {
            @Override
            public void onSuccess(List<DynamicBean> beans) {
                // Page 1 replaces the list, as on refresh; later pages append to it.
                if (page == 1) {
                    communityAdapter.setNewData(beans);
                } else {
                    communityAdapter.addData(beans);
                }
                // A full page of 15 means more may exist; a shorter one, e.g. 9, ends load-more. A
                // last page of exactly 15 needs one more request, which returns fewer and ends it.
                if (beans.size() == 15) {
                    communityAdapter.loadMoreComplete();
                } else {
                    communityAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // Only a failed load-more is rolled back: if page 3 fails the field returns to 2,
                // so the next scroll asks for page 3 again. A failed first page leaves the current
                // list as it is.
                if (page != 1) {
                    CommunityFollowFragment.this.page--;
                    communityAdapter.loadMoreFail();
                }
            }

            @Override
            public void completed() {
                // Stops the spinner after success or failure alike.
                refreshLayout.stopRefresh();
            }
        });
    }

    /**
     * 社区列表头部：推荐关注页面
     *
     * @param page int page
     */
    private void getRecommend(int page) {
        HttpHelper.getInstance().getApi().recommendFollowList(page, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<FansBean>>() {
                    @Override
                    public void onSuccess(List<FansBean> fansBeans) {
                        followAdapter.setNewData(fansBeans);
                        // An empty result removes the header; a non-empty one adds it back only
                        // when no header is present, so it is never added twice.
                        if (fansBeans.size() == 0) {
                            communityAdapter.removeHeaderView(head);
                        } else {
                            if (communityAdapter.getHeaderLayoutCount() == 0) {
                                communityAdapter.addHeaderView(head);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result carrying data from the details screen opened with 1111.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1111) {
            if (data.getBooleanExtra("isDelete", false)) {
                //已删除则移除该条
                communityAdapter.remove(selectPosition);
            } else {
                dynamicBean.setThumbUp(data.getBooleanExtra("is", false));//更新点赞状态
                dynamicBean.setThumbUp(data.getIntExtra("num", 0));//更新点赞数量
            }
            // Redraws the feed so the removal or updated values appear.
            communityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 推荐适配器
     */
    private static class FollowAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
        public FollowAdapter(int layoutResId, @Nullable List<FansBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansBean item) {
            // Button text, colour and background follow the follow state of the row.
            if (item.isFollow()) {
                helper.setText(R.id.tv_follow, R.string.followed)
                        .setTextColor(R.id.tv_follow, ContextCompat.getColor(mContext, R.color.tc99))
                        .setBackgroundRes(R.id.tv_follow, R.drawable.shape_followed);
            } else {
                helper.setText(R.id.tv_follow, R.string.follow)
                        .setTextColor(R.id.tv_follow, ContextCompat.getColor(mContext, R.color.white))
                        .setBackgroundRes(R.id.tv_follow, R.drawable.shape_unfollow);
            }
            // Registering tv_follow routes its taps to the child click listener set in initData.
            helper.setText(R.id.tv_name, item.getName()).addOnClickListener(R.id.tv_follow);
            CombinationHead headView = helper.getView(R.id.civ_head);
            // showTag marks customer service accounts and returns the avatar view that Glide loads
            // into.
            Glide.with(mContext).load(item.getImage()).apply(GlideUtils.HeadOptions())
                    .into(headView.showTag(item.isCustomerService()).getHeadView());
        }
    }

    // 收到通知登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Only code 1 triggers a reload; other codes are ignored.
        if (event.getCode() == 1) {
            onRefresh();
        }
    }

    private void checkNetwork() {
        // Loads only when connected; otherwise the no-network banner is shown and nothing is
        // requested.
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
        // Retrying also asks the host activity to check the version.
        mActivity.checkVersion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering a fragment that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
