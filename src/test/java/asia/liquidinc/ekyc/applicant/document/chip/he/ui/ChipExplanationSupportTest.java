/*
 * Checks, under Robolectric, that the driving licence and My Number card explanation views wire
 * their two buttons. The shared helper makes each view the content of a plain activity. It clicks
 * support and expects a VIEW intent carrying the guide address. It then clicks help and expects an
 * intent naming ChipReadPositionDetectionActivity.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.document.chip.support.ChipReadPositionDetectionActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chip screens' explanation step: its support button opens the reading guide in the browser,
 * its help button opens the read-position screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChipExplanationSupportTest {

    /**
     * The same activity takes both views in turn, so each call replaces the previous content view
     * before clicking.
     */
    private static void assertSupportAndHelp(Activity activity, View explanation, String guideUrl) {
        activity.setContentView(explanation);
        explanation.findViewById(ViewIds.liquid_view_chip_support_support_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the help click below reads its
        // own intent and not this one.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Uri equality compares the string form, so the intent's data must match the guide address
        // character for character.
        assertEquals(Uri.parse(guideUrl), browser.getData());

        explanation.findViewById(ViewIds.liquid_view_chip_support_help_button).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChipReadPositionDetectionActivity.class.getName(), help.getComponent().getClassName());
    }

    @Test
    public void drivingLicenceAndMyNumberCardGuidesOpenFromTheirExplanation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The views are built in code with a null attribute set.
        assertSupportAndHelp(activity, new ChipDriverLicenseExplanationFirstView(activity, null),
                "https://ekyc-vendor.example/ekyc/ekyc-device-howtoread2/");
        // Both explanations are expected to open the same guide address.
        assertSupportAndHelp(activity, new ChipMyNumberExplanationFirstView(activity, null),
                "https://ekyc-vendor.example/ekyc/ekyc-device-howtoread2/");
    }
}
