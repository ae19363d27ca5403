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

import java.io.Serializable;

/**
 * "New badge earned" popup, shown when a push message names a badge. setBadgeBean must come
 * before show.
 */
public class BadgeDialog extends DialogFragment {

    private BadgeBean badgeBean;

    /**
     * The dialog binds with the context it is attached to, which a recreated dialog gets anew.
     */
    public static BadgeDialog newInstance(Context context) {
        return new BadgeDialog();
    }

    public void setBadgeBean(BadgeBean badgeBean) {
        setArguments(badgeArgs(badgeBean));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Dialog_Scale);
        badgeBean = (BadgeBean) requireArguments().getSerializable("badge");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_badge_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindBadge(view, requireContext(), "恭喜获得新徽章", badgeBean.getImage(), badgeBean.getName(),
                badgeBean.getCondition(), "知道了", v -> dismiss());
    }

    /**
     * Arguments holding the badge, which a dialog the system recreates (rotation, a restored
     * process) gets back.
     */
    static Bundle badgeArgs(Serializable badge) {
        Bundle args = new Bundle();
        args.putSerializable("badge", badge);
        return args;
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
