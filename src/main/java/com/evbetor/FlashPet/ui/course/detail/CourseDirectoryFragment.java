/*
 * Lists a course's chapters from a step list delivered over EventBus and turns a tap into a video
 * seek on the hosting CourseDetailActivity. The list may arrive before or after the adapter
 * exists: onEvent keeps it in steps and only pushes it into the adapter once initData has built
 * one, and initData seeds the adapter with whatever steps already holds. EventBus registration
 * lasts from newInstance (or onCreate) until onDestroy. Playing first checks the login token, then
 * turns the tapped index into a start offset.
 */
package com.evbetor.FlashPet.ui.course.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.dialog.DirectoryDialog;
import com.evbetor.FlashPet.event.CourseStepEvent;
import com.evbetor.FlashPet.model.CourseDetailBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 课程目录: the chapters (steps) of a course. They arrive only through CourseStepEvent, posted right
 * after the pager is set up and before this page exists, so the fragment registers when it is
 * created. A tap shows the step in DirectoryDialog, whose play button starts the video at that step.
 */
public class CourseDirectoryFragment extends BaseFragment {
    /**
     * Created in initData and null until then, which is why onEvent checks it before use.
     */
    private StepAdapter stepAdapter;
    private List<CourseDetailBean.DetailsBean> steps;

    public static CourseDirectoryFragment newInstance() {
        CourseDirectoryFragment fragment = new CourseDirectoryFragment();
        fragment.setArguments(new Bundle());
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates from saved state is built with the no-arg constructor
        // and skips newInstance, so registration is repeated here; the check matters because
        // EventBus rejects registering the same subscriber twice.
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
        // Whatever steps holds now becomes the adapter's list; if no event has come yet it is null
        // and the list starts empty. The adapter must exist before initView, which attaches it.
        stepAdapter = new StepAdapter(R.layout.item_course_step, steps);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(stepAdapter);
        stepAdapter.setOnItemClickListener((adapter, v, position) -> {
            DirectoryDialog dialog = new DirectoryDialog(getActivity());
            // The step is read from the adapter's current data at tap time; the callback keeps the
            // position so play can derive the start offset from the previous step.
            dialog.setStep(stepAdapter.getData().get(position), () -> play(position));
            dialog.show();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CourseStepEvent event) {
        // Kept so an adapter built later in initData starts with this list.
        steps = event.getList();
        if (stepAdapter != null) {
            stepAdapter.setNewData(steps);
        }
    }

    /**
     * Chapter durations are the cumulative segment ends in seconds, so step i starts where step
     * i - 1 ends.
     */
    private void play(int position) {
        // Only CourseDetailActivity owns the player, so in any other host a tap on play does
        // nothing.
        if (!(getActivity() instanceof CourseDetailActivity)) {
            return;
        }
        // Without a token the user is sent to log in instead of starting playback.
        if (TextUtils.isEmpty(UserDb.getInstance().getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            Toast.makeText(getActivity(), "需要重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: durations 120, 300, 540 and a tap on position 2 give start = 300; position 0
        // starts at 0.
        int start = position == 0 ? 0 : (int) stepAdapter.getData().get(position - 1).getDuration();
        ((CourseDetailActivity) getActivity()).prepareVideo(start);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registrations above so EventBus no longer holds this fragment once it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private static class StepAdapter extends BaseQuickAdapter<CourseDetailBean.DetailsBean, BaseViewHolder> {
        StepAdapter(int layoutResId, List<CourseDetailBean.DetailsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseDetailBean.DetailsBean item) {
            Glide.with(mContext).load(item.getCover()).apply(GlideUtils.VideoOptions()).into((ImageView) helper.getView(R.id.iv_cover));
            // The step number is the item's index in the adapter data plus one, so the first row
            // reads 第1步.
            helper.setText(R.id.tv_step, String.format("第%s步", getData().indexOf(item) + 1))
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_desc, item.getDescription());
        }
    }
}
