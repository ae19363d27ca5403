/*
 * Builds one full-screen preview page for a single media URL: either a looping video player or a
 * zoomable image, chosen by the isVideo argument. newInstance packs the URL, the flag and the
 * media's pixel size into arguments. onCreate reads them, builds the whole view tree up front and
 * keeps it in view or layout, and onCreateView only returns the one that matches isVideo. A tap on
 * either page calls the host activity's back handling, and onPause and onDestroy pause and release
 * the player.
 */
package com.evbetor.FlashPet.ui.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.video.LandLayoutVideo;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.ypx.imagepicker.widget.cropimage.CropImageView;

public class MediaPreviewFragment extends Fragment {

    private View view;
    /**
     * Cast from getActivity in onCreate, so the host must be a MediaPreviewActivity or the cast
     * throws ClassCastException.
     */
    private MediaPreviewActivity mActivity;
    private String image;
    /**
     * Stays null on image pages, and onPause and onDestroy use that null to skip the player
     * handling.
     */
    private LandLayoutVideo emptyControlVideo = null;
    private boolean isStart;
    private boolean isVideo;
    /**
     * Pixel size of the source media, used only on the video path to scale the player.
     */
    private int mWidth, mHeight;
    /**
     * Root of the image page, left null on the video path, where view is the root instead.
     */
    private RelativeLayout layout;

    /**
     * Width and height should be the media's real size, because a zero width makes the video scale
     * factor in onCreate infinite.
     */
    public static MediaPreviewFragment newInstance(String url, boolean isVideo, int width, int height){
        Bundle bundle = new Bundle();
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        bundle.putString("image", url);
        bundle.putBoolean("isVideo",isVideo);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MediaPreviewActivity) getActivity();
        image = getArguments().getString("image");
        isVideo = getArguments().getBoolean("isVideo",false);
        mWidth = getArguments().getInt("width");
        mHeight = getArguments().getInt("height");
        if (isVideo){
            // The inflated root is itself clickable, so a tap on it leaves the preview.
            view = View.inflate(mActivity, R.layout.item_empty_video,null);
            view.setOnClickListener(v -> mActivity.onBackPressed());
            emptyControlVideo = view.findViewById(R.id.player);
            // Factor that stretches the video's width to the screen width. For example, a 1080
            // screen and a 540x960 video give a rate of 2.0, so the player becomes 1080x1920.
            float rate = (float) ScreenUtils.getScreenWidth(mActivity) / (float) mWidth;
            int videoHeight = (int) (mHeight * rate);//需要保持视频原有宽高
            int videoWidth = (int) (mWidth * rate);

            ViewGroup.LayoutParams params = emptyControlVideo.getLayoutParams();
            params.width = videoWidth;
            params.height = videoHeight;
            emptyControlVideo.setLayoutParams(params);

            // Cover image for the player, also shown while paused because setShowPauseCover is on;
            // Glide loads the same URL as the video into it.
            ImageView imageView = new ImageView(mActivity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Title, back and fullscreen controls and the progress bar are hidden, so the page
            // shows only the video.
            emptyControlVideo.getTitleTextView().setVisibility(View.GONE);
            emptyControlVideo.getBackButton().setVisibility(View.GONE);
            emptyControlVideo.getFullscreenButton().setVisibility(View.GONE);
            emptyControlVideo.hideProgress();
            Glide.with(mActivity).load(image).into(imageView);

            // Applies the playback setup to the player: looping, caching while it plays, no Wi-Fi
            // prompt, no auto-rotation, and the image above as its cover.
            new GSYVideoOptionBuilder()
                    .setThumbImageView(imageView)
                    .setIsTouchWiget(true)
                    .setHideKey(true)
                    .setNeedShowWifiTip(false)
                    .setRotateViewAuto(false)
                    .setLockLand(true)
                    .setLooping(true)
                    .setNeedLockFull(false)
                    .setFullHideActionBar(true)
                    .setUrl(image)
                    .setCacheWithPlay(true)
                    .setIsTouchWigetFull(false)
                    .setShowPauseCover(true)
                    .build(emptyControlVideo);
        }else {
            // Wraps the image in a full-page RelativeLayout, built here because onCreateView only
            // hands back what onCreate made.
            layout = new RelativeLayout(getContext());

            // Serves as a zoom-and-pan viewer rather than a cropper, and enable turns its gestures
            // on.
            CropImageView imageView = new CropImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBounceEnable(true);
            imageView.enable();
            imageView.setShowImageRectLine(false);        // 显示裁剪框
            imageView.setCanShowTouchLine(false);         // 手势操作时显示线
            imageView.setMaxScale(5);                     // 最大放大比例
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            layout.setLayoutParams(params);
            layout.addView(imageView);
            // A tap on the image leaves the preview, the same as a tap on the video page's root.
            imageView.setOnClickListener(v -> mActivity.onBackPressed());
            Glide.with(this).load(image).into(imageView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the prebuilt view chosen by isVideo instead of inflating a new one.
        return isVideo ? view : layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only an active player, so leaving an image page or an idle video does nothing
        // here.
        if (emptyControlVideo != null){
            if (emptyControlVideo.isInPlayingState()) {
                emptyControlVideo.getCurrentPlayer().onVideoPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (emptyControlVideo != null) {
            // Release runs only when the current player reports that it is playing; an idle player
            // is left as it is.
            if (emptyControlVideo.getCurrentPlayer().isInPlayingState()) {
                emptyControlVideo.getCurrentPlayer().release();
            }
        }
    }
}
