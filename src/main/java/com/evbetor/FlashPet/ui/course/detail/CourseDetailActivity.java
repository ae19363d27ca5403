/*
 * Shows one course's detail screen, picked by the "id" intent extra, and sends the user on to
 * playback, comments, favouriting and sharing. initData reads the id, creates the CourseApi and
 * registers with EventBus. initView then starts the favourite and detail requests, whose results
 * come back through the CourseApi.CallBack methods onSuccess, onFailed and onComplete. The detail
 * response fills the header, the tag list and the tab pages, and its tools and chapters are posted
 * as events for those pages. courseId, isCollected and fragments are shared across these steps,
 * and onNewIntent reruns the whole setup for a new id.
 */
package com.evbetor.FlashPet.ui.course.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.billy.android.swipe.SmartSwipe;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.CommentDialogActivity;
import com.evbetor.FlashPet.dialog.ExitReasonDialog;
import com.evbetor.FlashPet.dialog.ShareDialog;
import com.evbetor.FlashPet.dialog.VideoExitDialog;
import com.evbetor.FlashPet.event.CourseStepEvent;
import com.evbetor.FlashPet.event.CourseToolEvent;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.event.ReasonEvent;
import com.evbetor.FlashPet.event.SuggestEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.model.CourseDetailBean;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.tools.MyShareListener;
import com.evbetor.FlashPet.ui.course.CourseApi;
import com.evbetor.FlashPet.ui.course.video.VideoPrepareActivity;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.TextFormatUtils;
import com.evbetor.FlashPet.view.AndroidBug5497Workaround;
import com.evbetor.FlashPet.view.ViewPageAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailActivity extends BaseActivity implements CourseApi.CallBack {

    @BindView(R.id.tv_title_top)
    TextView tvTitleTop;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.ivShare)
    ImageView ivShare;

    private CourseApi courseApi;
    private CourseDescribeFragment describeFragment;
    private CourseDirectoryFragment directoryFragment;
    private CourseToolsFragment toolsFragment;
    private CourseCommentFragment commentFragment;
    private ExamExampleFragment exampleFragment;

    /**
     * Pages in tab order as built by initFragment. It stays null until the detail response
     * arrives, which is why tv_start checks it. onActivityResult checks commentFragment instead,
     * since both are set in the same call.
     */
    private Fragment[] fragments;
    private String courseId;
    /**
     * Remembers that the app bar was fully collapsed, so the offset listener switches back to
     * white status text only once when expanding starts, not on every scroll step.
     */
    private boolean isClosed = false;
    /**
     * Local favourite flag. onSuccess code 2 sets it from the server, and each tap on the
     * favourite button flips it before the request result is known.
     */
    private boolean isCollected = false;
    private TextAdapter textAdapter;
    private CourseDetailBean bean;
    private VideoExitDialog exitDialog;
    /**
     * Created when the activity is constructed, so it runs on the main thread's looper. Message
     * code 2149 is only sent by Event(SuggestEvent), which always creates exitDialog first, so
     * handleMessage can show it directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2149) {
                exitDialog.show();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initData() {
        // The enter transition resumes in initDetailData after the detail response arrives, or in onFailed.
        if (Build.VERSION.SDK_INT >= 21) {
            postponeEnterTransition();
        }

        setWhiteStatusText();
       AndroidBug5497Workaround.assistActivity(this);
        // A null id is passed unchanged into every CourseApi request and fragment factory below.
        courseId = getIntent().getStringExtra("id");
        courseApi = new CourseApi(this);
        // The isRegistered guard matters because onNewIntent calls initData again on the same
        // instance, and EventBus throws on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SmartSwipe.wrap(this).removeAllConsumers();
        // Starts with no data; setNewData fills in the tags once the detail arrives.
        textAdapter = new TextAdapter(R.layout.item_course_sort,null);
    }

    @Override
    protected void initView() {
        // Both requests run together. The loading indicator stays up until onComplete or onResume
        // dismisses it.
        courseApi.getIsCollected(courseId);
        courseApi.getDetail(courseId);
        showLoading();
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(textAdapter);
        // The offset i is 0 when the bar is fully expanded and reaches minus the total scroll
        // range when it is collapsed. When collapsed, the top title is fully opaque with dark
        // status text. When expanded, the title is hidden. In between, its alpha follows how far
        // the bar has moved, so a range of 300 and i = -150 give alpha 0.5.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            if (Math.abs(i) >= appBarLayout.getTotalScrollRange() ) {
                isClosed = true;
                tvTitleTop.setVisibility(View.VISIBLE);
                tvTitleTop.setAlpha(1f);
                setBlackStatusText();
            } else if (i == 0) {
                tvTitleTop.setVisibility(View.INVISIBLE);
            } else {
                if (isClosed) {
                    isClosed = false;
                    tvTitleTop.setVisibility(View.VISIBLE);
                    // Runs only on the first offset after leaving the collapsed state, so the
                    // window flags are not rewritten on every change.
                    setWhiteStatusText();
                }
                if (tvTitleTop.getVisibility() == View.INVISIBLE) {
                    tvTitleTop.setVisibility(View.VISIBLE);
                }
                tvTitleTop.setAlpha(-(float) i / appBarLayout.getTotalScrollRange());
            }
        });
    }

    /**
     * Clears translucent bars and draws content behind a transparent status bar with
     * layout-fullscreen. The light-status-bar flag is left off, so the icons stay light over the
     * cover image.
     */
    void setWhiteStatusText() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    void setBlackStatusText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so this drops LAYOUT_FULLSCREEN
            // from setWhiteStatusText and adds LIGHT_STATUS_BAR for dark icons. Below API 23
            // nothing changes.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @OnClick({R.id.ivShare, R.id.iv_collect,  R.id.iv_play, R.id.tv_start, R.id.ivBack, R.id.tvSend, R.id.ll_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                // Jumps to the last tab, which initFragment always fills with the comment page;
                // before the detail arrives it falls back to page 0. onActivityResult matches
                // request code 1010 to insert the new comment.
                viewPager.setCurrentItem(fragments == null ? 0 : fragments.length - 1, true);
                Intent intent1 = new Intent(this, CommentDialogActivity.class);
                intent1.putExtra("id",courseId);
                intent1.putExtra("from", 1);
                startActivityForResult(intent1,1010);
                break;
            case R.id.iv_collect:
                // Sends the state from before the tap, then flips the flag and the icon locally
                // without waiting for the response.
                courseApi.collect(courseId, isCollected);
                isCollected = !isCollected;
                ivCollect.setImageResource(isCollected ? R.drawable.ic_collected : R.drawable.ic_collect);
                break;
            case R.id.iv_play:
                // An empty or missing token sends the user to log in. After login, a LoginEvent
                // with code 1 refreshes the favourite state.
                if (TextUtils.isEmpty(UserDb.getInstance().getToken())){
                    startActivity(new Intent(this, LoginActivity.class));
                    Toast.makeText(this,"需要重新登录",Toast.LENGTH_SHORT).show();
                }else {
                    // This button always starts playback at position 0.
                    prepareVideo(0);
                }
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvSend:
                String comment = etComment.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    showToast("请输入评论内容");
                    return;
                }
                // Hands the text to the Click registered through setClick. Only empty input is
                // rejected here.
                click.send(comment);
                break;
            case R.id.ivShare:
                shareCourse(courseId);
                break;
            case R.id.ll_comment:
                // Tapping the comment bar itself closes it, brings back the bottom bar and hides
                // the keyboard.
                hideBottom();
                break;
        }
    }

    @Override
    public void onSuccess(int codeWhat, Object data) {
        // The code tells which CourseApi request finished: 4 carries a CourseDetailBean, 2 a
        // Boolean favourite flag, and 9 a DataBean with share content.
        switch (codeWhat) {
            case 4:
                initDetailData((CourseDetailBean) data);
                break;
            case 2:
                isCollected = (boolean) data;
                // Here the unfavourited icon is ic_collect_bold, while the click path uses
                // ic_collect.
                ivCollect.setImageResource(isCollected ? R.drawable.ic_collected : R.drawable.ic_collect_bold);
                break;
            case 9:
                DataBean dataBean = (DataBean)data;
                UMImage thumb = new UMImage(this, dataBean.getImage());
                UMWeb web = new UMWeb(TextFormatUtils.formatShareUrl(dataBean.getUrl()), dataBean.getTitle(),
                        dataBean.getDescription(), thumb);

                ShareAction action = new ShareAction(this).withMedia(web)
                        .setCallback(new MyShareListener());
                // Dialog codes 1 to 4 each pick a SHARE_MEDIA platform; any other code only shows
                // the loading indicator. That indicator is dismissed in onResume when the user
                // comes back from the share target.
                ShareDialog dialog = new ShareDialog(this, code -> {
                    showLoading();
                    switch (code) {
                        case 1:
                            action.setPlatform(SHARE_MEDIA.QQ).share();
                            break;
                        case 2:
                            action.setPlatform(SHARE_MEDIA.WEIXIN).share();
                            break;
                        case 3:
                            action.setPlatform(SHARE_MEDIA.SINA).share();
                            break;
                        case 4:
                            action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                            break;
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Fetches share content for the course straight through HttpHelper rather than CourseApi. It
     * then builds the same web share and platform dialog as onSuccess code 9. completed and
     * onFailed do nothing, so a failed request shows no message.
     */
    private void shareCourse(String courseId) {
        HttpHelper.getInstance().getApi().shareCourse(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        UMImage thumb = new UMImage(CourseDetailActivity.this, data.getImage());
                        UMWeb web = new UMWeb(TextFormatUtils.formatShareUrl(data.getUrl()), data.getTitle(),
                                data.getDescription(), thumb);

                        ShareAction action = new ShareAction(CourseDetailActivity.this).withMedia(web)
                                .setCallback(new MyShareListener());
                        ShareDialog dialog = new ShareDialog(CourseDetailActivity.this, code -> {
                            CourseDetailActivity.this.showLoading();
                            switch (code) {
                                case 1:
                                    action.setPlatform(SHARE_MEDIA.QQ).share();
                                    break;
                                case 2:
                                    action.setPlatform(SHARE_MEDIA.WEIXIN).share();
                                    break;
                                case 3:
                                    action.setPlatform(SHARE_MEDIA.SINA).share();
                                    break;
                                case 4:
                                    action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                                    break;
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void completed() {

                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
    }

    @Override
    public void onFailed(String msg) {
        // Restarts the postponed enter transition so a failed request does not keep the screen
        // held back.
        showToast(msg);
        if (Build.VERSION.SDK_INT >= 21) {
            startPostponedEnterTransition();
        }
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SuggestEvent event) {
        String id = event.getId();
        boolean isFinished = event.isFinished();
        int played = event.getPlayed();
        if (!TextUtils.isEmpty(id)) {
            if (exitDialog == null) {
                exitDialog = new VideoExitDialog(this);
            }
            exitDialog.setText(played,isFinished,id);
            exitDialog.setClick(() -> {
                ExitReasonDialog dialog = new ExitReasonDialog(this);
                dialog.setText(played,isFinished,id);
                dialog.show();
            });
            handler.sendEmptyMessageDelayed(2149,1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        //刷新是否收藏课程
        if (event.getCode() == 1){
            courseApi.getIsCollected(courseId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReasonEvent(ReasonEvent event) {
        if (event.getCode() == 1){
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the request-code check, so share platforms that report back here can finish
        // their flow for any request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Handles only a comment posted from the tv_start dialog, which is expected under the
        // "model" extra. It switches to the last (comment) tab, passes the model to the comment
        // page and scrolls the tag list back to its start.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010 && commentFragment != null){
            viewPager.setCurrentItem(fragments.length - 1);
            CommentModel model = data.getParcelableExtra("model");
            commentFragment.addNewPublish(model);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void initDetailData(CourseDetailBean bean) {
        this.bean = bean;
        tvTitle.setText(bean.getTitle());
        tvTitleTop.setText(bean.getTitle());
        if (TextUtils.isEmpty(bean.getSubtitle())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(bean.getSubtitle());
        }
        // Formats the duration as minutes and seconds, padding each part to two digits. For
        // example, 125 gives 02:05 and 45 gives 00:45. Minutes are not capped, so 6000 gives
        // 100:00.
        tvTime.setText(bean.getDuration() >= 60 ? String.format("%s:%s", bean.getDuration() / 60 < 10 ? "0" + bean.getDuration() / 60 : bean.getDuration() / 60, bean.getDuration() % 60 < 10 ? "0" + bean.getDuration() % 60 : bean.getDuration() % 60) : String.format("%s:%s", "00", bean.getDuration() % 60 < 10 ? "0" + bean.getDuration() % 60 : bean.getDuration() % 60));
        ratingBar.setRating(bean.getStar());
        GlideUtils.loadImageActivity(this, ivCover, bean.getCoverInDetail());
        if (Build.VERSION.SDK_INT >= 21) {
            startPostponedEnterTransition();
        }

        List<String> strings = new ArrayList<>();
        // Turns the tag objects into their text for the flex-wrapped tag list.
        for (CourseDetailBean.TagDetailsBean item :bean.getTagInfos()){
            strings.add(item.getTag());
        }
        textAdapter.setNewData(strings);
        initFragment(bean);
    }

    /**
     * Tabs always start with the tools page and end with the comment page. The chapter, exam
     * example and teacher pages are added between them only when the bean's flags allow, so there
     * are two to five tabs. All five fragments are created even when some are not shown.
     */
    private void initFragment(CourseDetailBean bean) {
        describeFragment = CourseDescribeFragment.newInstance(bean.getMemo());
        directoryFragment = CourseDirectoryFragment.newInstance();
        toolsFragment = CourseToolsFragment.newInstance(courseId);
        commentFragment = CourseCommentFragment.newInstance(courseId);
        exampleFragment = ExamExampleFragment.newInstance(courseId);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        //配套工具
        titles.add("配套工具");
        fragments.add(toolsFragment);
        //课程目录
        if (bean.isShowChapter()) {
            titles.add("课程目录");
            fragments.add(directoryFragment);
        }
        //考试范例
        if (bean.isHasTest()) {
            titles.add("考试范例");
            fragments.add(exampleFragment);
        }
        //教师简介
        if (bean.isShowTeacher()) {
            titles.add("教师简介");
            fragments.add(describeFragment);
        }
        //评论
        titles.add("评论");
        fragments.add(commentFragment);
        String[] tabTitles = titles.toArray(new String[0]);
        this.fragments = fragments.toArray(new Fragment[0]);
        ViewPageAdapter pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), this.fragments, tabTitles);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tools and chapters reach the pages by event, not through constructor arguments. Chapters
        // are posted only when their tab exists.
        EventBus.getDefault().post(new CourseToolEvent(bean.getTools()));
        if (bean.isShowChapter()) {
            EventBus.getDefault().post(new CourseStepEvent(bean.getChapters()));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Any page swipe closes the comment bar, so a reply started on one tab does not
                // carry over to another.
                hideBottom();
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, detaches this activity from CourseApi and drops pending
        // exit-dialog messages before the fields are nulled.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        courseApi.removeCallBack();
        courseApi = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    void prepareVideo(int position) {
        Intent intent = new Intent(this, VideoPrepareActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("start",position);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading indicator left over from sharing when the user returns.
        dismissLoading();
    }

    /**
     * Swaps the bottom bar for the comment input, uses tip as the hint and opens the keyboard;
     * hideBottom reverses this.
     */
    public void showBottom(String tip) {
        rlBottom.setVisibility(View.GONE);
        llComment.setVisibility(View.VISIBLE);
        etComment.setHint(tip);
        showSoftInputFromWindow(etComment);
    }

    public void hideBottom() {
        llComment.setVisibility(View.GONE);
        rlBottom.setVisibility(View.VISIBLE);
        // Clearing the text and resetting the hint to the default reply prompt means the next
        // showBottom starts empty.
        etComment.setText("");
        etComment.setHint("回复");
        hideSoft();
    }

    public interface Click {
        void send(String comment);
    }

    /**
     * Receiver for the send button. It can also be set through setClick.
     */
    public Click click;

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * 动态显示软键盘
     *
     * @param et 输入焦点
     */
    public void showSoftInputFromWindow(EditText et) {

        // Makes the view focusable and focused first, because showSoftInput has no effect on a
        // view that does not have focus.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
    }


    /**
     * Binds each tag string into tv_sort of the item_course_sort layout.
     */
    private class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public TextAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_sort,item);
        }
    }

}
