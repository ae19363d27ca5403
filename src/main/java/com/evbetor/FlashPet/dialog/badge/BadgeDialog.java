package com.evbetor.FlashPet.dialog.badge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.BadgeBean;
import com.evbetor.FlashPet.utils.GlideUtils;

/**
 * "New badge earned" popup, shown when a push message names a badge. setBadgeBean must come
 * before show.
 */
public class BadgeDialog extends DialogFragment {

    private Context context;
    private BadgeBean badgeBean;

    /**
     * context is the activity the dialog is shown on; it also loads the badge image.
     */
    public static BadgeDialog newInstance(Context context) {
        BadgeDialog dialog = new BadgeDialog();
        dialog.context = context;
        return dialog;
    }

    public void setBadgeBean(BadgeBean badgeBean) {
        this.badgeBean = badgeBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Dialog_Scale);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_badge_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindBadge(view, context, "恭喜获得新徽章", badgeBean.getImage(), badgeBean.getName(),
                badgeBean.getCondition(), "知道了", v -> dismiss());
    }

    /**
     * Fills dialog_badge_detail: title, image, name, unlock condition and the button.
     */
    static void bindBadge(View view, Context context, String title, String image, String name,
                          String condition, String button, View.OnClickListener click) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_badge)).setText(name);
        ((TextView) view.findViewById(R.id.tv_condition)).setText(condition);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setText(button);
        tvOk.setOnClickListener(click);
        GlideUtils.loadImageContext(context, (ImageView) view.findViewById(R.id.iv_badge), image, false);
    }
}
