// Stand-in for the Google Maps Android API: the real library needs Google Play services on the device.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {

    private final List<GroundOverlay> map;
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private final float transparency;

    // made by GoogleMap.addGroundOverlay, which keeps it in the map's list of overlays
    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> map) {
        this.map = map;
        image = options.image;
        bounds = options.bounds;
        transparency = options.transparency;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public void remove() {
        map.remove(this);
    }
}
