package com.evbetor.FlashPet.ui.personal.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.model.DynamicBean;
import com.evbetor.FlashPet.ui.community.DynamicApi;
import com.evbetor.FlashPet.ui.community.dynamic.DynamicDetailsActivity;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;

import java.util.List;

/**
 * Lists the user's collected posts 15 per page, with pull-to-refresh and load-more. This fragment
 * is also the DynamicApi callback, so onNext, onFail and onEnd receive the results of
 * collectionList.
 */
public class QuestionCollectionFragment extends BaseFragment  implements
        SwipeRefreshLayout.OnRefreshListener, DynamicApi.CallBack {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evbetor.FlashPet.R.id.refreshLayout)
    MyRefreshLayout refreshLayout;


    private QuestionAdapter communityAdapter;
    private DynamicApi dynamicApi;
    private CollectionsActivity mActivity;
    private DynamicBean dynamicBean;
    /**
     * Adapter position of the row last opened. onActivityResult removes or redraws the row at this
     * position.
     */
    private int selectPosition = 0;
    /**
     * Page last requested, starting at 1. onNext reads it to choose between replacing the list and
     * appending to it.
     */
    private int page = 1;

    public static QuestionCollectionFragment newInstance() {
        Bundle args = new Bundle();
        QuestionCollectionFragment fragment = new QuestionCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mActivity = (CollectionsActivity) getActivity();
        communityAdapter = new QuestionAdapter(com.evbetor.FlashPet.R.layout.item_collected_question, null);
        dynamicApi = new DynamicApi(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(communityAdapter);

        // Stores the tapped item and its position so that the result from the detail screen is
        // applied to that row.
        communityAdapter.setOnItemClickListener((adapter, view1, position) -> {
            selectPosition = position;
            dynamicBean = (DynamicBean) adapter.getData().get(position);
            Intent intent = new Intent(mActivity, DynamicDetailsActivity.class);
            intent.putExtra("id", dynamicBean.getId());
            intent.putExtra("type", dynamicBean.getType());
            intent.putExtra("ownerId", dynamicBean.getOwnerId());
            startActivityForResult(intent, 1111);
        });

        // The page is incremented before the request. onNext therefore sees a value above 1 and
        // appends.
        communityAdapter.setOnLoadMoreListener(() -> getAll(++page), recyclerView);

        onRefresh();
    }

    @Override
    protected int getPageLayoutID() {
        return com.evbetor.FlashPet.R.layout.layout_refreshview;
    }

    @Override
    public void onRefresh() {
        // Reset before the request so that the response replaces the list instead of being
        // appended.
        page = 1;
        getAll(1);
    }

    private void getAll(int page){
       refreshLayout.setRefreshing(true);
        dynamicApi.collectionList(true, page, 15);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1111 matches the startActivityForResult call in initView. A cancelled return or a
        // missing Intent changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1111) {
            // When the detail screen reports a deletion, the row is dropped. Otherwise the stored
            // bean is updated in place.
            if (data.getBooleanExtra("isDelete", false)) {
                communityAdapter.remove(selectPosition);
            } else {
                dynamicBean.setThumbUp(data.getBooleanExtra("is", false));
                dynamicBean.setThumbUp(data.getIntExtra("num", 0));
                communityAdapter.notifyItemChanged(selectPosition);
            }
        }
    }

    @Override
    public void onNext(int type, Object bean) {
        // Only type 13 is handled here, and its payload is cast to a list of DynamicBean.
        if (type == 13) {
            List<DynamicBean> list = (List<DynamicBean>) bean;
            if(page == 1){
                communityAdapter.setNewData(list);
            }else{
                communityAdapter.addData(list);
            }
            // A full page of 15 means more may exist. A shorter page, including an empty one, ends
            // load-more.
            if(list.size() == 15){
               communityAdapter.loadMoreComplete();
            }else{
                communityAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onFail(String msg) {
        if (page > 1) {
            page--;
            communityAdapter.loadMoreFail();
        }
        if (mActivity != null) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEnd() {
        // Called at the end of each request, so the refresh indicator stops on success and on
        // failure.
        refreshLayout.stopRefresh();
    }

    private static class QuestionAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {
        public QuestionAdapter(int layoutResId, List<DynamicBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DynamicBean item) {
            helper.setText(com.evbetor.FlashPet.R.id.tv_type, getType(item.getType())).setText(com.evbetor.FlashPet.R.id.tv_title, item.getTitle()).
                    setText(com.evbetor.FlashPet.R.id.tv_content, item.getContent()).setText(com.evbetor.FlashPet.R.id.tv_num, String.format("%s个回答", item.getComments()));
        }

        /**
         * Maps a post type to the label shown in tv_type. Any code other than 2, 3 or 4 gets the
         * default label.
         */
        private String getType(int type) {
            switch (type) {
                case 2:
                    return "讨论";
                case 3:
                    return "领养";
                case 4:
                    return "求助";
                default:
                    return "问题";
            }
        }
    }
}
