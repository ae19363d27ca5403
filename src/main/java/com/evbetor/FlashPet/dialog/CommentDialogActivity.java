/*
 * An activity shown as a dialog-sized window lets the user type a comment, attach up to six
 * gallery images and publish it. With no images, publishing sends the comment straight through
 * CourseApi. With images, it uploads them one at a time through UpLoadUtils, and each upload's
 * onSuccess(String) starts the next until every URL is collected, then posts. The shared fields
 * selects, upImages and position carry this chain between callbacks. When CourseApi reports code
 * 5, the returned CommentModel goes back to the caller as the activity result.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.model.uploadmodel.UpCommentBean;
import com.evbetor.FlashPet.ui.course.CourseApi;
import com.evbetor.FlashPet.utils.ToastUtils;
import com.evbetor.FlashPet.utils.tencentCloud.UpLoadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CommentDialogActivity extends Activity implements UpLoadUtils.OnLoadListener, CourseApi.CallBack {


    @BindView(R.id.view_empty)
    View viewEmpty;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_select_pic)
    ImageView ivSelectPic;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    /**
     * Images the user picked. This list is backed by PicAdapter, so changes here need a
     * notifyDataSetChanged to show.
     */
    private List<LocalMedia> selects = new ArrayList<LocalMedia>();
    /**
     * URLs returned by finished uploads, in upload order; publishing is due when its size equals
     * selects.size().
     */
    private List<String> upImages = new ArrayList<>();
    private UpLoadUtils upLoadUtils;
    /**
     * Index in selects of the next image to upload; upLoadProject reads it and then increments it.
     */
    private int position = 0;
    private PicAdapter picAdapter;
    /**
     * Chooses the CourseApi endpoint in comment(int): 1, 2 or 3, taken from the "from" extra.
     */
    private int from;
    private String id;
    private UpCommentBean upCommentBean = new UpCommentBean();
    private CourseApi courseApi;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_dialog);
        ButterKnife.bind(this);
        initData();
        initView();
    }


    protected void initData() {
        // Stretches the window to full width with content height, centred, so the activity looks
        // like a dialog.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER);
        //强制显示键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);
        // A caller that omits the "from" extra gets 1, which posts through commentVideo.
        from = getIntent().getIntExtra("from", 1);
        id = getIntent().getStringExtra("id");
        picAdapter = new PicAdapter(R.layout.item_comment_pic, selects);
        // Tapping an item's delete icon removes that image; the lambda's position parameter is the
        // adapter row, not the upload index field.
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selects.remove(position);
            picAdapter.notifyDataSetChanged();
        });
        upLoadUtils = new UpLoadUtils(this, this, 0);
        courseApi = new CourseApi(this);
        upCommentBean.setObjectId(id);
        // Target id and name are sent as empty strings on every post from here; only content and
        // images change per publish.
        upCommentBean.setTargetId("");
        upCommentBean.setTargetName("");

    }


    protected void initView() {
        loadingDialog = new LoadingDialog(this);
        // A horizontal strip of thumbnails under the text box.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(picAdapter);
        showSoftInputFromWindow(etComment);
    }


    @OnClick({R.id.view_empty, R.id.iv_select_pic, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_empty:
                finish();
                // Called after finish() so the closing window uses the slide-out animation instead
                // of the default one.
                overridePendingTransition(0, R.anim.comment_slide_out);
                break;
            case R.id.iv_select_pic:
                // Passing selects preselects the earlier picks; request code 188 is matched in
                // onActivityResult.
                PictureSelector.create(CommentDialogActivity.this)
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .isCamera(false)// 是否显示拍照按钮
                        .minSelectNum(0)// 最小选择数量
                        .maxSelectNum(6)// 最大图片选择数量 int
                        .selectionMedia(selects)// 是否传入已选图片 List<LocalMedia> list
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .cropCompressQuality(70)// 压缩率 int
                        .forResult(188);//结果回调onActivityResult code
                break;
            case R.id.tv_publish:
                String content = etComment.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.toastShortCenter(this, "请输入评论内容");
                    return;
                }
                upCommentBean.setContent(content);
                // Publish stays disabled until onComplete runs, so a second tap can't start
                // another post while one is in flight.
                tvPublish.setEnabled(false);
                if (loadingDialog != null) {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
                // With images, the upload chain starts afresh and onSuccess(String) posts once
                // every URL is back. Without images, the empty upImages is sent.
                if (selects.size() > 0) {
                    position = 0;
                    upImages.clear();
                    upLoadProject(selects);
                } else {
                    upCommentBean.setImages(upImages);
                    comment(from);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // An empty or missing pick returns early and keeps the previous selection; otherwise the
        // whole list is replaced, not appended.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                List<LocalMedia> multipleResult = PictureSelector.obtainMultipleResult(data);
                if (multipleResult == null || multipleResult.size() == 0) {
                    return;
                }
                selects.clear();
                selects.addAll(multipleResult);
                picAdapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Each row shows a local image path and registers its delete icon as a child click, handled by
     * the listener set in initData.
     */
    public class PicAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
        private RequestOptions options = new RequestOptions().centerCrop();

        public PicAdapter(int layoutResId, @Nullable List<LocalMedia> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, LocalMedia item) {
            String path = item.getPath();
            setImageUrl((ImageView) helper.getView(R.id.img), path, options);
            helper.setVisible(R.id.iv_delete, true);
            helper.addOnClickListener(R.id.iv_delete);
        }

        private void setImageUrl(ImageView imageView, Object url, RequestOptions options) {
            // Glide is given the application context, so the load is not tied to this activity's
            // lifecycle.
            Glide.with(mContext.getApplicationContext()).load(url).apply(options).into(imageView);
        }
    }


    @Override
    public void onSuccess(String url) {
        // After onDestroy has nulled courseApi, uploads that finish late are ignored.
        if (courseApi == null) {
            return;
        }
        upImages.add(url);
        if (upImages.size() == selects.size()) {
            upCommentBean.setImages(upImages);
            comment(from);
            position = 0;
        } else {
            upLoadProject(selects);
        }
    }

    private void upLoadProject(List<LocalMedia> selects) {
        // The compressed path is uploaded, matching the compress(true) option set on the picker.
        upLoadUtils.startUpload(selects.get(position).getCompressPath());
        position++;
    }

    //提交评论
    private void comment(int from) {
        // Any value other than 1, 2 or 3 sends nothing.
        switch (from) {
            case 1:
                courseApi.commentVideo(upCommentBean);
                break;
            case 2:
                courseApi.articleComment(upCommentBean);
                break;
            case 3:
                courseApi.partyComment(upCommentBean);
                break;
        }

    }

    @Override
    public void onFailed() {
        // The chain stops and publish is usable again; the next publish restarts from the first
        // image.
        position = 0;
        onComplete();
        ToastUtils.toastShortCenter(this, "上传失败，请重试");
    }

    @Override
    public void onSuccess(int code, Object obj) {
        // Only code 5 is acted on: obj is cast to CommentModel and returned under "model" with
        // RESULT_OK, and the window closes.
        if (code == 5) {
            //清空上传图片
            upImages.clear();
            //返回评论内容
            Intent intent = new Intent();
            intent.putExtra("model", (CommentModel) obj);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onFailed(String message) {
        // Shows the message text that CourseApi reports for a failed call.
        ToastUtils.toastShortCenter(CommentDialogActivity.this, message);
    }

    @Override
    public void onComplete() {
        // Shared end-of-request step: it re-enables publish and hides the loading dialog if that
        // dialog is showing.
        tvPublish.setEnabled(true);
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void showSoftInputFromWindow(EditText editText) {
        // Focus plus SOFT_INPUT_STATE_ALWAYS_VISIBLE makes the keyboard appear with the window,
        // alongside the showSoftInput call in initData.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and nulling courseApi stops callbacks into a destroyed activity;
        // onSuccess(String) checks for this null.
        courseApi.removeCallBack();
        courseApi = null;
    }
}
