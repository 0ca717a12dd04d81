/*
 * Drives BAFileULManager uploads against the local server that LSTestSupport starts, logged in as
 * the admin account. A Recorder collects the listener callbacks, which arrive through the main
 * looper, so each test waits with LSTestSupport.waitUntil before checking the file the server
 * stored. The tests cover a whole upload with its progress, reset while uploads are running or
 * queued, uploading after exit, and a path with no file behind it.
 */
package com.ixranex.lsintell.filetransfer.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.config.LSAttach;
import com.ixranex.lsintell.standin.LSCloudState;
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
public class BAFileULManagerTest {

    /** Records what an upload reports. */
    private static class Recorder implements BIFileULDListener {
        /**
         * The fields are written from upload callbacks and read by the waiting test thread, hence
         * the copy-on-write list and the volatile fields.
         */
        final List<Integer> progress = new CopyOnWriteArrayList<>();
        volatile LSAttach ok;
        volatile Integer failed;

        @Override
        public void onUploadOk(LSAttach attach) {
            ok = attach;
        }

        @Override
        public void onUploadFailed(LSAttach attach, int code) {
            failed = code;
        }

        @Override
        public void onUploading(LSAttach attach, int progress) {
            this.progress.add(progress);
        }
    }

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        // Each test gets an emptied server and a fresh login, and the uploads are sent as that
        // account.
        LSTestSupport.login(LSCloudState.ADMIN_MOBILE, LSCloudState.ADMIN_PASSWORD);
    }

    @Test
    public void uploadsAFileWholeWithProgress() throws Exception {
        byte[] data = new byte[10000]; // three chunks: 4096, 4096, 1808
        new Random(7).nextBytes(data);
        File file = File.createTempFile("upload", ".jpg");
        Files.write(file.toPath(), data);

        Recorder recorder = new Recorder();
        BAFileULManager.getInstance().addUploadFile(file.getPath(), 1, recorder);
        assertTrue(LSTestSupport.waitUntil(() -> recorder.ok != null || recorder.failed != null));

        assertNull(recorder.failed);
        assertEquals(4, recorder.ok.getStatus());
        // One entry per chunk, each the bytes sent so far as a truncated percentage: 4096 of 10000
        // gives 40, 8192 gives 81, and the last chunk gives 100.
        assertEquals(java.util.Arrays.asList(40, 81, 100), recorder.progress);
        // The server stores the upload under the attach's id with the client's file name, and
        // equal bytes show the chunks arrived complete and in order.
        File stored = LSStandInServer.getUploadedFile(recorder.ok.getId());
        assertEquals(file.getName(), stored.getName());
        assertArrayEquals(data, Files.readAllBytes(stored.toPath()));
    }

    /**
     * The content is all zeros; only the size matters, since it sets how many chunks the upload
     * takes.
     */
    private static File file(int size) throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    @Test
    public void resetStopsRunningAndQueuedUploadsAndKeepsFinishedOnes() throws Exception {
        BAFileULManager manager = BAFileULManager.getInstance();
        // A small upload is finished before the reset, and status 4 is what the test treats as
        // done; reset must leave it at that.
        LSAttach done = manager.createAttach(file(100).getPath(), 1);
        manager.addUploadAttach(done, null);
        assertTrue(LSTestSupport.waitUntil(() -> done.getStatus() == 4));

        // Three upload at once and the fourth waits in the pool.
        LSAttach[] big = new LSAttach[4];
        Recorder first = new Recorder();
        for (int i = 0; i < big.length; i++) {
            big[i] = manager.createAttach(file(60000).getPath(), 1);
            // Only the first big upload gets a listener, so its failure code shows what reset does
            // to an upload in progress.
            manager.addUploadAttach(big[i], i == 0 ? first : null);
        }
        // Waiting for first progress makes the reset hit an upload that is actually sending rather
        // than one still queued.
        assertTrue(LSTestSupport.waitUntil(() -> !first.progress.isEmpty()));
        manager.reset();
        // The stop must already have reached the listener when reset returns, since there is no
        // wait before this check.
        assertEquals(Integer.valueOf(BAFileUpload.ERR_STOP_BY_USER), first.failed);
        assertEquals(4, done.getStatus());

        Recorder next = new Recorder();
        // A fresh upload after reset must still finish, so the manager stays usable.
        manager.addUploadFile(file(100).getPath(), 1, next);
        assertTrue(LSTestSupport.waitUntil(() -> next.ok != null));
        // Gives any of the four big uploads that kept running time to finish; none of them may
        // then be on the server.
        Thread.sleep(1500); // longer than a whole 60000-byte upload takes
        for (LSAttach attach : big)
            assertNull(LSStandInServer.getUploadedFile(attach.getId()));
    }

    @Test
    public void uploadsAgainAfterExit() throws Exception {
        // After exit, getInstance must still yield a manager that can upload.
        BAFileULManager.getInstance().exit();
        Recorder recorder = new Recorder();
        BAFileULManager.getInstance().addUploadFile(file(100).getPath(), 1, recorder);
        assertTrue(LSTestSupport.waitUntil(() -> recorder.ok != null));
        assertNotNull(LSStandInServer.getUploadedFile(recorder.ok.getId()));
    }

    @Test
    public void aMissingFileFails() throws Exception {
        Recorder recorder = new Recorder();
        // Takes a fresh temporary path and deletes its file, so the path names nothing.
        File missing = new File(File.createTempFile("gone", ".jpg").getPath());
        missing.delete();
        BAFileULManager.getInstance().addUploadFile(missing.getPath(), 1, recorder);
        assertTrue(LSTestSupport.waitUntil(() -> recorder.ok != null || recorder.failed != null));

        assertEquals(Integer.valueOf(BAFileUpload.ERR_ULD_EXCEPTION), recorder.failed);
        // The failure comes before any chunk is sent, so no progress is reported.
        assertTrue(recorder.progress.isEmpty());
    }
}
