package com.valranex.ro.swg;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private static final String dTag = "SWG_debug";

    TextView textDate;
    TextView textMessage;

    private GoogleMap mMap;
    Dialog dialog;

    GroundOverlay mGroundOverlay;

    // to modify this array add new areas in resources/values/arrays
    LatLngBounds[] areaBounds = {       // areaNAEG, areaSAEG, areaCYCL, areaIONI, areaDODE
            new LatLngBounds( new LatLng(37.101, 21.822), new LatLng(41.947, 27.922)),
            new LatLngBounds( new LatLng(32.882, 20.707), new LatLng(39.808, 29.998)),
            new LatLngBounds( new LatLng(35.48, 22.345),  new LatLng(38.86, 26.945)),
            new LatLngBounds( new LatLng(35.882, 18.29),  new LatLng(40.805, 23.307)),
            new LatLngBounds( new LatLng(34.273, 24.772), new LatLng(38.612, 29.531))};

    // dimensions of placeholder bitmap to fit overlay image
    int[][] ovSize = {{557,570}, {557,522}, {557,522},{557,690},{557,630}};

    /**
     * zoomLvl, ovSize, areaBounds and the rows of retryNum are all indexed by the geoArea
     * constants, which are also the area spinner positions, so all must keep the same order.
     */
    float[] zoomLvl = {6.2f, 5.7f, 6.5f, 6.6f, 6.8f};

    // geographical areas
    static final int geoAreaNAEG = 0;
    static final int geoAreaSAEG = 1;
    static final int geoAreaCYCL = 2;
    static final int geoAreaIONI = 3;
    static final int geoAreaDODE = 4;

    // geographical area currently displaying
    int geoAreaON;

    // types of forecasts
    static final int mapTypeWIND = 0;
    /**
     * Type constants index the columns of retryNum and equal the type spinner positions.
     */
    static final int mapTypeWAVE = 1;

    // the type of forecast currently displaying
    int mapTypeON;

    // index that holds the position of forecast files (5 slots, starting from 0 for first forecast)
    int fileIndex = 4;

    // 5 areas, 2 types
    int[][] retryNum = {{-1,-1}, {-1,-1}, {-1,-1}, {-1,-1}, {-1,-1}};    // no retry


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // connect layout elements to code
        textDate = findViewById(R.id.text_date);
        textMessage = findViewById(R.id.text_message);
        textMessage.setVisibility(View.VISIBLE);

        // register BroadcastReceiver to receive when downloads are complete
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // check if first time running and prepare folders if required
        if (!getPrefB("setup_done")) {
            firstTimeSetup();
        }

        // show help
        if (!getPrefB("help_screen")) {
            showDialog();
            setPrefB("help_screen", true);
        }

        // read preferences for last area and type of forecast viewed
        geoAreaON = getPrefI("lastGeoArea");
        mapTypeON = getPrefI("lastMapType");

        // setup UI
        setupSpinners();

        if (isNetworkAvailable()) {
            // initiate download for newest forecast of ON area and type
            retryNum[geoAreaON][mapTypeWIND] = 0;
            // today(-1) asks for yesterday's forecast first. Older days are only tried on failure.
            downloadFile(geoAreaON, mapTypeWIND, today(-1));
            retryNum[geoAreaON][mapTypeWAVE] = 0;
            downloadFile(geoAreaON, mapTypeWAVE, today(-1));
        }
        else {
            textMessage.setText("> check your internet connection");
        }
    }


    @Override
    protected void onDestroy() {
        // release the receiver registered in onCreate
        unregisterReceiver(onComplete);
        super.onDestroy();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // customize map appearance
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.setMinZoomPreference(5);
        mMap.setMaxZoomPreference(10);

        // Without either location permission this returns before createOverlay and showForecast
        // run.
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        mMap.setMyLocationEnabled(true);

        // display forecast
        createOverlay();
        showForecast(0);
    }

    // Creates the overlay and centres & zooms on provided position coordinates
    public void createOverlay() {
        mMap.moveCamera( CameraUpdateFactory.newLatLng( areaBounds[geoAreaON].getCenter()) );
        mMap.moveCamera( CameraUpdateFactory.zoomTo( zoomLvl[geoAreaON] ) );
        //create placeholder for image
        Bitmap bitmap = Bitmap.createBitmap( ovSize[geoAreaON][0], ovSize[geoAreaON][1], Bitmap.Config.ALPHA_8 );
        GroundOverlayOptions overlayOptions = new GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromBitmap(bitmap)) // this is now a transparent bitmap but we will fill it later
                .positionFromBounds(areaBounds[geoAreaON])
                .transparency(0.6f);
        mGroundOverlay = mMap.addGroundOverlay(overlayOptions);
    }


    public void buttonLeft(View view) {
        showForecast(-1);   // view older forecast
    }


    public void buttonRight(View view) {
        showForecast(1);    // view newer forecast
    }

    // 'reload' button handler - reload map position and download fresh files if required
    public void buttonReload(View view) {
        mMap.moveCamera( CameraUpdateFactory.newLatLng( areaBounds[geoAreaON].getCenter()) );
        mMap.moveCamera( CameraUpdateFactory.zoomTo( zoomLvl[geoAreaON] ) );

        if (isNetworkAvailable()) {
            // initiate download for newest forecast of ON area and type
            if (retryNum[geoAreaON][mapTypeWIND] == -1) {
                retryNum[geoAreaON][mapTypeWIND] = 0;
                downloadFile(geoAreaON, mapTypeWIND, today(-1));
            }
            if (retryNum[geoAreaON][mapTypeWAVE] == -1) {
                retryNum[geoAreaON][mapTypeWAVE] = 0;
                downloadFile(geoAreaON, mapTypeWAVE, today(-1));
            }
        }
        else {
            textMessage.setText("> check your internet connection");
        }
    }


    // returns the path to the file of the 'geoArea' & 'mapType' requested according to
    // next/previous/current instruction given (-1/+1/0)
    public String fileName(int geoArea, int mapType, int prevNext) {
        String[] sGeoArea = getResources().getStringArray(R.array.geoArea);
        String[] sMapType = getResources().getStringArray(R.array.mapType);
        File fPath =
                new File(this.getExternalFilesDir(null).getPath().concat("/").concat(sGeoArea[geoArea]).concat("/").concat(sMapType[mapType]));
        File[] fList = fPath.listFiles();
        Arrays.sort(fList);     // name order is date order, oldest first

        // fileIndex is shared by all areas and types and only moves within 0..length-1. 0 keeps
        // the current position, and the spinners reset it to 4 on every change.
        switch (prevNext) {     // prevNext
            case -1:    // previous
                if (fileIndex > 0) fileIndex--;
                break;
            case 1:     // next
                if (fileIndex < (fList.length - 1)) fileIndex++;
                break;
        }
        return fList[fileIndex].getPath(); // return the full path leading to the requested file
    }


    // returns a string with the last forecast's date as contained in the filename
    public String fileDate() {
        String fName = fileName(geoAreaON, mapTypeON, 0);
        String sDate = "File error";
        int length = fName.length();
        if (length > 10) {
            // day
            sDate = fName.substring(length - 8, length - 6).concat("-");
            // month
            sDate = sDate.concat(fName.substring(length - 10, length - 8)).concat("-");
            // year
            sDate = sDate.concat("20").concat(fName.substring(length - 12, length - 10)).concat("  ");
            // hour
            sDate = sDate.concat(fName.substring(length - 6, length - 4)).concat(":00");
        }
        return sDate;
    }


    // provide this method with a zip file path and an extraction destination path
    // and the zip file will be extracted at that destination
    public static void unzip(File zipFileInput, File extractTo) throws IOException {
        ZipInputStream zipFile = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFileInput)));
        try {
            ZipEntry entry;
            String name;
            byte[] buffer = new byte[8192];
            String basePath = extractTo.getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

            while ((entry = zipFile.getNextEntry()) != null) {  // get all the files of the zipFile
                name = entry.getName();

                File f = new File(extractTo, name);
                String entryPath = f.getCanonicalPath();
                // Reject entries whose canonical path lands outside extractTo, e.g. a name like
                // "../x". basePrefix ends with the separator so a sibling folder such as "naegx"
                // does not pass as inside "naeg".
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    throw new IOException("Zip entry outside of extraction directory: " + name);
                }
                File target;
                if (entry.isDirectory()) {
                    target = f;
                } else {
                    target = f.getParentFile();
                }

                // Directory entries create themselves. File entries create their parent, since a
                // zip need not list directories before their files.
                if (!target.isDirectory() && !target.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + target.getAbsolutePath());
                }

                if (entry.isDirectory())
                    continue;

                FileOutputStream fos = new FileOutputStream(f);
                try {
                    while (true) {
                        // ZipInputStream returns -1 at the end of the current entry, not of the
                        // whole archive.
                        int count = zipFile.read(buffer);
                        if (count == -1) break;
                        fos.write(buffer, 0, count);
                    }
                }
                finally {
                    fos.close();
                }
            }

        }
        finally {
            zipFile.close();
        }
    }


    // a few basic functions to ease accessing preferences ===========================
    public void setPrefS(String pref, String value) {         // store a string pref
        SharedPreferences.Editor preferences =  getPreferences(Context.MODE_PRIVATE).edit();
        preferences.putString(pref, value);
        preferences.apply();
    }


    public void setPrefB(String pref, Boolean value) {           // store a boolean pref
        SharedPreferences.Editor preferences = getPreferences(Context.MODE_PRIVATE).edit();
        preferences.putBoolean(pref, value);
        preferences.apply();
    }


    public void setPrefI(String pref, int value) {              // store an int pref
        SharedPreferences.Editor preferences = getPreferences(Context.MODE_PRIVATE).edit();
        preferences.putInt(pref, value);
        preferences.apply();
    }


    public String getPrefS(String pref) {       // retrieve a string pref
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        return preferences.getString(pref, "null");
    }


    public Boolean getPrefB(String pref) {       // retrieve a boolean pref
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        return preferences.getBoolean(pref, false);
    }


    public int getPrefI(String pref) {          // retrieve an int pref
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        return preferences.getInt(pref, 0);
    }
    // =========================================================================================


    private void downloadFile(int geoArea, int mapType, String strDate) {

        // url construct - base; 0=wind, 1=waves
        DownloadManager mgr = null;
        String strURL = "https://apps.poseidon.hcmr.gr/static/webapp/forecasts/images/";
        String folderPrefix = "/";
        String filename;

        // Example: wind, area NAEG gives base + "meteo/" + date + "/naeg/naeg" + "windb.zip" and
        // folder "/naeg/wind". IONI and DODE use "ion" and "dod" in the URL but "ioni" and "dode"
        // as folders.
        switch (mapType) {
            case mapTypeWIND:
                folderPrefix = "/wind";
                strURL = strURL.concat("meteo/").concat(strDate);
                filename = "windb.zip";
                break;
            default:
                folderPrefix = "/wave";
                strURL = strURL.concat("waves/").concat(strDate);
                filename = "wht.zip";
                break;
        }

        // url construct for chosen area
        switch (geoArea) {
            case geoAreaNAEG:
                strURL = strURL.concat("/naeg/naeg");
                folderPrefix = "/naeg".concat(folderPrefix);
                break;
            case geoAreaSAEG:
                strURL = strURL.concat("/saeg/saeg");
                folderPrefix = "/saeg".concat(folderPrefix);
                break;
            case geoAreaCYCL:
                strURL = strURL.concat("/cycl/cycl");
                folderPrefix = "/cycl".concat(folderPrefix);
                break;
            case geoAreaIONI:
                strURL = strURL.concat("/ion/ion");
                folderPrefix = "/ioni".concat(folderPrefix);
                break;
            case geoAreaDODE:
                strURL = strURL.concat("/dod/dod");
                folderPrefix = "/dode".concat(folderPrefix);
                break;
        }

        strURL = strURL.concat(filename);

        // check if the files present are already up to date and do nothing if so
        if (getPrefS(folderPrefix).equals(strDate)) {
            textMessage.setText("> latest forecast data already downloaded");
            retryNum[geoArea][mapType] = -1;
            return;
        }

        // Local zip name is the prefix without slashes, e.g. "/naeg/wind" becomes "naegwind.zip".
        // It matches the destination set below.
        File fExists = new File(this.getExternalFilesDir(null).getPath().concat("/").concat(folderPrefix.replace("/","").concat(".zip")));

        // delete the old local file
        if (fExists.exists()) {
            // Remove the previous zip of the same name before requesting the new one.
            fExists.delete();
        }

        // download the new file
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(strURL));
        request.setDescription("SailWeather forecast file");
        // The receiver parses this title to recover area and type, so it must stay exactly
        // folderPrefix.
        request.setTitle(folderPrefix);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        request.setDestinationInExternalFilesDir(this, null, folderPrefix.replace("/","").concat(".zip"));

        mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        mgr.enqueue(request);
        textMessage.setText("> downloading...");
    }

    // Broadcast Receiver to deal with completed downloads
    BroadcastReceiver onComplete=new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {

            String downloadAction = intent.getAction();

            if((downloadAction != null) && (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(downloadAction))) {
                DownloadManager.Query downloadQuery = new DownloadManager.Query();
                // Defaults to 0 if the extra is missing, and the query then matches no entry.
                long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                downloadQuery.setFilterById(downloadID);

                DownloadManager mgr = (DownloadManager) ctx.getSystemService(DOWNLOAD_SERVICE);

                Cursor c = mgr.query(downloadQuery);
                // The cursor is empty when the id is unknown or already removed. Then only close
                // runs.
                if (c.moveToFirst() && c.getCount() > 0) {
                    int downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String folderName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));

                    boolean openForecast = false;

                    // geoArea_mapType extracted from folderName by substrings
                    String sGeoArea = folderName.substring(0, 5);
                    int mapType = mapTypeWIND;
                    if (!folderName.substring(5).equals("/wind")) {
                        mapType = mapTypeWAVE;
                    }
                    // The initial 3 is always overwritten by the switch. Unknown prefixes fall to
                    // CYCL.
                    int geoArea = 3;
                    switch (sGeoArea) {
                        case "/naeg":
                            geoArea = geoAreaNAEG;
                            break;
                        case "/saeg":
                            geoArea = geoAreaSAEG;
                            break;
                        case "/ioni":
                            geoArea = geoAreaIONI;
                            break;
                        case "/dode":
                            geoArea = geoAreaDODE;
                            break;
                        case "/cycl":
                        default:
                            geoArea = geoAreaCYCL;
                            break;
                    }


                    switch (downloadStatus) {

                        // Intermediate states need no action. Only the final success or failure is
                        // handled.
                        case DownloadManager.STATUS_PAUSED:
                            break;

                        case DownloadManager.STATUS_PENDING:
                            break;

                        case DownloadManager.STATUS_RUNNING:
                            break;

                        case DownloadManager.STATUS_SUCCESSFUL:

                            // delete previously downloaded files
                            File fPath = new File(getExternalFilesDir(null).getPath().concat(folderName));
                            File[] fList = fPath.listFiles();

                            for (int i = 0; i < fList.length; i++) {
                                fList[i].delete();
                            }

                            // extract the newly downloaded files
                            try {
                                unzip(new File(URI.create(uri)), new File(getExternalFilesDir(null).getPath().concat(folderName)));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // confirm that files were extracted
                            fPath = new File(getExternalFilesDir(null).getPath().concat(folderName));
                            fList = fPath.listFiles();

                            // Fewer than 5 files, the number of forecast slots fileIndex assumes,
                            // counts as a failed extraction. Storing "null" makes showForecast
                            // fall back to the empty placeholder.
                            if ( fList.length < 5 ) {
                                // nothing looks like it has been extracted -> delete everything
                                for (File aFList : fList) {
                                    aFList.delete();
                                }
                                setPrefS(folderName, "null");   // folderName is the folder the forecast should've been extracted to
                            }
                            else {
                                // there are enough files, probably forecast is extracted correctly
                                setPrefS(folderName, today(-1-retryNum[geoArea][mapType]));    // set as last update date as date of the forecast received
                                openForecast = true;
                            }

                            // Removing the entry also deletes the downloaded zip, so this must
                            // stay after unzip.
                            mgr.remove(downloadID);

                            retryNum[geoArea][mapType] = -1;

                            // Only redraw when the finished download is the area and type on
                            // screen. fileIndex 4 is the newest of the 5 slots.
                            if ( openForecast && ( geoArea==geoAreaON ) && ( mapType==mapTypeON ) ) {   // current forecast downloaded
                                fileIndex=4;        // index for the latest forecast
                                showForecast(0);    // show it
                            }

                            if ( openForecast ) {
                                textMessage.setText("> download successful");
                            }

                            break;

                        case DownloadManager.STATUS_FAILED:
                            // Retry chain: 0 means the first try (yesterday) failed, so try two
                            // days back. 1 means try three days back. Anything else gives up and
                            // marks the pair idle. The counter is set before downloadFile, which
                            // may itself reset it to -1 if that date is already stored.
                            switch (retryNum[geoArea][mapType]) {
                                case 0:
                                    // retry the last forecast
                                    mgr.remove(downloadID);
                                    // Remove the failed entry before queuing the next attempt.
                                    retryNum[geoArea][mapType]=1;
                                    downloadFile(geoArea, mapType, today(-2));
                                    break;

                                case 1:
                                    // retry the previous to last forecast
                                    mgr.remove(downloadID);
                                    retryNum[geoArea][mapType]=2;
                                    downloadFile(geoArea, mapType, today(-3));
                                    break;

                                default:
                                    // all retries failed - giving up
                                    mgr.remove(downloadID);
                                    textMessage.setText("> download failed");
                                    retryNum[geoArea][mapType]=-1;
                                    break;
                            }
                            break;
                    }
                }
                c.close();
            }
        }
    };


    private void firstTimeSetup() {

        String[] sGeoArea = getResources().getStringArray(R.array.geoArea);
        String[] sMapType = getResources().getStringArray(R.array.mapType);
        Boolean allFoldersMade;

        allFoldersMade = true;
        for (int i=0; i<sGeoArea.length; i++) {
            for (int ii=0; ii<sMapType.length; ii++) {
                // One folder per area and type pair. The path must equal what fileName and the
                // receiver build from the same names.
                File dirCreate = new File(this.getExternalFilesDir(null).getPath().concat("/").concat(sGeoArea[i]).concat("/").concat(sMapType[ii]));
                allFoldersMade = dirCreate.mkdirs() && allFoldersMade;
            }
        }

        setPrefB("setup_done", true);
    }


    // returns the current date formatted as string. Optionally allows to increase or decrease the number of days by +/- incrDays
    private String today(int incrDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, incrDays);

        String todayYear = String.valueOf(calendar.get(Calendar.YEAR));

        // Calendar months start at 0. A month index of 2 becomes "03", and day 5 becomes "05",
        // giving "yyyy/MM/dd" as used in the URL path.
        String todayMonth = String.valueOf(calendar.get(Calendar.MONTH)+1);     // +1, January is 0
        if (todayMonth.length() == 1) {     // ensure 2 digits
            todayMonth = "0".concat(todayMonth);
        }

        String todayDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (todayDay.length() == 1) {     // ensure 2 digits
            todayDay = "0".concat(todayDay);
        }

        return (todayYear + "/" + todayMonth + "/" + todayDay);
    }


    private void showForecast(int prevNext) {

        // update the displayed file, perform error handling if no forecast file avail
        String[] sMapType = getResources().getStringArray(R.array.mapType);
        String[] sGeoArea = getResources().getStringArray(R.array.geoArea);
        String areaType = "/".concat(sGeoArea[geoAreaON]).concat("/").concat(sMapType[mapTypeON]);
        // "null" is both the getPrefS default and the value stored after a failed extraction, so
        // either case shows the blank placeholder.
        if ( getPrefS(areaType).equals("null") ) {
            // create placeholder for image
            Bitmap bitmap = Bitmap.createBitmap( ovSize[geoAreaON][0], ovSize[geoAreaON][1], Bitmap.Config.ALPHA_8 );
            mGroundOverlay.setImage(BitmapDescriptorFactory.fromBitmap(bitmap));
            // While a download for this pair is still pending, the "No forecast data" text is not
            // shown.
            if ( retryNum[geoAreaON][mapTypeON] == -1 ) {    // no files available for that combination of GeoArea/MapType
                textDate.setText("No forecast data");
                textMessage.setText(R.string.msgReload);
            }
        }
        else {
            // get filename of forecast to display based on -1/+1/0
            String path = fileName(geoAreaON, mapTypeON, prevNext);
            mGroundOverlay.setPositionFromBounds( areaBounds[geoAreaON] );
            mGroundOverlay.setImage(BitmapDescriptorFactory.fromPath(path));
            textDate.setText( fileDate() );
            textMessage.setText(">");
        }
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    // functions for layout components ===============================================================
    public void setupSpinners() {
        // Area selection spinner
        Spinner spinner = findViewById(R.id.spinner_area);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.geoAreaLabel, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        spinner.setSelection(geoAreaON);

        // Selecting an area rebuilds the overlay, because its bounds and placeholder size depend
        // on the area.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                fileIndex=4;
                geoAreaON = pos;
                setPrefI("lastGeoArea", pos);
                // Remove the old overlay first so overlays of different areas don't stack.
                if (mGroundOverlay != null) mGroundOverlay.remove();
                createOverlay();
                showForecast(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Forecast data selection spinner
        spinner = findViewById(R.id.spinner_type);
        adapter = ArrayAdapter.createFromResource(this,
                R.array.mapTypeLabel, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(mapTypeON);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                fileIndex=4;
                mapTypeON = pos;
                setPrefI("lastMapType", pos);
                showForecast(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    // show help screen //
    private void showDialog()
    {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.help_screen);

        Button btnF = dialog.findViewById(R.id.btnF);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    // ===============================================================================================


}
