package com.evbetor.FlashPet.ui.community;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.model.DynamicBeanS;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a post's pictures and videos, one MediaPreviewFragment per item. Extras:
 * "list" (the media, put as a parcelable list or as a Serializable ArrayList) and "num" (the page
 * to open, 0 by default). A tap on a page closes the screen with a fade.
 */
public class MediaPreviewActivity extends BaseActivity {
    private List<DynamicBeanS.MediasBean> list;
    private int num;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_preview;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        // Both ways of putting the list arrive as an ArrayList, so it is read the same way.
        list = (List<DynamicBeanS.MediasBean>) getIntent().getSerializableExtra("list");
        if (list == null) {
            list = new ArrayList<>();
        }
        num = getIntent().getIntExtra("num", 0);
    }

    @Override
    protected void initView() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        // Only the page on screen is resumed, so a video paged away from is paused.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                DynamicBeanS.MediasBean bean = list.get(position);
                return MediaPreviewFragment.newInstance(bean.getUrl(), bean.isIsVideo(), bean.getWidth(), bean.getHeight());
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        viewPager.setCurrentItem(num, false);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
