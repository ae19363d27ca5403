/*
 * Shows toasts, either plain ones or centered ones drawn from a custom layout. The custom variants
 * inflate a layout and put the message into its txt_show view. They then hide or fill the iv_show
 * image and hand the view to a Toast before showing it. toastShortCenter uses the custom view only
 * up to Android Q and otherwise falls back to toastShort. The methods that take a context return
 * silently when it is null.
 */
package com.evbetor.FlashPet.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.MyApplication;

public class ToastUtils {

    public static void toastShort(Context context, String content) {
        if (context != null) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the application context from MyApplication, so callers need no Context of their own.
     */
    public static void toastShort(String content) {
        Toast.makeText(MyApplication.getContext(), content, Toast.LENGTH_SHORT).show();
    }

    public static void toastShortCenter(Context context, String contentFormatStr) {
        if (context == null) {
            return;
        }
        // Q is API 29. On later versions the message shows as a plain short toast, without the
        // custom layout or center gravity.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is null because the view goes to the Toast rather than into an existing
            // hierarchy.
            View view = inflater.inflate(R.layout.dialog_toast, null);
            TextView textView = view.findViewById(R.id.txt_show);
            textView.setText(contentFormatStr);
            ImageView imageView = view.findViewById(R.id.iv_show);
            imageView.setVisibility(View.GONE);

            // makeText sets the duration, but setView then replaces its default view, so the text
            // shown is the one written into txt_show.
            Toast toast = Toast.makeText(context, contentFormatStr, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.show();
        } else {
            toastShort(context, contentFormatStr);
        }
    }

    public static void toastLongCenter(Context context, String contentFormatStr) {
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_toast, null);
            TextView textView = view.findViewById(R.id.txt_show);
            textView.setText(contentFormatStr);
            ImageView imageView = view.findViewById(R.id.iv_show);
            imageView.setVisibility(View.GONE);

            Toast toast = Toast.makeText(context, contentFormatStr, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * 短吐司-图片居中
     */
    public static void toastShortImg(Context context, int imgResId, String contentFormatStr) {
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_toast_img, null);
            TextView textView = view.findViewById(R.id.txt_show);
            textView.setText(contentFormatStr);
            ImageView imageView = view.findViewById(R.id.iv_show);
            // Unlike the text-only variants, the image is made visible and filled from the
            // imgResId drawable.
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imgResId);

            Toast toast = Toast.makeText(context, contentFormatStr, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.show();
        }
    }
}
