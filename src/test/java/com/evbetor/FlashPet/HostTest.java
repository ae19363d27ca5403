/*
 * Robolectric tests drive the app's host-facing features against the stub server. These cover the
 * VIP purchase through the plan dialog and PayWayActivity, the push service receiving
 * notifications, messages and opened events, the share dialog, web screens and their URL handling,
 * and screens that a test only needs to open without a crash. Most tests first log in a member so
 * that both the server and UserDb hold that member, then click through real views and check
 * results in two places: the screen, and the server's answers or its raw tables. The helpers
 * mineTab, charges, serverTable, push, welcomeId, request and host are shared between tests.
 * charges and serverTable read the stub server's private state through reflection.
 */
package com.evbetor.FlashPet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.evbetor.FlashPet.dialog.ShareDialog;
import com.evbetor.FlashPet.dialog.VipDialog;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.model.LoginBean;
import com.evbetor.FlashPet.model.VipBean;
import com.evbetor.FlashPet.receiver.MyPushIntentService;
import com.evbetor.FlashPet.receiver.ThirdNotifyClickedActivity;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.TestActivity;
import com.evbetor.FlashPet.ui.banner.BannerWebActivity;
import com.evbetor.FlashPet.ui.community.SingleMediaActivity;
import com.evbetor.FlashPet.ui.community.dynamic.DynamicDetailActivity;
import com.evbetor.FlashPet.ui.course.CourseDetailsActivity;
import com.evbetor.FlashPet.ui.course.MyCourseActivity;
import com.evbetor.FlashPet.ui.course.comment.PublishCommentActivity;
import com.evbetor.FlashPet.ui.course.video.VideoPlayActivity;
import com.evbetor.FlashPet.ui.guide.GuideActivitya;
import com.evbetor.FlashPet.ui.main.HomeFragment;
import com.evbetor.FlashPet.ui.personal.message.MessageListActivity;
import com.evbetor.FlashPet.ui.personal.message.NotificationActivity;
import com.evbetor.FlashPet.ui.personal.vip.PayWayActivity;
import com.evbetor.FlashPet.ui.personal.vip.VipActivity;
import com.evbetor.FlashPet.ui.search.SearchActivityFragment;
import com.evbetor.FlashPet.ui.search.SearchResultActivity;
import com.evbetor.FlashPet.ui.set.SettingActivity;
import com.evbetor.FlashPet.ui.shop.ShopActivity;
import com.evbetor.FlashPet.ui.web.SampleWebActivity;
import com.evbetor.FlashPet.ui.web.TaoBaoWebActivity;
import com.evbetor.FlashPet.ui.web.WXWebViewActivity;
import com.evbetor.FlashPet.ui.web.WebViewActivity;
import com.evbetor.FlashPet.ui.web.ZFBWebViewActivity;
import com.evbetor.FlashPet.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Host services: VIP purchase (J62), push (J67, J68), sharing (J69), web pages (J70), leftover screens (J71). */
public class HostTest extends AppTest {

    /**
     * Opens the main screen on its Mine tab and idles 300 ms so the tab's views exist and its
     * first loads can start before the caller reads them. The callers look views up on the whole
     * activity, so an id found here may come from whichever fragment holds it first.
     */
    private static MainActivity mineTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navi_mine).performClick();
        idle(300);
        return main;
    }

    @Test
    public void j62_buyVip_wechatPayDoesNotComplete_memberStaysUnpaid() {
        // Each test logs in with a phone number that no other test uses, so server rows such as
        // charges, filtered by member id, belong to this test alone.
        login("13912620001");
        MainActivity main = mineTab();
        // The "去开通" label is how an unpaid member's card reads. Waiting for it ensures that the
        // VIP state has loaded before the card is tapped.
        waitFor(() -> text(main.findViewById(R.id.tv_open_vip)).equals("去开通"));
        main.findViewById(R.id.card_vip).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("立即开通", text(d.findViewById(R.id.tv_open_vip)));
        RecyclerView plans = d.findViewById(R.id.rv_vip);
        // The second plan (index 1) is selected, and its price is read after the selection. The
        // same price must then appear as the amount on the payment screen.
        plans.getChildAt(1).performClick();
        String price = text(plans.getChildAt(1).findViewById(R.id.tv_price));
        d.findViewById(R.id.tv_open_vip).performClick();

        PayWayActivity pay = next(main, PayWayActivity.class);
        assertEquals(price, text(pay.findViewById(R.id.tv_pay_num)));
        // The default pay way is tapped without choosing another, which should create a charge on
        // the server. The charge for the second plan is expected to carry planId "v2".
        pay.findViewById(R.id.tv_open_vip).performClick(); // WeChat is the default way
        // charges() is polled because the charge is created asynchronously after the click.
        waitFor(() -> charges().size() > 0);
        assertEquals("v2", charges().get(0).get("planId").getAsString());
        // no WeChat here: the SDK's callback activity is all that answers, and the user cancelled
        WXPayEntryActivity wx = start(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The cancel code is fed straight into the callback activity. It must finish itself and
        // toast "支付取消", while the payment screen stays open so the member can try again.
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
        idle(200);
        assertEquals("支付取消", toast());
        assertFalse(pay.isFinishing());
        // Both sides are checked: the server's VIP state is queried through the API with
        // blockingFirst, and the local UserDb flag is read. Neither may show the member as paid.
        assertFalse(HttpHelper.getInstance().getApi().getVipState().blockingFirst().getData().isCharged());
        assertFalse(UserDb.getInstance().isVip());
    }

    @Test
    public void vipScreenOfThePlayer_tappedPlanIsTheOneToPay() {
        login("13912620004");
        VipActivity vip = start(VipActivity.class);
        RecyclerView plans = vip.findViewById(R.id.rv_vip);
        // The plan list is filled asynchronously. Index 2 below exists only once all three rows
        // are bound.
        waitFor(() -> plans.getChildCount() == 3);
        plans.getChildAt(2).performClick();
        // The expected tv_during text is built from the same plan as the server returns it. For
        // example, a timeout of "2025-01-01" gives "(2025-01-01过期)".
        VipBean.ItemsBean year = HttpHelper.getInstance().getApi().getVipState().blockingFirst().getData().getItems().get(2);
        assertEquals("(" + year.getTimeout() + "过期)", text(vip.findViewById(R.id.tv_during)));
        vip.findViewById(R.id.tv_open_vip).performClick();
        // The plan name shown on the payment screen proves that the tapped plan, not a default
        // one, is passed on.
        assertEquals(year.getName(), text(next(vip, PayWayActivity.class).findViewById(R.id.tv_pay_name)));
    }

    @Test
    public void alipayWithoutTheApp_failsAndNothingIsConfirmed() {
        login("13912620003");
        VipBean plans = HttpHelper.getInstance().getApi().getVipState().blockingFirst().getData();
        // The payment screen is opened directly with the first plan in the "bean" extra, skipping
        // the dialog.
        PayWayActivity pay = start(PayWayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayWayActivity.class)
                .putExtra("bean", plans.getItems().get(0)));
        // ll_zfb switches to the second pay way. No app for it is installed, so the payment fails
        // after the charge is created.
        pay.findViewById(R.id.ll_zfb).performClick();
        pay.findViewById(R.id.tv_open_vip).performClick();
        waitFor(() -> toast() != null);
        assertEquals("支付失败", toast());
        assertFalse(pay.isFinishing());
        // get(0) assumes that this member has exactly one charge, the one just created. Its "paid"
        // flag must still be false.
        assertFalse(charges().get(0).get("paid").getAsBoolean());
    }

    /** the charges the stub server holds for the member logged in now */
    private static List<JsonObject> charges() {
        // Only charges whose memberId equals the id in UserDb are kept, so the logged-in member
        // decides the result. The list follows the iteration order of the server map and is empty
        // when the member has no charges.
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : serverTable("charges").values())
            if (c.get("memberId").getAsString().equals(UserDb.getInstance().getId())) mine.add(c);
        return mine;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> serverTable(String name) {
        try {
            Field db = StubServer.class.getDeclaredField("db");
            db.setAccessible(true);
            Object state = db.get(server);
            Field table = state.getClass().getDeclaredField(name);
            table.setAccessible(true);
            return (Map<String, JsonObject>) table.get(state);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void vipPaidByTheTest_dialogOffersRenewal() {
        LoginBean me = login("13912620002");
        // no payment completes here: the test itself marks the member paid in the server's state
        serverTable("members").get(me.getId()).addProperty("vipUntil", "2099-12-31");
        MainActivity main = mineTab();
        // "去续费" is the label for a paid member, and the dialog then offers "立即续费" instead of
        // opening a new membership.
        waitFor(() -> text(main.findViewById(R.id.tv_open_vip)).equals("去续费"));
        main.findViewById(R.id.card_vip).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertEquals("立即续费", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_vip)));
        assertTrue(UserDb.getInstance().isVip());
    }

    /**
     * Runs the push message service once with an intent carrying the push type and the given
     * extras. extras alternates key and value: push(t, "title", "闪宠", "summary", "新消息") puts title
     * and summary. An odd count throws on extras[k + 1].
     */
    private static void push(String type, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyPushIntentService.class)
                .putExtra(AliyunMessageIntentService.EXTRA_TYPE, type);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        // The service is created and given one start command, with flags 0 and startId 1, which
        // delivers the intent synchronously.
        Robolectric.buildService(MyPushIntentService.class, i).create().startCommand(0, 1);
    }

    private static String welcomeId() {
        // The first entry of the message page fetched with these arguments. j67 and j68 use its id
        // as the welcome message's id.
        return HttpHelper.getInstance().getApi().getMessages(1, 10, 2).blockingFirst().getData().get(0).getId();
    }

    @Test
    public void j67_receivePush_notificationRefreshesUnread_messageShowsBadge() {
        login("13912670001");
        MainActivity main = mineTab();
        View red = main.findViewById(R.id.iv_red);
        waitFor(() -> red.getVisibility() == View.VISIBLE); // the welcome message
        // Fetching the notification by its id marks the welcome message read on the server. The
        // push that follows makes the tab refresh its unread count, so the dot turns invisible.
        HttpHelper.getInstance().getApi().getNotification(welcomeId()).blockingFirst();
        push(AliyunMessageIntentService.TYPE_NOTIFICATION, "title", "闪宠", "summary", "新消息");
        waitFor(() -> red.getVisibility() == View.INVISIBLE);

        // A message push with content "b1-1" carries a badge id. The app answers by adding a
        // dialog fragment tagged "wzx" that shows the badge "签到新星".
        push(AliyunMessageIntentService.TYPE_MESSAGE, "content", "b1-1");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("wzx") != null);
        DialogFragment badge = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("wzx");
        // The fragment is added before its views are filled, so the test idles briefly before
        // reading its text.
        idle(100);
        assertTrue(shows(badge.getView(), "签到新星"));
    }

    @Test
    public void j68_openPush_opensTheScreenOfItsType() {
        login("13912680001");
        start(MainActivity.class);
        // An opened push carries its extras as JSON in "extraMap". Given the welcome message's id,
        // it must start NotificationActivity.
        push(AliyunMessageIntentService.TYPE_OPENED, "extraMap", "{\"id\":\"" + welcomeId() + "\"}");
        waitFor(() -> {
            // getNextStartedActivity consumes each intent it returns, so the loop keeps pulling
            // until the notification screen appears or waitFor gives up.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(NotificationActivity.class.getName());
        });

        // a vendor channel opens the message hub itself
        ThirdNotifyClickedActivity hub = start(ThirdNotifyClickedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThirdNotifyClickedActivity.class).putExtra("extraMap", "{\"id\":\"x\"}"));
        // Tapping the praise row opens the message list with type 1.
        hub.findViewById(R.id.rl_praise).performClick();
        assertEquals(1, next(hub, MessageListActivity.class).getIntent().getIntExtra("type", -1));
        // Going back from the hub restarts the main screen and finishes the hub, since the hub can
        // be the first screen when opened from a notification.
        hub.onBackPressed();
        next(hub, MainActivity.class);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void j69_shareApp_needsTheApp_standInSharesNothing() {
        login("13912690001");
        SettingActivity set = start(SettingActivity.class);
        set.findViewById(R.id.ll_invite).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // With no WeChat package installed, the share is refused with a toast before any SDK call
        // is made.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat).performClick();
        assertEquals("请先安装微信", toast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package named "com.tencent.mm" with the shadow package manager passes the
        // install check. The SDK still cannot reach an app, so the moments share reports "分享失败".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        set.findViewById(R.id.ll_invite).performClick();
        // The dialog is opened again after the install, and the test waits for the new instance to
        // show before tapping it.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_circle).performClick();
        assertEquals("分享失败", toast());
    }

    @Test
    public void j70_webPages_loadWithTheToken() {
        LoginBean me = login("13912700001");
        MainActivity main = mineTab();
        main.findViewById(R.id.ll_shop).performClick();
        SampleWebActivity shop = next(main, SampleWebActivity.class);
        // The shop page URL ends with "?t=" and the member's token, so the web page can identify
        // the member without a separate login.
        assertEquals("https://api.petshop.example:5002/pages/paw_mall?t=" + me.getToken(),
                shadowOf((WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl());

        SettingActivity set = start(SettingActivity.class);
        set.findViewById(R.id.ll_feedback).performClick();
        WebViewActivity service = next(set, WebViewActivity.class);
        // The service page from the settings screen carries the same token suffix. Only the suffix
        // is checked, so the host part does not matter here.
        assertTrue(shadowOf((WebView) service.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/pages/custservice/?t=" + me.getToken()));
    }

    @Test
    public void homeBanner_opensBannerPage() {
        MainActivity main = start(MainActivity.class);
        // The banner view's first child is the pager that holds the slides. Slides are added once
        // the banner data arrives.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        BannerWebActivity web = next(main, BannerWebActivity.class);
        // The first banner's page is loaded from the server base URL plus "pages/course/101", and
        // the banner screen shows its share icon.
        assertEquals(server.baseUrl() + "pages/course/101", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_share).getVisibility());
    }

    @Test
    public void webLinks_goToTheirPages_taobaoNeedsTheApp() {
        LoginBean me = login("13912700003");
        SampleWebActivity web = start(SampleWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), SampleWebActivity.class)
                .putExtra("url", server.baseUrl() + "pages/app/flashpet?m=@M"));
        WebView view = web.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "pages/app/flashpet?m=" + me.getId(), shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A payment gateway link is not loaded in place. shouldOverrideUrlLoading returns true and
        // starts ZFBWebViewActivity instead.
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://openapi.alipay.com/gateway.do?order=1")));
        next(web, ZFBWebViewActivity.class);
        client.shouldOverrideUrlLoading(view, request("https://wx.tenpay.com/checkmweb?redirect_url=https%3A%2F%2Fshop.example%2Fdone"));
        WXWebViewActivity wx = next(web, WXWebViewActivity.class);
        assertEquals("https://shop.example",
                shadowOf((WebView) wx.findViewById(R.id.webView)).getLastAdditionalHttpHeaders().get("Referer"));
        client.shouldOverrideUrlLoading(view, request("https://item.taobao.com/item.htm?id=1"));
        // The shop item link opens TaoBaoWebActivity. Without the app installed, that screen
        // toasts and finishes at once.
        TaoBaoWebActivity taobao = next(web, TaoBaoWebActivity.class);
        assertEquals("需要安装淘宝", toast());
        assertTrue(taobao.isFinishing());
    }

    private static WebResourceRequest request(String url) {
        // A dynamic proxy implements WebResourceRequest. getUrl answers with the parsed URL, and
        // every other method returns null. A method with a primitive return type would therefore
        // throw on unboxing, so only getUrl may be called on it.
        return (WebResourceRequest) Proxy.newProxyInstance(HostTest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    @Test
    public void j71_leftoverScreens_open() {
        // Each of these screens is started with the extras id "x" and file "/nowhere.mp4", then
        // idled 100 ms. The test passes as long as none of them throws while starting.
        Class<?>[] plain = {TestActivity.class, GuideActivitya.class, DynamicDetailActivity.class, MyCourseActivity.class,
                ShopActivity.class, SingleMediaActivity.class, PublishCommentActivity.class, VideoPlayActivity.class};
        for (Class<?> c : plain) {
            @SuppressWarnings("unchecked") Class<Activity> a = (Class<Activity>) c;
            Intent i = new Intent(RuntimeEnvironment.getApplication(), a).putExtra("id", "x").putExtra("file", "/nowhere.mp4");
            start(a, i);
            idle(100);
        }
        // CourseDetailsActivity is given an empty CourseBean, so every field it reads is unset.
        CourseBean course = new CourseBean();
        start(CourseDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("bean", course));
        MainActivity main = start(MainActivity.class);
        host(main, HomeFragment.newInstance());
        SearchResultActivity search = start(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", "狗"));
        // The search fragment gets an empty arguments bundle rather than none, so getArguments is
        // not null when it reads from it.
        SearchActivityFragment old = new SearchActivityFragment();
        old.setArguments(new Bundle());
        host(search, old);
    }

    private static void host(FragmentActivity a, Fragment f) {
        // The fragment is added to the activity's content view with commitNow, which runs the
        // transaction synchronously. The idle then lets its loads start, and the assertion
        // confirms it was attached.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle(200);
        assertTrue(f.isAdded());
    }
}
