/*
 * Checks that a login session written through AccountHelper survives a simulated process restart.
 * restart drops the in-memory helper and sets the data provider up again, so every value read
 * afterwards must come from storage. The account is saved twice, and the values from the second
 * save are the ones expected back.
 */
package com.melbeza.steel.libutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.steel.libutils.db.DataProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class AccountHelperTest extends AppTestCase {

    /** A new process: no AccountHelper held in memory, a new provider over the same files. */
    static AccountHelper restart(Application app) throws Exception {
        // Setting the private static instance field to null makes the next getInstance build a
        // fresh helper. Without this, the helper would answer from memory and the test would prove
        // nothing about persistence.
        Field instance = AccountHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The provider is registered again before getInstance, so the new helper reads through a
        // new provider over the same files.
        Robolectric.setupContentProvider(DataProvider.class, DataProvider.AUTHORITY);
        return AccountHelper.getInstance(app);
    }

    @Test
    public void sessionSurvivesARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountHelper helper = restart(app);
        assertFalse(helper.isLoggedIn());
        AccountHelper.Account account = new AccountHelper.Account("m42");
        account.setPhone("13800000000");
        account.setNickName("Wang");
        helper.saveLoginKey("key-1");
        helper.saveUserId("m42");
        helper.saveAccount(account);
        account.setNickName("Li");
        helper.saveAccount(account);

        // The second restart shows that the nickname change from the second saveAccount reached
        // storage, and was not only held on the account object.
        helper = restart(app);
        assertTrue(helper.isLoggedIn());
        assertEquals("key-1", helper.getLoginKey());
        AccountHelper.Account stored = helper.getAccount();
        assertEquals("m42", stored.getMemberId());
        assertEquals("13800000000", stored.getPhone());
        assertEquals("Li", stored.getNickName());
    }
}
