/*
 * Starts DownloadService with the source URL and target path as intent extras, with the stub
 * server up, and waits for the broadcast it sends when done. The finished helper polls the
 * application's recorded broadcasts, because that broadcast can arrive after startCommand returns.
 * A good answer must land at PATH as a readable zip, and its path is echoed back. An error answer
 * must leave no file and broadcast an empty path.
 */
package com.dravara.milu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

import stub.server.StubServer;

/** The download service, started by intent with URL and PATH: it saves the file and broadcasts its path. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 100 times, 30 ms apart (about 3 s), for a broadcast with action
     * action_receiver_download. It returns null if none came, which the callers turn into a failed
     * assertNotNull.
     */
    private Intent finished() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("action_receiver_download".equals(sent.getAction())) {
                    return sent;
                }
            }
            Thread.sleep(30);
        }
        return null;
    }

    @Test
    public void theFileIsSavedAndItsPathBroadcast() throws Exception {
        StubServer.startForApp();
        File file = new File(app.getCacheDir(), "app-1.0.0.apk");
        Intent start = new Intent(app, DownloadService.class)
                .putExtra("URL", "http://app.bookhost.example/mango/media/app-1.0.0.apk")
                .putExtra("PATH", file.getAbsolutePath());
        // create must run before startCommand, as for a real service; startCommand(0, 1) passes no
        // flags and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        Intent done = finished();
        assertNotNull("no broadcast", done);
        assertEquals(file.getAbsolutePath(), done.getStringExtra("PATH"));
        // A zip stream with at least one entry shows the saved bytes form an archive, as an apk
        // does, rather than an empty or error body.
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(file))) {
            assertNotNull(apk.getNextEntry());
        }
    }

    @Test
    public void anErrorAnswerIsNotSavedAndAnEmptyPathIsBroadcast() throws Exception {
        StubServer.startForApp();
        File file = new File(app.getCacheDir(), "gone.apk");
        Intent start = new Intent(app, DownloadService.class)
                .putExtra("URL", "http://app.bookhost.example/mango/media/gone.bin")
                .putExtra("PATH", file.getAbsolutePath());
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        Intent done = finished();
        assertNotNull("no broadcast", done);
        assertEquals("", done.getStringExtra("PATH"));
        // The target must not exist at all, so no partial body from the error answer is left
        // behind.
        assertFalse(file.exists());
    }
}
