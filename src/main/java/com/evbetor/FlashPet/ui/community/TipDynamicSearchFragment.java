/*
 * Searches posts by keyword and shows them in a two-column staggered grid with pull-to-refresh and
 * paged loading of 15 posts. initData registers for search events and reads the starting keyword;
 * initView wires the grid and its listeners, then calls onRefresh for page 1. Every searchDynamic
 * call saves the keyword to search history, starts the spinner, and replaces or appends rows.
 * Tapping a post opens its details for a result, and onActivityResult then removes or updates the
 * remembered row. A DynamicSearchEvent swaps the keyword and reloads from page 1.
 */
package com.evbetor.FlashPet.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.event.DynamicSearchEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DynamicBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.community.dynamic.DynamicDetailsActivity;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyStaggeredDividerDecoration;
import com.evbetor.FlashPet.view.MyView;
import com.luck.picture.lib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TipDynamicSearchFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evbetor.FlashPet.R.id.refreshLayout)
    MyRefreshLayout refreshLayout;

    private CommunityAdapter communityAdapter;
    private DynamicSearchResultActivity mActivity;
    private int page = 1;
    private String keyword = "";
    /**
     * The post and position from the last item click, kept so that onActivityResult knows which
     * row the details screen returned for.
     */
    private DynamicBean dynamicBean;
    private int selectPosition;
    /**
     * Sent as SearchSubject with every request; it starts true and nothing in this class changes
     * it.
     */
    private boolean isSubject = true;


    public static TipDynamicSearchFragment newInstance(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        TipDynamicSearchFragment fragment = new TipDynamicSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return com.evbetor.FlashPet.R.layout.layout_refreshview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        communityAdapter = new CommunityAdapter(null);
        mActivity = (DynamicSearchResultActivity) getActivity();
        keyword = getArguments().getString("key");
    }

    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(communityAdapter);
        // Request code 1111 is the one onActivityResult checks for.
        communityAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectPosition = position;
            dynamicBean = (DynamicBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, DynamicDetailsActivity.class);
            intent.putExtra("id", dynamicBean.getId());
            intent.putExtra("type", dynamicBean.getType());
            intent.putExtra("ownerId", dynamicBean.getOwnerId());
            startActivityForResult(intent, 1111);
        });

        // Raises page before the request, and onFailed sets it back if the request fails.
        communityAdapter.setOnLoadMoreListener(() -> {
            page++;
            searchDynamic(keyword, isSubject, page);
        }, recyclerView);


        //无数据界面
        communityAdapter.setEmptyView(MyView.showEmptyView(mActivity, 0));

        recyclerView.addItemDecoration(new MyStaggeredDividerDecoration(10, 10));

        // Loads page 1 only after the refresh layout and adapter are wired, since searchDynamic
        // uses both.
        onRefresh();
    }

    private void searchDynamic(String keyword, boolean isSubject, int page) {
        // Saves the keyword to history on every request, including refreshes and each load-more
        // page.
        UserDb.getInstance().addDynamicHis(keyword);
        // Shows the spinner for load-more requests too; completed or onFailed stops it.
        refreshLayout.setRefreshing(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("SearchSubject", isSubject);
        map.put("page", page);
        // The page size of 15 must match the full-page check in onSuccess.
        map.put("size", 15);
        HttpHelper.getInstance().getApi().searchDynamics(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<DynamicBean>>() {
                    @Override
                    public void onSuccess(List<DynamicBean> list) {
                        // An empty or null first page clears the rows and sets the empty view
                        // again.
                        if (page == 1) {
                            if (list != null && list.size() != 0) {
                                communityAdapter.setNewData(list);
                            } else {
                                communityAdapter.setNewData(null);
                                communityAdapter.setEmptyView(MyView.showEmptyView(mActivity, 0));
                            }
                        } else if (list != null) {
                            communityAdapter.addData(list);
                        }

                        // Exactly 15 rows means more may exist; 9 rows or a null list, for
                        // example, ends load-more.
                        if (list != null && list.size() == 15) {
                            communityAdapter.loadMoreComplete();
                        } else {
                            communityAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void completed() {
                        // The binding's unbind sets refreshLayout to null, so a reply that arrives
                        // after that skips the call.
                        if (refreshLayout != null) {
                            refreshLayout.stopRefresh();
                        }
                    }

                    @Override
                    public void onFailed(int code, String errorCode) {
                        // A network error skips completed(), so the spinner this request started
                        // is stopped here too.
                        if (refreshLayout != null) {
                            refreshLayout.stopRefresh();
                        }
                        // Only a failed load-more is rolled back, to the page before the one
                        // requested. For example, a failed page 3 sets page to 2, so the next
                        // load-more asks for 3 again. A failed page 1 keeps the old rows.
                        if (page > 1) {
                            TipDynamicSearchFragment.this.page = page - 1;
                            communityAdapter.loadMoreFail();
                        }
                    }
                });
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSuccess replace the rows instead of appending.
        page = 1;
        searchDynamic(keyword, isSubject, page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of the details screen, leave the grid
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1111) { //从帖子详情返回，若被删除，删除item，点赞数变化，点赞 也要变化
                if (data.getBooleanExtra("isDelete", false)) {
                    // Removes the row remembered from the last item click.
                    communityAdapter.remove(selectPosition);
                } else {
                    dynamicBean.setThumbUp(data.getBooleanExtra("is", false));
                    dynamicBean.setThumbUp(data.getIntExtra("num", 0));
                    // Redraws only that row.
                    communityAdapter.notifyItemChanged(selectPosition);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicSearchEvent event) {
        // The keyword is stored even when empty, but only a non-empty one starts a page-1 search;
        // a later pull-to-refresh then uses the stored value.
        keyword = event.getKey();
        Log.i("dev", "onEvent: " + keyword);
        if (!TextUtils.isEmpty(keyword)) {
            page = 1;
            searchDynamic(keyword, isSubject, page);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, and only while registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
