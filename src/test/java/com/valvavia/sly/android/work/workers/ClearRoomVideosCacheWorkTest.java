/*
 * Lays out a rooms folder under the app cache with a folder named for today, a folder named for
 * ten days back and one loose file. It then runs the worker in place through doWork and checks its
 * result and which of the three entries survive.
 */
package com.valvavia.sly.android.work.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Executors;

import cache.AppCacheDirs;

/** The background clean-up of room videos keeps the last days' folders and drops older ones and loose files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearRoomVideosCacheWorkTest {
    /**
     * Creates the folder if needed and writes a one-character file, so each entry exists and is
     * not empty.
     */
    private static File write(File dir, String name) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileWriter w = new FileWriter(f)) {
            w.write("v");
        }
        return f;
    }

    @Test
    public void dropsOldRoomVideos() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File rooms = new File(AppCacheDirs.INSTANCE.getCacheDir(app), "rooms");
        // Both folder names come from this one yyyy-MM-dd pattern, formatted in the default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        File kept = write(new File(rooms, sdf.format(new Date())), "a.mp4");
        // The L on the last factor makes the product long: 10 × 24 × 3600 × 1000 = 864,000,000 ms
        // back.
        File old = new File(rooms, sdf.format(new Date(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L)));
        write(old, "b.mp4");
        File loose = write(rooms, "c.tmp");

        // Built by hand (empty input data, no tags, run attempt 1, last four arguments null) so
        // the worker can be constructed without WorkManager scheduling it.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(), null, null, null, null);
        ListenableWorker.Result result = new ClearRoomVideosCacheWork(app, params).doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        assertTrue(kept.exists());
        assertFalse(old.exists());
        assertFalse(loose.exists());
    }
}
