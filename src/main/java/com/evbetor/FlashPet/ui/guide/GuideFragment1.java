/*
 * Onboarding page that always shows the first guide screen with its skip button; tapping skip
 * opens MainActivity and finishes the host activity.
 */
package com.evbetor.FlashPet.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;

public class GuideFragment1 extends BaseFragment {


    private GuideActivity mActivity;

    @BindView(R.id.iv_guide)
    ImageView ivGuide;

    @BindView(R.id.tv_jump)
    TextView tvJump;
    @BindView(R.id.tv_guide_text)
    TextView tvGuideText;
    @BindView(R.id.iv_guide_slide)
    ImageView ivGuideSlide;
    @BindView(R.id.tv_start)

    TextView tvStart;

    /**
     * Takes no arguments; the bundle is empty, so getArguments returns a bundle rather than null.
     */
    public static GuideFragment1 newInstance(){
        Bundle bundle = new Bundle();
        GuideFragment1 fragment = new GuideFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The cast requires GuideActivity as the host; any other host throws ClassCastException
        // when initData runs.
        mActivity = (GuideActivity) getActivity();


    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
                // Shows the same content as GuideFragment's default case, with the start button
                // hidden.
                tvJump.setVisibility(View.VISIBLE);
                ivGuideSlide.setVisibility(View.VISIBLE);
                tvGuideText.setText("用琐碎的时间完成宠物训练");
                ivGuide.setImageResource(R.drawable.ic_guide1);
                ivGuideSlide.setImageResource(R.drawable.ic_guide_oval1);
                tvStart.setVisibility(View.GONE);

    }

    /**
     * Only the skip button is wired, so tvStart gets no click handling here.
     */
    @OnClick({R.id.tv_jump})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_jump:
                startActivity(new Intent(mActivity, MainActivity.class));
                mActivity.finish();
                break;
        }
    }
}
