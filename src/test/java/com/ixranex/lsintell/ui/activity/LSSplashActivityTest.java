/*
 * Tests the splash screen: its countdown, its picture, the centre URL it stores and its permission
 * flow. The permission screen is started from the application, so its Intents are taken from the
 * application's queue. answerPermissions then builds that screen and sends it a grant or a denial
 * for everything it asked. Virtual time is moved with idleFor to run the countdown. The first test
 * also follows the main screen's privacy dialog to the agreement screen.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.standin.LSStandInServer;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LSSplashActivityTest {

    /**
     * Only used to mark every permission as showing a rationale; the permissions answered are read
     * from the permission screen itself.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    /**
     * The permission and main screens are started through the application context, so their
     * Intents are read from this object's queue, not the splash's.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server's SysConfig, read when the stand-in's state is reset.
        System.setProperty("lsintell.cfg.splashpic", "pic/splash.png");
        // These must be set before startServer so the server's config picks them up.
        System.setProperty("lsintell.cfg.centerurl", "http://center.test/");
        LSTestSupport.startServer();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8x8 PNG is served so the splash has bytes it can decode into its picture.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        LSStandInServer.putWebFile("pic/splash.png", png.toByteArray());
        LSConfig.getInstance().setCenterUrl("");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Removed so later tests start their server without these values.
        System.clearProperty("lsintell.cfg.splashpic");
        System.clearProperty("lsintell.cfg.centerurl");
    }

    /** The user denies, the countdown ends and the splash waits; the user grants and the main screen opens. */
    @Test
    public void opensMainOnceEveryPermissionIsGranted() throws Exception {
        final LSSplashActivity splash = Robolectric.buildActivity(LSSplashActivity.class).setup().get();
        TextView timer = splash.findViewById(R.id.tv_timer);
        final ImageView picture = splash.findViewById(R.id.iv_splash);
        assertEquals("跳过 3", timer.getText().toString());
        // The picture loads from the server asynchronously, so it is polled.
        assertTrue(LSTestSupport.waitUntil(() -> picture.getDrawable() != null));
        assertEquals("http://center.test/", LSConfig.getInstance().getCenterUrl());

        // The first Intent the application started is the permission screen.
        Intent asked = shadowOf(app).getNextStartedActivity();
        for (String permission : PERMISSIONS)   // denied, but not for good: the reason is shown
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        answerPermissions(asked, false);
        // Four virtual seconds in, the label reads "跳过 1" and the main screen has not opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("跳过 1", timer.getText().toString());
        // Confirms the rationale alert without typing, which must lead to a second permission
        // request.
        LSTestSupport.answerAlert(null);
        Intent asksAgain = permissionScreen();
        assertEquals(PermissionActivity.class.getName(), asksAgain.getComponent().getClassName());
        assertFalse(splash.isFinishing());

        answerPermissions(asksAgain, true);
        // One virtual second after the grant, the main screen is started and the splash is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(LSMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen asks the user to read the privacy terms.
        Robolectric.buildActivity(LSMainActivity.class, main).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent agreement = shadowOf(app).getNextStartedActivity();
        assertEquals(LSAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen is opened in its privacy mode through the "private" extra.
        assertTrue(agreement.getBooleanExtra("private", false));
    }

    /** A permanent denial is not asked again; skip opens the main screen at once. */
    @Test
    public void skipOpensMain() throws Exception {
        LSSplashActivity splash = Robolectric.buildActivity(LSSplashActivity.class).setup().get();
        // No rationale is set here, so the denial counts as permanent and no second request
        // follows.
        answerPermissions(shadowOf(app).getNextStartedActivity(), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(permissionScreen());
        splash.findViewById(R.id.tv_timer).performClick();
        // The main screen is started within 600 virtual milliseconds of the skip click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LSMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The next permission screen started, past the system's own request intents; null if none. */
    private Intent permissionScreen() {
        Intent next;
        // Intents with no component are skipped; the loop stops at the first explicit one or at an
        // empty queue, and the skipped ones are consumed.
        while ((next = shadowOf(app).getNextStartedActivity()) != null && next.getComponent() == null)
            ;
        return next;
    }

    /** Answers the permission screen AndPermission started, as the user would. */
    private void answerPermissions(Intent intent, boolean grant) {
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // Answers exactly what the screen asked, whatever its order or count.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant)
            shadowOf(app).grantPermissions(asked);
        screen.onRequestPermissionsResult(1, asked, results);
    }
}
