/*
 * Runs a capture sequence over a list of sides. captureNext picks the router's bitmap for the side
 * at the given index and hands it to captureStep. captureStep sends it to the capture service on
 * that side's scheduler and subscribes a SequenceStep that carries the index and the step list.
 * Once the index reaches the total, the capture service is prepared on the front and UI schedulers
 * and observed by a PermissionRequestObserver. reportEvent is separate: it logs a KPI record for a
 * failed attempt.
 */
package app.verify;

import android.text.TextUtils;

import java.util.List;

public final class CaptureFlowController {

    public final ChipReaderCallback frontScheduler;
    public final ChipReaderCallback diagonalScheduler;
    public final ChipReaderCallback backScheduler;
    public final ChipReaderCallback uiScheduler;
    public final ServiceRequests captureService;
    public final ChipSessionStore apiClient;
    public final VerificationStateHandler2 imageStore;
    public final ItemList eventLog;
    public final PaintController sessionStore;
    public final ErrorReporter analytics;

    public CaptureFlowController(final SchedulerProvider frontScheduler, final SchedulerProvider diagonalScheduler, final SchedulerProvider backScheduler, final SchedulerProvider uiScheduler, final ServiceRequests captureService, final ChipSessionStore apiClient, final VerificationStateHandler2 imageStore, final ItemList eventLog, final PaintController sessionStore, final ErrorReporter analytics) {

        this.frontScheduler = frontScheduler;
        this.diagonalScheduler = diagonalScheduler;
        this.backScheduler = backScheduler;
        this.uiScheduler = uiScheduler;
        this.captureService = captureService;
        this.apiClient = apiClient;
        this.imageStore = imageStore;
        this.eventLog = eventLog;
        this.sessionStore = sessionStore;
        this.analytics = analytics;
    }

    // Captures the listed sides one after another, then prepares the capture service.
    public static void captureNext(final CaptureFlowController controller, final int index, final int total, final ThreeWayRouter router, final List steps) {
        // The loop ends when index reaches total. total comes from the caller, so a total larger
        // than steps.size() makes get throw IndexOutOfBoundsException.
        if (index < total) {
            final LensFacing facing = (LensFacing) steps.get(index);
            Object imageContainer;
            final LensFacing lensFacing;

            // Each side reads its own router slot: FRONT uses fourth, DIAGONAL uses fifth and BACK
            // uses output.
            if (facing.equals(LensFacing.FRONT)) {
                imageContainer = router.fourth;
                lensFacing = LensFacing.FRONT;
            } else if (facing.equals(LensFacing.DIAGONAL)) {
                imageContainer = router.fifth;
                lensFacing = LensFacing.DIAGONAL;
            } else {
                // Any other facing ends the sequence here, and the capture service is not
                // prepared.
                if (!facing.equals(LensFacing.BACK)) return;
                imageContainer = router.output;
                lensFacing = LensFacing.BACK;
            }
            controller.captureStep(index, (RotatableBitmap) imageContainer, lensFacing, steps);
        } else
            controller.captureService.prepare(controller.frontScheduler, controller.uiScheduler).subscribe(new PermissionRequestObserver(controller));
    }

    public final void captureStep(final int index, final RotatableBitmap bitmapContainer, final LensFacing step, final List steps) {
        final ChipReaderCallback targetScheduler;
        // Chooses the scheduler by the step's ordinal. Ordinal 1 uses the back scheduler, ordinal
        // 2 the diagonal one, and every other ordinal, 0 included, the front one.
        final int selection = step.ordinal();

        if (selection == 1) targetScheduler = backScheduler;
        else if (selection != 2) targetScheduler = frontScheduler;
        else targetScheduler = diagonalScheduler;

        // The results are delivered on uiScheduler. The subscriber gets this controller, the
        // current index and the full step list.
        captureService.capture(step, bitmapContainer, targetScheduler, uiScheduler).subscribe(new SequenceStep(this, index, steps));
    }

    public final void reportEvent(final IdDocumentType documentType, final CaptureMode method, final int errorCode, final String[] errorDetails) {
        // A null document type logs nothing, whatever the code or details are.
        if (documentType == null) return;
        final String message;

        // Any nonzero errorCode logs "exceedRetryLimit" and ignores errorDetails. With code 0 the
        // details are joined with "-", so {"a","b"} gives "a-b". Null details with code 0 log
        // nothing.
        if (errorCode != 0) {
            message = "exceedRetryLimit";
        } else {
            if (errorDetails == null) return;
            message = TextUtils.join("-", errorDetails);
        }

        // The record's key comes from a request built from 20, the document type and the method.
        // The chosen message becomes the request's error payload, filed under "eventId".
        final VerifyIdRequest eventRequest = new VerifyIdRequest(20, documentType, method);
        final String metricName = "eventId";
        final ItemGroup eventRecord = new ItemGroup(metricName, eventRequest.buildRequestKey(), eventRequest.toError(message));
        ((AnalyticsReporter) analytics).logKpi(eventRecord);
    }
}
