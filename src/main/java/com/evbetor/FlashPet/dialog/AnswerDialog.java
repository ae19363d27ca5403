/*
 * Result popup for an answered question that shows a right or wrong icon, a heading, and a coin or
 * encouragement line. newInstance stores the arguments in a Bundle so they survive fragment
 * recreation, and onCreate reads them back before onViewCreated fills the views. With a title, the
 * dialog shows the given title and content and offers a badge button only when the answer is
 * right. Without a title it uses fixed messages. Either tap calls the optional Clicker and then
 * dismisses.
 */
package com.evbetor.FlashPet.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evbetor.FlashPet.R;

public class AnswerDialog extends DialogFragment implements View.OnClickListener {

    private boolean right;
    private int earnCoin;
    private String title;
    private String content;
    private Clicker clicker;

    /**
     * Leaves title and content absent, so initView falls back to the fixed right/wrong messages.
     */
    public static AnswerDialog newInstance(boolean right, int coin){
        Bundle bundle=new Bundle();
        bundle.putBoolean("right",right);
        bundle.putInt("coin",coin);
        AnswerDialog dialog=new AnswerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static AnswerDialog newInstance(boolean right, int coin, String title, String content){
        Bundle bundle=new Bundle();
        bundle.putBoolean("right",right);
        bundle.putInt("coin",coin);
        bundle.putString("title",title);
        bundle.putString("content",content);
        AnswerDialog dialog=new AnswerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,R.style.Theme_Dialog_Scale);
        // A missing right argument counts as correct, and a missing coin reads as 0.
        right=getArguments().getBoolean("right",true);
        earnCoin=getArguments().getInt("coin");
        title=getArguments().getString("title");
        content=getArguments().getString("content");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_answer,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_show).setOnClickListener(this);

        ImageView ivState=view.findViewById(R.id.iv_state);
        TextView tvState=view.findViewById(R.id.tv_state);
        TextView tvGetCoin=view.findViewById(R.id.tv_get_coin);
        TextView tvShow=view.findViewById(R.id.tv_show);

        ivState.setImageResource(right?R.drawable.ic_answer_right:R.drawable.ic_answer_wrong);
        // TextUtils.isEmpty treats both a null and an empty title as absent.
        if (TextUtils.isEmpty(title)){
            tvState.setText(right?"恭喜你，答对了":"很遗憾，答错了");
            // The coin count is inserted into the message, so 5 coins gives 已领取5爪币.
            tvGetCoin.setText(right?String.format("已领取%s爪币",earnCoin):"请再接再厉");
        }else {
            tvState.setText(title);
            tvGetCoin.setText(right?String.format("已领取%s爪币",earnCoin):content);
            tvShow.setText("查看徽章");
            // With a title and a wrong answer the button is hidden, leaving only the close icon.
            tvShow.setVisibility(right?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Close and show share one path: both notify the clicker if it is set, then dismiss.
            case R.id.iv_close:
            case R.id.tv_show:
                if (clicker!=null)clicker.click();
                dismiss();
                break;
        }
    }

    /**
     * The clicker is not stored in the arguments, so a recreated dialog has no clicker until this
     * is called again.
     */
    public void setClicker(Clicker clicker) {
        this.clicker = clicker;
    }

    public interface Clicker{
        void click();
    }
}
