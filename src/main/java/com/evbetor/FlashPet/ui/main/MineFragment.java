/*
 * Shows the current user's profile card and routes taps on the head, sign-in and settings entries.
 * getInfo refetches the profile on every onResume and records two pieces of state: personBean for
 * a logged-in profile and infoFailed for a failed request. onClick reads both to choose between
 * sending the user to log in, retrying the fetch and opening the target page. Settings open
 * regardless of that state.
 */
package com.evbetor.FlashPet.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.PersonalDataBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.ui.personal.PersonalActivity;
import com.evbetor.FlashPet.ui.personal.SignInActivity;
import com.evbetor.FlashPet.ui.set.SettingActivity;
import com.evbetor.FlashPet.utils.GlideUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The plain "mine" page that NewMineFragment replaced (MainActivity still creates it): the own
 * profile card from Member/profile, and entries for sign-in and settings.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView ivHead;
    private TextView tvName, tvDescribe;
    /**
     * Null when no profile has loaded yet or the server reports no logged-in user.
     */
    private PersonalDataBean personBean;
    /**
     * True after the last request failed, so a missing profile then means a lost request rather
     * than a logged-out user.
     */
    private boolean infoFailed;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_mine_plain;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ivHead = view.findViewById(R.id.iv_head);
        tvName = view.findViewById(R.id.tv_name);
        tvDescribe = view.findViewById(R.id.tv_describe);
        ivHead.setOnClickListener(this);
        view.findViewById(R.id.ll_sign).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means changes made on other screens, such as logging in, show
        // up when the user comes back.
        getInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
            return;
        }
        // Cases: no token, or a token with a successful fetch that returned no profile, go to
        // login; a token with a failed fetch retries getInfo; with a profile, the head opens
        // PersonalActivity and the sign entry opens SignInActivity.
        if (TextUtils.isEmpty(UserDb.getInstance().getToken()) || (personBean == null && !infoFailed)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            Toast.makeText(getActivity(), "需要登录", Toast.LENGTH_SHORT).show();
        } else if (personBean == null) {
            getInfo();
        } else if (v.getId() == R.id.iv_head) {
            Intent intent = new Intent(getActivity(), PersonalActivity.class);
            intent.putExtra("dataBean", personBean);
            // The loaded profile is handed over as the dataBean extra.
            startActivityForResult(intent, 2);
        } else {
            startActivity(new Intent(getActivity(), SignInActivity.class));
        }
    }

    private void getInfo() {
        HttpHelper.getInstance().getApi().getInfo("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<PersonalDataBean>() {
                    @Override
                    public void onSuccess(PersonalDataBean bean) {
                        // Any successful reply clears the failure flag, so the next tap is judged
                        // on this result.
                        infoFailed = false;
                        // An empty id means nobody is logged in.
                        personBean = TextUtils.isEmpty(bean.getId()) ? null : bean;
                        // Skips drawing when the view fields are not set yet; personBean and
                        // infoFailed are still updated above.
                        if (tvName == null) return;
                        if (personBean == null) {
                            tvName.setText("未登录");
                            tvDescribe.setText("");
                            return;
                        }
                        // Glide bound to the fragment stops the load when the fragment's lifecycle
                        // ends.
                        Glide.with(MineFragment.this).load(bean.getImage()).apply(GlideUtils.HeadOptions()).into(ivHead);
                        tvName.setText(bean.getName());
                        // An empty remark shows a prompt inviting the user to add a
                        // self-introduction instead.
                        tvDescribe.setText(TextUtils.isEmpty(bean.getRemark()) ? "添加个人简介，让别人更快了解你~" : bean.getRemark());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Stops a user who has a token from being sent to login on the next tap;
                        // onClick retries the fetch instead.
                        infoFailed = true;
                        // getActivity is checked because the reply may arrive after the fragment
                        // has detached.
                        if (getActivity() != null && !TextUtils.isEmpty(msg)) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void completed() {
                    }
                });
    }
}
