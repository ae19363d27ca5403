/*
 * Hosts the collections screen: a ViewPager with three tabs for collected courses and articles,
 * dynamic posts, and question discussions. The XTabLayout strip is linked to the pager, and a back
 * arrow closes the screen. initView builds the fragments and passes them, with the titles, to
 * ViewPageAdapter.
 */
package com.evbetor.FlashPet.ui.personal.collection;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.view.ViewPageAdapter;

/**
 * 收藏
 */
public class CollectionsActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Holds the pages in the same order as the title array in initView; entry i of each array
     * makes up tab i.
     */
    private Fragment[] fragments;
    private CollectionFragment collectionFragment;
    private DynamicCollectionFragment dynamicCollectionFragment;
    private QuestionCollectionFragment questionFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collections;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The titles pair with the fragments array by index, so reordering one array means
        // reordering the other.
        String[] title = {"课程/文章", "动态", "问题讨论"};
        collectionFragment = CollectionFragment.newInstance();
        // Passing false sends a question flag of false to every list request of this tab; the
        // third tab uses its own fragment class.
        dynamicCollectionFragment = DynamicCollectionFragment.newInstance(false);
        questionFragment = QuestionCollectionFragment.newInstance();
        fragments = new Fragment[]{collectionFragment, dynamicCollectionFragment,questionFragment};

        ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager(), fragments, title);
        viewPager.setAdapter(adapter);
        // Links the tab strip to the pager, which received its adapter just above.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The back arrow finishes the activity and returns to the screen below it.
     */
    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
