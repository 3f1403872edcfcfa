/*
 * Checks under Robolectric how BasicParamsManager builds request entries from stored preferences.
 * fillEntry must return the same entry and keep the account already set on it. It must also copy
 * in the stored token and uid, add fixed app, version and market values, and save the version.
 * createEntry takes the stored account.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.galdalia.dgk.net.utils.PreferencesUtils;

import hzgo.entry.BaseReqEntry;
import hzgo.entry.request.QuickLoginReqEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicParamsManagerTest {

    @Test
    public void fillEntryKeepsTheCallersEntryAndAccountAndFillsTheSession() {
        // The stored account differs from the entry's, so the test can tell which one wins.
        PreferencesUtils.putString("account", "13900000000");
        PreferencesUtils.putString("token", "tok");
        PreferencesUtils.putInt("uid", 9);
        QuickLoginReqEntry entry = new QuickLoginReqEntry();
        entry.setAccount("13800138000");
        BaseReqEntry filled = BasicParamsManager.getInstance().fillEntry(entry);
        assertSame(entry, filled);
        assertEquals("13800138000", filled.getAccount());
        assertEquals("tok", filled.getToken());
        assertEquals(9, filled.getUid());
        assertEquals(2, filled.getApp());
        assertEquals("1.0.0", filled.getVersion());
        assertEquals("1.0.0", PreferencesUtils.getString("appVersion"));
        assertEquals("奇虎360手机助手", filled.getMarketSource());
    }

    @Test
    public void createEntryTakesTheStoredAccount() {
        PreferencesUtils.putString("account", "13900000000");
        BaseReqEntry entry = BasicParamsManager.getInstance().createEntry();
        assertEquals("13900000000", entry.getAccount());
    }
}
