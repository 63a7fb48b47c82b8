package com.dravara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dravara.milu.ui.main.MainActivity;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

/** The hot fix: the main screen asks for this version's patch, downloads it and hands it to Tinker. */
@RunWith(RobolectricTestRunner.class)
public class HotFixTest {

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /** This version installed, with FileDownloader's service bound as the system binds it. */
    private File start(String versionName) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        host.bindDownloadService();
        host.start(MainActivity.class, new Intent(app, MainActivity.class));
        return new File(app.getFilesDir(), "patch_signed_7zip.zip");
    }

    /** The patch service Tinker started, if it did within the time (from the application Tinker was installed with: one per JVM). */
    private Intent patchService() {
        Application tinkerApp = (Application) Tinker.with(app).getContext();
        for (int i = 0; i < 100; i++) {
            host.waitFor(30);
            for (Intent next; (next = shadowOf(tinkerApp).getNextStartedService()) != null; ) {
                if (next.getComponent().getClassName().equals(TinkerPatchService.class.getName())) {
                    return next;
                }
            }
        }
        return null;
    }

    @Test
    public void anOlderVersionGetsItsPatchToTinker() throws Exception {
        File patch = start("0.9.9");
        Intent service = patchService();
        assertNotNull("Tinker took no patch", service);
        assertEquals(patch.getAbsolutePath(), TinkerPatchService.getPatchPathExtra(service));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(patch))) {
            zip.getNextEntry();
            assertEquals("hotfix/0.9.9/patch_signed_7zip.zip", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void theCurrentVersionHasNoPatch() {
        File patch = start("1.0.0");
        assertEquals(null, patchService());
        assertFalse(patch.exists());
    }
}
