/*
 * Non-cancelable DialogFragment that shows a fixed Chinese title and two buttons in dialog_custom.
 * Each click reports to the optional Choose and then dismisses, so the dialog never stays open
 * after a choice.
 */
package com.evbetor.FlashPet.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evbetor.FlashPet.R;

/**
 * Explains the overlay permission the floating clicker needs before the system settings screen
 * is opened. Choose gets true for "去开启" and false for "取消".
 */
public class PermissionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Kept only in a field, not in the arguments, so a dialog the system recreates has no listener
     * and its buttons just dismiss.
     */
    private Choose choose;

    public static PermissionDialog newInstance() {
        return new PermissionDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Dialog_Scale);
        // The back key and outside touches are disabled, so a choice has to be made with one of
        // the buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_custom, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_title)).setText("悬浮响片需要\"显示在其他应用的上层\"权限，是否前往设置开启？");
        TextView tvLeft = view.findViewById(R.id.tv_left);
        TextView tvRight = view.findViewById(R.id.tv_right);
        tvLeft.setText("取消");
        tvRight.setText("去开启");
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (choose != null) {
            // Only tv_right counts as confirming; any other clicked view, here tv_left, passes
            // false.
            choose.choose(v.getId() == R.id.tv_right);
        }
        // Dismissing comes after the callback, so Choose runs while the dialog is still attached.
        dismiss();
    }

    public void setChoose(Choose choose) {
        this.choose = choose;
    }

    public interface Choose {
        void choose(boolean isConfirm);
    }
}
