/*
 * Exercises LSNet.sendRequest against the local server and against connection failures. Answer
 * records which listener callback ran, and the tests wait on it with LSTestSupport.waitUntil,
 * which runs the main looper where the results are delivered. The cases are many requests
 * outstanding at once, a stale token that logs the user out, no server at all, and a server that
 * accepts but never replies.
 */
package com.ixranex.lsintell.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.standin.LSStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LSNetTest {

    /** Records what LSNet hands the listener. */
    private static class Answer implements LSResDataListener {
        volatile boolean ok;
        volatile String errCode;

        @Override
        public boolean onResponse(String jsonStr) {
            ok = true;
            return false;
        }

        @Override
        public boolean onResponseErr(String retCode, String errInfo) {
            errCode = retCode;
            return false;
        }
    }

    /**
     * Wraps the code and content in an anonymous LSRequest and sends it, returning the Answer
     * before any reply has arrived.
     */
    private static Answer send(final int cmd, final String content) {
        Answer answer = new Answer();
        LSNet.getInstance().sendRequest(new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(cmd);
                setContent(content);
            }
        }, false, answer);
        return answer;
    }

    @Test
    public void requestsSentTogetherAllGetTheirAnswers() throws Exception {
        LSTestSupport.startServer();
        String token = LSTestSupport.login("13800005555", "pass1").getToken();
        Answer[] answers = new Answer[6];
        // All six go out before the first wait, so each reply has to reach its own listener while
        // several requests are outstanding.
        for (int i = 0; i < answers.length; i++)
            answers[i] = send(8704, "{\"token\":\"" + token + "\"}");
        for (Answer answer : answers) {
            assertTrue(LSTestSupport.waitUntil(() -> answer.ok || answer.errCode != null));
            assertTrue(answer.ok);
        }
    }

    @Test
    public void errorPaths() throws Exception {
        LSTestSupport.startServer();

        // 104 (the token is no longer the session's): logged out, and neither callback runs.
        LSTestSupport.login("13800004444", "pass1");
        // "stale" is not the token the login above was given, which is what draws the 104 answer.
        Answer kicked = send(8704, "{\"token\":\"stale\"}");
        // Logout clearing the login data is the only visible sign of the 104 path, since neither
        // callback runs.
        assertTrue(LSTestSupport.waitUntil(() -> LSLoginInfos.getOurInstance().getLoginData() == null));
        assertFalse(kicked.ok);
        assertNull(kicked.errCode);

        // No server to reach: "0".
        LSStandInServer.stop();
        try {
            Answer none = send(8704, "{}");
            assertTrue(LSTestSupport.waitUntil(() -> none.errCode != null));
            // A failed connection and a timeout both report "0", so only the setup tells the two
            // cases apart.
            assertEquals("0", none.errCode);
            assertFalse(none.ok);

            // A server that takes the request and never answers: after 15 s the socket is closed
            // and the listener gets "0".
            try (ServerSocket silent = new ServerSocket()) {
                // Reuse lets the bind succeed on the port the server has just released, even while
                // that port is still in TIME_WAIT.
                silent.setReuseAddress(true);
                silent.bind(new InetSocketAddress("127.0.0.1", LSStandInServer.PORT));
                Answer unanswered = send(8704, "{}");
                try (Socket client = silent.accept()) {
                    // Blocks until the request's first byte arrives, so the timeout counts from a
                    // request that was really sent.
                    client.getInputStream().read();
                    // Advances the main looper's clock by 15 s, so the timeout runs without a real
                    // 15 s wait.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
                    assertTrue(LSTestSupport.waitUntil(() -> unanswered.errCode != null));
                    assertEquals("0", unanswered.errCode);
                }
            }
        } finally {
            // Brings the server back on its port whatever happened above, leaving it running as
            // the other tests expect.
            LSStandInServer.start();
        }
    }
}
