/*
 * Runs the whole settings path under Robolectric. The first MainActivity asks for both
 * permissions, and clicking the second unit and the HUD box saves them. A second activity, created
 * after the permissions are granted, asks nothing and shows the saved choices. Its button then
 * starts a SpeedometterActivity that applies them to a fix.
 */
package com.example.irfanmapapp1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void settingsAreSavedShownAgainAndReadByTheSpeedometer() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The array must match what MainActivity requests, in the same order.
        assertArrayEquals(location, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        ((RadioGroup) main.findViewById(R.id.rg_speed_unit)).getChildAt(1).performClick();
        main.findViewById(R.id.cb_hud).performClick();
        Context app = RuntimeEnvironment.getApplication();
        // These preferences are read through the application, which gives the same named files the
        // activity wrote.
        assertEquals(1, app.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getInt("SAVED_RADIO_BUTTON_INDEX", 0));
        assertTrue(app.getSharedPreferences("Meter", Context.MODE_PRIVATE).getBoolean("meter_value", false));

        // The permissions are granted before reopening, so the permission branch is skipped and no
        // request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(reopened).getLastRequestedPermission());
        assertTrue(((RadioButton) ((RadioGroup) reopened.findViewById(R.id.rg_speed_unit)).getChildAt(1)).isChecked());
        assertTrue(((CheckBox) reopened.findViewById(R.id.cb_hud)).isChecked());

        reopened.findViewById(R.id.btn_open_speedometer).performClick();
        Intent next = shadowOf(reopened).getNextStartedActivity();
        assertEquals(SpeedometterActivity.class.getName(), next.getComponent().getClassName());
        SpeedometterActivity speedometer = Robolectric.buildActivity(SpeedometterActivity.class, next).setup().get();
        // 12.5 m/s is 45 km/h, or about 27.96 mph. It shows as 027 for the current speed and 27
        // for the maximum and average, so the figures are cut, not rounded, and only the current
        // speed is padded to three digits.
        SpeedometterActivityTest.fix(12.5f);
        SpeedometterActivityTest.assertSpeeds(speedometer, "027", "27", "27");
        // A scaleX of -1 is the horizontal mirror that the saved HUD flag turns on.
        assertEquals(-1f, speedometer.findViewById(R.id.current_speed).getScaleX(), 0f);
    }
}
