package com.evbetor.FlashPet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * Snapshot of a view as it is drawn now. A view not laid out yet is measured at its wrapped
     * size first.
     */
    public static Bitmap createViewBitmap(View v) {
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(spec, spec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The file's bytes as Base64 without line breaks, or "" when it cannot be read.
     */
    public static String imageToBase64(String path) {
        try (InputStream in = new FileInputStream(new File(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * A JPEG copy of at most 32 KB (the share SDKs' thumbnail limit): quality drops in steps of
     * 10, and the picture is halved in size if quality 10 is still too big.
     */
    public static Bitmap compressImage(Bitmap image) {
        Bitmap src = image;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            src.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > 32 * 1024 && quality > 10) {
                out.reset();
                quality -= 10;
                src.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            if (out.size() <= 32 * 1024 || src.getWidth() < 32 || src.getHeight() < 32) {
                byte[] data = out.toByteArray();
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            src = Bitmap.createScaledBitmap(src, src.getWidth() / 2, src.getHeight() / 2, true);
        }
    }

    /**
     * JPEG bytes (quality 90) of the bitmap, or null for a null bitmap.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
