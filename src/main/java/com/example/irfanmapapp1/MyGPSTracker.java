/*
 * Reads one position, once, in the constructor and keeps it in two package-visible fields that the
 * getters return. It never listens for updates, so a newer position needs a new instance. For
 * example, with a last known GPS location of 51.5, -0.12, SpeedometterActivityTest expects the map
 * camera at exactly those coordinates.
 */
package com.example.irfanmapapp1;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

/**
 * Holds the last known position (GPS, else network) read when it is created; all 0 without a
 * location permission or a known position.
 */
public class MyGPSTracker {
    double latitude, longitude;

    public MyGPSTracker(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A network position is used only when GPS has no last known fix.
        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // If neither provider has a fix, both fields keep their default of 0.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
