/*
 * Checks under Robolectric that declining the rationale ends a location request as plain denial.
 * The rationale handler answers false, and the callback records both lists it receives. Once
 * PermissionUtils' own activity is set up, both location entries must come back denied and none
 * forever denied.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void aDeclinedRationaleReportsDeniedNotForeverDenied() {
        final List<List<String>> result = new ArrayList<>();
        PermissionUtils.of("android.permission-group.LOCATION")
                .setRationaleHandler(new PermissionUtils.RationaleHandler() {
                    @Override
                    public void requestRationale(RationaleResult answer) {
                        // Declining here is the case under test: the user turns down the
                        // explanation.
                        answer.onResult(false);
                    }
                })
                .callback(new PermissionUtils.ResultCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                    }

                    @Override
                    public void onDenied(List<String> foreverDenied, List<String> denied) {
                        result.add(foreverDenied);
                        result.add(denied);
                    }
                })
                .request();
        // Fine location was denied once before; coarse location has never been asked.
        ActivityController<PermissionUtils.PermissionActivity> screen =
                Robolectric.buildActivity(PermissionUtils.PermissionActivity.class);
        // This is set before setup, because the activity runs the request while it starts.
        shadowOf(screen.get().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // setup runs the activity through create, start and resume, so the callback has fired
        // before the assertions read the results.
        screen.setup();
        // result[0] is the forever-denied list and result[1] the denied one, in the order the
        // callback added them.
        assertEquals(0, result.get(0).size());
        assertEquals(2, result.get(1).size());
    }
}
