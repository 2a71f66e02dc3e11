// Stand-in for the Google Maps Android API: the real library needs Google Play services on the device.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
