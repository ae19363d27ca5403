/*
 * Login screen that signs a user in by SMS code, by phone and password, or through a third-party
 * platform account, and stores the result locally. onCreate binds the views, then initData loads
 * the saved country code, phone number and token from UserDb and registers with EventBus, and
 * initView fills in the form. The main button either asks HttpGetter for a code, whose onSuccess
 * callback opens GetCodeActivity, or calls the password login API. Third-party authorization flows
 * from authListener through initThird into thirdLogin. Both login paths save the user, move the
 * push alias, post a LoginEvent and finish.
 */
package com.evbetor.FlashPet.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.billy.android.swipe.SmartSwipe;
import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.AppActivity;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.http.HttpGetter;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.LoginBean;
import com.evbetor.FlashPet.model.uploadmodel.UpBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.utils.ToastUtils;
import com.evbetor.FlashPet.utils.WebViewUtils;
import com.evbetor.FlashPet.utils.status.StatusBarUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the HttpGetter callback, so onSuccess and onFailed below receive the result of the
 * code request made from onViewClicked.
 */
public class LoginActivity extends AppActivity implements HttpGetter.CallBack {
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_confirm)
    ToggleButton ivConfirm;
    @BindView(R.id.tv_login_account)
    TextView tvLoginAccount;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_link)
    TextView tvLink;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_login_wechat)
    TextView tvWeChat;
    @BindView(R.id.tv_login_qq)
    TextView tvQQ;

    private HttpGetter httpGetter;

    /**
     * When true, the main button requests an SMS code and the password field is hidden. Each tap
     * on tv_login_account flips it.
     */
    private boolean isCodeLogin = true;
    // 判断是验证码登录还是密码登录的对象

    private String phoneNum;

    /**
     * Dialing prefix without the plus sign. initData replaces this default with the stored value,
     * and onActivityResult replaces it again when a country is picked.
     */
    private String code = "86";

    private UserDb userDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTextDark(this, true);
        // Must run before initData and initView, because initView writes to the bound fields.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    protected void initData() {
        userDb = new UserDb(this);
        httpGetter = new HttpGetter(this);
        code = userDb.getCountryCode();
        // A stored token means a session already exists, so the screen opens MainActivity and
        // closes. finish() does not return early, so the rest of initData and initView still run.
        if (!TextUtils.isEmpty(userDb.getToken())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        phoneNum = userDb.getPhoneNum();
        // Paired with the unregister in onDestroy. It lets onEvent receive LoginEvent posts.
        EventBus.getDefault().register(this);
    }

    protected void initView() {
        // Removes every swipe consumer from this activity's SmartSwipe wrapper, so the screen has
        // no swipe gestures.
        SmartSwipe.wrap(this).removeAllConsumers();
        etPhone.setText(phoneNum);
        tvCountry.setText(String.format("+%s", code));
        tvLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // A transparent highlight keeps a tapped span from flashing a background color.
        tvLink.setHighlightColor(Color.TRANSPARENT);
        // Without a movement method, the ClickableSpans from getSpan never receive taps.
        tvLink.setMovementMethod(LinkMovementMethod.getInstance()); // 设置文本点击事件生效。
        tvLink.getPaint().setAntiAlias(true); //抗锯齿
        tvLink.setText(getSpan()); // 设置文本内容

        // The agreement toggle gates the main button. Checking it enables tvGetCode with the dark
        // style, and unchecking it disables the button and greys it out.
        ivConfirm.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                tvGetCode.setBackgroundResource(R.drawable.black_corner26r);
                tvGetCode.setEnabled(true);
                tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                tvGetCode.setBackgroundResource(R.drawable.gray_corner26r);
                tvGetCode.setEnabled(false);
                tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.tc99));
            }
        });
    }

    /**
     * A single dispatcher for the bound views. Ids with no case fall through to default and do
     * nothing.
     */
    @OnClick({R.id.tv_login_account, R.id.tv_get_code, R.id.iv_confirm, R.id.tv_country, R.id.tv_login_wechat, R.id.tv_login_qq, R.id.iv_logo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // Read fresh on every tap and kept in the field, so onSuccess can pass the same
                // number to the next screen.
                phoneNum = etPhone.getText().toString();
                String password = etPassword.getText().toString();
                // Only the length is checked, whatever the country code. For example, "1234567890"
                // (10 digits) shows the toast and sends nothing.
                if (phoneNum.length() == 11) {
                    if (isCodeLogin) {
                        // The account is sent as "code-phone". With code "86" and phone
                        // "12345678901", the call sends "86-12345678901". The reply arrives in
                        // onSuccess or onFailed.
                        httpGetter.getCode(code + "-" + phoneNum);
                    } else {
                        login(code + "-" + phoneNum, password);
                    }
                } else {
                    ToastUtils.toastShortCenter(this, "请输入手机号");
                }
                break;
            case R.id.tv_login_account:
                // The label names the mode the user can switch to, not the current one. Code mode
                // hides the password field and relabels the button to request a code.
                isCodeLogin = !isCodeLogin;
                tvLoginAccount.setText(isCodeLogin ? "账号密码登录" : "短信验证码登录");
                etPassword.setVisibility(isCodeLogin ? View.GONE : View.VISIBLE);
                tvGetCode.setText(isCodeLogin ? "获取验证码" : "登录");
                break;
            case R.id.tv_link:
                WebViewUtils.goToWeb(this, "https://api.service.example:5002/pages/user/user-service.html");
                break;
            case R.id.tv_country:
                // Request code 1001 is the one onActivityResult checks for a returned country.
                startActivityForResult(new Intent(this, SelectCountryActivity.class), 1001);
                break;
            case R.id.tv_login_wechat:
                // Authorizes with the chosen platform and fetches the profile, reporting to
                // authListener. onActivityResult forwards the platform's activity result so this
                // can complete.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.tv_login_qq:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            default:
        }
    }

    @Override
    public void onCompleted() {

    }

    /**
     * The what argument is ignored. data is cast to int for the "time" extra, so the code response
     * must carry an Integer. The phone number is saved only after the request succeeds.
     */
    @Override
    public void onSuccess(int what, Object data) {
        Intent intent = new Intent(this, GetCodeActivity.class);
        intent.putExtra("time", (int) data);
        intent.putExtra("mobile", phoneNum);
        intent.putExtra("code", code);
        startActivity(intent);
        userDb.setPhoneNum(phoneNum);
    }

    /**
     * Handles third-party authorization results. It maps the platform to a login type and shows a
     * toast on error or cancel.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Matches the enum's toString names: WEIXIN gives type 1, QQ gives 2 and SINA gives 3.
            // Any other platform starts no login and only reaches the log line.
            switch (platform.toString()) {
                case "WEIXIN":
                    initThird(1, data);
                    break;
                case "QQ":
                    initThird(2, data);
                    break;
                case "SINA":
                    initThird(3, data);
                    break;
            }
            // Logs only the returned keys, never their values.
            Log.i("LoginActivity", "onComplete: " + data.keySet());
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showToast("登录异常，请重新尝试");
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast("登录取消");
        }
    };

    /**
     * Shows the server's message when the code request fails.
     */
    @Override
    public void onFailed(int what, String msg) {
        showToast(msg);
    }

    /**
     * mobile already has the "code-phone" form. The request runs on the io scheduler, and its
     * callbacks run on the main thread, so they can touch views and finish().
     */
    private void login(String mobile, String password) {
        UpBean upBean = new UpBean();
        upBean.setMobile(mobile);
        upBean.setPassword(password);
        HttpHelper.getInstance().getApi().login(upBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                // initAliPush runs before setUserData, so the id it removes is read before the new
                // user's data is stored.
                initAliPush(bean);
                userDb.setUserData(bean);
                userDb.setPhoneNum(phoneNum);
                // -1 marks a password login. thirdLogin stores the platform type, 1 to 3, here
                // instead.
                userDb.setThirdType(-1);
                // This activity is itself subscribed, so onEvent also receives this post.
                EventBus.getDefault().post(new LoginEvent(1, bean.isNew()));
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void completed() {

            }
        });
    }

    /**
     * Sends the platform type, uid, avatar and sex as a map. On success it stores the user the
     * same way login does, but records the platform type.
     */
    private void thirdLogin(int type, String openId, String username, String avatar, int sex) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("uid", openId);
        map.put("avatar", avatar);
        map.put("sex", sex);
        HttpHelper.getInstance().getApi().thirdLogin(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                initAliPush(bean);
                userDb.setUserData(bean);
                userDb.setPhoneNum(phoneNum);
                userDb.setThirdType(type);
                EventBus.getDefault().post(new LoginEvent(1, bean.isNew()));
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void completed() {

            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Moves the push alias from the id held by the UserDb singleton to the new login id. Both
     * callbacks ignore their results, so an alias failure is silent and never blocks login.
     */
    private void initAliPush(LoginBean loginBean) {
        //移除别名，account为要移除的用户id
        PushServiceFactory.getCloudPushService().removeAlias(UserDb.getInstance().getId(),new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }
            @Override
            public void onFailed(String s, String s1) {}
        });
        //新增别名，account为当前用户id
        PushServiceFactory.getCloudPushService().addAlias(loginBean.getId(), new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }
            @Override
            public void onFailed(String s, String s1) {}
        });
    }


    /**
     * Delivered on the main thread for any LoginEvent, including the ones this class posts. Code 1
     * leaves the screen through onBackPressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event.getCode() == 1)
            onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful country pick (1001 with RESULT_OK) updates the code. Every other
        // result, including a cancelled pick, goes to UMShareAPI so platform authorization can
        // return.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            // Assumes the picker always returns a "code" extra with RESULT_OK.
            code = data.getStringExtra("code");
            userDb.setCountryCode(code);
            tvCountry.setText(String.format("+%s", code));
        } else
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //获取SpannableString对象
    private SpannableString getSpan() {
        //将需要点击的词语 资词语的类
        View.OnClickListener click1 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewUtils.goToWeb(LoginActivity.this, "https://api.service.example:5002/pages/user/user-service.html");
            }
        };
        //将需要点击的词语 资词语的类
        View.OnClickListener click2 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, PrivacyActivity.class));
            }
        };
        // The span offsets depend on this exact text. Characters 5 to 9 are the user-agreement
        // words and 10 to 14 are the privacy-policy words, so changing the text means changing the
        // offsets.
        SpannableString result = new SpannableString("阅读并同意用户协议和隐私政策");
        //第一个参数是申明ClickSpan类,第二个参数是设置开始文字位置,
        //第三个参数设置结束文字位置,第四个参数是标志位.这里设置SPAN_EXCLUSIVE_EXCLUSIVE
        //表示不包括头，不包括尾。
        result.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                click1.onClick(view);
            }
        }, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //点击的词语显示为蓝色
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue)), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Same styling for the second phrase, whose tap delegates to click2 and opens
        // PrivacyActivity.
        result.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                click2.onClick(view);
            }
        }, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue)), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard avoids an exception if registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        httpGetter = null;
    }

    /**
     * Pulls uid, name and icon url from the platform data. A gender of "女" becomes 1, and anything
     * else, including a missing value, becomes 0, because Objects.equals accepts null.
     */
    private void initThird(int type, Map<String, String> data) {
        thirdLogin(type,
                data.get("uid"),
                data.get("name"),
                data.get("iconurl"),
                Objects.equals(data.get("gender"), "女") ? 1 : 0);
    }
}
