/*
 * Shows the users a given user follows, plus a horizontal row of recommended users that appears
 * only when the list is the viewer's own. initData reads the "id" extra and builds the adapters
 * and a DynamicApi wired to callBack. initView sets up both lists and their listeners, then calls
 * onRefresh for the first load. Follow-list pages come back through callBack.onNext, which
 * replaces or appends depending on page. Recommendations come from a separate HTTP call. The page
 * and loadingMore fields are shared by the load-more listener, onRefresh and callBack.
 */
package com.evbetor.FlashPet.ui.personal.mine;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.FansBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.community.DynamicApi;
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.view.DividerLinearItemDecoration;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 我的关注
 */
public class FollowActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These view fields are set by FollowActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView_head)
    RecyclerView recyclerViewHead;
    /**
     * The id comes from the picture library's R class, so the layout must contain a view with that
     * id.
     */
    @BindView(com.luck.picture.lib.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.refreshLayout)
    MyRefreshLayout refreshLayout;

    /**
     * Id of the user whose follows are listed, read from the "id" extra. An empty string is also
     * treated as the viewer's own list.
     */
    private String id;
    /**
     * One-based page of the follow list. onRefresh resets it to 1, load-more increments it, and a
     * failed load-more decrements it.
     */
    private int page = 1;
    /**
     * Set when a load-more request is sent and cleared when a list arrives or onFail rolls it
     * back, so onFail can tell a pending page load from other failures.
     */
    private boolean loadingMore = false;//加载更多请求未返回
    /**
     * Page size sent with each request. A page of exactly this many items means another page may
     * exist.
     */
    private final int SIZE = 10;
    /**
     * Passed as the first argument of every followList call; it is always false here.
     */
    private final boolean isFollow = false;
    private boolean isMe = false;
    private FollowAdapter recommendAdapter;
    private FollowAdapter followAdapter;

    private DynamicApi dynamicApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        // True when the id matches the logged-in user or is empty; this decides whether
        // recommendations and the follow header are shown.
        isMe = UserDb.getInstance().getId().equals(id) || id.equals("");
        dynamicApi = new DynamicApi(callBack);
        // Both adapters start with no data. The last argument selects recommend mode, in which
        // convert leaves out the fan count.
        recommendAdapter = new FollowAdapter(R.layout.item_recommend_follow, null, true);
        followAdapter = new FollowAdapter(R.layout.item_followed, null, false);
    }

    @Override
    protected void initView() {
        if (isMe) {
            tvHead.setVisibility(View.VISIBLE);
            recyclerViewHead.setVisibility(View.VISIBLE);
            tvTitle.setText("我的关注");
            tvFollow.setText("我的关注");
        } else {
            tvHead.setVisibility(View.GONE);
            recyclerViewHead.setVisibility(View.GONE);
            tvTitle.setText("Ta的关注");
            tvFollow.setVisibility(View.GONE);
        }
        refreshLayout.setOnRefreshListener(this);
        recyclerViewHead.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewHead.setAdapter(recommendAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(followAdapter);
        recyclerView.addItemDecoration(new DividerLinearItemDecoration(this, 0, 1, ContextCompat.getColor(this, R.color.grayF5), 15, 15));
        // The page is advanced before the request. The result is delivered to callBack.onNext,
        // which appends because page is now above 1.
        followAdapter.setOnLoadMoreListener(() -> {
            page += 1;
            loadingMore = true;
            dynamicApi.followList(isFollow, page, SIZE, id);
        }, recyclerView);

        // Opens PersonInfoActivity with the user's id, avatar and name. On Lollipop and later, the
        // row's avatar, name and follow button are passed as shared elements named "head", "name"
        // and "follow".
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 查看用户信息
            FansBean item = (FansBean) adapter.getData().get(position);
            CombinationHead civHead = view.findViewById(R.id.civ_head);
            TextView tvName = view.findViewById(R.id.tv_nickName);
            TextView tvFollow = view.findViewById(R.id.tv_follow);
            Intent personIntent = new Intent(mContext, PersonInfoActivity.class);
            personIntent.putExtra("id", item.getId());
            personIntent.putExtra("head", item.getImage());
            personIntent.putExtra("name", item.getName());
            Bundle bundle;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bundle = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext,
                        new Pair<>(civHead, "head"),
                        new Pair<>(tvName, "name"),
                        new Pair<>(tvFollow, "follow")).toBundle();
                personIntent.putExtra("id", item.getId());
                startActivity(personIntent, bundle);
            } else {
                startActivity(personIntent);
            }
        });
        // Only tv_follow raises child clicks, because convert registers it. The row is toggled
        // locally before the server answers: for example, an unfollowed user with 5 fans becomes
        // followed with 6.
        recommendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // 关注
            FansBean item = (FansBean) adapter.getData().get(position);
            dynamicApi.follow(item.getId());
            if (item.isFollow()) {
                item.setFollow(false);
                item.setFans(item.getFans() - 1);
            } else {
                item.setFollow(true);
                item.setFans(item.getFans() + 1);
            }
            adapter.notifyDataSetChanged();

        });
        // Same navigation as the recommendation row, here for the followed list.
        followAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 查看用户信息
            FansBean item = (FansBean) adapter.getData().get(position);
            CombinationHead civHead = view.findViewById(R.id.civ_head);
            TextView tvName = view.findViewById(R.id.tv_nickName);
            TextView tvFollow = view.findViewById(R.id.tv_follow);
            Intent personIntent = new Intent(mContext, PersonInfoActivity.class);
            personIntent.putExtra("id", item.getId());
            personIntent.putExtra("head", item.getImage());
            personIntent.putExtra("name", item.getName());
            Bundle bundle;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bundle = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext,
                        new Pair<>(civHead, "head"),
                        new Pair<>(tvName, "name"),
                        new Pair<>(tvFollow, "follow")).toBundle();
                personIntent.putExtra("id", item.getId());
                startActivity(personIntent, bundle);
            } else {
                startActivity(personIntent);
            }
        });
        // Same optimistic toggle for the followed list, where the changed fan count shows as "粉丝
        // N".
        followAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // 关注
            FansBean item = (FansBean) adapter.getData().get(position);
            dynamicApi.follow(item.getId());
            if (item.isFollow()) {
                item.setFollow(false);
                item.setFans(item.getFans() - 1);
            } else {
                item.setFollow(true);
                item.setFans(item.getFans() + 1);
            }
            adapter.notifyDataSetChanged();
        });
        // Initial load. It runs after the listeners are attached, so the first result can already
        // drive load-more.
        onRefresh();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        this.finish();
    }

    /**
     * Setting page to 1 makes callBack replace the list instead of appending. Recommendations are
     * reloaded only on the viewer's own page, and always from page 1.
     */
    @Override
    public void onRefresh() {
        page = 1;
        dynamicApi.followList(isFollow, page, SIZE, id);
        if (isMe) {
            getRecommend(page);
        }
    }

    /**
     * Runs the request on the io scheduler and delivers on the main thread. On success the
     * recommendation row is replaced wholesale; completion and failure are ignored.
     */
    private void getRecommend(int page) {
        HttpHelper.getInstance().getApi()
                .recommendFollowList(page, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<FansBean>>() {
                    @Override
                    public void onSuccess(List<FansBean> list) {
                        recommendAdapter.setNewData(list);
                    }

                    @Override
                    public void completed() {
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once dynamicApi is null, a late callback with what equal to 1 no longer triggers a
        // refresh.
        dynamicApi = null;
    }

    /**
     * Binds a FansBean to either row layout. When recommend is true, the fan count is not written.
     */
    private static class FollowAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
        boolean recommend;

        public FollowAdapter(int layoutResId, @Nullable List<FansBean> data, boolean recommend) {
            super(layoutResId, data);
            this.recommend = recommend;
        }

        @Override
        protected void convert(BaseViewHolder helper, FansBean item) {
            // The follow button's text, colour and background are chosen from the item's follow
            // state on every bind, so a notifyDataSetChanged after a toggle restyles it.
            if (item.isFollow()) {
                helper.setText(R.id.tv_follow, R.string.followed)
                        .setTextColor(R.id.tv_follow, ContextCompat.getColor(mContext, R.color.tc99))
                        .setBackgroundRes(R.id.tv_follow, R.drawable.shape_followed);
            } else {
                helper.setText(R.id.tv_follow, R.string.follow)
                        .setTextColor(R.id.tv_follow, ContextCompat.getColor(mContext, R.color.white))
                        .setBackgroundRes(R.id.tv_follow, R.drawable.shape_unfollow);
            }
            // addOnClickListener routes taps on tv_follow to the adapter's item-child click
            // listener instead of the row click.
            helper.setText(R.id.tv_nickName, item.getName())
                    .addOnClickListener(R.id.tv_follow);
            if (!recommend) {
                helper.setText(R.id.tv_fans_num, String.format("粉丝 %s", item.getFans()));
            }

            CombinationHead civ = helper.getView(R.id.civ_head);
            Glide.with(mContext)
                    .load(item.getImage())
                    .apply(GlideUtils.HeadOptions())
                    .into(civ.showTag(item.isCustomerService()).getHeadView());
            // The follow button is hidden on the row of the logged-in user, so nobody is offered a
            // follow of themselves.
            helper.setVisible(R.id.tv_follow, !item.getId().equals(UserDb.getInstance().getId()));
        }
    }

    /**
     * Receives DynamicApi results. A what of 1 triggers a full refresh; any other what is treated
     * as a page of the follow list.
     */
    private DynamicApi.CallBack callBack = new DynamicApi.CallBack() {
        @Override
        public void onNext(int what, Object obj) {
            if (what == 1) {
                // 关注或取消关注后刷新列表
                if (dynamicApi != null) {
                    onRefresh();
                }
            } else {
                loadingMore = false;
                List<FansBean> list = (List<FansBean>) obj;
                // The page is 1 after onRefresh, so the list is replaced; larger pages come from
                // load-more and are appended.
                if (page == 1) {
                    followAdapter.setNewData(list);
                } else {
                    followAdapter.addData(list);
                }
                // With SIZE 10, a page of 10 items keeps load-more active, while 7 items ends it.
                if (list.size() == SIZE) {
                    followAdapter.loadMoreComplete();
                } else {
                    followAdapter.loadMoreEnd();
                }
            }
        }

        @Override
        public void onFail(String msg) {
            // The message is shown for every failure, including failed refreshes and follow
            // toggles.
            showToast(msg);
            // A failed follow toggle also lands here, so only a pending load-more is rolled back.
            if (loadingMore && page > 1) {
                loadingMore = false;
                page--;
                followAdapter.loadMoreFail();
            }
        }

        @Override
        public void onEnd() {
            // Stops the pull-to-refresh indicator once DynamicApi reports the request ended.
            // refreshLayout is null once onDestroy has unbound the views.
            if (refreshLayout != null) {
                refreshLayout.stopRefresh();
            }
        }
    };

}
