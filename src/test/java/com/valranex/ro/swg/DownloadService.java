package com.valranex.ro.swg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's download service under Robolectric, whose DownloadManager records requests and
 * downloads nothing. A folder that mirrors the forecast server's URL paths stands in for the
 * server: a file missing there, or no folder, fails as the server's "not found" would.
 */
class DownloadService {

    private final File server;
    private long nextId;
    final List<String> served = new ArrayList<>();

    DownloadService(File server) {
        this.server = server;
    }

    // serves each request that the activity enqueued, and those its receiver enqueues in turn
    void serve(Activity activity) throws IOException {
        ShadowDownloadManager mgr = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request;
        while ((request = mgr.getRequest(nextId)) != null) {
            ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            File source = server == null ? null : new File(server, shadow.getUri().getPath());
            boolean found = source != null && source.isFile();
            if (found) {
                Files.copy(source.toPath(), new File(shadow.getDestination().getPath()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            shadow.setStatus(found ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            served.add(shadow.getUri() + (found ? " -> served" : " -> not found"));
            activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, nextId++));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
