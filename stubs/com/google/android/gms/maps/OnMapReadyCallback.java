// Stand-in for Google Maps, whose renderer is a program on the phone that is not here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
