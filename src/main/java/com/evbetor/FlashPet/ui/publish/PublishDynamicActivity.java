/*
 * Lets the user compose a post with a title, a body, up to nine images or videos, an optional
 * place and an optional topic, then uploads the media and submits the post. Picked media are held
 * in two lists. mediaList feeds a three-column grid and ends with an "addImage" placeholder tile
 * while fewer than nine items are picked, and selects holds the same items without the
 * placeholder. Pressing publish uploads selects one at a time: each UpLoadUtils success callback
 * appends a MediasBean to upMedias and starts the next upload. Once upMedias matches selects in
 * size, a picked video first gets its thumbnail uploaded as a cover, then publish sends the post,
 * closes the screen and posts a PublishEvent.
 */
package com.evbetor.FlashPet.ui.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.event.PublishEvent;
import com.evbetor.FlashPet.http.BaseObserver;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.uploadmodel.UpDynamicBean;
import com.evbetor.FlashPet.utils.BitmapUtil;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.evbetor.FlashPet.utils.tencentCloud.UpLoadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.permissions.RxPermissions;
import com.ypx.imagepicker.bean.ImageItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//发布闪闪圈
public class PublishDynamicActivity extends BaseActivity implements UpLoadUtils.OnLoadListener {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.ll_tip)
    LinearLayout llTopic;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.iv_tip)
    ImageView ivTip;

    private PicAdapter picAdapter;
    /**
     * Grid data: the picked items plus, while fewer than nine, a trailing placeholder whose path
     * is "addImage". The adapter holds this same list, so edits here show after
     * notifyDataSetChanged.
     */
    private List<ImageItem> mediaList;
    /**
     * Picked items without the placeholder, index-aligned with mediaList. This is the list that
     * gets uploaded and that the picker receives as the current selection.
     */
    private List<ImageItem> selects = new ArrayList<>();
    private String address = "";
    private String topic = "";
    private UpLoadUtils upLoadUtils;

    private String title;
    private String content;
    /**
     * Index into selects of the item being uploaded. onSuccess advances it, and it is reset to 0
     * after publishing, on upload failure and before each run.
     */
    private int position = 0;
    /**
     * Index of the video within selects, or a negative value (-5 here) when there is none.
     * onSuccess tests videoPosi >= 0 to decide whether a cover must be uploaded.
     */
    private int videoPosi = -5;
    /**
     * Stay 0 unless the location screen returns coordinates.
     */
    private double latitude = 0, longitude = 0;

    /**
     * Filled in upload order, so entry i belongs to selects item i; upMedias.get(videoPosi)
     * depends on this.
     */
    private List<UpDynamicBean.MediasBean> upMedias = new ArrayList<>(); //上传动态 封装的实体

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    protected void initData() {
        //添加监听
        upLoadUtils = new UpLoadUtils(PublishDynamicActivity.this, this, 1);

    }

    @Override
    protected void initView() {
        initSetting();
    }

    //初始化 设置
    private void initSetting() {
        mediaList = new ArrayList<>();
        List<ImageItem> inList = new ArrayList<>();

        // inList starts empty, so the check always passes and the grid opens with only the
        // placeholder tile.
        if (inList.size() < 9) {
            inList.add(new ImageItem("addImage"));
        }
        // Only the path is copied into new ImageItem objects, so mediaList shares no item
        // instances with inList.
        for (ImageItem item : inList) {
            ImageItem item1 = new ImageItem();
            item1.setPath(item.getPath());
            mediaList.add(item1);
        }
        if (mediaList.size() > 0) {
            setGridViewAdapter(mediaList);
        }
        setGridViewAdapter(mediaList);
    }


    /**
     * Draws each tile as a square image. The placeholder shows the add drawable with no delete
     * button. Real items show their file with a delete button whose clicks go to the child click
     * listener set in setGridViewAdapter.
     */
    public class PicAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {

        private RequestOptions options = new RequestOptions().centerCrop();

        public PicAdapter(int layoutResId, List<ImageItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageItem mediaBean) {
            String path = mediaBean.getPath();
            ImageView view = helper.getView(R.id.img);
            // The square side is index 0 of getMobileScreen divided by three, minus 20 pixels; for
            // a value of 1080 this gives 340 x 340.
            int i = MobileUtils.getMobileScreen(PublishDynamicActivity.this)[0] / 3 - 20;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i, i);
            view.setLayoutParams(layoutParams);
            if ("addImage".equals(path)) {
                setImageUrl(view, R.drawable.ic_add_pic, options);
                helper.setVisible(R.id.img_delete, false);
            } else {
                setImageUrl(view, path, options);
                helper.setVisible(R.id.img_delete, true)
                        .addOnClickListener(R.id.img_delete);
            }
        }

        //使用Glide 只加载请求图片
        private void setImageUrl(ImageView imageView, Object url, RequestOptions options) {
            // Loading through the application context ties the Glide request to the app lifecycle
            // rather than to this activity.
            Glide.with((Context) mContext.getApplicationContext())
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }

    }

    /**
     * Sets up a fixed three-column vertical grid over the given list and wires tile clicks. The
     * lambdas keep the list passed in, which is the mediaList field, so later clear and addAll
     * calls on that field stay visible to them.
     */
    private void setGridViewAdapter(final List<ImageItem> mediaList) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        picAdapter = new PicAdapter(R.layout.item_publish_pic, mediaList);
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.img_delete) {
                // The same index is removed from both lists. This works because the placeholder,
                // when present, is always last and never shows a delete button.
                mediaList.remove(position);
                selects.remove(position);
                // Restores the placeholder when a full grid of nine real items drops to eight:
                // index 7 is then a real image, so an "addImage" tile is appended. With eight real
                // items plus the placeholder, a delete leaves eight tiles whose index 7 is already
                // the placeholder, so nothing is added.
                if (9 - 1 == mediaList.size()) {
                    if (!TextUtils.equals("addImage", mediaList.get(8 - 1).getPath())) {
                        ImageItem mediaBean = new ImageItem();
                        mediaBean.setPath("addImage");
                        mediaList.add(mediaBean);
                    }
                }
                adapter.notifyDataSetChanged();
            }

        });
        picAdapter.setOnItemClickListener((adapter, view, position) -> {
            String type = mediaList.get(position).getPath();
            // The placeholder tile goes through the permission check before opening the picker. A
            // real tile reopens the picker with the current items, placeholder removed, and
            // toAlpha set.
            if ("addImage".equals(type)) {
                checkPermission();
            } else {
                // This local copy shadows the selects field, so the field itself is not changed
                // here.
                ArrayList<ImageItem> selects = new ArrayList<>(mediaList);
                if ("addImage".equals(selects.get(selects.size() - 1).getPath())) {
                    selects.remove(selects.size() - 1);
                }
                Intent intent = new Intent(mContext, SelectPictureActivity.class);
                intent.putExtra("selects", selects);
                intent.putExtra("toAlpha", true);
                startActivityForResult(intent, 1333);
            }
        });
        recyclerView.setAdapter(picAdapter);
    }




    //回调页面监听
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled screen leaves the media, place and
        // topic as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择图片/视频
                case 1333:
                    // A missing or empty pickerResult leaves the current selection unchanged.
                    ArrayList<ImageItem> medias = (ArrayList<ImageItem>) data.getSerializableExtra("pickerResult");
                    if (medias != null && medias.size() != 0) {
                        mediaList.clear();
                        mediaList.addAll(medias);
                        selects.clear();
                        // Example: three picked items give four tiles in mediaList and three
                        // entries in selects. Nine picked items give nine of each, with no
                        // placeholder.
                        if (mediaList.size() < 9) {
                            ImageItem mediaBean = new ImageItem();
                            mediaBean.setPath("addImage");
                            mediaList.add(mediaBean);
                            selects.addAll(mediaList);
                            selects.remove(selects.size() - 1);
                        } else {
                            selects.addAll(mediaList);
                        }
                        picAdapter.notifyDataSetChanged();
                    }
                    break;
                case 10001:
                    // Coordinates default to 0 when the extras are absent. The label changes only
                    // when a non-empty address comes back, but the field is overwritten either
                    // way.
                    address = data.getStringExtra("address");
                    longitude = data.getDoubleExtra("lon", 0);
                    latitude = data.getDoubleExtra("lat", 0);
                    if (!TextUtils.isEmpty(address = data.getStringExtra("address"))) {
                        tvLocation.setText(address);
                    }
                    break;
                case 10002:
                    // A non-empty topic also switches the label color and icon to their chosen
                    // look. An empty one still overwrites the topic field.
                    if (!TextUtils.isEmpty(topic = data.getStringExtra("topic"))) {
                        tvTip.setText(topic);
                        tvTip.setTextColor(ContextCompat.getColor(this, R.color.topic));
                        ivTip.setImageResource(R.drawable.ic_tips);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    //单个图片上传 成功回调 再最后执行 发布闪闪圈 请求
    @Override
    public void onSuccess(String url) {
        // Both lists are null only after onDestroy, so a result that arrives after the screen has
        // closed is dropped.
        if (upMedias == null || selects == null) {
            return;
        }
        // 封装 图片
        if (position == videoPosi) {
            upMedias.add(new UpDynamicBean.MediasBean(url, selects.get(position).width, selects.get(position).height, true, ""));
        } else {
            upMedias.add(new UpDynamicBean.MediasBean(url, selects.get(position).width, selects.get(position).height, false, ""));
        }

        // Equal sizes mean every picked item has uploaded. Otherwise the next index is uploaded,
        // so each callback starts exactly one further upload.
        if (upMedias.size() == selects.size()) {
            if (videoPosi >= 0) { //包含视频
                // The cover is a frame taken from the local video file, converted to bytes and
                // uploaded separately before publishing.
                byte[] file = BitmapUtil.Bitmap2Bytes(GlideUtils.getVideoThumb(selects.get(videoPosi).getPath()));
                upLoadUtils.startUploadThumb(file, new UpLoadUtils.OnThumbListener() {
                    @Override
                    public void onSuccess(String url) {
                        if (upMedias == null) {
                            return;
                        }
                        // Because upMedias is in upload order, videoPosi points at the same item
                        // here as in selects.
                        UpDynamicBean.MediasBean mediasBean = upMedias.get(videoPosi);
                        mediasBean.setCover(url);
                        publish(title, content, topic, longitude, latitude, address, upMedias);//成功后 跳转 发布闪闪圈
                        position = 0;   //初始化
                    }

                    @Override
                    public void onFailed() {
                        // A failed cover upload ends the run without publishing. position is not
                        // reset here, but the next publish press resets it.
                        dismissLoading();
                        showToast("上传失败，请再试一次");
                    }
                });
            } else {  //直接上传成功
                publish(title, content, topic, longitude, latitude, address, upMedias);//成功后 跳转 发布闪闪圈
                position = 0;   //初始化
            }
        } else {
            position++;
            upLoadProject(selects);
        }
    }

    //图片上传 失败
    @Override
    public void onFailed() {
        // Any single failure ends the run. Entries already uploaded stay in upMedias until the
        // next publish press clears them.
        position = 0;   //初始化
        dismissLoading();
        showToast("上传失败，请重试");
    }

    //上传图片或视频
    private void upLoadProject(List<ImageItem> selects) {
        //上传
        if (selects.get(position).getCropUrl() != null && selects.get(position).getCropUrl().length() > 0) {
            // A non-empty crop URL takes priority over the original path, so a cropped image is
            // uploaded in its cropped form.
            upLoadUtils.startUpload(selects.get(position).getCropUrl(), selects.get(position).isVideo());
        } else {
            upLoadUtils.startUpload(selects.get(position).getPath(), selects.get(position).isVideo());
        }
        // Records the index of a video item. If several videos are picked, the last one uploaded
        // ends up in videoPosi and is the only one given a cover.
        if (selects.get(position).isVideo()) {
            videoPosi = position;
        }
    }


    //控件 点击监听
    @OnClick({R.id.tv_back, R.id.tv_publish, R.id.ll_location, R.id.ll_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_publish:
                content = etContent.getText().toString();
                // The checks run title, then content, then media. The first one that fails shows
                // its message and stops the publish.
                if (TextUtils.isEmpty(title = etTitle.getText().toString())) {
                    showToast("请输入标题！");
                    break;
                } else if (TextUtils.isEmpty(content)) {
                    showToast("请输入动态内容！");
                    break;
                }
                if (selects.size() == 0) {
                    showToast("请选择动态图片或视频！");
                    break;
                }
                // start each upload run from a clean state so a retry does not reuse earlier results
                position = 0;
                videoPosi = -5;
                upMedias.clear();
                upLoadProject(selects);
                // The loading indicator is hidden later by the publish request's completion or by
                // either upload failure callback.
                showLoadingA();
                break;
            case R.id.ll_location:
                startActivityForResult(new Intent(this, LocationActivity.class), 10001);
                break;
            case R.id.ll_tip:
                startActivityForResult(new Intent(this, SelectTipsActivity.class), 10002);
                break;
            default:
                break;
        }
    }


    //发布闪闪圈
    private void publish(String title, String content, String subject, double lng, double lat, String address, List<UpDynamicBean.MediasBean> medias) {
        // Builds the request body from the values gathered on this screen; subject carries the
        // chosen topic.
        UpDynamicBean dynamicBean = new UpDynamicBean();
        dynamicBean.setTitle(title); //标题
        dynamicBean.setSubject(subject);
        dynamicBean.setMedias(medias);
        dynamicBean.setAddress(address);
        dynamicBean.setContent(content);
        dynamicBean.setLat(lat);
        dynamicBean.setLng(lng);
        // The request runs on the IO scheduler and its callbacks on the main thread, so the toast,
        // finish and event post happen on the UI thread. On success the screen closes and
        // PublishEvent(true) is posted; on failure the server message is shown and the screen
        // stays open.
        HttpHelper.getInstance().getApi().publishDynamic(dynamicBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(String s) {
                        showToast("发布成功");
                        finish();
                        EventBus.getDefault().post(new PublishEvent(true));
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void completed() {
                        dismissLoading();
                    }
                });
    }


    private void initPermission() {
        RxPermissions rxPermissions = new RxPermissions(PublishDynamicActivity.this);
        // Asks for camera, microphone and storage access together, and opens the picker only when
        // the emitted result is true.
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        jump();
                    } else {
                        showToast("请给必要的权限");
                    }
                });
    }

    private void checkPermission() {
        // Below Android 6.0 permissions are granted at install, so the picker opens directly. From
        // 6.0 on, a request is made only if any of the four permissions is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==
                            PackageManager.PERMISSION_GRANTED) {
                jump();
            } else {
                initPermission();
            }
        } else {
            jump();
        }
    }

    private void jump() {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        // The current selection is passed so the picker starts from it; the result comes back
        // under request code 1333.
        intent.putExtra("selects", (Serializable) selects);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 1333);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing and nulling the lists makes late upload callbacks return early through the null
        // checks in onSuccess and in the cover callback.
        upLoadUtils = null;

        upMedias.clear();
        selects.clear();
        mediaList.clear();
        upMedias = null;
        selects = null;
        mediaList = null;
    }

}
