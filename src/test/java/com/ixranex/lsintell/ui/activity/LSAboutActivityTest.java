/*
 * Opens the About screen and follows its agreement and privacy rows. Each row must start
 * LSAgreementActivity, which the test builds from the started intent and then reads for its title
 * and body text.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LSAboutActivityTest {

    /** Version row, then the agreement row and the privacy row each open their text. */
    @Test
    public void showsVersionAgreementAndPrivacy() throws Exception {
        LSAboutActivity about = Robolectric.setupActivity(LSAboutActivity.class);
        // texts joins every visible text in the version row, so the label and the number may sit
        // in separate views.
        String version = LSTestSupport.texts(about.findViewById(R.id.about_version));
        assertTrue(version, version.contains("版本号") && version.contains("1.0.0"));

        about.findViewById(R.id.about_agreement).performClick();
        LSAgreementActivity agreement = open(shadowOf(about).getNextStartedActivity());
        assertEquals("用户协议", title(agreement));
        String text = body(agreement);
        assertTrue(text.startsWith("用户协议欢迎使用智能门锁应用"));
        // The body is expected as one line: the heading runs straight into the text with no
        // newline between them.
        assertFalse(text.contains("\n"));

        about.findViewById(R.id.about_private).performClick();
        LSAgreementActivity privacy = open(shadowOf(about).getNextStartedActivity());
        assertEquals("用户隐私", title(privacy));
        // The privacy asset is GBK; read as anything else it would not give these words.
        assertTrue(body(privacy).startsWith("用户隐私我们重视您的隐私。"));
    }

    /**
     * Robolectric records the started intent but launches nothing, so the activity is built from
     * it once it is checked to target LSAgreementActivity.
     */
    private static LSAgreementActivity open(Intent intent) {
        assertEquals(LSAgreementActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LSAgreementActivity.class, intent).setup().get();
    }

    private static String title(LSAgreementActivity a) {
        // The title sits inside the bar included as view_agreement_title, hence the nested lookup.
        return ((TextView) a.findViewById(R.id.view_agreement_title).findViewById(R.id.tv_title_name)).getText().toString();
    }

    private static String body(LSAgreementActivity a) {
        return ((TextView) a.findViewById(R.id.agreement_txt)).getText().toString();
    }
}
