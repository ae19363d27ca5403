/*
 * Prepares a course video for playback. It loads the course detail by the intent's id, downloads
 * the video into the external cache unless a file with that id already exists, shows progress, and
 * then opens VideoPlayerActivity. Control runs from initData (paths and downloader setup) to
 * initView (the detail request) to the code-4 branch of onSuccess, which copies the detail into
 * fields and then takes the cached, download or confirm-dialog path. Both the cached path and a
 * completed download call courseApi.addHistory, and a code-3 result calls jump, which forwards
 * every collected field and finishes this screen.
 */
package com.evbetor.FlashPet.ui.course.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.CustomDialog;
import com.evbetor.FlashPet.model.CourseDetailBean;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.ui.course.CourseApi;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.evbetor.FlashPet.utils.NetworkUtils;
import com.evbetor.FlashPet.view.MyProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示视频下载进度
 */
public class VideoPrepareActivity extends BaseActivity implements CourseApi.CallBack {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Created in initData before initView uses it; its results arrive in onSuccess and onFailed,
     * and onDestroy detaches and nulls it.
     */
    private CourseApi courseApi;
    private String fileName = "";
    @BindView(R.id.progressBar)
    MyProgressBar progressBar;

    private String filePath; // 视频在本地的存储路径
    private String url = ""; // 云端视频路径
    private String thumb = ""; // 视频封面
    private String id = ""; // 课程id
    private String title; // 视频标题
    private float duration = 0; // 视频时长
    /**
     * Start position from the intent extra "start"; 0, which is also the default, means the begin
     * value from the code-3 result is used instead.
     */
    private int start;
    /**
     * Chapter durations with a leading 0, so it holds one more entry than there are chapters; e.g.
     * chapters of 30 and 45 give [0, 30, 45].
     */
    private List<Float> list = new ArrayList<>();
    private ArrayList<String> descList = new ArrayList<>();//视频简介列表
    private ArrayList<String> titleList = new ArrayList<>();// 视频标题列表

    private List<CourseDetailBean.SubTitleBean> courseSubtitles = new ArrayList<>();
    private int adDuration;//当前视频广告时长
    private String adFile;//当前视频广告地址
    private String adUrl;//当前视频广告跳转链接
    /**
     * Sent to the player only together with subtitles; it stays true until a detail result sets
     * it.
     */
    private boolean isBlack=true;

    @Override
    protected void initData() {
        courseApi = new CourseApi(this);
        // finalPath is built here rather than at its declaration because id comes from the intent;
        // e.g. id "12" gives <external cache>/course/video/12.mp4, the same path jump later sends
        // as "file".
        filePath = getExternalCacheDir() + "/course/video";
        id = getIntent().getStringExtra("id");
        start = getIntent().getIntExtra("start", 0);
        fileName = id + ".mp4";
        finalPath = filePath + "/" + fileName;

        // FileDownloader must be set up with a context before fileDownload calls getImpl().
        FileDownloader.setup(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_prepare;
    }

    @Override
    protected void initView() {
        // Starts the flow; the detail result is handled by the code-4 branch of onSuccess.
        courseApi.getDetail(id); // 请求数据
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void logT(String title) {
        tvTitle.setText(title);
    }

    /**
     * Sends the player the local file path, the course data, the chapter lists, and the begin
     * position and playId from the code-3 result, then finishes so that going back from the player
     * does not return here.
     */
    private void jump(int begin, String playId) { // 去视频播放页面
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("file", filePath + "/" + fileName);
        intent.putExtra("id", id);
        intent.putExtra("thumb", thumb);
        intent.putExtra("duration", duration);
        intent.putExtra("begin", begin);
        intent.putExtra("playId", playId);
        intent.putStringArrayListExtra("descList", descList);
        intent.putStringArrayListExtra("titleList", titleList);
        intent.putExtra("list", (Serializable) list);
        // Subtitles and their colour flag are sent only when at least one subtitle exists;
        // otherwise the player gets neither extra.
        if (courseSubtitles.size()>0){
            intent.putParcelableArrayListExtra("subtitle", (ArrayList<? extends Parcelable>) courseSubtitles);
            intent.putExtra("isBlack",isBlack);
        }
        // The three ad extras are sent together, and only when an ad file is present.
        if (adFile!=null){
            intent.putExtra("adFile",adFile);
            intent.putExtra("adDuration",adDuration);
            intent.putExtra("adUrl",adUrl);
        }
        startActivity(intent);
        finish();
    }

    private String finalPath = "";

    // 下载视频到本地
    private void fileDownload() {
        // The task writes straight to finalPath; onDestroy pauses it if the screen closes before
        // the download ends.
        FileDownloader.getImpl().create(url).setPath(finalPath).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The bar's maximum is the byte total, so progress is shown in bytes; e.g.
                // 5,000,000 of 20,000,000 bytes fills a quarter.
                progressBar.setProgress(soFarBytes);
                progressBar.setMax(totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // This is the same call the handler makes on the cached path, so both paths end at
                // courseApi.addHistory.
                courseApi.addHistory(id);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failed download closes the screen instead of leaving a stalled bar.
                showToast("视频下载失败，请稍后重试");
                finish();
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }
        }).start();
    }

    @Override
    public void onSuccess(int what, Object data) {
        if (what == 3) { // 跳转到视频播放页面
            DataBean bean = (DataBean) data;
            // A nonzero start from the intent wins; e.g. start 0 with begin 120 gives jump(120,
            // ...), while start 15 stays 15.
            if (start == 0) {
                start = bean.getBegin();
            }
            jump(start, bean.getPlayId());
        } else if (what == 4) { // 视频课程详情
            CourseDetailBean bean = (CourseDetailBean) data;
            url = bean.getMedia(); // 视频云端地址
            title = bean.getTitle();
            // The cover comes from the first chapter only; with no chapters, thumb stays the empty
            // string.
            if (bean.getChapters().size() > 0) {
                thumb = bean.getChapters().get(0).getCover();
            }
            duration = (float) bean.getDuration();
            courseSubtitles=bean.getCourseSubtitles();
            adFile=bean.getAdFile();
            adUrl=bean.getAdUrl();
            adDuration=bean.getAdSeconds();
            isBlack=bean.isForeColorIsBlack();

            // The leading 0 goes before the chapter durations, and entries are appended on each
            // code-4 result.
            list.add(0F);
            for (int i = 0 ; i < bean.getChapters().size(); i++) {
                list.add((float) bean.getChapters().get(i).getDuration());
                descList.add(bean.getChapters().get(i).getDescription());
                titleList.add(bean.getChapters().get(i).getName());
            }
            logT(title); // 显示头部标题
            // With no media url the title is shown, but nothing is downloaded or played and the
            // screen stays open.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // 若已下载过该视频，则不再重新下载
            if (MobileUtils.fileIsExists(finalPath)) {
                handler.postDelayed(() -> handler.sendEmptyMessage(291), 1000);
                return;
            }
            // Any network state other than 2 asks first through the dialog; only choice 2 starts
            // the download, and any other choice finishes the screen.
            if (NetworkUtils.getNetWorkStates(this) == 2) {
                fileDownload();
            } else {
                CustomDialog dialog = new CustomDialog(this);
                dialog.setText("正在使用移动网络，是否继续观看？", "取消", "继续");
                dialog.setDialogClick(which -> {
                    if (which == 2) {
                        fileDownload();
                    } else {
                        finish();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        showToast(msg);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                // Uses a fixed scale of 100 here, unlike the byte scale the download listener
                // sets.
                progressBar.setMax(100);
                //api24以前的版本可以直接使用setProgress(int progress)直接设置进度
                if (Build.VERSION.SDK_INT >= 24) {
                    //代表给当前的进度设置一个更新的效果的动画。
                    progressBar.setProgress(100, true);
                } else {
                    progressBar.setProgress(100);
                }
                courseApi.addHistory(id);
            }
        }
    };

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // 同时移除延时任务，避免其在 handler 置空后执行
        handler.removeCallbacksAndMessages(null);
        handler = null;
        list.clear();
        list = null;
        descList.clear();
        descList = null;
        titleList.clear();
        titleList = null;
        // Pauses every FileDownloader task, not only this screen's, so a download in progress
        // stops when the screen is destroyed.
        FileDownloader.getImpl().pauseAll();
        super.onDestroy();
        // The callback is removed after super.onDestroy(), and courseApi is nulled last, so
        // nothing may use it after this point.
        courseApi.removeCallBack();
        courseApi = null;
    }

    @Override
    public void onComplete() {

    }
}
