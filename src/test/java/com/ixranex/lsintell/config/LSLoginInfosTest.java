package com.ixranex.lsintell.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.data.LSLoginRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LSLoginInfosTest {

    /** A restart reads the login back from storage (with the password's md5 the device screens check); loginOut clears it there too. */
    @Test
    public void theLoginSurvivesARestartUntilLogout() throws Exception {
        LSTestSupport.startServer();
        LSLoginRes.DataBean me = LSTestSupport.login("13800005555", "pass1");

        LSLoginInfos.getOurInstance().setLoginData(null);   // a new process starts with nothing in memory
        LSLoginInfos.init(RuntimeEnvironment.getApplication());
        LSLoginRes.DataBean read = LSLoginInfos.getOurInstance().getLoginData();
        assertEquals(me.getToken(), read.getToken());
        assertEquals("1", read.getUserace());
        assertEquals(me.getPwd(), read.getPwd());

        LSLoginInfos.getOurInstance().loginOut();
        LSLoginInfos.init(RuntimeEnvironment.getApplication());
        assertNull(LSLoginInfos.getOurInstance().getLoginData());
    }
}
