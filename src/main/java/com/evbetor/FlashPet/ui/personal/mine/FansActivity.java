/*
 * Shows a paged list of fans for the user whose id comes in the "id" extra, and lets the viewer
 * follow or unfollow each fan. Every request goes through one DynamicApi, and every result comes
 * back to the shared callBack. onRefresh asks for page 1 and the list is replaced; the adapter's
 * load-more hook asks for the next page and the rows are appended. callBack uses the page field to
 * choose between replace and append, and compares the result size with SIZE to decide whether more
 * pages exist. initView relies on initData having already created the adapter.
 */
package com.evbetor.FlashPet.ui.personal.mine;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.model.FansBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.community.DynamicApi;
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.view.DividerLinearItemDecoration;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FansActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    MyRefreshLayout refreshLayout;


    private DynamicApi dynamicApi;
    /**
     * Reset by onRefresh, raised by load-more, and lowered again when a load-more fails.
     */
    private int page = 1; //获取列表页码
    /**
     * Page size sent with every request and compared against each result's size.
     */
    private final int SIZE = 10;//一次加载多少条 固定
    private String id = "";

    /**
     * Passed as the first argument of every followList call.
     */
    private final boolean isFollow = true;//区别是粉丝关注列表还是关注粉丝列表 true是粉丝
    /**
     * Only used to choose the title text.
     */
    private boolean isMe = false;
    /**
     * Set when a load-more request is sent and cleared by onNext or onFail; lets onFail tell a
     * failed load-more apart from other failures.
     */
    private boolean loadingMore = false;//加载更多请求未返回

    @BindView(R.id.tv_title)
    TextView tvTitle;
    private FollowAdapter followAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void initData() {
        // Starts with no data; rows arrive only through callBack.
        followAdapter = new FollowAdapter(R.layout.item_followed, null);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        // True when the id matches the stored user's id or is empty, for example an empty extra
        // shows "我的粉丝".
        isMe = UserDb.getInstance().getId().equals(id) || id.equals("");
        tvTitle.setText(isMe ? "我的粉丝" : "Ta的粉丝");
        // Hands over the shared callBack, so the follow toggle, refresh and load-more all report
        // to the same handlers.
        dynamicApi = new DynamicApi(callBack);

        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(followAdapter);
        recyclerView.addItemDecoration(new DividerLinearItemDecoration(this, 0, 1,
                ContextCompat.getColor(this, R.color.grayF5), 15,15));
        followAdapter.setOnLoadMoreListener(() -> {
            loadingMore = true;
            // Pre-increment: after page 1 has loaded, this requests page 2.
            dynamicApi.followList(isFollow, ++page, SIZE, id);
        }, recyclerView);
        followAdapter.setEmptyView(MyView.showEmptyView(this, 0));
        followAdapter.setOnItemClickListener((adapter, view, position) -> {
            CombinationHead civHead = view.findViewById(R.id.civ_head);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvFollow = view.findViewById(R.id.tv_follow);
            FansBean fansBean = (FansBean) adapter.getData().get(position);
            Intent intent = new Intent(mContext, PersonInfoActivity.class);
            intent.putExtra("id", fansBean.getId());
            // Scene transitions need API 21; the pairs link the head, name and follow views to the
            // transition names "head", "name" and "follow".
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity)mContext
                        , Pair.create(civHead, "head")
                        , Pair.create(tvName, "name")
                        , Pair.create(tvFollow, "follow"));
                intent.putExtra("id", fansBean.getId());
                startActivity(intent,options.toBundle());
            }else {
                startActivity(intent);
            }
        });
        followAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FansBean fansBean = (FansBean) adapter.getData().get(position);
            // The request is sent, then the row's state is flipped locally without waiting for a
            // result; for example, a followed fan with 5 fans becomes unfollowed with 4.
            dynamicApi.follow(fansBean.getId());
            if (fansBean.isFollow()) {//已经关注
                fansBean.setFollow(false);
                fansBean.setFans(fansBean.getFans() - 1);
            } else {//未关注
                fansBean.setFollow(true);
                fansBean.setFans(fansBean.getFans() + 1);
            }
            // Rebinds every row so the changed button and count are redrawn.
            adapter.notifyDataSetChanged();
        });
        // Starts the first load as soon as the views are set up.
        onRefresh();
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    //重写下拉刷新
    @Override
    public void onRefresh() {
        // Resets the page so callBack replaces the list instead of appending to it.
        page = 1;
        dynamicApi.followList(isFollow, 1, SIZE, id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's reference to the API; any reply still on its way reaches callBack.
        dynamicApi = null;
    }

    private class FollowAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

        public FollowAdapter(int layoutId, List<FansBean> list) {
            super(layoutId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansBean item) {

            // The button text, color and background follow the item's follow state.
            if (item.isFollow())
                helper.setText(R.id.tv_follow, R.string.followed)
                        .setTextColor(R.id.tv_follow, ContextCompat.getColor(mContext, R.color.tc99))
                        .setBackgroundRes(R.id.tv_follow, R.drawable.shape_followed);
            else
                helper.setText(R.id.tv_follow, R.string.follow)
                        .setTextColor(R.id.tv_follow, ContextCompat.getColor(mContext, R.color.white))
                        .setBackgroundRes(R.id.tv_follow, R.drawable.shape_unfollow);
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_fans_num, String.format("粉丝 %s", item.getFans()))
                    .addOnClickListener(R.id.tv_follow);
            CombinationHead civHead = helper.getView(R.id.civ_head);
            // The head view marks customer-service accounts with a tag before Glide loads the
            // image into it.
            Glide.with(mContext).load(item.getImage()).apply(GlideUtils.HeadOptions()).into(civHead.showTag(item.isCustomerService()).getHeadView());
            // Hides the follow button on the row of the signed-in user.
            helper.setVisible(R.id.tv_follow, !item.getId().equals(UserDb.getInstance().getId()));
        }
    }

    private DynamicApi.CallBack callBack = new DynamicApi.CallBack() {

        @Override
        public void onNext(int code, Object data) {
            // A code of 1 returns at once, leaving the list unchanged and loadingMore still set.
            if (code == 1) return;
            loadingMore = false;
            List<FansBean> list = (List<FansBean>) data;
            // Page 1 replaces all rows; later pages are appended.
            if (page == 1)
                followAdapter.setNewData(list);
            else
                followAdapter.addData(list);

            // A full page means more may follow: 10 rows keeps load-more on, while 7 rows ends it.
            if (list.size() == SIZE)
                followAdapter.loadMoreComplete();
            else
                followAdapter.loadMoreEnd();

        }

        @Override
        public void onFail(String msg) {
            showToast(msg);
            // A failed follow toggle also lands here, so only a pending load-more is rolled back.
            if (loadingMore && page > 1) {
                loadingMore = false;
                // Steps back so the next load-more asks for the same page again: if page 3 fails,
                // page returns to 2 and the retry increments it to 3.
                page--;
                followAdapter.loadMoreFail();
            }

            }


        @Override
        public void onEnd() {
            // The refresh indicator is stopped here instead of in onNext or onFail. refreshLayout
            // is null once onDestroy has unbound the views.
            if (refreshLayout != null) {
                // Stops the pull-to-refresh spinner after every response, whether it succeeded or
                // failed.
                refreshLayout.stopRefresh();
            }
            }

            };
}
