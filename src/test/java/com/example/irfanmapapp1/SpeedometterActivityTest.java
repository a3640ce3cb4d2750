/*
 * Drives SpeedometterActivity under Robolectric with location permission granted before each test.
 * The helper fix feeds a GPS location through the shadow LocationManager, and assertSpeeds reads
 * the three speed texts. The map and ad classes come from the stub SDK, so mapOf reads back the
 * single GoogleMap the fragment hands out, after idling the looper that delivers it. fix and
 * assertSpeeds are package-visible because MainActivityTest reuses them after opening the
 * speedometer itself.
 */
package com.example.irfanmapapp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpeedometterActivityTest {

    @Before
    public void grantLocation() {
        // Each test starts with both permissions granted. The test for a missing permission
        // revokes them itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void fixesShowCurrentMaximumAndAverageSpeed() {
        SpeedometterActivity speedometer = start();

        // 12.5 m/s × 3.6 = 45 km/h, so all three texts read 45.
        fix(12.5f);
        assertSpeeds(speedometer, "045", "45", "45");
        // 8.34 m/s × 3.6 ≈ 30.02 km/h shows as 030. The maximum stays 45, and the average of 45
        // and 30.02 is about 37.5, shown as 37.
        fix(8.34f);
        assertSpeeds(speedometer, "030", "45", "37");
        // The average stays at 37 rather than dropping to 25 (75 ÷ 3), so the test expects a fix
        // of 0 not to lower the average.
        fix(0);
        assertSpeeds(speedometer, "000", "45", "37");
    }

    @Test
    public void savedUnitShowsFromTheNextFix() {
        SpeedometterActivity speedometer = start();
        // These are 45 km/h in each unit index: km/h 45, mph ≈ 27.96, m/s 12.5, knots ≈ 24.3 and
        // ft/s ≈ 41.0, each cut to a whole number and padded to three digits.
        String[] speedsOf45KmhByUnit = {"045", "027", "012", "024", "041"};
        for (int unit = 0; unit < speedsOf45KmhByUnit.length; unit++) {
            // The unit changes on the same running activity, so it must be read at each fix and
            // not only at start.
            RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE)
                    .edit().putInt("SAVED_RADIO_BUTTON_INDEX", unit).commit();
            fix(12.5f);
            String speed = speedsOf45KmhByUnit[unit];
            // parseInt strips the padding. For example, 027 becomes 27, the form the maximum and
            // average use.
            String plain = String.valueOf(Integer.parseInt(speed));
            // The maximum and average follow the new unit too, because every fix here is the same
            // 12.5 m/s.
            assertSpeeds(speedometer, speed, plain, plain);
        }
    }

    @Test
    public void hudModeMirrorsTheSpeedTexts() {
        // A new activity is started for each value, since the HUD flag is read when the activity
        // starts. The second pass also checks that the mirror is not left on.
        for (boolean hud : new boolean[]{true, false}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("Meter", Context.MODE_PRIVATE)
                    .edit().putBoolean("meter_value", hud).commit();
            SpeedometterActivity speedometer = start();
            for (int id : new int[]{R.id.current_speed, R.id.max_speed, R.id.average_speed}) {
                assertEquals(hud ? -1f : 1f, speedometer.findViewById(id).getScaleX(), 0f);
            }
        }
    }

    @Test
    public void gpsOffShowsAnAlertAndAToast() {
        // Only the GPS provider is turned off, while permission stays granted.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(ShadowToast.showedToast("GPS is not Ready"));
    }

    @Test
    public void noPermissionShowsAToastAndRequestsNoUpdates() {
        // This overrides the grant from the @Before method for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        assertTrue(ShadowToast.showedToast("Please Provide Location Permission"));
        // No listener is registered, so no location updates are requested without permission.
        assertTrue(shadowOf(locationManager()).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void readyMapStandsOnTheTrackerPositionWithAMarker() {
        Location known = new Location(LocationManager.GPS_PROVIDER);
        known.setLatitude(51.5);
        known.setLongitude(-0.12);
        // This position is the one MyGPSTracker reads when the activity starts.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, known);
        GoogleMap map = mapOf(start());

        CameraPosition camera = map.getCameraPosition();
        assertEquals(51.5, camera.target.latitude, 0);
        assertEquals(-0.12, camera.target.longitude, 0);
        // These exact bearing, zoom and tilt values are the ones the activity puts into the
        // CameraPosition it moves to.
        assertEquals(15f, camera.bearing, 0f);
        assertEquals(18f, camera.zoom, 0f);
        assertEquals(20f, camera.tilt, 0f);
        assertTrue(map.getUiSettings().isZoomControlsEnabled());
        assertEquals(1, map.getMarkers().size());
        assertEquals("Current Location", map.getMarkers().get(0).getTitle());
        assertEquals(51.5, map.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
    }

    @Test
    public void menuSetsTheMapType() {
        SpeedometterActivity speedometer = start();
        GoogleMap map = mapOf(speedometer);
        // Each click goes through the activity's options-item handling, and the next assertion
        // reads the type from the same map.
        shadowOf(speedometer).clickMenuItem(R.id.map_normal);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        shadowOf(speedometer).clickMenuItem(R.id.map_Satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        shadowOf(speedometer).clickMenuItem(R.id.map_hyberd);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
    }

    @Test
    @Config(shadows = GivenGeocoder.class)
    public void addressOfThePositionShowsOrTellsWhyNot() {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "1 Main Street");
        // The shadow is installed by @Config, so the activity's own Geocoder returns this list.
        GivenGeocoder.addresses = Collections.singletonList(address);
        SpeedometterActivity speedometer = start();
        TextView label = speedometer.findViewById(R.id.tv_current_locName_spedometer);
        assertEquals("1 Main Street", label.getText().toString());

        // With an empty result, both toasts appear and the label keeps the last address it had.
        GivenGeocoder.addresses = Collections.emptyList();
        speedometer.getAddress(0, 0);
        assertTrue(ShadowToast.showedToast("Location Address Empaty..."));
        assertTrue(ShadowToast.showedToast("Internet problem!"));
        assertEquals("1 Main Street", label.getText().toString());

        // Once failure is set, it wins over addresses, and the exception's message is what the
        // toast shows.
        GivenGeocoder.failure = new IOException("Service not Available");
        speedometer.getAddress(0, 0);
        assertEquals("Service not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerLoadsOnceAdsAreInitialised() {
        // The stub AdView sets a background only in loadAd, so a background that is not null shows
        // an ad was requested.
        assertNotNull(start().findViewById(R.id.adView).getBackground());
    }

    @Test
    public void screenStaysOnBackOpensMainActivityAndPauseIsRecorded() {
        ActivityController<SpeedometterActivity> controller = Robolectric.buildActivity(SpeedometterActivity.class).setup();
        SpeedometterActivity speedometer = controller.get();
        assertTrue((speedometer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Back opens MainActivity and finishes the speedometer, so the Intent and isFinishing are
        // both checked.
        speedometer.onBackPressed();
        Intent next = shadowOf(speedometer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(speedometer.isFinishing());

        controller.pause();
        // getPreferences is the activity's private file, where onPause stores the name of the step
        // under the key data.
        assertEquals("onPause", speedometer.getPreferences(Context.MODE_PRIVATE).getString("data", null));
        controller.stop().destroy();
        // After stop and destroy, the activity's location listener must have been removed.
        assertTrue(shadowOf(locationManager()).getRequestLocationUpdateListeners().isEmpty());
    }

    /** Robolectric's own Geocoder can't be given a result for the instance the activity makes. */
    @Implements(Geocoder.class)
    public static class GivenGeocoder {
        /**
         * The list is returned as it is, so null is returned while nothing has been set.
         */
        static List<Address> addresses;
        static IOException failure;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (failure != null) {
                throw failure;
            }
            return addresses;
        }
    }

    private static SpeedometterActivity start() {
        return Robolectric.buildActivity(SpeedometterActivity.class).setup().get();
    }

    /**
     * Works because the stub fragment hands the same GoogleMap to every caller, including the
     * activity.
     */
    private static GoogleMap mapOf(SpeedometterActivity speedometer) {
        SupportMapFragment fragment = (SupportMapFragment) speedometer.getSupportFragmentManager()
                .findFragmentById(R.id.map_my_current_location_speedometter);
        // The array lets the lambda store a result despite needing an effectively final local.
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        // getMapAsync only posts its callback, so the main looper must be idled before map[0] is
        // set.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A GPS fix at the given speed, delivered to the activity's listener. */
    static void fix(float metersPerSecond) {
        // Only the speed is set. Latitude and longitude stay 0.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setSpeed(metersPerSecond);
        shadowOf(locationManager()).simulateLocation(location);
        // Runs whatever the activity's listener posted, so the speed texts are updated before
        // assertSpeeds reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertSpeeds(Activity speedometer, String current, String max, String average) {
        assertEquals(current, ((TextView) speedometer.findViewById(R.id.current_speed)).getText().toString());
        assertEquals(max, ((TextView) speedometer.findViewById(R.id.max_speed)).getText().toString());
        assertEquals(average, ((TextView) speedometer.findViewById(R.id.average_speed)).getText().toString());
    }
}
