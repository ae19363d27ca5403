/*
 * Robolectric tests of the account flows against the stub server, using AppTest's helpers. Each
 * test starts real activities and clicks their views, then checks toasts, started intents, the
 * session in UserDb and what the server recorded. Setup that no screen under test covers, such as
 * setting a password, goes straight through the API.
 */
package com.evbetor.FlashPet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.FlashPet.dialog.ImproveDialog;
import com.evbetor.FlashPet.http.ApiService;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.LoginBean;
import com.evbetor.FlashPet.model.uploadmodel.UpBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.login.GetCodeActivity;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.ui.login.SelectCountryActivity;
import com.evbetor.FlashPet.ui.set.AccountSafeActivity;
import com.evbetor.FlashPet.ui.set.GeneralSetActivity;
import com.evbetor.FlashPet.ui.set.PasswordResetActivity;
import com.evbetor.FlashPet.ui.set.SettingActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8-J14: logging in (SMS code, password, WeChat/QQ), country code, password reset, log out, forced re-login. */
public class AccountTest extends AppTest {

    /**
     * setText fires the field's text watchers just as typing would, so screens that enable a
     * button by the input's length react to it.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** the login screen with the agreement accepted and the phone typed */
    private static LoginActivity loginScreen(String phone) {
        LoginActivity login = start(LoginActivity.class);
        // The agreement has to be accepted first; login_needsTheAgreement… shows that the code
        // button stays disabled until then.
        click(login.findViewById(R.id.iv_confirm));
        type(login, R.id.et_phone, phone);
        return login;
    }

    /**
     * No session shows up as an empty token, which the tests check with isEmpty.
     */
    private static String token() {
        return UserDb.getInstance().getToken();
    }

    @Test
    public void j08_smsLogin_newMemberGetsImproveDialogThenMain() {
        String phone = "13907080001";
        LoginActivity login = loginScreen(phone);
        click(login.findViewById(R.id.tv_get_code));
        // The code request goes to the server off the main thread, and the code screen opens only
        // after the answer arrives.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        GetCodeActivity code = next(login, GetCodeActivity.class);
        assertEquals("已发送验证码至 +86-" + phone, text(code.findViewById(R.id.tv_phone_num)));
        assertFalse("resend waits for the countdown", code.findViewById(R.id.tv_reget).isEnabled());
        // Advances the fake clock past the countdown so resend enables without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.findViewById(R.id.tv_reget).isEnabled());
        click(code.findViewById(R.id.tv_reget));
        waitFor(() -> !code.findViewById(R.id.tv_reget).isEnabled());
        // The server keeps codes under the number with its country prefix, so null for the bare
        // number proves the app sent the prefix.
        assertNull("codes are asked for the number with its country code", server.lastCode(phone));
        String sent = server.lastCode("86-" + phone);
        // Three characters keep confirm disabled and the full code enables it; the fourth box must
        // show what follows the third character, e.g. 4 for 1234.
        type(code, R.id.et_code, sent.substring(0, 3));
        assertFalse(code.findViewById(R.id.tv_confirm).isEnabled());
        type(code, R.id.et_code, sent);
        assertTrue(code.findViewById(R.id.tv_confirm).isEnabled());
        assertEquals(sent.substring(3), text(code.findViewById(R.id.tv_code4)));
        click(code.findViewById(R.id.tv_confirm));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImproveDialog);
        assertFalse(token().isEmpty());
        assertEquals(phone, UserDb.getInstance().getPhoneNum());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_main));
        Intent main = shadowOf(code).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TASK drops the login screens from the back stack.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** a member who set a password (through the API, as J12 does on its screen) */
    private static void memberWithPassword(String phone, String password) {
        // getCodeForPW takes no number, so a session comes first; the server sends the code for
        // the logged-in member, which lastCode(phone) reads.
        login(phone);
        ApiService api = HttpHelper.getInstance().getApi();
        api.getCodeForPW().blockingFirst();
        UpBean reset = new UpBean();
        reset.setCode(server.lastCode(phone));
        reset.setPassword(password);
        // 10000 is the server's success code, which j12 also expects from login.
        assertEquals(10000, api.resetPassword(reset).blockingFirst().getCode());
        UserDb.getInstance().clearPersonal();
    }

    @Test
    public void j09_passwordLogin() {
        memberWithPassword("13907090001", "secret9");
        LoginActivity login = loginScreen("13907090001");
        // Switches to password mode, where the same tv_get_code button shows the login label and
        // submits.
        click(login.findViewById(R.id.tv_login_account));
        assertEquals("登录", text(login.findViewById(R.id.tv_get_code)));
        type(login, R.id.et_password, "wrong99");
        click(login.findViewById(R.id.tv_get_code));
        // A wrong password gives the error toast and keeps the screen open; the right one below
        // finishes it.
        waitFor(() -> "账号或密码错误".equals(toast()));
        type(login, R.id.et_password, "secret9");
        click(login.findViewById(R.id.tv_get_code));
        waitFor(login::isFinishing);
        assertFalse(token().isEmpty());
        // A password login leaves the third-party type at -1, whereas the gating test sets 1 to
        // act as a third-party member.
        assertEquals(-1, UserDb.getInstance().getThirdType());
    }

    @Test
    public void j10_weChatAndQqLoginReportTheFailure() {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.tv_login_wechat));
        assertEquals("登录异常，请重新尝试", toast());
        click(login.findViewById(R.id.tv_login_qq));
        // Each button answers at once with the same toast, and the session stays empty.
        assertEquals("登录异常，请重新尝试", toast());
        assertTrue(token().isEmpty());
    }

    @Test
    public void j11_countryCodeChosenFromTheList() {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.tv_country));
        // The request intent is taken before next() consumes the started activity, because
        // receiveResult needs it to deliver the result to the right request.
        Intent pick = shadowOf(login).peekNextStartedActivityForResult().intent;
        SelectCountryActivity select = next(login, SelectCountryActivity.class);
        RecyclerView list = select.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        EditText search = select.findViewById(R.id.et_search);
        search.setText("香港");
        // The search runs on the keyboard's search action, not while typing; the idle lets the
        // list scroll.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle(100);
        int row = -1;
        // Only rows laid out on screen are children, so finding the row also proves the list
        // scrolled to it.
        for (int i = 0; i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), "中国香港")) row = i;
        assertTrue("the search scrolls to the country", row >= 0);
        click(list.getChildAt(row));
        assertTrue(select.isFinishing());
        // Activities built one by one get no results from each other, so the chooser's result is
        // handed to the login screen here.
        shadowOf(login).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("+852", text(login.findViewById(R.id.tv_country)));
        // The label shows the plus sign; the stored code does not.
        assertEquals("852", UserDb.getInstance().getCountryCode());
    }

    @Test
    public void j12_passwordReset_throughSettings() {
        String phone = "13907120001";
        login(phone);
        // login() does not store the phone, yet the reset screen masks it, keeping the first three
        // and last four digits: 13907120001 becomes 139****0001.
        UserDb.getInstance().setPhoneNum(phone);
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.navi_mine));
        idle(100);
        click(main.findViewById(R.id.iv_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting.findViewById(R.id.ll_general));
        GeneralSetActivity general = next(setting, GeneralSetActivity.class);
        click(general.findViewById(R.id.ll_account));
        AccountSafeActivity safe = next(general, AccountSafeActivity.class);
        click(safe.findViewById(R.id.ll_password));
        PasswordResetActivity reset = next(safe, PasswordResetActivity.class);
        assertEquals("发送验证码到  139****0001", text(reset.findViewById(R.id.tv_phone_num)));
        click(reset.findViewById(R.id.tv_reget));
        waitFor(() -> !reset.findViewById(R.id.tv_reget).isEnabled());
        type(reset, R.id.et_code, server.lastCode(phone));
        click(reset.findViewById(R.id.tv_confirm));
        idle(200);
        assertFalse("an empty password sends nothing", reset.isFinishing());
        type(reset, R.id.et_password, "newpass1");
        click(reset.findViewById(R.id.tv_confirm));
        waitFor(reset::isFinishing);
        UpBean bean = new UpBean();
        bean.setMobile("86-" + phone);
        bean.setPassword("newpass1");
        // Logging in through the API with the new password and the prefixed number proves the
        // reset reached the server.
        assertEquals(10000, HttpHelper.getInstance().getApi().login(bean).blockingFirst().getCode());
    }

    @Test
    public void accountPages_gateGuestsAndThirdPartyMembers() {
        GeneralSetActivity general = start(GeneralSetActivity.class);
        click(general.findViewById(R.id.ll_account));
        // A guest gets the toast and no screen opens.
        assertEquals("还未登录", toast());
        assertNull(shadowOf(general).getNextStartedActivity());
        UserDb.getInstance().setThirdType(1);
        AccountSafeActivity safe = start(AccountSafeActivity.class);
        click(safe.findViewById(R.id.ll_password));
        assertEquals("第三方登录无法修改密码", toast());
        assertNull(shadowOf(safe).getNextStartedActivity());
    }

    @Test
    public void j13_logOut() {
        login("13907130001");
        SettingActivity setting = start(SettingActivity.class);
        click(setting.findViewById(R.id.tv_exit));
        assertTrue(setting.isFinishing());
        assertTrue(token().isEmpty());
    }

    @Test
    public void j14_rejectedSessionClearsItAndOpensLogin_publishNeedsLogin() {
        // The server does not know this token; the app clears it and opens login through the
        // application context, so the application's started intents are searched.
        UserDb.getInstance().setUserData(new Gson().fromJson("{id:'1',token:'expired-token'}", LoginBean.class));
        start(MainActivity.class);
        waitFor(() -> token().isEmpty());
        boolean loginOpened = false;
        // Drains every started intent, since others may come before login.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            loginOpened |= i.getComponent().getClassName().equals(LoginActivity.class.getName());
        assertTrue(loginOpened);

        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.navi_publish));
        // Without a session the publish tab toasts and opens login.
        assertEquals("需要登录", toast());
        next(main, LoginActivity.class);
    }

    @Test
    public void login_needsTheAgreementAndAnElevenCharacterPhone() {
        LoginActivity login = start(LoginActivity.class);
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());
        click(login.findViewById(R.id.iv_confirm));
        assertTrue(login.findViewById(R.id.tv_get_code).isEnabled());
        // Seven digits are refused with a toast and open no screen.
        type(login, R.id.et_phone, "1390708");
        click(login.findViewById(R.id.tv_get_code));
        assertEquals("请输入手机号", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
