// Stand-in for YImagePicker's activity.multi.MultiImagePickerFragment: a grid of the device's
// images and videos (from MediaStore, newest first) built in code. A tap ticks or unticks an item
// under the MultiSelectConfig rules; the "完成" button hands the ticked items to the listener.
package com.ypx.imagepicker.activity.multi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.selectconfig.MultiSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiImagePickerFragment extends Fragment {
    private static final int REQUEST_PERMISSION = 1301;
    private static final int TICKED = 0xFF09C768;

    private MultiSelectConfig config;
    private IPickerPresenter presenter;
    private OnImagePickCompleteListener listener;
    private final ArrayList<ImageItem> items = new ArrayList<>();
    private ArrayList<ImageItem> selected;
    private TextView doneView;
    private final Adapter adapter = new Adapter();

    public static MultiImagePickerFragment newInstance(MultiSelectConfig config, IPickerPresenter presenter) {
        Bundle args = new Bundle();
        args.putSerializable("config", config);
        args.putSerializable("presenter", presenter);
        MultiImagePickerFragment fragment = new MultiImagePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnImagePickCompleteListener(OnImagePickCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (MultiSelectConfig) requireArguments().getSerializable("config");
        presenter = (IPickerPresenter) requireArguments().getSerializable("presenter");
        selected = new ArrayList<>(config.lastImageList);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = requireContext();
        int dp = Math.round(getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(16 * dp, 0, 16 * dp, 0);
        TextView title = new TextView(c);
        title.setText("相册");
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        doneView = new TextView(c);
        doneView.setTextSize(15);
        doneView.setTextColor(TICKED);
        doneView.setPadding(12 * dp, 6 * dp, 0, 6 * dp);
        doneView.setOnClickListener(v -> complete());
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(doneView);
        root.addView(bar, new LinearLayout.LayoutParams(-1, 48 * dp));
        RecyclerView grid = new RecyclerView(c);
        grid.setLayoutManager(new GridLayoutManager(c, Math.max(1, config.columnCount)));
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        updateDone();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (String p : permissions()) {
            if (ContextCompat.checkSelfPermission(requireContext(), p) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions(), REQUEST_PERMISSION);
                return;
            }
        }
        load();
    }

    private static String[] permissions() {
        return Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        if (requestCode != REQUEST_PERMISSION) return;
        boolean granted = results.length > 0;
        for (int r : results) granted &= r == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            load();
        } else {
            presenter.tip(requireContext(), "请允许读取相册后再选择");
            if (listener instanceof OnImagePickCompleteListener2)
                ((OnImagePickCompleteListener2) listener).onPickFailed(PickerError.STORAGE_PERMISSION_DENIED);
        }
    }

    /** Reads the media list off the main thread, then shows it. */
    private void load() {
        Context app = requireContext().getApplicationContext();
        new Thread(() -> {
            List<String> images = new ArrayList<>(), videos = new ArrayList<>();
            for (MimeType t : config.mimeTypes) (t.getMime().startsWith("image") ? images : videos).add(t.getMime());
            List<ImageItem> found = new ArrayList<>();
            query(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images, false, found);
            query(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos, true, found);
            Collections.sort(found, (a, b) -> Long.compare(b.getTime(), a.getTime()));
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isAdded()) return;
                items.clear();
                items.addAll(found);
                // Items picked before are replaced by their listed copies, which carry size and length.
                for (int i = 0; i < selected.size(); i++) {
                    for (ImageItem item : items) if (TextUtils.equals(item.getPath(), selected.get(i).getPath())) selected.set(i, item);
                }
                adapter.notifyDataSetChanged();
                updateDone();
                if (items.isEmpty()) presenter.tip(requireContext(), "没有找到图片或视频");
            });
        }).start();
    }

    private static void query(Context c, Uri uri, List<String> mimes, boolean video, List<ImageItem> out) {
        if (mimes.isEmpty()) return;
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_MODIFIED,
                video ? MediaStore.Video.VideoColumns.DURATION : MediaStore.MediaColumns.SIZE};
        String where = MediaStore.MediaColumns.MIME_TYPE + " IN (" + TextUtils.join(",", Collections.nCopies(mimes.size(), "?")) + ")";
        try (Cursor cursor = c.getContentResolver().query(uri, columns, where, mimes.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) == null) continue;
                ImageItem item = new ImageItem(cursor.getString(0));
                item.setMimeType(cursor.getString(1));
                item.width = cursor.getInt(2);
                item.height = cursor.getInt(3);
                item.setTime(cursor.getLong(4) * 1000);
                if (video) item.setDuration(cursor.getLong(5));
                out.add(item);
            }
        } catch (RuntimeException e) {
            Log.w("ImagePicker", "media query failed", e);
        }
    }

    private static int indexOf(List<ImageItem> list, String path) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).getPath(), path)) return i;
        return -1;
    }

    private void toggle(ImageItem item) {
        int index = indexOf(selected, item.getPath());
        if (index >= 0) {
            selected.remove(index);
        } else {
            String refusal = refusal(item);
            if (refusal != null) {
                presenter.tip(requireContext(), refusal);
                return;
            }
            if (config.selectMode == 0) selected.clear();
            selected.add(item);
            if (config.selectMode == 0 && config.singlePickAutoComplete) {
                complete();
                return;
            }
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    /** Why item may not be ticked now, or null if it may. */
    private String refusal(ImageItem item) {
        boolean multi = config.selectMode != 0;
        // YImagePicker reports a full pick through the presenter's overMaxCountTip; this stub
        // shows its own fixed text through tip instead.
        if (multi && selected.size() >= config.maxCount) return "最多只能选择" + config.maxCount + "个文件";
        if (item.isVideo() && item.getDuration() > config.maxVideoDuration)
            return "视频时长不能超过" + config.maxVideoDuration / 1000 + "秒";
        if (item.isVideo() && item.getDuration() < config.minVideoDuration)
            return "视频时长不能少于" + config.minVideoDuration / 1000 + "秒";
        if (multi && !selected.isEmpty()) {
            boolean hasVideo = false;
            for (ImageItem s : selected) hasVideo |= s.isVideo();
            if (config.videoSinglePick && (item.isVideo() || hasVideo)) return "视频只能单独选择一个";
            if (config.singlePickImageOrVideoType && selected.get(0).isVideo() != item.isVideo()) return "不能同时选择图片和视频";
        }
        return null;
    }

    private void complete() {
        if (selected.isEmpty()) {
            presenter.tip(requireContext(), "请选择图片或视频");
        } else if (listener != null) {
            listener.onImagePickComplete(new ArrayList<>(selected));
        }
    }

    private void updateDone() {
        if (doneView == null) return;
        doneView.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + config.maxCount + ")");
        doneView.setAlpha(selected.isEmpty() ? 0.5f : 1f);
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check, length;

        Holder(FrameLayout cell, ImageView image, TextView check, TextView length) {
            super(cell);
            this.image = image;
            this.check = check;
            this.length = length;
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context c = parent.getContext();
            int dp = Math.round(c.getResources().getDisplayMetrics().density);
            FrameLayout cell = new FrameLayout(c) {
                @Override
                protected void onMeasure(int widthSpec, int heightSpec) {
                    super.onMeasure(widthSpec, widthSpec); // square cells
                }
            };
            cell.setPadding(dp, dp, dp, dp);
            cell.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            ImageView image = new ImageView(c);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView check = new TextView(c);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setTextSize(12);
            FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(22 * dp, 22 * dp, Gravity.TOP | Gravity.END);
            checkParams.setMargins(0, 6 * dp, 6 * dp, 0);
            cell.addView(check, checkParams);
            TextView length = new TextView(c);
            length.setTextColor(Color.WHITE);
            length.setTextSize(12);
            length.setShadowLayer(2, 0, 0, Color.BLACK);
            FrameLayout.LayoutParams lengthParams = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END);
            lengthParams.setMargins(0, 0, 6 * dp, 4 * dp);
            cell.addView(length, lengthParams);
            return new Holder(cell, image, check, length);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ImageItem item = items.get(position);
            int size = getResources().getDisplayMetrics().widthPixels / Math.max(1, config.columnCount);
            presenter.displayImage(holder.image, item, size, false);
            int index = indexOf(selected, item.getPath());
            holder.check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(index >= 0 ? TICKED : 0x44000000);
            circle.setStroke(Math.round(getResources().getDisplayMetrics().density * 1.5f), Color.WHITE);
            holder.check.setBackground(circle);
            long s = item.getDuration() / 1000;
            holder.length.setText(item.isVideo() ? String.format("%02d:%02d", s / 60, s % 60) : "");
            holder.itemView.setOnClickListener(v -> toggle(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
