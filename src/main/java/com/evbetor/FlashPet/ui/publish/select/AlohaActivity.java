/*
 * Lets the user review the picked media and choose square or whole framing, then on confirm writes
 * square crops to the cache off the main thread and hands the updated list on by event. initData
 * builds the list and the starting mode, initView wires the preview, the thumbnail strip and the
 * ratio toggle to show(), and next() runs crop() on each picture on an io thread before finishing
 * on the main thread. The fields square and current are shared by preview and cropping, so the
 * mode set at confirm time decides every picture.
 */
package com.evbetor.FlashPet.ui.publish.select;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.event.CropEvent;
import com.ypx.imagepicker.bean.ImageItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Edits the picked media before publishing (extra "pickerResult"): one preview, a strip of all
 * items, and a ratio switch that crops every picture to a centred square (1:1) or keeps it whole
 * (原比例). 下一步 writes the crops, sets each picture's crop url and size, and posts CropEvent with
 * the list; back returns RESULT_CANCELED. Videos are passed on unchanged.
 */
public class AlohaActivity extends BaseActivity {
    /** Longest side of a written crop, in pixels. */
    private static final int MAX_SIDE = 1440;
    /**
     * Never null after initData; the same list object feeds the thumbnail adapter and is carried
     * by CropEvent.
     */
    private ArrayList<ImageItem> list;
    private ImageView ivPreview;
    private TextView tvRatio;
    /**
     * One flag for the whole list: true means centred square crops.
     */
    private boolean square;
    /**
     * Index of the previewed item; starts at 0 and changes only on thumbnail taps.
     */
    private int current;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aloha;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        // A missing extra gives an empty list, so show() and next() still run.
        list = (ArrayList<ImageItem>) getIntent().getSerializableExtra("pickerResult");
        if (list == null) {
            list = new ArrayList<>();
        }
        // Items cropped in an earlier pass open in the square mode again.
        for (ImageItem item : list) {
            // |= keeps square true once any item has a crop url; crop urls "", "/c/a.jpg", "" give
            // true.
            square |= !TextUtils.isEmpty(item.getCropUrl());
        }
    }

    @Override
    protected void initView() {
        ivPreview = findViewById(R.id.iv_preview);
        tvRatio = findViewById(R.id.tv_ratio);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_next).setOnClickListener(v -> next());
        tvRatio.setOnClickListener(v -> {
            // Flipping changes only the preview; nothing is written until next().
            square = !square;
            show();
        });
        RecyclerView rvThumb = findViewById(R.id.rv_thumb);
        rvThumb.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<ImageItem, BaseViewHolder> thumbAdapter = new BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_aloha_thumb, list) {
            @Override
            protected void convert(BaseViewHolder helper, ImageItem item) {
                Glide.with(mContext).load(item.getPath()).into((ImageView) helper.getView(R.id.iv_thumb));
            }
        };
        thumbAdapter.setOnItemClickListener((adapter, view, position) -> {
            current = position;
            show();
        });
        rvThumb.setAdapter(thumbAdapter);
        // The preview area is square, as wide as the screen.
        ivPreview.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        show();
    }

    private void show() {
        tvRatio.setText(square ? "1:1" : "原比例");
        // The label is set before this check so it is right with no items; list.get would throw on
        // an empty list.
        if (list.isEmpty()) {
            return;
        }
        ImageItem item = list.get(current);
        // CENTER_CROP previews the same centred square that crop() writes; videos are never
        // cropped, so they always fit whole.
        ivPreview.setScaleType(square && !item.isVideo() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(item.getPath()).into(ivPreview);
    }

    private void next() {
        showLoading();
        // Decoding and writing stay off the main thread; items are changed in place, so the
        // emitted result is the same list.
        Observable.fromCallable(() -> {
            File dir = new File(getCacheDir(), "crop");
            // A folder that cannot be made shows up later as the write in crop() throwing, which
            // ends in the error toast.
            dir.mkdirs();
            for (ImageItem item : list) {
                if (!item.isVideo()) {
                    crop(item, dir);
                }
            }
            return list;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    dismissLoading();
                    // Receivers get the updated list by event; the activity result itself carries
                    // only RESULT_OK.
                    EventBus.getDefault().post(new CropEvent(result));
                    setResult(RESULT_OK);
                    finish();
                }, e -> {
                    dismissLoading();
                    // The screen stays open; items handled before the failure keep their new crop
                    // url and size.
                    showToast("图片处理失败");
                });
    }

    /**
     * Square mode writes the centred square of the picture as a JPEG and records it as the crop;
     * otherwise the crop is cleared and the picture's own size restored.
     */
    private void crop(ImageItem item, File dir) throws Exception {
        // A bounds-only decode reads the size without allocating pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getPath(), bounds);
        // Whole mode, or a file whose size cannot be read, clears the crop; width and height are
        // changed only when a size is known.
        if (!square || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            item.setCropUrl("");
            if (bounds.outWidth > 0) {
                item.setWidth(bounds.outWidth);
                item.setHeight(bounds.outHeight);
            }
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles inSampleSize until the shorter side, divided and rounded up, is at most
        // MAX_SIDE; for 4000x3000, 3000 > 1440, then 1500 > 1440, then 750, so the sample size is
        // 4.
        while ((Math.min(bounds.outWidth, bounds.outHeight) + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(item.getPath(), options);
        int side = Math.min(source.getWidth(), source.getHeight());
        // Offsets centre the square: for a 1000x750 decode, side is 750 and the square starts at x
        // 125, y 0.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // Rotating after the crop keeps the square centred and its side unchanged for 90, 180 or
        // 270 degrees; an unreadable file throws here and ends in the error path.
        int degrees = rotation(item.getPath());
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            cropped = Bitmap.createBitmap(cropped, 0, 0, side, side, matrix, true);
        }
        // Time plus the item's index keeps file names apart within one pass.
        File file = new File(dir, System.currentTimeMillis() + "_" + list.indexOf(item) + ".jpg");
        // The stream is closed even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        item.setCropUrl(file.getAbsolutePath());
        item.setWidth(side);
        item.setHeight(side);
    }

    private static int rotation(String path) throws IOException {
        // Only the three plain rotations are mapped; mirrored orientations, or a file without the
        // tag, give 0.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
