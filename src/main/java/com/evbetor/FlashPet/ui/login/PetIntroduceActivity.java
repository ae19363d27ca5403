/*
 * Two-page introduction screen. initView reuses the fragments restored under the tags "info1" and
 * "info2", or creates new ones, and initFragments shows the first page. The next button hides page
 * 0 and shows page 1, and the skip button opens ChooseCourseActivity.
 */
package com.evbetor.FlashPet.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;

public class PetIntroduceActivity extends BaseActivity {
    @BindView(R.id.tv_jump)
    TextView tvJump;
    @BindView(R.id.tv_next)
    TextView tvNext;


    private Fragment[] fragments;
    private Info1Fragment info1Fragment;
    private Info2Fragment info2Fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_introduce;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking up by tag after a recreation reuses the fragments the manager restored instead
        // of adding duplicates over them.
        Fragment restored1 = fragmentManager.findFragmentByTag("info1");
        Fragment restored2 = fragmentManager.findFragmentByTag("info2");
        info1Fragment = restored1 instanceof Info1Fragment ? (Info1Fragment) restored1 : Info1Fragment.newInstance();
        info2Fragment = restored2 instanceof Info2Fragment ? (Info2Fragment) restored2 : Info2Fragment.newInstance();
        //初始化布局
        initFragments();
    }


    @OnClick({R.id.tv_jump, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_jump:
                startActivity(new Intent(this, ChooseCourseActivity.class));
                break;
            case R.id.tv_next:
                // Always moves from page 0 to page 1. On a later tap, page 1 is already added, so
                // only the hide and show repeat.
                switchFragment(0, 1);
                break;
        }
    }

    /**
     * Adds the next fragment lazily under the tag "info" + (next + 1), which matches the lookup in
     * initView. For next = 1 the tag is "info2". Custom animations apply only to operations added
     * after them, so hide and show slide but the add does not.
     */
    public void switchFragment(int last, int next) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragments[next].isAdded()) {
            transaction.add(R.id.frameLayout, fragments[next], "info" + (next + 1));
        }
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
        transaction.hide(fragments[last]);
        // Allowing state loss lets the switch commit after the state is saved, at the cost of
        // being lost if the activity is restored.
        transaction.show(fragments[next]).commitAllowingStateLoss();
    }

    private void initFragments() {
        fragments = new Fragment[]{info1Fragment, info2Fragment};
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A restored first page is already attached, so adding it again would fail or duplicate
        // it.
        if (info1Fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frameLayout, info1Fragment, "info1").show(info1Fragment).commit();
    }
}
