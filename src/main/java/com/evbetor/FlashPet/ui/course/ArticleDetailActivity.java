/*
 * Shows one article as a web page with a paged comment list below it, and lets the user comment,
 * like, delete, bookmark and share. initData reads the article id, creates the CourseApi helper
 * and registers for login events; initView then puts the WebView in as the list's header and
 * starts the detail and first comment requests. CourseApi answers through onSuccess, where an
 * integer flag picks the result type. Comments written or edited on other screens come back
 * through onActivityResult and are patched into the adapter. onDestroy detaches EventBus and the
 * CourseApi callback.
 */
package com.evbetor.FlashPet.ui.course;

import android.content.Intent;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.dialog.CommentDialogActivity;
import com.evbetor.FlashPet.dialog.CustomDialog;
import com.evbetor.FlashPet.dialog.ShareDialog;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.model.CourseDetailBean;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.tools.MyShareListener;
import com.evbetor.FlashPet.tools.WebChromeClient;
import com.evbetor.FlashPet.ui.course.comment.CommentAdapter;
import com.evbetor.FlashPet.ui.course.comment.CommentDetailActivity;
import com.evbetor.FlashPet.utils.TextFormatUtils;
import com.evbetor.FlashPet.view.MyWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailActivity extends BaseActivity implements CourseApi.CallBack {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    private MyWebView webView;
    private ProgressBar progressBar;
    /**
     * Adapter position of the comment last opened for detail, kept so the edited comment returned
     * with request code 1012 replaces the right row.
     */
    private int index;
    private CommentAdapter commentAdapter;
    private String id;
    private boolean isCollect;
    private CourseApi courseApi;
    /**
     * Current comment page, 1-based; raised before each load-more request and lowered again if
     * that request fails.
     */
    private int page = 1;

    /**
     * Page size for comment requests; a reply with exactly this many items means another page may
     * exist.
     */
    private final int SIZE=10;


    @Override
    protected void initData() {
        // Article id from the launching intent, used for the detail, collect, share, comment and
        // comment-list calls.
        id = getIntent().getStringExtra("id");
        courseApi = new CourseApi(this);
        courseApi.getIsCollected(id);
        // Registered here and unregistered in onDestroy, so LoginEvent can refresh this screen
        // while it lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        commentAdapter = new CommentAdapter(R.layout.item_comment, null, this);
        // Inflated with no parent because the adapter, not a layout, attaches it as the list
        // header.
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_webview, null);
        webView = mView.findViewById(R.id.webView);
        progressBar = mView.findViewById(R.id.progressBar);

        // Because the header takes adapter position 0, a data index maps to adapter position index
        // + 1, which is why row refreshes below add one.
        commentAdapter.addHeaderView(mView);


        commentAdapter.setOnItemClickListener((adapter, view, position) -> {
            index = position;
            CommentModel m = (CommentModel) adapter.getData().get(position);
            Intent intent = new Intent(this, CommentDetailActivity.class);
            // From value 2 is passed along with the comment id; the same value is used when
            // opening the compose screen for this article.
            intent.putExtra("id", m.getComment().getId());
            intent.putExtra("from", 2);
            startActivityForResult(intent, 1012);
        });


        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CommentModel m = (CommentModel) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.ll_praise:
                    courseApi.articlePraise(m.getComment().getId());
                    // Optimistic update before the server replies: if the user had already
                    // praised, the count goes down by one, otherwise up by one; for example 5 with
                    // praise set becomes 4 and the flag clears.
                    m.getComment().setThumbUp(m.getButtons().isThumbUp() ?
                            m.getComment().getThumbUp() - 1
                            : m.getComment().getThumbUp() + 1);
                    m.getButtons().setThumbUp(!m.getButtons().isThumbUp());
                    // The + 1 skips the WebView header row.
                    commentAdapter.notifyItemChanged(position + 1);
                    break;
                case R.id.tv_delete:
                    CustomDialog dialog = new CustomDialog(this);
                    dialog.setText("确定要删除这条评论么？", "删除", "取消");
                    dialog.setDialogClick(i -> {
                        // Only choice 1 from the dialog deletes; the row is removed locally
                        // straight after the request is sent, without waiting for its result.
                        if (i == 1) {
                            courseApi.articleDeleteComment(m.getComment().getId());
                            commentAdapter.remove(position);
                        }
                    });
                    dialog.show();
                    break;
            }
        });

        // Pre-increments the page field, so the second page is requested as 2; getComment rolls it
        // back on failure.
        commentAdapter.setOnLoadMoreListener(() -> getComment(++page,id), recyclerView);
        recyclerView.setAdapter(commentAdapter);


        webView.setWebChromeClient(new WebChromeClient(progressBar));
        webView.setWebViewClient(new MyWebViewClient());
        // Detail arrives in onSuccess with flag 4, which loads the page and sets the title.
        courseApi.getDetail(id);
        getComment(page,id);


    }

    @OnClick({R.id.iv_back, R.id.tv_start, R.id.iv_collect, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_start:
                Intent intent = new Intent(this, CommentDialogActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("from", 2);
                startActivityForResult(intent, 1010);
                break;
            case R.id.iv_collect:
                // The call receives the state from before the tap, and then the local flag and
                // icon are flipped without waiting for the server.
                courseApi.collect(id, isCollect);
                isCollect = !isCollect;
                ivCollect.setImageResource(isCollect ? R.drawable.ic_collected :R.drawable.ic_collect);
                break;
            case R.id.iv_share:
                courseApi.shareArticle(id);
                break;

        }
    }

    private void getDetail() {
        HttpHelper.getInstance().getApi()
                .getArticleDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<CourseDetailBean>() {
                    @Override
                    public void onSuccess(CourseDetailBean articleDetailBean) {
                        String url = TextFormatUtils.formatShareUrl(articleDetailBean.getFileId());
                        webView.loadUrl(url);
                        tvTitle.setText(articleDetailBean.getTitle());
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event.getCode() == 1) {
            courseApi.getIsCollected(id);
            // On login code 1 the collect state is fetched again and the comment list is reloaded
            // from the first page, which replaces the adapter data.
            page = 1;
            getComment(page, id);
        }
    }

    /**
     * The page parameter shadows the field and is the value captured by the callbacks, so each
     * reply is judged by the page it asked for.
     */
    private void getComment(int page, String courseId) {
        HttpHelper.getInstance().getApi()
                .getArticleComments(page, SIZE, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CommentModel>>() {
                    @Override
                    public void onSuccess(List<CommentModel> commentModels) {
                        // Page 1 replaces the list; later pages are appended.
                        if (page == 1) {
                            commentAdapter.setNewData(commentModels);
                        } else {
                            commentAdapter.addData(commentModels);
                        }
                        // With SIZE 10, a reply of 10 items keeps load-more active; a reply of 7
                        // ends paging.
                        if (commentModels.size() == SIZE) {
                            commentAdapter.loadMoreComplete();
                        } else {
                            commentAdapter.loadMoreEnd();
                        }

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed first page leaves the list unchanged; a failed later page
                        // undoes the increment so the retry asks for the same page again.
                        if (page > 1) {
                            ArticleDetailActivity.this.page = page - 1;
                            commentAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    public void addNewPublish(CommentModel commentModel) {
        // New comments go at the top of the data list, just below the header.
        commentAdapter.addData(0, commentModel);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int flag, Object object) {
        switch (flag) {
            case 2:
                isCollect = (boolean) object;
                ivCollect.setImageResource(isCollect ?R.drawable.ic_collected:R.drawable.ic_collect);
                break;
            case 4:
                CourseDetailBean courseDetailBean = (CourseDetailBean) object;
                String url = TextFormatUtils.formatShareUrl(courseDetailBean.getFileId());
                webView.loadUrl(url);
                // Width fills the parent and height wraps the content, so the header grows to the
                // loaded page's height.
                webView.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                tvTitle.setText(courseDetailBean.getTitle());
                break;
            case 6:
                commentAdapter.notifyDataSetChanged();
                break;
            case 10:
                DataBean dataBean = (DataBean) object;
                share(dataBean.getUrl(),dataBean.getTitle(),dataBean.getDescription(),dataBean.getImage());
                break;
        }
    }

    @Override
    public void onFailed(String msg) {
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets every result first, so its share callbacks still fire; the code after
        // it acts only on RESULT_OK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1010) {
                // Request 1010 returns the new comment under key "model"; it is put first and the
                // list scrolls to the top.
                CommentModel commentModel = data.getParcelableExtra("model");
                addNewPublish(commentModel);
                recyclerView.smoothScrollToPosition(0);
            } else if (requestCode == 1012) {
                CommentModel commentModel = data.getParcelableExtra("bean");
                // Request 1012 returns the updated comment under key "bean", written back at the
                // position saved in index.
                commentAdapter.setData(index, commentModel);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The callback is detached before the reference is dropped, so late replies do not reach
        // this finished activity.
        courseApi.removeCallBack();
        courseApi = null;
    }


    private class MyWebViewClient extends WebViewClient {


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels that load rather than continuing.
            handler.cancel();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Links that fail URLUtil's validity check are dropped; valid ones load in this same
            // WebView. Both paths return true, so the system never handles the navigation itself.
            if (!URLUtil.isValidUrl(request.getUrl().toString())) {
                return true;
            }
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

    @Override
    public void onComplete() {

    }



    private void share(String url, String title, String description, String imageUrl) {

        UMImage image = new UMImage(this, imageUrl);//网络图片
        // Both the page link and the image come from the share data that arrives with flag 10; the
        // link is passed through formatShareUrl first.
        UMWeb web = new UMWeb(TextFormatUtils.formatShareUrl(url), title, description, image);

        ShareAction action = new ShareAction(ArticleDetailActivity.this)
                .withMedia(web)
                .setCallback(new MyShareListener());
        // Dialog types 1 to 4 map to QQ, WEIXIN, SINA and WEIXIN_CIRCLE on the same prepared
        // ShareAction; any other type does nothing.
        ShareDialog dialog = new ShareDialog(ArticleDetailActivity.this, type -> {
            switch (type) {
                case 1:
                    //qq
                    action.setPlatform(SHARE_MEDIA.QQ).share();

                    break;
                case 2:
                    //微信
                    action.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case 3:
                    //微博
                    action.setPlatform(SHARE_MEDIA.SINA).share();

                    break;

                case 4:
                    //朋友圈
                    action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                default:
                    break;
            }
        });
        dialog.show();

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }
}
