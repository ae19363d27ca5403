/*
 * Runs a full-width comment composer that posts text plus up to six images for the item whose id
 * arrives as the "id" extra. Publishing checks the text, disables the button and shows a loading
 * dialog. It then either posts at once or uploads the chosen images one by one through
 * UpLoadUtils, where each onSuccess callback starts the next upload until every URL is collected.
 * position, upImages and upCommentBean are shared across these callbacks and reset at the start of
 * each run. A successful post returns the server's DynamicCommentBean as the "bean" result extra
 * and closes the activity.
 */
package com.evbetor.FlashPet.ui.community.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.dialog.LoadingDialog;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DynamicCommentBean;
import com.evbetor.FlashPet.model.uploadmodel.UpCommentBean;
import com.evbetor.FlashPet.utils.ToastUtils;
import com.evbetor.FlashPet.utils.tencentCloud.UpLoadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentDialogActivity extends Activity implements UpLoadUtils.OnLoadListener {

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

    private PicAdapter picAdapter;
    /**
     * Images picked in the gallery; their compressed paths are uploaded in list order.
     */
    private List<LocalMedia> selects = new ArrayList<>();
    /**
     * Upload URLs collected during a run; once its size matches selects, the comment is posted
     * with them.
     */
    private List<String> upImages = new ArrayList<>();
    private String id;
    private UpLoadUtils upLoadUtils;
    /**
     * Index in selects of the next image to upload; upLoadProject reads it and then advances it.
     */
    private int position = 0;
    /**
     * Request body reused across attempts; content and images are overwritten on each publish.
     */
    private UpCommentBean upCommentBean = new UpCommentBean();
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
        // 设置宽度为屏宽, 位置居中
        Window win = this.getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置宽度
        win.setGravity(Gravity.CENTER);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);

        id = getIntent().getStringExtra("id");


        picAdapter = new PicAdapter(R.layout.item_comment_pic, selects);
        // Tapping a thumbnail's delete cover removes that entry from selects. The lambda's
        // position is the tapped row and shadows the upload index field.
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            //删除图片
            selects.remove(position);
            picAdapter.notifyDataSetChanged();
        });

        // The activity is both the context and the listener, so upload results come back to
        // onSuccess and onFailed below.
        upLoadUtils = new UpLoadUtils(this, this, 0);

        upCommentBean.setObjectId(id);
        // Target id and name are sent empty for every comment made here.
        upCommentBean.setTargetId("");
        upCommentBean.setTargetName("");
    }

    protected void initView() {
        loadingDialog = new LoadingDialog(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(picAdapter);

        showSoftInputFromWindow(etComment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // A null or empty result leaves the earlier selection in place. Otherwise the
                // result replaces the selection entirely, since the gallery was opened with the
                // current selection preselected.
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (list == null || list.size() == 0) {
                    return;
                }
                selects.clear();
                selects.addAll(list);
                picAdapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void onSuccess(String url) {
        //上传成功的图片
        upImages.add(url);
        // upLoadProject has already advanced position, so a count that does not match yet starts
        // the next image. With three images: index 0 uploads; the first success starts index 1;
        // the second starts index 2; the third makes both sizes 3 and posts the comment.
        if (upImages.size() == selects.size()) {
            upCommentBean.setImages(upImages);
            comment(upCommentBean);
            position = 0;
        } else {
            upLoadProject(selects);
        }
    }

    @Override
    public void onFailed() {
        // The chain stops and publish is usable again; the next publish uploads from the first
        // image.
        position = 0;
        tvPublish.setEnabled(true);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.toastShortCenter(this, "上传失败，请重试");
    }

    @OnClick({R.id.view_empty, R.id.iv_select_pic, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_empty:
                finish();
                // Called after finish so the closing uses the slide-out animation instead of the
                // default one.
                overridePendingTransition(0, R.anim.comment_slide_out);
                break;
            case R.id.iv_select_pic:
                // Passing selects keeps earlier picks ticked, and the result arrives in
                // onActivityResult under CHOOSE_REQUEST. Compression is on because uploads use
                // each item's compressed path.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(false)
                        .minSelectNum(0)
                        .maxSelectNum(6)// 最大图片选择数量
                        .selectionMedia(selects)// 是否传入已选图片
                        .enableCrop(false)// 是否裁剪
                        .compress(true)
                        .cropCompressQuality(70)// 裁剪压缩质量
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_publish:
                //发表评论
                String content = etComment.getText().toString();
                // Text is required even when images are attached; on this path nothing is disabled
                // or sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.toastShortCenter(this, "请输入评论内容");
                    return;
                }
                upCommentBean.setContent(content);
                tvPublish.setEnabled(false);
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                // With no images, upImages is posted as it stands. An upload run starts afresh.
                if (selects.size() > 0) {
                    position = 0;
                    upImages.clear();
                    upLoadProject(selects);
                } else {
                    upCommentBean.setImages(upImages);
                    comment(upCommentBean);
                }
                break;

        }
    }

    /**
     * Starts one upload and moves position on before the result arrives. The parameter shadows the
     * field, but both call sites pass that same list.
     */
    private void upLoadProject(List<LocalMedia> selects) {
        //上传图片
        upLoadUtils.startUpload(selects.get(position).getCompressPath());
        position++;
    }

    /**
     * Makes the field focusable and focused, then asks the window to keep the keyboard shown.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Shows each selected image with a delete cover. The cover's click is registered as a child
     * click and handled by the listener set in initData.
     */
    public class PicAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
        private RequestOptions options = new RequestOptions()
                .centerCrop();

        public PicAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalMedia item) {
            // Thumbnails show the original path, while uploads send the compressed one.
            String path = item.getPath();
            setImageUrl((ImageView) helper.getView(R.id.img), path, options);
            helper.setVisible(R.id.delete_cover, true)
                    .addOnClickListener(R.id.delete_cover);
        }

        private void setImageUrl(ImageView imageView, Object path, RequestOptions options) {
            // Loading through the application context ties Glide requests to the app rather than
            // to this activity's lifecycle.
            Glide.with(mContext.getApplicationContext())
                    .load(path)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Sends the request on an io thread and handles the answer on the main thread, where views and
     * the activity result can be touched.
     */
    private void comment(UpCommentBean upCommentBean) {
        HttpHelper.getInstance().getApi()
                .commentDynamic(upCommentBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<DynamicCommentBean>() {
                    @Override
                    public void onSuccess(DynamicCommentBean model) {
                        // Cleared so a later run starts with no URLs.
                        upImages.clear();
                        Intent intent = new Intent();
                        intent.putExtra("bean", model);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Shows the server message; the activity stays open with the text and
                        // images kept for another try.
                        ToastUtils.toastShort(msg);
                    }

                    @Override
                    public void completed() {
                        // Undoes the publish lock and the loading dialog set in onViewClicked.
                        tvPublish.setEnabled(true);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }
}
