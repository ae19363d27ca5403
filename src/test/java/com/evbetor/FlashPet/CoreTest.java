package com.evbetor.FlashPet;

import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultInfo;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.LoginBean;
import com.evbetor.FlashPet.model.PersonalDataBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on: the signed, token-carrying requests of HttpHelper, and the app's stored state. */
public class CoreTest extends AppTest {

    @Test
    public void signedRequestWithToken_readsOwnProfile() {
        LoginBean me = login("13900000001");
        ResultInfo<PersonalDataBean> r = HttpHelper.getInstance().getApi().getInfo("").blockingFirst();
        assertEquals(10000, r.getCode());
        assertEquals(me.getId(), r.getData().getId());
    }

    @Test
    public void unknownToken_clearsSessionAndOpensLogin() {
        UserDb.getInstance().setUserData(new Gson().fromJson("{\"id\":\"x\",\"token\":\"stale\"}", LoginBean.class));
        boolean[] called = {false};
        HttpHelper.getInstance().getApi().getInfo("").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<PersonalDataBean>() {
                    public void onSuccess(PersonalDataBean b) { called[0] = true; }
                    public void onFailed(int code, String s) { called[0] = true; }
                    public void completed() { }
                });
        waitFor(() -> UserDb.getInstance().getToken().isEmpty());
        assertFalse(called[0]);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userDb_sharedAcrossInstances_logoutKeepsPhoneAndHistory() {
        UserDb db = new UserDb(RuntimeEnvironment.getApplication());
        assertEquals("", db.getToken());
        assertEquals("", db.getId());
        db.setUserData(new Gson().fromJson("{\"id\":\"7\",\"token\":\"t\",\"name\":\"n\"}", LoginBean.class));
        db.setPhoneNum("13900000002");
        db.addHistory("猫");
        db.addHistory("狗");
        db.addHistory("猫");
        assertEquals("t", UserDb.getInstance().getToken());
        assertEquals(java.util.Arrays.asList("猫", "狗"), UserDb.getInstance().getHistory().getImages());
        UserDb.getInstance().clearPersonal();
        assertEquals("", db.getToken());
        assertEquals("13900000002", db.getPhoneNum());
        assertEquals(2, db.getHistory().getImages().size());
    }
}
