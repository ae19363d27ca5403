/*
 * Shows the user's collected dynamic posts in a two-column staggered grid, loading 15 per page
 * through DynamicApi, which answers through onNext, onFail and onEnd. The shared page field is
 * reset by onRefresh, advanced by load-more and stepped back on failure, and onNext reads it to
 * choose between replacing and appending. Tapping an item opens DynamicDetailsActivity for a
 * result; the returned extras either remove that item or update it at the remembered position. The
 * question argument from newInstance is sent with every list request.
 */
package com.evbetor.FlashPet.ui.personal.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.model.DynamicBean;
import com.evbetor.FlashPet.ui.community.CommunityAdapter;
import com.evbetor.FlashPet.ui.community.DynamicApi;
import com.evbetor.FlashPet.ui.community.dynamic.DynamicDetailsActivity;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.MyStaggeredDividerDecoration;
import com.luck.picture.lib.R;

import java.util.List;

/**
 * 收藏的动态
 */
public class DynamicCollectionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DynamicApi.CallBack {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evbetor.FlashPet.R.id.refreshLayout)
    MyRefreshLayout refreshLayout;

    private CollectionsActivity mActivity;
    private CommunityAdapter communityAdapter;
    /**
     * selectPosition and dynamicBean remember the last tapped item so onActivityResult knows which
     * row to change; only one tap is tracked at a time.
     */
    private int selectPosition = 0;
    private DynamicBean dynamicBean;
    private int page = 1;
    private DynamicApi dynamicApi;
    private boolean question;
    /**
     * The flag travels in the arguments bundle and is read back in initData.
     */
    public static DynamicCollectionFragment newInstance(boolean question) {
        Bundle bundle = new Bundle();
        DynamicCollectionFragment fragment = new DynamicCollectionFragment();
        bundle.putBoolean("question",question);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        mActivity = (CollectionsActivity) getActivity();
        communityAdapter = new CommunityAdapter(null);
        dynamicApi = new DynamicApi(this);
        // newInstance always sets arguments, so this is not null when built that way; without the
        // key the flag is false.
        question = getArguments().getBoolean("question",false);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(communityAdapter);
        communityAdapter.setOnItemClickListener((adapter, view1, position) -> {
            selectPosition = position;
            dynamicBean = (DynamicBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, DynamicDetailsActivity.class);
            intent.putExtra("id", dynamicBean.getId());
            intent.putExtra("type", dynamicBean.getType());
            intent.putExtra("ownerId", dynamicBean.getOwnerId());
           // Request code 1111 is what onActivityResult checks before reading the returned extras.
           startActivityForResult(intent,1111);
        });
        communityAdapter.setOnLoadMoreListener(() -> {
            getAll(++page);
        }, recyclerView);

        recyclerView.addItemDecoration(new MyStaggeredDividerDecoration(10, 10));
        // The first load starts here, after the adapter and its listeners are in place; this
        // fragment does not reload on resume.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        page = 1;
        getAll(1);
    }


    private void getAll(int page) {
        // The spinner is shown for load-more requests too, and onEnd hides it.
        refreshLayout.setRefreshing(true);
        // The size of 15 must match the full-page check in onNext.
        dynamicApi.collectionList(question,page, 15);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen closed without RESULT_OK, or with no data, leaves the list unchanged.
        if (resultCode==Activity.RESULT_OK && data != null && requestCode == 1111){
            if (data.getBooleanExtra("isDelete",false)){
                // Removes by the position remembered at tap time, which assumes the list has not
                // been reloaded since.
                communityAdapter.remove(selectPosition);
            }else{
                dynamicBean.setThumbUp(data.getBooleanExtra("is",false));
                dynamicBean.setThumbUp(data.getIntExtra("num",0));
                communityAdapter.notifyItemChanged(selectPosition);
            }
        }
    }

    /**
     * DynamicApi reports results by type code; only 13, the collection list, is handled here.
     */
    @Override
    public void onNext(int type, Object o) {
        // 13: collection list result
        if (type == 13) {
            List<DynamicBean> list = (List<DynamicBean>) o;
            // Reads the field, so a reply is treated as belonging to the page most recently
            // requested.
            if (page == 1) {
                communityAdapter.setNewData(list);
            } else {
                communityAdapter.addData(list);
            }
            // Example: 15 posts keep load-more ready for the next page, while 9 posts end paging.
            if (list.size() == 15) {
                communityAdapter.loadMoreComplete();
            } else {
                communityAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onFail(String msg) {
        if (page > 1) {
            // Stepping back makes the retry ask for the same page: if page 3 fails, the field
            // returns to 2 and the next load-more asks for 3 again.
            page--;
            communityAdapter.loadMoreFail();
        }
    }

    @Override
    public void onEnd() {
        refreshLayout.stopRefresh();
    }

    @Override
    protected int getPageLayoutID() {
        return com.evbetor.FlashPet.R.layout.layout_refreshview;
    }

}
