package com.evbetor.FlashPet.ui.personal.message;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.MessageBean;
import com.evbetor.FlashPet.ui.community.DynamicApi;
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.view.DividerLinearItemDecoration;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Shows new-follower messages (type 4), 50 per page. Each row has a follow-back button.
 */
public class FansMessageActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(com.evbetor.FlashPet.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evbetor.FlashPet.R.id.refreshLayout)
    MyRefreshLayout refreshLayout;

    private int page = 1;
    private DynamicApi dynamicApi;
    /**
     * Row last clicked. The follow callback writes its result into this bean, so a second click
     * before the response arrives moves the update to the other row.
     */
    private MessageBean bean;
    /**
     * Message category sent with every getMessages request.
     */
    private final int type = 4;


    private NewFansAdapter fansAdapter;

    @Override
    protected int getLayoutId() {
        return com.evbetor.FlashPet.R.layout.activity_message_fans;
    }

    @Override
    protected void initData() {
        dynamicApi = new DynamicApi(callBack);
        fansAdapter = new NewFansAdapter(com.evbetor.FlashPet.R.layout.item_new_fans, null);
        // Clicks arrive only from civ_head and tv_follow, the children registered with
        // addOnClickListener in convert.
        fansAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            bean = (MessageBean) adapter.getData().get(position);
            switch (view.getId()) {
                case com.evbetor.FlashPet.R.id.civ_head:
                    Intent intent = new Intent(mContext, PersonInfoActivity.class);
                    intent.putExtra("id", bean.getMemberId());
                    startActivity(intent);
                    break;
                case com.evbetor.FlashPet.R.id.tv_follow:
                    dynamicApi.follow(bean.getMemberId());
                    break;
                default:
                    break;
            }
        });
        // The page is incremented before the call, so getMessage receives the next page number.
        fansAdapter.setOnLoadMoreListener(() -> getMessage(++page), recyclerView);
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerLinearItemDecoration(this, 0, 1,
                ContextCompat.getColor(this, com.evbetor.FlashPet.R.color.grayF5), 15, 15));
        recyclerView.setAdapter(fansAdapter);
        onRefresh();
    }

    @OnClick(com.evbetor.FlashPet.R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getMessage(1);
    }

    /**
     * The parameter shadows the field, so onSuccess compares against the page of this request and
     * not a later one.
     */
    private void getMessage(final int page){
        HttpHelper.getInstance().getApi().getMessages(page, 50, type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<MessageBean>>() {
                    @Override
                    public void onSuccess(List<MessageBean> data) {
                        if(page == 1){
                            fansAdapter.setNewData(data);
                        }else{
                            fansAdapter.addData(data);
                        }
                        // A full page of 50 means more may exist. A shorter or empty page ends
                        // load-more.
                        if(data.size() == 50){
                            fansAdapter.loadMoreComplete();
                        }else{
                            fansAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void completed() {
                        // Stops the refresh indicator once the request completes.
                        refreshLayout.stopRefresh();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if(page > 1){
                            if(FansMessageActivity.this.page == page){
                                FansMessageActivity.this.page--;
                            }
                            fansAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 粉丝
     */
    private static class NewFansAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
        public NewFansAdapter(int layoutResId, List<MessageBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageBean item) {
            // The follow button's background, text colour and label all switch together on
            // isFollowed.
            helper.setText(com.evbetor.FlashPet.R.id.tv_name, item.getMemberName()).setText(com.evbetor.FlashPet.R.id.tv_time, item.getTime())
                    .setBackgroundRes(com.evbetor.FlashPet.R.id.tv_follow, item.isFollowed() ? com.evbetor.FlashPet.R.drawable.shape_followed : com.evbetor.FlashPet.R.drawable.shape_unfollow)
                    .setTextColor(com.evbetor.FlashPet.R.id.tv_follow, ContextCompat.getColor(mContext,
                            item.isFollowed() ? com.evbetor.FlashPet.R.color.tc99 : com.evbetor.FlashPet.R.color.white))
                    .setText(com.evbetor.FlashPet.R.id.tv_follow, item.isFollowed() ? "已关注" : "回关")
                    .addOnClickListener(com.evbetor.FlashPet.R.id.tv_follow).addOnClickListener(com.evbetor.FlashPet.R.id.civ_head);

            CombinationHead view = helper.getView(com.evbetor.FlashPet.R.id.civ_head);
            Glide.with(mContext).load(item.getMemberImage())
                    .apply(GlideUtils.HeadOptions()).into(view.getHeadView());
        }
    }

    private DynamicApi.CallBack callBack = new DynamicApi.CallBack() {
        @Override
        public void onNext(int type, Object data) {
            // Type 1 carries the new follow state as a Boolean. The whole list is redrawn because
            // the clicked position is not stored.
            if(type == 1){
                bean.setFollowed((Boolean) data);
                fansAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(String msg) {
            showToast(msg);
        }

        @Override
        public void onEnd() {

        }
    };
}
