/*
 * Tests MapsActivity under Robolectric by driving its lifecycle, buttons and spinners, then
 * checking the download requests it queues, the files it writes and the text it shows. Requests
 * are read back from the shadow DownloadManager. DownloadService then answers them, either from a
 * temporary folder built by server() and zip() or from no folder, in which case every download
 * fails. SharedPreferences written before start() stand for what an earlier run remembered.
 * Expected URLs follow the real clock through day(), while the image names inside the zips carry
 * fixed dates that the expected texts repeat.
 */
package com.valranex.ro.swg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /**
     * Prefix of every expected request URI; server() mirrors the same path below its folder, so
     * each request maps onto a file there.
     */
    private static final String URL = "https://apps.poseidon.hcmr.gr/static/webapp/forecasts/images/";

    /**
     * JUnit gives each test a fresh temporary folder and deletes it afterwards, so every server()
     * and zip() starts empty.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MapsActivity start() {
        // setup() takes the activity through create, start and resume; each call builds a new
        // activity over the same application preferences.
        return Robolectric.buildActivity(MapsActivity.class).setup().get();
    }

    private static String text(MapsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        // Same preferences file the activity reads; writing it before start() plays a previous
        // run.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MapsActivity", Context.MODE_PRIVATE);
    }

    private static ShadowDownloadManager downloads(MapsActivity activity) {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    // the date daysBack days ago, as today() gives it for URLs
    private static String day(int daysBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysBack);
        return new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
    }

    private static void select(MapsActivity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // Idling the main looper lets the activity react to the posted selection before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File zip(File file, String... names) throws IOException {
        // Creates the mirrored URL folders that the zip sits in.
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Each entry holds its own name as bytes, since only the entry names and their
                // count matter here.
                out.write(name.getBytes());
            }
        }
        return file;
    }

    // a server folder holding yesterday's North Aegean wind zip (the 11th to 15th at noon, stored
    // out of date order) and wave zip (waveImages days from the 12th, at 06:00)
    private File server(int waveImages) throws IOException {
        File server = tmp.newFolder("server");
        String path = "static/webapp/forecasts/images/";
        zip(new File(server, path + "meteo/" + day(1) + "/naeg/naegwindb.zip"), "naeg_w_26121312.png",
                "naeg_w_26121112.png", "naeg_w_26121512.png", "naeg_w_26121212.png", "naeg_w_26121412.png");
        String[] waves = new String[waveImages];
        // For waveImages 5 this gives naeg_h_26121206 up to naeg_h_26121606, which the activity
        // shows last as 16-12-2026  06:00.
        for (int i = 0; i < waveImages; i++) waves[i] = "naeg_h_2612" + (12 + i) + "06.png";
        zip(new File(server, path + "waves/" + day(1) + "/naeg/naegwht.zip"), waves);
        return server;
    }

    @Test
    public void firstStartMakesFoldersAndShowsHelpOnce() {
        MapsActivity activity = start();
        // Both a wind and a wave folder must exist for each of the five area codes.
        for (String area : new String[] {"naeg", "saeg", "cycl", "ioni", "dode"}) {
            assertTrue(new File(activity.getExternalFilesDir(null), area + "/wind").isDirectory());
            assertTrue(new File(activity.getExternalFilesDir(null), area + "/wave").isDirectory());
        }
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.btnF).performClick();
        assertFalse(help.isShowing());

        // Clears the latest dialog, so a null after the second start proves the help is not shown
        // again.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void startDownloadsYesterdaysForecastsOfRememberedArea() {
        prefs().edit().putInt("lastGeoArea", MapsActivity.geoAreaIONI).apply();
        MapsActivity activity = start();

        ShadowDownloadManager.ShadowRequest wind = shadowOf(downloads(activity).getRequest(0));
        assertEquals(URL + "meteo/" + day(1) + "/ion/ionwindb.zip", wind.getUri().toString());
        assertEquals("/ioni/wind", wind.getTitle().toString());
        assertEquals(new File(activity.getExternalFilesDir(null), "ioniwind.zip").getPath(),
                wind.getDestination().getPath());
        ShadowDownloadManager.ShadowRequest wave = shadowOf(downloads(activity).getRequest(1));
        assertEquals(URL + "waves/" + day(1) + "/ion/ionwht.zip", wave.getUri().toString());
        assertEquals("/ioni/wave", wave.getTitle().toString());
        // Only the two pairs of the remembered area are requested, not one pair per area.
        assertEquals(2, downloads(activity).getRequestCount());
        assertEquals("> downloading...", text(activity, R.id.text_message));
    }

    @Test
    public void startWithoutNetworkDownloadsNothing() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network means no connection, both at start and on reload.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MapsActivity activity = start();
        assertEquals(0, downloads(activity).getRequestCount());

        activity.buttonReload(null);
        assertEquals("> check your internet connection", text(activity, R.id.text_message));
    }

    @Test
    public void completedDownloadIsUnzippedAndShown() throws IOException {
        MapsActivity activity = start();
        // serve() answers both queued requests and delivers their completion broadcasts before the
        // checks run.
        new DownloadService(server(4)).serve(activity);

        // All five wind images land in the area folder, and the newest, the 15th at noon, is shown
        // first.
        assertEquals(5, new File(activity.getExternalFilesDir(null), "naeg/wind").list().length);
        assertEquals("15-12-2026  12:00", text(activity, R.id.text_date));
        assertEquals("> download successful", text(activity, R.id.text_message));

        // four images are too few: the folder is emptied and the pair has no forecast
        assertEquals(0, new File(activity.getExternalFilesDir(null), "naeg/wave").list().length);
        select(activity, R.id.spinner_type, MapsActivity.mapTypeWAVE);
        assertEquals("No forecast data", text(activity, R.id.text_date));
    }

    @Test
    public void failedDownloadIsRetriedTwoAndThreeDaysBackThenGivenUp() throws IOException {
        MapsActivity activity = start();
        // With no folder every request fails. Each pair is tried yesterday, two days back and
        // three days back, wind before wave, so entry 2 is wind two days back and entry 5 is wave
        // three days back.
        DownloadService service = new DownloadService(null);
        service.serve(activity);

        assertEquals(6, service.served.size());
        assertEquals(URL + "meteo/" + day(2) + "/naeg/naegwindb.zip -> not found", service.served.get(2));
        assertEquals(URL + "waves/" + day(3) + "/naeg/naegwht.zip -> not found", service.served.get(5));
        assertEquals("> download failed", text(activity, R.id.text_message));

        activity.buttonReload(null);
        // After the activity gives up, reload leaves two requests in the manager, one for each
        // pair.
        assertEquals(2, downloads(activity).getRequestCount());
    }

    @Test
    public void startSkipsPairWhoseForecastIsStored() {
        // Storing yesterday's date under the pair's title marks the default area's wave pair as
        // already downloaded.
        prefs().edit().putString("/naeg/wave", day(1)).apply();
        MapsActivity activity = start();
        assertEquals("/naeg/wind", shadowOf(downloads(activity).getRequest(0)).getTitle().toString());
        assertEquals(1, downloads(activity).getRequestCount());
        assertEquals("> latest forecast data already downloaded", text(activity, R.id.text_message));
    }

    @Test
    public void reloadAsksOnlyForPairsWithNoDownloadPending() {
        MapsActivity activity = start();
        // Reload right after start, with both first requests still pending, queues nothing more.
        activity.buttonReload(null);
        assertEquals(2, downloads(activity).getRequestCount());
    }

    @Test
    public void buttonsStepThroughForecastsInDateOrder() throws IOException {
        MapsActivity activity = start();
        new DownloadService(server(5)).serve(activity);

        // The images were zipped out of date order, yet left and right step through them by date.
        activity.buttonLeft(null);
        assertEquals("14-12-2026  12:00", text(activity, R.id.text_date));
        activity.buttonRight(null);
        assertEquals("15-12-2026  12:00", text(activity, R.id.text_date));
        // Right at the newest image stays put; below, five lefts from the 15th stop at the 11th
        // after four steps.
        activity.buttonRight(null);
        assertEquals("15-12-2026  12:00", text(activity, R.id.text_date));
        for (int i = 0; i < 5; i++) activity.buttonLeft(null);
        assertEquals("11-12-2026  12:00", text(activity, R.id.text_date));
    }

    @Test
    public void spinnersShowChosenPairAndAreRemembered() throws IOException {
        MapsActivity activity = start();
        new DownloadService(server(5)).serve(activity);

        select(activity, R.id.spinner_type, MapsActivity.mapTypeWAVE);
        assertEquals("16-12-2026  06:00", text(activity, R.id.text_date));
        // The dode pair was never served, so it has no data.
        select(activity, R.id.spinner_area, MapsActivity.geoAreaDODE);
        assertEquals("No forecast data", text(activity, R.id.text_date));

        // The new activity restores both spinner choices from preferences. Request indices
        // continue from the first activity, so index 2 is the first request of this start.
        MapsActivity next = start();
        assertEquals(MapsActivity.geoAreaDODE, ((Spinner) next.findViewById(R.id.spinner_area)).getSelectedItemPosition());
        assertEquals(MapsActivity.mapTypeWAVE, ((Spinner) next.findViewById(R.id.spinner_type)).getSelectedItemPosition());
        assertEquals("/dode/wind", shadowOf(downloads(next).getRequest(2)).getTitle().toString());
    }

    @Test
    public void unzipMakesSubfoldersAndRefusesEntriesOutside() throws IOException {
        File into = tmp.newFolder("into");
        MapsActivity.unzip(zip(tmp.newFile("sub.zip"), "a/b/c.png"), into);
        assertTrue(new File(into, "a/b/c.png").isFile());

        try {
            // An entry named ../x would land outside the into folder; unzip must throw IOException
            // and write nothing there.
            MapsActivity.unzip(zip(tmp.newFile("evil.zip"), "../x"), into);
            // Reached only if unzip accepted the escaping entry.
            fail();
        } catch (IOException expected) {
            assertFalse(new File(tmp.getRoot(), "x").exists());
        }
    }
}
