/*
 * Searches users by keyword and shows them in a paged pull-to-refresh list, where each row can
 * open a profile or toggle a follow. initData builds the adapter, reads the starting keyword from
 * the arguments and registers for search events. initView wires the list and its listeners, then
 * calls onRefresh to load page 1. searchPerson fetches 10 users per page and either replaces or
 * appends rows. The page field is shared by refresh, load-more, the failure rollback and the
 * DynamicSearchEvent handler, which swaps the keyword and reloads from page 1.
 */
package com.evbetor.FlashPet.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.event.DynamicSearchEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.FansBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.view.DividerLinearItemDecoration;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyView;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonSearchFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evbetor.FlashPet.R.id.refreshLayout)
    MyRefreshLayout refreshLayout;

    private FollowAdapter followAdapter;
    /**
     * Cast from getActivity, so the host must be a DynamicSearchResultActivity; it is also the
     * Context for the list, its divider and the profile intent.
     */
    private DynamicSearchResultActivity mActivity;
    /**
     * Next page to request, starting at 1. Load-more raises it before the request, and a failed
     * load-more can lower it again.
     */
    private int page = 1;
    private String keyword;

    private DynamicApi dynamicApi;
    /**
     * Handed to DynamicApi, which is used here only to send follow requests. The list is updated
     * locally in the child-click handler, not from these callbacks.
     */
    private DynamicApi.CallBack callBack = new DynamicApi.CallBack() {

        @Override
        public void onNext(int type, Object o) {

        }
        @Override
        public void onFail(String s) {

        }
        @Override
        public void onEnd() {

        }

    };

    /**
     * The key is stored in the arguments and read back in initData as the first keyword.
     */
    public static PersonSearchFragment newInstance(String key){
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        PersonSearchFragment fragment = new PersonSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return com.evbetor.FlashPet.R.layout.layout_refreshview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mActivity = (DynamicSearchResultActivity) getActivity();
        dynamicApi = new DynamicApi(callBack);
        followAdapter = new FollowAdapter(com.evbetor.FlashPet.R.layout.item_followed,null);
        keyword =getArguments().getString("key");
        // Registered here and unregistered in onDestroy, so onEvent receives keyword changes from
        // creation until destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(followAdapter);
        recyclerView.addItemDecoration(new DividerLinearItemDecoration(mActivity,DividerItemDecoration.HORIZONTAL,1, ContextCompat.getColor(mActivity,com.evbetor.FlashPet.R.color.grayF5),15,15));
        // Raises page before calling searchPerson, and onFailed lowers it again if that request
        // fails.
        followAdapter.setOnLoadMoreListener(() -> {
            page++;
            searchPerson(keyword,page);
        },recyclerView);


        //无数据界面
        followAdapter.setEmptyView(MyView.showEmptyView(mActivity,0));
        followAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row's user id is passed under "id" to open that user's profile.
            FansBean item = (FansBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, PersonInfoActivity.class);
            intent.putExtra("id",item.getId());
            startActivity(intent);
        });

        // Only the follow button is registered for child clicks in convert, so this handles follow
        // taps.
        followAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FansBean item = (FansBean) adapter.getData().get(position);
            // The request is sent and the row flips at once, without waiting for a reply. For
            // example, an unfollowed user with 12 fans shows as followed with 13, and a second tap
            // goes back to 12.
            dynamicApi.follow(item.getId());
            if (item.isFollow()){
                item.setFollow(false);
                item.setFans(item.getFans()-1);
            }else {
                item.setFollow(true);
                item.setFans(item.getFans()+1);
            }
            // Redraws the whole list so that convert restyles the button and the fan count.
            adapter.notifyDataSetChanged();
        });
        // Loads page 1 only after the adapter and refresh listener are wired, since the reply
        // writes to both.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSuccess replace the rows instead of appending.
        page = 1;
        searchPerson(keyword,page);
    }

    /**
     * The page parameter shadows the field, so the observer checks the page this request asked
     * for, not what the field holds when the reply arrives.
     */
    private void searchPerson(String key,int page){
        HttpHelper.getInstance().getApi().searchPerson(key,page,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<FansBean>>() {
                    @Override
                    public void onSuccess(List<FansBean> list) {
                        if (page == 1){
                            followAdapter.setNewData(list);
                        }else {
                            followAdapter.addData(list);
                        }
                        // A full page of 10 means more may follow; anything shorter, for example 7
                        // rows, ends load-more.
                        if (list.size() == 10){
                            followAdapter.loadMoreComplete();
                        }else {
                            followAdapter.loadMoreEnd();
                        }
                    }
                    @Override
                    public void completed() {
                        refreshLayout.stopRefresh();
                    }
                    @Override
                    public void onFailed(int code, String errorCode) {
                        // Only a failed load-more is rolled back; a failed page 1 keeps the
                        // current rows.
                        if (page > 1) {
                            // Lowers the field only if no newer refresh or load-more has moved it.
                            // For example, if page 2 fails while the field is still 2, the field
                            // becomes 1 and the next load-more retries page 2.
                            if (PersonSearchFragment.this.page == page) {
                                PersonSearchFragment.this.page--;
                            }
                            followAdapter.loadMoreFail();
                        }
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicSearchEvent event){
        // The keyword is stored even when empty, but only a non-empty one starts a page-1 search;
        // a later pull-to-refresh then searches with whatever was stored.
        keyword = event.getKey();
        Log.i("dev","onEventP: "+keyword);
        if (!TextUtils.isEmpty(keyword)) {
            page = 1;
            searchPerson(keyword, page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check means unregister runs only while this fragment is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dynamicApi = null;
    }

    /**
     * Binds one FansBean per row: the follow button's label and style by follow state, the name,
     * the fan count, and the avatar with its tag toggled by isCustomerService.
     */
    private static class FollowAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

        public FollowAdapter(int layoutResId, @Nullable List<FansBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansBean item) {
            if (item.isFollow()){
                helper.setText(com.evbetor.FlashPet.R.id.tv_follow,com.evbetor.FlashPet.R.string.followed)
                        .setTextColor(com.evbetor.FlashPet.R.id.tv_follow,ContextCompat.getColor(mContext,com.evbetor.FlashPet.R.color.tc99))
                        .setBackgroundRes(com.evbetor.FlashPet.R.id.tv_follow,com.evbetor.FlashPet.R.drawable.shape_followed);
            }else {
                helper.setText(com.evbetor.FlashPet.R.id.tv_follow,com.evbetor.FlashPet.R.string.follow)
                        .setTextColor(com.evbetor.FlashPet.R.id.tv_follow,ContextCompat.getColor(mContext,com.evbetor.FlashPet.R.color.white))
                        .setBackgroundRes(com.evbetor.FlashPet.R.id.tv_follow,com.evbetor.FlashPet.R.drawable.shape_unfollow);
            }

            helper.setText(com.evbetor.FlashPet.R.id.tv_name,item.getName())
                    .setText(com.evbetor.FlashPet.R.id.tv_fans_num, String.format("粉丝 %s",item.getFans()))
                    .addOnClickListener(com.evbetor.FlashPet.R.id.tv_follow);

            CombinationHead view = helper.getView(com.evbetor.FlashPet.R.id.civ_head);

            Glide.with(mContext).load(item.getImage()).apply(GlideUtils.HeadOptions()).into(view.showTag(item.isCustomerService()).getHeadView());
            // The follow button is hidden on the row whose id equals the id stored in UserDb.
            helper.setVisible(com.evbetor.FlashPet.R.id.tv_follow, !item.getId().equals(UserDb.getInstance().getId()));
        }
    }
}
