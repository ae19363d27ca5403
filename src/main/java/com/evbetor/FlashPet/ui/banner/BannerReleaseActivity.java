/*
 * Lets the user pick up to six images, write a text and publish both against the id passed in the
 * launching intent. A three-column grid shows the chosen images and, when fewer than six are
 * chosen, a trailing add tile that opens the picture selector. Tapping an image previews it, and
 * its delete button removes it. On publish, the compressed images are uploaded one at a time
 * through UpLoadUtils, whose success and failure callbacks land on this activity. Once every URL
 * is back, the text and URLs are submitted in one request; text with no images is submitted
 * directly.
 */
package com.evbetor.FlashPet.ui.banner;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.uploadmodel.UpQRJ;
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

public class BannerReleaseActivity extends BaseActivity implements UpLoadUtils.OnLoadListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(com.luck.picture.lib.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_content)
    EditText etContent;
    private PicAdapter picAdapter;
    /**
     * Items the grid shows: the chosen images, followed by one entry with path "addImage" when
     * fewer than six are chosen. The adapter is built on this list, and the code changes it in
     * place and then notifies.
     */
    private List<LocalMedia> mediaList;
    /**
     * The chosen images without the add tile, in the same order as the front of mediaList, so one
     * index removes an image from both; it is also the picker's preselection and the upload queue.
     */
    private List<LocalMedia> selects = new ArrayList<>();
    private List<String> upImages = new ArrayList<>();
    private String objId, feedText;
    private UpLoadUtils upLoadUtils;
    /**
     * Index in selects of the next image to upload; reset to 0 before each batch and after a
     * failure or submit.
     */
    private int position = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner_release;
    }

    @Override
    protected void initData() {
        // The listener is this activity, so upload results arrive in onSuccess and onFailed below;
        // objId is later sent as the submission's object id.
        upLoadUtils = new UpLoadUtils(this, this, 5);
        objId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        initSetting();
    }

    /**
     * Starts the grid with no chosen images: list is empty at the size check, so exactly one
     * "addImage" entry is copied into mediaList.
     */
    private void initSetting() {
        mediaList = new ArrayList<>();
        List<LocalMedia> list = new ArrayList<>();
        if (list.size() < 6) {
            LocalMedia media = new LocalMedia("addImage", 0, 1, "");
            list.add(media);
        }
        for (LocalMedia media : list) {
            LocalMedia media1 = new LocalMedia();
            media1.setPath(media.getPath());
            mediaList.add(media1);
        }
        if (mediaList.size() > 0) {
            setGridViewAdapter(mediaList);
        }
        setGridViewAdapter(mediaList);
    }

    private void setGridViewAdapter(List<LocalMedia> mediaList) {
        GridLayoutManager manager = new GridLayoutManager(this, 3, 1, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        picAdapter = new PicAdapter(R.layout.item_feed_pic, mediaList);
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.sdv_video_del) {
                mediaList.remove(position);
                selects.remove(position);
                // Only the six-image state lacks the add tile, so after deleting from six the last
                // of the five left is a real image and the tile is appended again. With fewer
                // images the tile is already present, e.g. 3 images plus tile drop to 2 plus tile,
                // size 3, and the check fails.
                if ((5 == mediaList.size()) && !TextUtils.equals("addImage", mediaList.get(4).getPath())) {
                    LocalMedia media = new LocalMedia();
                    media.setPath("addImage");
                    mediaList.add(media);
                }
                adapter.notifyDataSetChanged();
            }
        });
        picAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the gallery for 0 to 6 images, preselecting the current choice, with no
            // cropping and compression at quality 70; the result returns to onActivityResult under
            // request code 188.
            if ("addImage".equals(mediaList.get(position).getPath())) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .minSelectNum(0)
                        .maxSelectNum(6)
                        .selectionMedia(selects)
                        .enableCrop(false)
                        .compress(true)
                        .cropCompressQuality(70)
                        .forResult(188);
            } else {
                // The preview gets a copy without the trailing add tile; since that tile is always
                // last, position still points at the same image.
                List<LocalMedia> list = new ArrayList<>(mediaList);
                if ("addImage".equals(list.get(list.size() - 1).getPath())) {
                    list.remove(list.size() - 1);
                }
                PictureSelector.create(this).externalPicturePreview(position, list);
            }
        });
        recyclerView.setAdapter(picAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the whole new selection, so it replaces mediaList and selects rather
        // than adding to them; a null or empty result keeps the current state.
        if (requestCode == 188) {
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            if (media != null && (media.size() != 0)) {
                mediaList.clear();
                mediaList.addAll(media);
                selects.clear();
                // Below six images the add tile goes after them and selects takes everything but
                // that tile; at exactly six no tile is shown.
                if (mediaList.size() < 6) {
                    LocalMedia mediaAdd = new LocalMedia();
                    mediaAdd.setPath("addImage");
                    mediaList.add(mediaAdd);
                    selects.addAll(mediaList);
                    selects.remove(selects.size() - 1);
                } else {
                    selects.addAll(mediaList);
                }
                picAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                feedText = etContent.getText().toString();
                if (TextUtils.isEmpty(feedText)) return;
                showLoading();
                tvPublish.setEnabled(false);
                if (selects.size() > 0) {
                    position = 0;
                    upImages.clear();
                    upLoadProject(selects);
                } else {
                    submitQRJComment(feedText, new ArrayList<>());
                }
                break;
        }
    }

    @Override
    public void onSuccess(String url) {
        upImages.add(url);
        if (upImages.size() == selects.size()) {
            submitQRJComment(feedText, upImages);
            position = 0;
        } else {
            upLoadProject(selects);
        }
    }

    @Override
    public void onFailed() {
        position = 0;
        dismissLoading();
        tvPublish.setEnabled(true);
        showToast("上传失败，请重试");
    }

    /**
     * Posts the text, the URLs (an empty list when there are no images) and objId. Success closes
     * the activity; failure shows the server message and leaves the page open to publish again.
     */
    private void submitQRJComment(String feedText, List<String> images) {
        UpQRJ upQRJ = new UpQRJ();
        upQRJ.setImages(images);
        upQRJ.setContent(feedText);
        upQRJ.setObjectId(objId);
        HttpHelper.getInstance().getApi().submitQRJComment(upQRJ)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(String result) {
                showToast("发布成功");
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(msg);
                position = 0;
            }

            @Override
            public void completed() {
                dismissLoading();
                tvPublish.setEnabled(true);
            }
        });
    }

    private void upLoadProject(List<LocalMedia> res) {
        upLoadUtils.startUpload(res.get(position).getCompressPath());
        position++;
    }

    public class PicAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
        private RequestOptions options = new RequestOptions().centerCrop();
        private RequestOptions options1 = new RequestOptions().fitCenter();

        public PicAdapter(int layoutResId, @Nullable List<LocalMedia> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalMedia item) {
            String path = item.getPath();
            ImageView iv = helper.getView(R.id.img);
            int[] mobile = MobileUtils.getMobileScreen(BannerReleaseActivity.this);
            // Cell side is a third of the first value from getMobileScreen, minus 100 pixels; for
            // 1080 that gives 360 - 100 = 260.
            int size = mobile[0] / 3 - 100;
            iv.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
            if ("addImage".equals(path)) {
                setImageUrl(iv, R.drawable.ic_add_pic, options1);
                helper.setVisible(R.id.sdv_video_del, false);
            } else {
                setImageUrl(iv, path, options);
                helper.setVisible(R.id.sdv_video_del, true).addOnClickListener(R.id.sdv_video_del);
            }
        }

        private void setImageUrl(ImageView iv, Object object, RequestOptions options) {
            Glide.with(mContext.getApplicationContext()).load(object).apply(options).into(iv);
        }
    }
}
