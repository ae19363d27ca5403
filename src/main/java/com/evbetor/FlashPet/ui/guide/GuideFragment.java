/*
 * One onboarding page whose content depends on an index passed through its arguments: newInstance
 * stores it, initData reads it back, and initView picks the text, the images and which buttons are
 * shown. Both the skip and start buttons open MainActivity and finish the hosting activity, which
 * ends the guide.
 */
package com.evbetor.FlashPet.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;

public class GuideFragment extends BaseFragment {


    /**
     * Host activity, captured in initData and used by the click handler to start MainActivity and
     * finish the guide.
     */
    private androidx.fragment.app.FragmentActivity mActivity;
    private int index=0;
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
     * The index is passed through arguments rather than a field so it is restored when the system
     * recreates the fragment.
     */
    public static GuideFragment newInstance(int index){
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        // Only newInstance sets arguments; a fragment created any other way has none here.
        index=getArguments().getInt("index");
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        Log.i("dev", "initData: "+index);
        // Index 1 is the middle page and 2 the last page, while 0 or any unknown value falls
        // through to the first page.
        switch (index){
            case 1:
                tvJump.setVisibility(View.VISIBLE);
                ivGuideSlide.setVisibility(View.VISIBLE);
                tvGuideText.setText("拆解训练知识，让训练更容易");
                ivGuide.setImageResource(R.drawable.ic_guide2);
                ivGuideSlide.setImageResource(R.drawable.ic_guide_oval2);
                tvStart.setVisibility(View.GONE);
                break;
            case 2:
                // On the last page, skip turns invisible but keeps its space, the indicator is
                // removed, and the start button is shown instead.
                tvJump.setVisibility(View.INVISIBLE);
                ivGuideSlide.setVisibility(View.GONE);
                tvGuideText.setText("同城活动让你快速结交养宠好友");
                ivGuide.setImageResource(R.drawable.ic_guide3);
                tvStart.setVisibility(View.VISIBLE);
                break;
            default:
                tvJump.setVisibility(View.VISIBLE);
                ivGuideSlide.setVisibility(View.VISIBLE);
                tvGuideText.setText("用琐碎的时间完成宠物训练");
                ivGuide.setImageResource(R.drawable.ic_guide1);
                ivGuideSlide.setImageResource(R.drawable.ic_guide_oval1);
                tvStart.setVisibility(View.GONE);
                break;
        }

    }

    @OnClick({R.id.tv_jump, R.id.tv_start})
    public void onViewClicked(View view) {
        // Both buttons act the same way; finishing the host keeps the guide out of the back stack
        // once MainActivity opens.
        switch (view.getId()) {
            case R.id.tv_jump:
                startActivity(new Intent(mActivity, MainActivity.class));
                mActivity.finish();
                break;
            case R.id.tv_start:
                startActivity(new Intent(mActivity, MainActivity.class));
                mActivity.finish();
                break;
        }
    }
}
