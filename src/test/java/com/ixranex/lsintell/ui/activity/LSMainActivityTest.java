package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LSMainActivityTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
    }

    @Test
    public void explore() throws Exception {
        System.out.println(System.currentTimeMillis() + " start");
        Application app = RuntimeEnvironment.getApplication();
        LSMainActivity a = Robolectric.buildActivity(LSMainActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d + " " + LSTestSupport.texts(d.getWindow().getDecorView()));
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("next " + shadowOf(app).getNextStartedActivity().getExtras());
        ViewGroup bar = a.findViewById(R.id.bbl_bottomBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            try {
                bar.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                for (Fragment f : a.getSupportFragmentManager().getFragments())
                    System.out.println(System.currentTimeMillis() + " tab " + i + " " + f.getClass().getSimpleName() + " visible " + f.isVisible());
                System.out.println("texts " + LSTestSupport.texts(a.findViewById(R.id.ll_fragment_switcher)));
            } catch (Throwable t) {
                System.out.println("tab " + i + " crashed");
                t.printStackTrace(System.out);
            }
        }
    }
}
