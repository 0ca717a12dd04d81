/*
 * Tests BAHttpFileDL.downloadFile against files served by the local web server. Recorder collects
 * the listener's callbacks, and each test waits until it has seen either success or failure. One
 * test checks that 50000 random bytes arrive intact under a path whose folder does not exist yet,
 * with progress ending at 100. The other checks that an unknown guid reports failure and leaves no
 * file behind.
 */
package com.ixranex.lsintell.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.standin.LSStandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BAHttpFileDLTest {

    /** Records what a download reports. */
    private static class Recorder implements BAHttpFileDL.onFileDownloadListener {
        /**
         * A copy-on-write list and volatile fields let the test thread read what the callbacks
         * write.
         */
        final List<Integer> progress = new CopyOnWriteArrayList<>();
        volatile String ok;
        volatile boolean failed;

        @Override
        public void onDownloadOK(String path) {
            ok = path;
        }

        @Override
        public void onDownloadFailed() {
            failed = true;
        }

        @Override
        public void onDownloading(int progress) {
            this.progress.add(progress);
        }
    }

    private File folder;

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        // Each test gets a new temporary folder, so paths from different tests do not collide.
        folder = Files.createTempDirectory("dl").toFile();
    }

    /** The picture URL LSMainActivity.downloadPic builds: http://server:webport/picGuid. */
    private static String picUrl(String picGuid) {
        return "http://" + LSConfig.getServerIp() + ":" + LSStandInServer.WEB_PORT + "/" + picGuid;
    }

    @Test
    public void downloadsAPictureWholeWithProgress() throws Exception {
        byte[] picture = new byte[50000];
        // Seed 3 gives the same bytes on every run.
        new Random(3).nextBytes(picture);
        LSStandInServer.putWebFile("ar-pic-guid", picture);
        String path = new File(folder, "ar/pic.jpg").getPath(); // its folder is made

        Recorder recorder = new Recorder();
        BAHttpFileDL.downloadFile(picUrl("ar-pic-guid"), path, recorder);
        // Waits on either outcome, so a failure ends the wait as well.
        assertTrue(LSTestSupport.waitUntil(() -> recorder.ok != null || recorder.failed));

        assertEquals(path, recorder.ok);
        assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
        assertFalse(recorder.progress.isEmpty());
        // The last progress report must be 100, meaning the whole file was read.
        assertEquals(100, (int) recorder.progress.get(recorder.progress.size() - 1));
    }

    @Test
    public void aMissingFileFails() throws Exception {
        String path = new File(folder, "missing.jpg").getPath();
        Recorder recorder = new Recorder();
        BAHttpFileDL.downloadFile(picUrl("no-such-guid"), path, recorder);
        assertTrue(LSTestSupport.waitUntil(() -> recorder.ok != null || recorder.failed));

        assertTrue(recorder.failed);
        // No partial file may remain at the target path after a failure.
        assertFalse(new File(path).exists());
    }
}
