/*
 * Shows the tools that go with a course as a list of priced items and opens an item's web page on
 * tap. onEvent and initData meet through the tools field: whichever of them runs second is the one
 * that puts the list into the adapter. Later events replace the adapter data directly.
 */
package com.evbetor.FlashPet.ui.course.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.event.CourseToolEvent;
import com.evbetor.FlashPet.model.CourseDetailBean;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.WebViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 配套工具: the products that go with a course. They arrive through CourseToolEvent, posted before
 * this page exists, so the fragment registers when it is created. A tap opens the product page
 * (Taobao links go to TaoBaoWebActivity).
 */
public class CourseToolsFragment extends BaseFragment {
    private ToolAdapter toolAdapter;
    private List<CourseDetailBean.ToolDetailsBean> tools;

    public static CourseToolsFragment newInstance(String courseId) {
        Bundle bundle = new Bundle();
        // courseId is kept in the arguments bundle, which survives the fragment being recreated.
        bundle.putString("courseId", courseId);
        CourseToolsFragment fragment = new CourseToolsFragment();
        fragment.setArguments(bundle);
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers instances the system recreates without newInstance; the check prevents a second
        // registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_course_tab_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts from the list already received, or empty if no event has come yet.
        toolAdapter = new ToolAdapter(R.layout.item_course_tool, tools);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(toolAdapter);
        toolAdapter.setOnItemClickListener((adapter, v, position) ->
                WebViewUtils.goToWeb(getActivity(), toolAdapter.getData().get(position).getTaobaoUrl()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CourseToolEvent event) {
        tools = event.getList();
        // Before initData the adapter is null and the list waits in tools until the adapter is
        // built.
        if (toolAdapter != null) {
            toolAdapter.setNewData(tools);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering here releases the fragment from EventBus.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private static class ToolAdapter extends BaseQuickAdapter<CourseDetailBean.ToolDetailsBean, BaseViewHolder> {
        ToolAdapter(int layoutResId, List<CourseDetailBean.ToolDetailsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseDetailBean.ToolDetailsBean item) {
            // PicOptions is used for product images, unlike the video cover options of the chapter
            // list.
            Glide.with(mContext).load(item.getImage()).apply(GlideUtils.PicOptions()).into((ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_price, String.format("￥%s", item.getUnitPrice()));
        }
    }
}
