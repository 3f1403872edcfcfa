/*
 * Checks under Robolectric that the application the test runtime creates is the app's own
 * singleton and that its preferences store round-trips a value. It also checks that clearing user
 * info ends the session while the remembered phone number stays.
 */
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
        assertEquals("t1", PreferencesUtils.getString("token"));
    }

    @Test
    public void clearUserInfoEndsTheSessionButKeepsTheOldAccount() {
        PreferencesUtils.putString("token", "t");
        PreferencesUtils.putInt("uid", 5);
        PreferencesUtils.putString("OldAccount", "13800138000");
        // After the clear, token and uid must read back as their empty defaults, "" and 0, while
        // OldAccount keeps its stored number.
        App.getInstance().clearUserInfo();
        assertEquals("", PreferencesUtils.getString("token"));
        assertEquals(0, PreferencesUtils.getInt("uid"));
        assertEquals("13800138000", PreferencesUtils.getString("OldAccount"));
    }
}
