package com.galdalia.dgk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void manifestApplicationIsTheRunningApp() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        PreferencesUtils.putString("token", "t1");
        assertEquals("t1", PreferencesUtils.getString3("token"));
    }

    @Test
    public void preferenceGettersGiveTheirDefaults() {
        assertEquals("", PreferencesUtils.getString3("none"));
        assertEquals("0", PreferencesUtils.getString2("none", "0"));
        assertFalse(PreferencesUtils.getBoolean2("none"));
        assertTrue(PreferencesUtils.getBoolean3("none", true));
        assertEquals(0, PreferencesUtils.getInt2("none"));
        assertEquals(7, PreferencesUtils.getInt3("none", 7));
    }

    @Test
    public void uidWrittenThroughTheStringSetterReadsAsInt() {
        PreferencesUtils.putString3("uid", 42);
        assertEquals(42, PreferencesUtils.getInt2("uid"));
    }

    @Test
    public void clearUserInfoEndsTheSessionButKeepsTheOldAccount() {
        PreferencesUtils.putString3("token", "t");
        PreferencesUtils.putString3("uid", 5);
        PreferencesUtils.putString3("OldAccount", "13800138000");
        App.getInstance().clearUserInfo();
        assertEquals("", PreferencesUtils.getString3("token"));
        assertEquals(0, PreferencesUtils.getInt2("uid"));
        assertEquals("13800138000", PreferencesUtils.getString3("OldAccount"));
    }
}
