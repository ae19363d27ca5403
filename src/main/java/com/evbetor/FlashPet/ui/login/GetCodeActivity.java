/*
 * Handles the verification-code step of sign-in: the phone number, country code and countdown
 * length come from the starting intent, and a countdown keeps the re-request view disabled until
 * it ends. Typed characters are mirrored into four single-character boxes, and confirm only
 * becomes usable at four characters. Confirm logs in with "<code>-<phone>" and the typed text.
 * Re-request goes through HttpGetter, whose callback disables the view and restarts the countdown.
 * After login the push alias moves to the new user id and the user data is stored. A new user then
 * gets a dialog that leads to MainActivity in a fresh task, while a returning user posts a
 * LoginEvent and closes this screen.
 */
package com.evbetor.FlashPet.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.AppActivity;
import com.evbetor.FlashPet.dialog.ImproveDialog;
import com.evbetor.FlashPet.event.LoginEvent;
import com.evbetor.FlashPet.http.HttpGetter;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.LoginBean;
import com.evbetor.FlashPet.model.uploadmodel.UpBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.utils.status.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class GetCodeActivity extends AppActivity {


    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code1)
    TextView tvCode1;
    @BindView(R.id.tv_code2)
    TextView tvCode2;
    @BindView(R.id.tv_code3)
    TextView tvCode3;
    @BindView(R.id.tv_code4)
    TextView tvCode4;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_reget)
    TextView tvReget;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    /**
     * Both defaults are replaced in initData by intent extras, which are null when the extra is
     * missing.
     */
    private String phoneNum = "";
    private String countryCode = "86";
    private TimeDown timeDown;
    /**
     * Countdown length in seconds, read from the "time" extra with 60 as the fallback.
     */
    private int TIME;
    private UserDb userDb;
    private ImproveDialog improveDialog;
    private HttpGetter httpGetter;
    /**
     * Used only for re-requests. On success the re-request view stays disabled until the restarted
     * countdown's onFinish enables it again.
     */
    private HttpGetter.CallBack callBack = new HttpGetter.CallBack() {
        @Override
        public void onSuccess(int code, Object data) {
            tvReget.setEnabled(false);
            timeDown.start();
        }

        @Override
        public void onFailed(int code, String message) {
            showToast(message);
        }

        @Override
        public void onCompleted() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTextDark(this, true);
        // Views must be bound before initData, because the countdown it starts writes to tvReget,
        // and before initView, which sets listeners on the bound views.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    protected void initData() {
        TIME = getIntent().getIntExtra("time", 60);
        phoneNum = getIntent().getStringExtra("mobile");
        countryCode = getIntent().getStringExtra("code");
        // The timer is given milliseconds and ticks once a second, so the default 60 becomes 60000
        // ms. The first countdown starts here without any request being made from this screen.
        timeDown = new TimeDown(TIME * 1000, 1000);
        timeDown.start();
        userDb = new UserDb(this);
        httpGetter = new HttpGetter(callBack);
    }


    protected void initView() {
        tvPhoneNum.setText(String.format("已发送验证码至 +%s-%s", countryCode, phoneNum));
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first n boxes each get the character at their index and the rest are
                // cleared. Only length 4 enables confirm. Length 3 greys it out again, which
                // catches deletions that go one character at a time. Lengths 2, 1 and 0 leave
                // confirm as it was. Any other length, including more than four, clears all four
                // boxes.
                if (s.length() == 4) {
                    tvCode1.setText(getCharFromStr(s, 0));
                    tvCode2.setText(getCharFromStr(s, 1));
                    tvCode3.setText(getCharFromStr(s, 2));
                    tvCode4.setText(getCharFromStr(s, 3));
                    tvConfirm.setEnabled(true);
                    tvConfirm.setBackgroundResource(R.drawable.black_corner26r);
                    tvConfirm.setTextColor(ContextCompat.getColor(GetCodeActivity.this, R.color.white));
                } else if (s.length() == 3) {
                    tvCode1.setText(getCharFromStr(s, 0));
                    tvCode2.setText(getCharFromStr(s, 1));
                    tvCode3.setText(getCharFromStr(s, 2));
                    tvCode4.setText("");
                    tvConfirm.setEnabled(false);
                    tvConfirm.setBackgroundResource(R.drawable.gray_corner26r);
                    tvConfirm.setTextColor(ContextCompat.getColor(GetCodeActivity.this, R.color.tc99));
                } else if (s.length() == 2) {
                    tvCode1.setText(getCharFromStr(s, 0));
                    tvCode2.setText(getCharFromStr(s, 1));
                    tvCode3.setText("");
                    tvCode4.setText("");
                } else if (s.length() == 1) {
                    tvCode1.setText(getCharFromStr(s, 0));
                    tvCode2.setText("");
                    tvCode3.setText("");
                    tvCode4.setText("");
                } else {
                    tvCode1.setText("");
                    tvCode2.setText("");
                    tvCode3.setText("");
                    tvCode4.setText("");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_code;
    }

    @Override
    protected void onDestroy() {
        if (timeDown != null) {
            // Cancelling stops further ticks from writing to tvReget after the activity is gone.
            timeDown.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_confirm, R.id.tv_reget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Sends the typed text as-is, with the number the code was asked for ("<code>-<phone>").
                login(countryCode + "-" + phoneNum, etCode.getText().toString());
                break;
            case R.id.tv_reget:
                // The reply arrives in callBack, which disables the view and restarts the
                // countdown on success.
                httpGetter.getCode(countryCode + "-" + phoneNum);
                break;
        }
    }


    private String getCharFromStr(Editable editable, int index) {
        // The index must be below the text length; afterTextChanged checks the length before every
        // call.
        return String.valueOf(editable.toString().charAt(index));
    }

    class TimeDown extends CountDownTimer {

        public TimeDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms left shows 59.
            tvReget.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            tvReget.setText("重新获取");
            tvReget.setTextColor(ContextCompat.getColor(GetCodeActivity.this, R.color.tc22));
            tvReget.setEnabled(true);
        }
    }

    private void login(String mobile, String code) {
        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // the callbacks below can update views and start activities.
        HttpHelper.getInstance().getApi().login(new UpBean(mobile, code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean result) {
                        // initALiPush runs before setUserData, so the alias it removes is whatever
                        // id UserDb.getInstance() holds at that point.
                        initALiPush(result);
                        userDb.setUserData(result);
                        if (result.isNew()) {
                            improveDialog = new ImproveDialog(GetCodeActivity.this);
                            // The dialog cannot be dismissed, so the user has to make a choice
                            // before leaving.
                            improveDialog.setCancelable(false);
                            // The value of choice is not read; every choice opens MainActivity
                            // with NEW_TASK and CLEAR_TASK, which removes this screen and the rest
                            // of the task's back stack.
                            improveDialog.setChoose(choice -> {
                                Intent intent = new Intent(GetCodeActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            });
                            improveDialog.show();
                        } else {
                            // A returning user skips the dialog; the event goes to the default
                            // EventBus, and this screen closes.
                            EventBus.getDefault().post(new LoginEvent(1));
                            finish();
                        }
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
     * 初始化阿里云推SDK
     */
    private void initALiPush(LoginBean data) {
        // Both callbacks are empty, so a failed removal is ignored, and addAlias is sent right
        // away without waiting for the removal to finish.
        PushServiceFactory.getCloudPushService().removeAlias(UserDb.getInstance().getId(), new CommonCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });
        PushServiceFactory.getCloudPushService().addAlias(data.getId(), new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("dev", "获取阿里云服务成功 " + s);

            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });
    }
}
