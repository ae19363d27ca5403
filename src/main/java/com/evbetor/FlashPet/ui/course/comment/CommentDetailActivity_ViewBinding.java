/*
 * Connects CommentDetailActivity to its layout: the constructor looks up six required views,
 * assigns them to the activity's fields, and routes back and send clicks to onViewClicked. unbind
 * reverses this, clearing the fields and detaching both listeners.
 */
package com.evbetor.FlashPet.ui.course.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.MyRefreshLayout;

public class CommentDetailActivity_ViewBinding implements Unbinder {
    private CommentDetailActivity target;

    private View ivBackView;
    private View tvSendView;

    @UiThread
    public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
        // Without an explicit root, views are searched from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the message names the field and method that
        // needed it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The reference is kept so unbind can remove the listener.
        ivBackView = view;
        // DebouncingOnClickListener ignores clicks that come right after one it just handled, so a
        // double tap sends or goes back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
        target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentDetailActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.etReply = null;
        target.tvSend = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSendView.setOnClickListener(null);
        tvSendView = null;
    }
}
