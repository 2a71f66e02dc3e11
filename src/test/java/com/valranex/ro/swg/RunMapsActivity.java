/*
 * Starts the app once with the location permission granted and lets DownloadService answer every
 * download it queues, retries included. It then prints each request's outcome, the chosen area and
 * map type, the date and message texts, and whether the help dialog is showing.
 */
package com.valranex.ro.swg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The app's start: runs MapsActivity under Robolectric, which stands in for the device, and
 * serves its downloads from the folder given by -Dforecasts (README).
 */
@RunWith(RobolectricTestRunner.class)
public class RunMapsActivity {

    @Test
    public void run() throws Exception {
        // the user grants the location permission in the system's settings
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted before the activity is built, so any check during its creation
        // already sees it.
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();

        String forecasts = System.getProperty("forecasts");
        // Without -Dforecasts the service gets no folder and answers every request as not found.
        DownloadService service = new DownloadService(forecasts == null ? null : new File(forecasts));
        service.serve(activity);

        for (String line : service.served) {
            System.out.println("download: " + line);
        }
        System.out.println("area: " + ((Spinner) activity.findViewById(R.id.spinner_area)).getSelectedItem());
        System.out.println("type: " + ((Spinner) activity.findViewById(R.id.spinner_type)).getSelectedItem());
        System.out.println("text_date: " + ((TextView) activity.findViewById(R.id.text_date)).getText());
        System.out.println("text_message: " + ((TextView) activity.findViewById(R.id.text_message)).getText());
        Dialog help = ShadowDialog.getLatestDialog();
        // getLatestDialog gives null when no dialog has been shown, hence the null check.
        System.out.println("help dialog showing: " + (help != null && help.isShowing()));
    }
}
