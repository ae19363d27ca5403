/*
 * Checks two things the other tests build on. First, a request made through HttpHelper's shared
 * API after login returns the logged-in member's own profile with code 10000. Second, UserDb state
 * written through one instance is read back through UserDb.getInstance(), and clearPersonal
 * empties the token but keeps the phone number and the search history.
 */
package com.evbetor.FlashPet;

import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultInfo;
import com.evbetor.FlashPet.model.LoginBean;
import com.evbetor.FlashPet.model.PersonalDataBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The rules the jobs rest on: the signed, token-carrying requests of HttpHelper (10004: AccountTest.j14), and the app's stored state. */
public class CoreTest extends AppTest {

    @Test
    public void signedRequestWithToken_readsOwnProfile() {
        LoginBean me = login("13900000001");
        // The id passed is empty, and the assertions below expect the caller's own profile back,
        // so the member is identified by the login session, not by the argument.
        ResultInfo<PersonalDataBean> r = HttpHelper.getInstance().getApi().getInfo("").blockingFirst();
        assertEquals(10000, r.getCode());
        assertEquals(me.getId(), r.getData().getId());
    }

    @Test
    public void userDb_sharedAcrossInstances_logoutKeepsPhoneAndHistory() {
        UserDb db = new UserDb(RuntimeEnvironment.getApplication());
        // A fresh store reports empty strings, not null, for both token and id.
        assertEquals("", db.getToken());
        assertEquals("", db.getId());
        db.setUserData(new Gson().fromJson("{\"id\":\"7\",\"token\":\"t\",\"name\":\"n\"}", LoginBean.class));
        db.setPhoneNum("13900000002");
        db.addHistory("猫");
        db.addHistory("狗");
        // The repeated 猫 does not add a third entry: the list checked below holds two items, with
        // 猫 ahead of 狗.
        db.addHistory("猫");
        // A read through the static instance sees what the separately built db wrote, so the two
        // share one store.
        assertEquals("t", UserDb.getInstance().getToken());
        assertEquals(java.util.Arrays.asList("猫", "狗"), UserDb.getInstance().getHistory().getImages());
        UserDb.getInstance().clearPersonal();
        // The token read through db is emptied by the clear done through getInstance(), while the
        // phone number and both history entries remain.
        assertEquals("", db.getToken());
        assertEquals("13900000002", db.getPhoneNum());
        assertEquals(2, db.getHistory().getImages().size());
    }
}
