/*
 * Runs MynaIdentificationActivity under Robolectric in IDENTIFY_ID_MYNA mode, through the steps
 * that route the signing to the portal app. Each test waits for the guideline step, and for the
 * shared instance's holder to report done, before it acts. The success path clicks next, takes the
 * intent for MynaPortalAppClientActivity that the host started for a result, and builds that
 * activity by hand. It answers the client's own request to the portal app with
 * PortalAppStandIn.answer, then passes the client's result back to the host. The outcome is read
 * from AnimatorHolder.instance.result, applicant.chipData and the requests the server recorded.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.res.ViewIds;
import app.verify.AnimatorHolder;
import app.verify.ChipRequestParams;
import app.verify.EmptyStore;
import app.verify.IdentifyMode;
import app.verify.MyNumberCardType;
import app.verify.MynaFlowFragment;
import app.verify.MynaStep;
import app.verify.ResultCode;
import app.verify.SharedInstanceProvider;
import jp.co.briveto.itrust.identification.activity.MynaPortalAppClientActivity;
import national.id.chip.MynaResultCode;
import standin.card.PortalAppStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The My Number card identification through the portal app (MynaIdentificationActivity with its
 * MynaFlowFragment) against the stand-in portal app and card and the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MynaIdentificationFlowTest extends ChipFlowTestBase {

    private MynaIdentificationActivity start() {
        // No PIN is stored, unlike the non-interactive flow: the signature comes back in the
        // portal app's answer.
        ChipRequestParams params = new ChipRequestParams(IdentifyMode.IDENTIFY_ID_MYNA, MyNumberCardType.MY_NUMBER_CARD.code, 0,
                "dGFyZ2V0IGRhdGE=", true, new EmptyStore());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MynaIdentificationActivity.class)
                .putExtra("liquid_function_arguments", params.toBundle());
        return Robolectric.buildActivity(MynaIdentificationActivity.class, intent).setup().get();
    }

    private static MynaFlowFragment fragment(MynaIdentificationActivity host) {
        return (MynaFlowFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void thePortalAppSignsTheTargetDataAndTheIdentificationEndsWithIt() throws Exception {
        MynaIdentificationActivity host = start();
        MynaFlowFragment fragment = fragment(host);
        // The next button is clicked only once both conditions hold; earlier clicks would act on a
        // flow that is not yet ready.
        await(() -> fragment.cardView.state == MynaStep.MYNA_READING_GUIDELINE && SharedInstanceProvider.getSharedInstance().holder.done);

        fragment.cardView.nextButton.performClick();
        ShadowActivity shadow = shadowOf(host);
        // The start for a result happens asynchronously after the click, so the test polls until
        // an intent is recorded.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MynaPortalAppClientActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric only records started activities, so the client activity is built here from
        // the recorded intent.
        Activity portal = Robolectric.buildActivity(MynaPortalAppClientActivity.class, started).setup().get();
        ShadowActivity portalShadow = shadowOf(portal);
        Intent toPortalApp = portalShadow.getNextStartedActivityForResult().intent;
        // The client's request to the portal app is answered with a reply built for this card, and
        // the client is expected to finish with RESULT_OK.
        portalShadow.receiveResult(toPortalApp, Activity.RESULT_OK, PortalAppStandIn.answer(toPortalApp, card));
        assertEquals(Activity.RESULT_OK, portalShadow.getResultCode());
        // The host receives the client's code and data as though the client activity had returned.
        shadow.receiveResult(started, portalShadow.getResultCode(), portalShadow.getResultIntent());

        // Straight after the portal result the card view is in its first processing step; the
        // server verification follows.
        assertEquals(MynaStep.MYNA_READING_PROCESSING_FIRST, fragment.cardView.state);
        await(host::isFinishing);

        assertEquals(ResultCode.OK.code, shadow.getResultCode());
        assertNotNull(applicant.chipData.get("/jpki/my_number_card_signature"));
        // The server's request log proves the verification was fetched before OK was returned.
        assertTrue(server.requests().contains("GET /jpki/verification"));
        assertEquals(MynaResultCode.SUCCESS, AnimatorHolder.instance.result.status);
        assertEquals("SE00000", AnimatorHolder.instance.result.code);
    }

    @Test
    public void quittingFromTheGuidelineEndsTheIdentificationAsAUserCancel() throws Exception {
        MynaIdentificationActivity host = start();
        MynaFlowFragment fragment = fragment(host);
        await(() -> fragment.cardView.state == MynaStep.MYNA_READING_GUIDELINE && SharedInstanceProvider.getSharedInstance().holder.done);

        // Back on the guideline opens a confirmation dialog, not an immediate cancel.
        fragment.headerView.backButton.performClick();
        String tag = "document.chip.common.ui.ChipConfirmDialogFragment";
        // getDialog stays null until the DialogFragment has created its dialog, so both checks are
        // needed before the button can be found.
        await(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(ViewIds.dialogNegativeButton).performClick();
        await(host::isFinishing);

        assertEquals(ResultCode.CANCEL.code, shadowOf(host).getResultCode());
        assertEquals(MynaResultCode.USER_CANCEL, AnimatorHolder.instance.result.status);
        assertEquals("SE80001", AnimatorHolder.instance.result.code);
        assertTrue(portalNeverStarted(host));
    }

    private static boolean portalNeverStarted(MynaIdentificationActivity host) {
        // peek leaves the recorded intent in place, so this check has no side effect.
        return shadowOf(host).peekNextStartedActivityForResult() == null;
    }

    @Test
    public void aMissingPortalAppEndsTheIdentificationAsAnError() throws Exception {
        MynaIdentificationActivity host = start();
        MynaFlowFragment fragment = fragment(host);
        await(() -> fragment.cardView.state == MynaStep.MYNA_READING_GUIDELINE && SharedInstanceProvider.getSharedInstance().holder.done);
        fragment.cardView.nextButton.performClick();
        ShadowActivity shadow = shadowOf(host);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent started = shadow.getNextStartedActivityForResult().intent;

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents
        // nothing resolves, so the client's start of the portal app fails; it is switched off
        // again afterwards so later starts are not affected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity portal = Robolectric.buildActivity(MynaPortalAppClientActivity.class, started).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Whatever result the client set after the failed start is forwarded to the host
        // unchanged.
        shadow.receiveResult(started, shadowOf(portal).getResultCode(), shadowOf(portal).getResultIntent());
        String tag = "document.chip.common.ui.ChipFatalDialogFragment";
        // The failure surfaces as a fatal dialog; only clicking its button lets the activity
        // finish.
        await(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(ViewIds.errorButton).performClick();
        await(host::isFinishing);

        assertEquals(ResultCode.CANCEL.code, shadow.getResultCode());
        assertEquals(MynaResultCode.ERROR, AnimatorHolder.instance.result.status);
        assertEquals("SE90000", AnimatorHolder.instance.result.code);
        // No chip data at all reaches the server when the portal app cannot be started.
        assertTrue(applicant.chipData.isEmpty());
    }
}
