// Stand-in for Google Maps: a marker keeps its position and title.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private String title;

    /**
     * Public here; Maps creates them through addMarker.
     */
    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
