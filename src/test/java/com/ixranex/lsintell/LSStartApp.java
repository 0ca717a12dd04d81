package com.ixranex.lsintell;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.standin.LSStandInServer;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app the way its users start it, on Robolectric: the stand-in server from stubs/ on the
 * address the server setting names, then the manifest's launcher activity, following the screens
 * it opens (granting the permissions as a user would, letting the countdown run) to the main
 * screen. Prints each screen's class and visible texts and saves a PNG of each under the build
 * directory's screens/ folder.
 * <p>
 * Not a test (surefire's default includes skip the name); run it with
 * {@code mvn -B test -Dtest=LSStartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LSStartApp {

    private final File screens = new File(System.getProperty("build.dir",
            System.getProperty("user.dir") + File.separator + "target"), "screens");
    private int shot;

    @Test
    public void start() throws Exception {
        LSStandInServer.start();
        System.out.println("Stand-in server on " + LSConfig.getServerIp() + ": cloud " + LSStandInServer.PORT
                + "/" + LSStandInServer.SMART_PORT + ", web " + LSStandInServer.WEB_PORT
                + ", file " + LSStandInServer.FILE_PORT + ", lock udp " + LSStandInServer.LOCK_PORT);
        try {
            run();
        } finally {
            LSStandInServer.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screens.mkdirs();

        // The launcher activity, as the manifest names it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Activity splash = open(launch);
        settle(500);
        show(splash);

        // AndPermission's screen asks the system for the permissions; the user grants them all.
        Intent ask = nextScreen(app);
        if (ask != null && PermissionActivity.class.getName().equals(ask.getComponent().getClassName())) {
            PermissionActivity permission = (PermissionActivity) open(ask);
            String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
            System.out.println("== " + PermissionActivity.class.getName() + " (the system's permission request)");
            System.out.println("   asks " + Arrays.toString(asked) + " -> the user grants them");
            shadowOf(app).grantPermissions(asked);
            int[] granted = new int[asked.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            permission.onRequestPermissionsResult(1, asked, granted);
        }

        // The countdown runs; the splash opens the next screen when it ends.
        Intent next = null;
        String timer = LSTestSupport.texts(splash.findViewById(R.id.tv_timer)).trim();
        for (int second = 0; second < 10 && next == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String now = LSTestSupport.texts(splash.findViewById(R.id.tv_timer)).trim();
            if (!now.equals(timer))
                System.out.println("   countdown: " + now);
            timer = now;
            next = nextScreen(app);
        }
        assertNotNull("the splash opened no screen", next);

        Activity main = open(next);
        settle(1500);
        show(main);
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != null && prompt.isShowing()) {
            System.out.println("== dialog over " + main.getClass().getSimpleName());
            System.out.println(indent(LSTestSupport.texts(prompt.getWindow().getDecorView())));
            save(prompt.getWindow().getDecorView(), main.getClass().getSimpleName() + "-dialog");
        }
    }

    /** The next app screen started, passing over the system's own (the permission dialog has no component). */
    private static Intent nextScreen(Application app) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper for a while, so answers from the server (pool threads) reach the screen. */
    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        System.out.println(indent(LSTestSupport.texts(decor)));
        save(decor, activity.getClass().getSimpleName());
    }

    private void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getAbsolutePath());
    }

    private static String indent(String texts) {
        return "   " + texts.trim().replace("\n", "\n   ");
    }
}
