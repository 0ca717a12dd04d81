package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LSSplashActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("lsintell.cfg.centerurl", "http://example.com/center");
        LSTestSupport.startServer();
    }

    @Test
    public void explore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LSSplashActivity> c = Robolectric.buildActivity(LSSplashActivity.class).setup();
        LSSplashActivity a = c.get();
        System.out.println("finishing " + a.isFinishing());
        System.out.println("texts " + LSTestSupport.texts(a.getWindow().getDecorView()));
        Intent perm = shadowOf(app).getNextStartedActivity();
        System.out.println("perm " + perm);
        LSTestSupport.waitUntil(() -> !LSConfig.getInstance().getCenterUrl().isEmpty());
        System.out.println("center " + LSConfig.getInstance().getCenterUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("texts " + LSTestSupport.texts(a.getWindow().getDecorView()));
        System.out.println("next " + shadowOf(app).getNextStartedActivity());
    }
}
