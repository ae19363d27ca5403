/*
 * Course detail screen: a video player sits above a collapsing app bar, with a flex-wrapped row of
 * tag labels and four tabbed fragments. initData prepares the label adapter, the fragments and the
 * video url from the "bean" Intent extra, and initView wires those into the views, so it depends
 * on them already being set. An app bar offset listener fades the top bar in as the header
 * collapses and switches the status bar text between light and dark. Rotation and fullscreen stay
 * disabled until the player reports it is prepared, and isPlay and isPause then gate release and
 * configuration handling through the activity lifecycle.
 */
package com.evbetor.FlashPet.ui.course;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.CommentDialogActivity;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.ui.course.detail.CourseCommentFragment;
import com.evbetor.FlashPet.ui.course.detail.CourseDescribeFragment;
import com.evbetor.FlashPet.ui.course.detail.CourseDirectoryFragment;
import com.evbetor.FlashPet.ui.course.detail.CourseToolsFragment;
import com.evbetor.FlashPet.view.ViewPageAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailsActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back_white)
    ImageView ivBackWhite;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * True once the header has fully collapsed; the partial-scroll branch uses it to restore light
     * status text only once after leaving that state.
     */
    private boolean isClosed = false;
    private TextAdapter textAdapter;
    private int[] positions = {5, 15, 35, 55};
    private int position = 0;
    //video
    private boolean isPause;
    /**
     * Set in onPrepared and never cleared, so onDestroy releases the player only if some video got
     * as far as being prepared.
     */
    private boolean isPlay;
    StandardGSYVideoPlayer detailPlayer;
    private OrientationUtils orientationUtils;
    private String url;
    /**fragment**/
    private Fragment[] fragments;
    private CourseDescribeFragment describeFragment;
    private CourseDirectoryFragment directoryFragment;
    private CourseToolsFragment toolsFragment;
    private CourseCommentFragment commentFragment;
    private CourseBean courseBean;
    /**
     * Values cycled into GSYVideoType.setShowType by the collect icon; index walks from 0 to 5 and
     * then wraps.
     */
    private int[] showTypes = {0, 1, 2, 3, 4, -4};
    int index = 0;

    @Override
    protected void initData() {
        // Starts with a transparent status bar and light text, matching the expanded header that
        // shows first.
        setWhiteStatusText();
        List<String> textList = new ArrayList<>();
        textList.add("适用于成犬期的爱宠");
        textList.add("磨牙棒");
        textList.add("大菜头");
        // The label list is fixed in code here rather than read from courseBean.
        textAdapter = new TextAdapter(R.layout.item_course_sort, textList);

        describeFragment = CourseDescribeFragment.newInstance("");
        directoryFragment = CourseDirectoryFragment.newInstance();
        toolsFragment = CourseToolsFragment.newInstance("");
        commentFragment = CourseCommentFragment.newInstance("");
        // Order must match the titles array in initView, since the pager adapter pairs them by
        // position.
        fragments = new Fragment[]{describeFragment, directoryFragment, toolsFragment, commentFragment};

        // Requires a parcelable CourseBean under "bean"; its getMedia() value becomes the player
        // url used in initView.
        courseBean = getIntent().getParcelableExtra("bean");
        url = courseBean.getMedia();
    }

    private class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public TextAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Binds each label string into the tv_sort view of item_course_sort.
            helper.setText(R.id.tv_sort, item);
        }
    }

    @Override
    protected void initView() {

        // A flexbox row laid out from the start edge lets the labels wrap onto extra lines instead
        // of scrolling sideways.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(textAdapter);

        //tab
        String[] titles = {"课程简介", "课程目录", "配套工具", "评论"};
        // verticalOffset runs from 0 when the header is fully expanded down to minus
        // getTotalScrollRange() when it is fully collapsed; the three branches cover collapsed,
        // expanded and in between.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= layout.getTotalScrollRange()) {
                isClosed = true;
                rlTop.setVisibility(View.VISIBLE);//设置完全不透明
                rlTop.setAlpha(1.0f);
                setBlackStatusText();

            } else if (verticalOffset == 0) {

                rlTop.setVisibility(View.INVISIBLE);//设置完全透明
            } else {
                // Coming back from full collapse, the light status text is restored once and the
                // flag is cleared so later frames skip this.
                if (isClosed) {
                    isClosed = false;
                    rlTop.setVisibility(View.VISIBLE);
                    setWhiteStatusText();
                }
                if (rlTop.getVisibility() == View.INVISIBLE) {
                    rlTop.setVisibility(View.VISIBLE);
                }
                // Alpha grows with scroll: with a range of 400 and an offset of -100 the bar is at
                // 0.25, reaching 1.0 at full collapse.
                rlTop.setAlpha(-(float) verticalOffset / (float) layout.getTotalScrollRange());
            }

        });
        ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        //video
        detailPlayer = findViewById(R.id.detail_player);
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail shown before playback is the app launcher icon, not an image from
        // courseBean.
        imageView.setImageResource(R.mipmap.ic_launcher);
        //隐藏标题和返回键
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //开始播放前禁止旋转
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(true)
                //关闭全屏动画效果
                .setShowFullAnimation(false)
                .setVideoTitle("测试视频")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // Rotation is enabled only from here on, and isPlay marks that release and
                        // configuration changes may now reach the player.
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // Leaving fullscreen returns the orientation helper to portrait.
                            orientationUtils.backToProtVideo();
                        }
                    }


                }).setLockClickListener((view, lock) -> {
            if (orientationUtils != null) {
                //配合下方的onConfigurationChanged
                orientationUtils.setEnable(!lock);
            }
        }).build(detailPlayer);

        //设置全屏按键功能
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(CourseDetailsActivity.this, true, true);
            }
        });
    }

    /**
     * Setting only the layout flags drops the light-status-bar flag, which gives light icons over
     * a transparent bar drawn behind the content.
     */
    void setWhiteStatusText() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    void setBlackStatusText() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so on older devices the status
        // bar keeps whatever was set before.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_details;
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_collect, R.id.iv_play, R.id.iv_back_white, R.id.tv_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_white:
                finish();
                break;
            case R.id.iv_collect:
                // Applies the current show type, then advances. After index 5 (value -4) it wraps
                // to 0, so six taps pass through every entry, and startPlayLogic restarts playback
                // after each change.
                GSYVideoType.setShowType(showTypes[index]);
                if (index < 5)
                    index++;
                else
                    index = 0;
                detailPlayer.startPlayLogic();
                break;
            case R.id.iv_play:
                detailPlayer.startPlayLogic();
                break;
            case R.id.tv_start:
                // The start text opens the comment dialog screen on top of this one.
                startActivity(new Intent(this, CommentDialogActivity.class));
                break;
        }
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // backFromWindowFull returns true when it left window fullscreen; the press is then used
        // up and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses through getCurrentPlayer, and isPause then stops onConfigurationChanged from
        // reaching the player.
        detailPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // Resumes the same player and clears isPause so rotation is handled again.
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release is skipped when no video was ever prepared.
        if (isPlay) {
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwarded to the player only while a prepared video is not paused; otherwise the
        // rotation is ignored.
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

}
