/*
 * Shows one party's page: a web view of its content sits as the header of a paged comment list,
 * with toolbar actions to collect, join, comment and share. On start it sends separate requests
 * for the detail, the collected flag, the joined flag and the first page of comments. Each result
 * is observed on the main thread and updates its own view or field. New and edited comments come
 * back from other screens opened for a result, and onActivityResult merges them into the adapter.
 * Share data arrives through the CourseApi callback, and a login event fetches the collect state
 * and comments again.
 */
package com.evbetor.FlashPet.ui.activities;

import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.ActivityBean;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.tools.MyShareListener;
import com.evbetor.FlashPet.tools.WebChromeClient;
import com.evbetor.FlashPet.ui.course.CourseApi;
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

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyDetailActivity extends BaseActivity implements CourseApi.CallBack {


    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    /**
     * Party id taken from the launching intent's "id" extra; every request on this screen is keyed
     * by it.
     */
    private String partyId;
    /**
     * Last known collected state; it is sent as the cancel flag, so tapping a collected party
     * uncollects it, and it is flipped only after the server confirms.
     */
    private boolean isCollected;
    private CommentAdapter commentAdapter;
    /**
     * Next comment page to request, starting at 1; it is incremented before a load-more request
     * and rolled back when that request fails.
     */
    private int page = 1;
    private CourseApi courseApi;
    private ProgressBar progressBar;
    private MyWebView webView;
    /**
     * Data position of the comment last opened in detail, so the model returned with request code
     * 1012 replaces that same item.
     */
    private int index;
    /**
     * Joined state reported by the server; it is passed as the exit flag, so tapping the join
     * button leaves the party when already joined.
     */
    private boolean isJoin;

    /**
     * initView reads partyId and courseApi, so both must be set before it runs.
     */
    @Override
    protected void initData() {
        partyId = getIntent().getStringExtra("id");
        courseApi = new CourseApi(this);
        // Matched by the isRegistered check in onDestroy; without this call onEvent never receives
        // LoginEvent.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initView() {
        // getDetail is called before webView is inflated below. This works because its result is
        // delivered through the main thread and cannot arrive until initView has returned.
        getDetail(partyId);
        getIsCollect();
        getIsJoin();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged after a thumb-up redraws the row in place
        // without a cross-fade.
        simpleItemAnimator.setSupportsChangeAnimations(false);
        // Starts with no data; the first getComment response fills it through setNewData.
        commentAdapter = new CommentAdapter(R.layout.item_comment, null, this);
        View view = View.inflate(this, R.layout.layout_webview, null);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        // The web view takes adapter position 0, so each comment's adapter position is its data
        // position plus one.
        commentAdapter.addHeaderView(view);
        commentAdapter.setOnItemClickListener((adapter, view1, position) -> {
            index = position;
            CommentModel commentModel = (CommentModel) adapter.getData().get(position);
            Intent intent = new Intent(this, CommentDetailActivity.class);
            intent.putExtra("id", commentModel.getComment().getId());
            intent.putExtra("from", 3);
            // Request code 1012 routes the edited comment back to onActivityResult.
            startActivityForResult(intent, 1012);
        });
        commentAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            CommentModel model = (CommentModel) adapter.getData().get(position);

            switch (view1.getId()) {
                case R.id.ll_praise:
                    // 赞一下
                    courseApi.partyPraise(model.getComment().getId());
                    // The count is adjusted from the old flag before the flag is flipped. With 5
                    // likes and not yet liked, the count becomes 6 and the flag true; a second tap
                    // brings it back to 5. The change is made locally, without waiting for the
                    // partyPraise result.
                    model.getComment().setThumbUp(model.getButtons().isThumbUp()
                            ? model.getComment().getThumbUp() - 1 : model.getComment().getThumbUp() + 1);
                    model.getButtons().setThumbUp(!model.getButtons().isThumbUp());
                    // Plus one skips the header view.
                    commentAdapter.notifyItemChanged(position + 1);
                    break;
                case R.id.tv_delete:
                    //删除评论
                    CustomDialog customDialog = new CustomDialog(this);
                    customDialog.setText("确定要删除这条评论么？", "删除", "取消");
                    customDialog.setDialogClick(butt -> {
                        // Only button value 1 deletes; the row is removed locally right after the
                        // delete request is sent.
                        if (butt == 1) {
                            courseApi.partyDeleteComment(model.getComment().getId());
                            commentAdapter.remove(position);
                        }
                    });
                    customDialog.show();

                    break;
            }
        });
        // The field is pre-incremented, so the request asks for the next page; onFailed decrements
        // it again.
        commentAdapter.setOnLoadMoreListener(() -> getComment(++page, partyId), recyclerView);
        recyclerView.setAdapter(commentAdapter);
        webView.setWebChromeClient(new WebChromeClient(progressBar));
        webView.setWebViewClient(new MyWebViewClient());
        getComment(page, partyId);
    }

    /**
     * One handler serves the five toolbar views. Collect and join pass the current state so the
     * server toggles it.
     */
    @OnClick({R.id.tv_comment, R.id.iv_collect, R.id.iv_back, R.id.tv_join, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
                Intent intent = new Intent(this, CommentDialogActivity.class);
                intent.putExtra("id", partyId);
                intent.putExtra("from", 3);
                // Request code 1010 makes onActivityResult insert the new comment at the top.
                startActivityForResult(intent, 1010);
                break;
            case R.id.iv_collect:
                collect(isCollected);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_join:
                join(isJoin);
                break;
            case R.id.iv_share:
                // Share details come back asynchronously in onSuccess with flag 11, which then
                // opens the share dialog.
                courseApi.shareParty(partyId);
                break;
        }
    }

    /**
     * Loads whether this party is already collected and sets the icon. A failure leaves the field
     * false and the icon unchanged.
     */
    private void getIsCollect() {
        HttpHelper.getInstance().getApi().getPartyIsCollected(partyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean o) {
                        isCollected = o;
                        show(isCollected);
                    }

                    @Override
                    public void completed() {

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
    }


    /**
     * The parameter shadows the field: the request uses the state at tap time, while the success
     * handler flips the field itself. For example, collected true sends cancel=true, and on
     * success the field becomes false and the uncollected icon is shown.
     */
    private void collect(boolean isCollected) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("cancel", isCollected);
        HttpHelper.getInstance().getApi().collectParty(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PartyDetailActivity.this.isCollected = !PartyDetailActivity.this.isCollected;
                        show(PartyDetailActivity.this.isCollected);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failure keeps the old state and icon and only shows the message.
                        showToast(msg);
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    private void show(boolean isCollected) {
        ivCollect.setImageResource(isCollected ? R.drawable.ic_collected : R.drawable.ic_collect);
    }

    /**
     * Unlike collect, the new joined state is taken from the server's Boolean reply rather than
     * toggled locally. The button then reads "退出活动" when joined and "立即加入" otherwise.
     */
    private void join(boolean exit) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("exit", exit);
        HttpHelper.getInstance().getApi().joinParty(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean o) {
                        isJoin = o;
                        tvJoin.setText(isJoin ? "退出活动" : "立即加入");

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    /**
     * Applies the same label rule as join, once at start, to show the current membership.
     */
    private void getIsJoin() {
        HttpHelper.getInstance().getApi().getIsJoin(partyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean o) {
                        isJoin = o;
                        tvJoin.setText(isJoin ? "退出活动" : "立即加入");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    /**
     * Every result is passed to the share SDK first so platform share callbacks complete. Only
     * successful results from the two comment screens are handled after that.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1010) {
                // The new comment goes to data index 0, just below the web header, and the list
                // scrolls back to the top.
                CommentModel model = data.getParcelableExtra("model");
                addNewPublish(model);
                recyclerView.smoothScrollToPosition(0);
            } else if (requestCode == 1012) {
                CommentModel commentModel = data.getParcelableExtra("bean");
                // Uses the stored index, a data position, so the returned model replaces the
                // tapped item.
                commentAdapter.setData(index, commentModel);
            }
        }
    }

    /**
     * Requests comments in pages of 10. Page 1 replaces the list (first load and after login), and
     * later pages append.
     */
    private void getComment(int page, String id) {
        HttpHelper.getInstance().getApi().getPartyComments(page, 10, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<CommentModel>>() {
                    @Override
                    public void onSuccess(List<CommentModel> list) {
                        // This is the page parameter, not the field.
                        if (page == 1) {
                            commentAdapter.setNewData(list);
                        } else {
                            commentAdapter.addData(list);
                        }
                        // A full page of 10 means more may exist; a shorter page ends paging. With
                        // 23 comments, pages 1 and 2 return 10 each and page 3 returns 3, which
                        // calls loadMoreEnd.
                        if (list.size() == 10) {
                            commentAdapter.loadMoreComplete();
                        } else {
                            commentAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Only a failed load-more rolls the field back, so the next scroll retries
                        // the same page. A failed first page leaves the list empty with the field
                        // still at 1.
                        if (page > 1) {
                            PartyDetailActivity.this.page--;
                            commentAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    /**
     * After the insert at data index 0, notifyDataSetChanged rebinds every row, the header
     * included.
     */
    public void addNewPublish(CommentModel model) {
        commentAdapter.addData(0, model);
        commentAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_detail;
    }

    /**
     * CourseApi callback. Only flag 11 is handled, and its payload is cast to DataBean to fill the
     * share card.
     */
    @Override
    public void onSuccess(int flag, Object o) {
        if (flag == 11) {
            DataBean dataBean = (DataBean) o;
            share(dataBean.getUrl(), dataBean.getTitle(), dataBean.getDescription(), dataBean.getImage());
        }
    }

    /**
     * CourseApi failures are reported as a toast.
     */
    @Override
    public void onFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Sets the title and loads the formatted content URL into the header web view. On failure the
     * title and header stay empty.
     */
    private void getDetail(String id) {
        HttpHelper.getInstance().getApi().getParty(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ActivityBean>() {
                    @Override
                    public void onSuccess(ActivityBean activityBean) {
                        tvTitle.setText(activityBean.getTitle());
                        String url = TextFormatUtils.formatShareUrl(activityBean.getContentUrl());
                        webView.loadUrl(url);

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void completed() {

                    }
                });
    }


    /**
     * After a login (event code 1), fetches the collect state again and reloads comments from page
     * 1. The field is reset to 1 so later load-more requests continue from page 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event.getCode() == 1) {
            getIsCollect();
            page = 1;
            getComment(1, partyId);
        }
    }

    /**
     * Unregisters from EventBus only if registered, detaches this activity through removeCallBack,
     * then drops the CourseApi reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        courseApi.removeCallBack();
        courseApi = null;
    }


    /**
     * Builds one web share card from the formatted url, title, description and icon, then lets the
     * dialog pick the platform: 1 QQ, 2 WEIXIN, 3 SINA, 4 WEIXIN_CIRCLE. Any other value shares
     * nothing.
     */
    private void share(String url, String title, String description, String iconUrl) {
        UMImage umImage = new UMImage(this, iconUrl);
        UMWeb umWeb = new UMWeb(TextFormatUtils.formatShareUrl(url), title, description, umImage);
        // One ShareAction is reused; setPlatform picks the target just before share().
        ShareAction shareAction = new ShareAction(this)
                .withMedia(umWeb)
                .setCallback(new MyShareListener());
        ShareDialog shareDialog = new ShareDialog(this, type -> {
            switch (type) {
                case 4:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                case 3:
                    shareAction.setPlatform(SHARE_MEDIA.SINA).share();
                    break;
                case 2:
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case 1:
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
            }
        });
        shareDialog.show();
    }

    /**
     * Web client for the header: any SSL error cancels that load rather than proceeding.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }
}
