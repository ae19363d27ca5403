/*
 * Shows one user's posts in a two-column staggered grid, loaded 15 at a time. newInstance stores
 * the user id in the arguments, initData builds the adapter and its listeners, and initView
 * attaches it and loads page 1. getPersonal shares the page field with load-more and refresh: a
 * success replaces or appends rows, and a failure on a later page steps page back. Tapping a post
 * opens its details for a result, and onActivityResult then removes or updates that row using the
 * saved position and bean.
 */
package com.evbetor.FlashPet.ui.personal.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DynamicBean;
import com.evbetor.FlashPet.ui.community.CommunityAdapter;
import com.evbetor.FlashPet.ui.community.dynamic.DynamicDetailsActivity;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyStaggeredDividerDecoration;
import com.evbetor.FlashPet.view.MyView;
import com.luck.picture.lib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

/**
 * 我的动态
 */
public class MineDynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * This id comes from the imported picture-library R, while the refresh layout and page layout
     * use the app's R by full name.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evbetor.FlashPet.R.id.refreshLayout)
    MyRefreshLayout refreshLayout;
    private CommunityAdapter communityAdapter;
    private String id;
    private int page = 1;

    /**
     * Position and bean of the last tapped post, saved so onActivityResult knows which row to
     * change.
     */
    private int selectPosition;
    private DynamicBean dynamicBean;

    public static MineDynamicFragment newInstance(String id) {
        Bundle args = new Bundle();
        MineDynamicFragment fragment = new MineDynamicFragment();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return com.evbetor.FlashPet.R.layout.layout_refreshview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // requireNonNull throws if the fragment was created without arguments; a missing "id" key
        // yields an empty string.
        id = Objects.requireNonNull(getArguments()).getString("id", "");

        communityAdapter = new CommunityAdapter(null);
        communityAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 点击事件
            dynamicBean = (DynamicBean) adapter.getData().get(position);
            selectPosition = position;
            Intent intent = new Intent(getActivity(), DynamicDetailsActivity.class);
            intent.putExtra("id", dynamicBean.getId());
            intent.putExtra("type", dynamicBean.getType());
            intent.putExtra("ownerId", dynamicBean.getOwnerId());
            // Request code 1111 is the one onActivityResult checks for.
            startActivityForResult(intent, 1111);
        });
        communityAdapter.setOnLoadMoreListener(() -> {
            page += 1;
            getPersonal(id, page);
        }, recyclerView);
        // Shown by the adapter whenever its data is empty, for example when the first page comes
        // back with no posts.
        communityAdapter.setEmptyView(MyView.showEmptyView(getActivity(), 0));

    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(communityAdapter);
        recyclerView.addItemDecoration(new MyStaggeredDividerDecoration(10, 10));
        getPersonal(id, page);
    }

    /**
     * The page parameter shadows the field, so the callbacks use the page that was requested. For
     * example, if page 3 fails, the field is set back to 2.
     */
    private void getPersonal(String userId, int page) {
        HttpHelper.getInstance().getApi().getPersonalDynamic(userId, page, 15).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<List<DynamicBean>>() {
            @Override
            public void onSuccess(List<DynamicBean> list) {
                // A null list, or an adapter that is already gone, ends the callback without
                // touching the grid.
                if (list == null || communityAdapter == null) {
                    return;
                }
                if (page == 1) {
                    communityAdapter.setNewData(list);
                } else {
                    communityAdapter.addData(list);
                }
                // A full page of 15 keeps load-more active; any shorter page, including an empty
                // one, ends it.
                if (list.size() == 15) {
                    communityAdapter.loadMoreComplete();
                } else {
                    communityAdapter.loadMoreEnd();
                }
            }

            @Override
            public void completed() {
                // Stops the pull-to-refresh indicator when the stream completes. The null check
                // covers views that have been unbound.
                if (refreshLayout != null) {
                    refreshLayout.stopRefresh();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed first page leaves page at 1 and does not report a load-more failure.
                if (page > 1 && communityAdapter != null) {
                    MineDynamicFragment.this.page = page - 1;
                    communityAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1111 with RESULT_OK and data are handled. A deleted post is
        // removed from its row; otherwise the "is" and "num" extras are passed to setThumbUp and
        // only that row is redrawn.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1111) {
            if (data.getBooleanExtra("isDelete", false)) {
                communityAdapter.remove(selectPosition);    // 局部刷新
            } else {
                dynamicBean.setThumbUp(data.getBooleanExtra("is", false));
                dynamicBean.setThumbUp(data.getIntExtra("num", 0));
                communityAdapter.notifyItemChanged(selectPosition);
            }
        }
    }

    /**
     * Reloads page 1 for the given id without storing it; later load-more requests still use the
     * id field.
     */
    public void onRefresh(String id) {
        page = 1;
        getPersonal(id, page);
    }

    @Override
    public void onRefresh() {
        onRefresh(id);
    }
}
