package com.galdalia.dgk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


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
