package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.standin.LSCloudState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LSLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
    }

    @Test
    public void logsInWithTheRightPassword() throws Exception {
        final LSLoginActivity activity = Robolectric.setupActivity(LSLoginActivity.class);
        ((EditText) activity.findViewById(R.id.phone)).setText(LSCloudState.ADMIN_MOBILE);
        ((EditText) activity.findViewById(R.id.password)).setText(LSCloudState.ADMIN_PASSWORD);
        activity.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(LSTestSupport.waitUntil(() -> LSLoginInfos.getOurInstance().getLoginData() != null));
        assertEquals(LSCloudState.ADMIN_MOBILE, LSLoginInfos.getOurInstance().getLoginData().getMobile());
    }
}
