/*
 * Collects a feedback text and up to three pictures and sends them as one feedback request.
 * mediaList backs the horizontal picture strip and may end with a placeholder item whose path is
 * "addImage". selects holds the same real pictures without that placeholder, so index i means the
 * same picture in both lists. A gallery pick rebuilds both lists and the delete button trims both.
 * Submit uploads the pictures in selects one at a time through upLoadUtils, collects the returned
 * URLs in upImages and sends the request once every URL has arrived, or sends it at once when
 * there are no pictures.
 */
package com.evbetor.FlashPet.ui.set;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.uploadmodel.UpFeedBean;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.evbetor.FlashPet.utils.tencentCloud.UpLoadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity implements UpLoadUtils.OnLoadListener {
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.tv_text_num)
    TextView tvNum;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PicAdapter picAdapter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Pictures chosen in the gallery. They are passed back to the selector as the current
     * selection and uploaded in this order on submit.
     */
    private List<LocalMedia> selects = new ArrayList<>();
    /**
     * Items shown by picAdapter, which holds this same list, so edits show up after
     * notifyDataSetChanged.
     */
    private List<LocalMedia> mediaList;
    private UpLoadUtils upLoadUtils;
    private String feedText;
    /**
     * URLs returned by finished uploads, in upload order. Its size tells onSuccess when every
     * picture in selects is done.
     */
    private List<String> upImages = new ArrayList<>();
    /**
     * Index in selects of the next picture to upload. upLoadProject advances it, and it is reset
     * to 0 before each submit and after an upload failure.
     */
    private int position = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        // The activity implements UpLoadUtils.OnLoadListener, and its onSuccess and onFailed below
        // continue or stop the upload chain.
        upLoadUtils = new UpLoadUtils(this, this, 2);
    }

    @Override
    protected void initView() {
        initSetting();
        //监听内容
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button's background follows whether any text is present. Empty text
                // also makes the submit click return early.
                if (s.length() > 0) {
                    tvFeedback.setBackgroundResource(R.drawable.start_course_button);
                } else {
                    tvFeedback.setBackgroundResource(R.drawable.gray_e1_26r);
                }
                //设置已输入字符数
                tvNum.setText(String.format("%s/140", s.length()));
            }
        });
    }

    private void initSetting() {
        // The strip starts with only the placeholder item, so an empty form shows the add tile.
        mediaList = new ArrayList<>();
        //保存图片
        List<LocalMedia> images = new ArrayList<>();
        if (images.size() < 3) {
            LocalMedia image = new LocalMedia("addImage", 0, 1, "");
            images.add(image);
        }
        for (LocalMedia media : images) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(media.getPath());
            mediaList.add(localMedia);
        }
        if (mediaList.size() > 0) {
            setGridViewAdapter(mediaList);
        }
        setGridViewAdapter(mediaList);
    }

    private void setGridViewAdapter(List<LocalMedia> mediaList) {
        // Horizontal strip. The adapter is created anew on each call and bound to the list passed
        // in.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        picAdapter = new PicAdapter(R.layout.item_feed_pic, mediaList);
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.btn_delete:
                    // selects lacks only the trailing placeholder, so the same position removes
                    // the same picture from both lists.
                    mediaList.remove(position);
                    selects.remove(position);
                    // Puts the add tile back after a delete from a full strip. Deleting b from [a,
                    // b, c] leaves [a, c]; index 1 is a picture, so the placeholder is appended to
                    // give [a, c, add]. Deleting a from [a, b, add] leaves [b, add], which already
                    // ends with the placeholder.
                    if (2 == mediaList.size()) {
                        if (!TextUtils.equals("addImage", mediaList.get(1).getPath())) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath("addImage");
                            mediaList.add(localMedia);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        });
        picAdapter.setOnItemClickListener((adapter, view, position) -> {
            String path = mediaList.get(position).getPath();
            // Tapping the add tile opens the gallery for up to three images with the current
            // selection preset. The result returns to onActivityResult under request code 188.
            if ("addImage".equals(path)) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .minSelectNum(0)
                        .maxSelectNum(3)
                        .selectionMedia(selects)
                        .enableCrop(false)
                        .compress(true)
                        .cropCompressQuality(70)
                        .forResult(188);
            } else {
                // Previews a copy of the list without the trailing placeholder. Because the
                // placeholder is always last, position still points at the tapped picture.
                List<LocalMedia> images = new ArrayList<>(mediaList);
                List<LocalMedia> list = images;
                LocalMedia localMedia = list.get(list.size() - 1);
                if ("addImage".equals(localMedia.getPath())) {
                    list.remove(list.size() - 1);
                }
                //预览图片
                PictureSelector.create(this)
                        .externalPicturePreview(position, list);
            }
        });
        recyclerView.setAdapter(picAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                //图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // A cancelled or empty pick leaves both lists unchanged.
                if (selectList == null || selectList.size() == 0) {
                    return;
                }
                mediaList.clear();
                mediaList.addAll(selectList);
                selects.clear();
                // Rebuilds both lists from the pick. Two pictures give mediaList [a, b, add] and
                // selects [a, b]. Three pictures give [a, b, c] in both lists, with no add tile.
                if (mediaList.size() < 3) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath("addImage");
                    mediaList.add(localMedia);
                    selects.addAll(mediaList);
                    selects.remove(selects.size() - 1);
                } else selects.addAll(mediaList);
                picAdapter.notifyDataSetChanged();
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_feedback:
                feedText = etFeedback.getText().toString();
                // Empty text sends nothing: no loading indicator is shown and the button stays
                // enabled.
                if (TextUtils.isEmpty(feedText)) return;

                showLoading();
                // The button stays disabled until the request completes or an upload fails, so a
                // second tap cannot start a parallel chain.
                tvFeedback.setEnabled(false);
                if (selects.size() > 0) {
                    //上传图片
                    position = 0;
                    upImages.clear();
                    upLoadProject(selects);
                } else {
                    //不上传图片，直接提交反馈
                    feedback(feedText, upImages);
                }

                break;
        }
    }

    /**
     * 上传成功后下一步
     */
    @Override
    public void onSuccess(String url) {
        // Each callback adds one URL and then either starts the next upload or sends the request.
        // With three pictures, uploads 0, 1 and 2 run in turn. The third success makes upImages
        // size 3, equal to selects, and the request is sent.
        upImages.add(url);
        if (upImages.size() == selects.size()) {
            //图片上传结束
            feedback(feedText, upImages);
            position = 0;
        } else {
            upLoadProject(selects);//递归调用上传接口
        }
    }

    @Override
    public void onFailed() {
        // Resets the index and makes submit usable again. No feedback request is made for this
        // attempt.
        position = 0;
        dismissLoading();
        tvFeedback.setEnabled(true);
        showToast("上传失败，请重试");
    }

    /**
     * 反馈意见和问题
     *
     * @param text      反馈问题
     * @param upImages
     */
    private void feedback(String text, List<String> upImages) {
        UpFeedBean upFeedBean = new UpFeedBean();
        upFeedBean.setImages(upImages);
        upFeedBean.setContent(text);

        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch views and finish the activity.
        HttpHelper.getInstance().getApi().feedback(upFeedBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String object) {
                        showToast("反馈成功");
                        // Success closes the screen, and the typed text and pictures are not kept.
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                        position = 0;
                    }

                    @Override
                    public void completed() {
                        // Hides the loading indicator and re-enables submit in the observer's
                        // completed callback.
                        dismissLoading();
                        tvFeedback.setEnabled(true);
                    }
                });
    }

    /**
     * 递归上传全部的图片
     *
     * @param mediaList
     */
    private void upLoadProject(List<LocalMedia> mediaList) {
        // Uploads the compressed file of the current picture and then advances the index for the
        // next call. position must be a valid index into the list passed in.
        upLoadUtils.startUpload(mediaList.get(position).getCompressPath());
        ++position;
    }

    public class PicAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

        private RequestOptions options = new RequestOptions().centerCrop();
        private RequestOptions options1 = new RequestOptions().fitCenter();

        public PicAdapter(int layoutResId, List<LocalMedia> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalMedia localMedia) {
            String picUrl = localMedia.getPath();
            ImageView imageView = helper.getView(R.id.img);
            // Each tile is square, with a side of a third of the first value from
            // MobileUtils.getMobileScreen minus 100. For a value of 1080 that is 1080 / 3 - 100 =
            // 260.
            int x = MobileUtils.getMobileScreen(FeedbackActivity.this)[0] / 3 - 100;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(x, x);
            imageView.setLayoutParams(layoutParams);
            // The add tile shows a drawable fitted into the tile and hides the delete button. A
            // real picture is center-cropped and gets a delete button wired to the item child
            // click listener.
            if ("addImage".equals(picUrl)) {
                setImageUrl(imageView, R.drawable.ic_add_pic, options1);
                helper.setVisible(R.id.btn_delete, false);
            } else {
                setImageUrl(imageView, picUrl, options);
                helper.setVisible(R.id.btn_delete, true)
                        .addOnClickListener(R.id.btn_delete);
            }

        }

        private void setImageUrl(ImageView imageView, Object url, RequestOptions options) {
            // Images load through the application context rather than the activity.
            Glide.with((Context) mContext.getApplicationContext())
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }
}
