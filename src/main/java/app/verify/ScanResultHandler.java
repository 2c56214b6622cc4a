/*
 * Handles the result of a card-reading activity. It parses CardAuthData from the returned Intent,
 * then either reports an ErrorDetail or builds a ChipResult from the first entry. On success, a
 * ScreenRefreshTask is posted to the fragment's UI thread, and a FlowStartRunnable runs on the
 * main looper one second later. A missing intent, an empty or null array, and a null first entry
 * all report ErrorDetail(59).
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.velbebex.CardAuthData;

public final class ScanResultHandler implements ActivityResultCallback {
    public final MynaFlowFragment fragment;

    public ScanResultHandler(MynaFlowFragment mynaFlowFragment) {
        this.fragment = mynaFlowFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        FlowController flowController = this.fragment.flowController;
        flowController.getClass();
        Intent intent = activityResult.getData();
        if (intent == null) {
            flowController.tracker.getClass();
            flowController.resultHandler.handleResult(new ErrorDetail(59));
            return;
        }
        CardAuthData[] authDataList = CardAuthData.parseFromIntent(intent);
        if (authDataList == null || authDataList.length == 0) {
            flowController.tracker.getClass();
            flowController.resultHandler.handleResult(new ErrorDetail(59));
            return;
        }
        // Only the first parsed entry is used; any later entries are ignored.
        CardAuthData cardAuthData = authDataList[0];
        if (cardAuthData == null) {
            flowController.tracker.getClass();
            flowController.resultHandler.handleResult(new ErrorDetail(59));
            return;
        }
        // A non-null error mapped from the card's result code ends handling here, so a ChipResult
        // is built only when fromResultCode returns null.
        ErrorDetail mappedError = ErrorEvents.fromResultCode(cardAuthData.getResultCode(), null);
        if (mappedError != null) {
            flowController.resultHandler.handleResult(mappedError);
            return;
        }
        ChipResultHandler resultHandler = flowController.resultHandler;
        ChipResultFactory result = flowController.info;
        String requestId = flowController.requestId;
        result.getClass();
        String certType = cardAuthData.getSignature();
        String name = cardAuthData.getCertificate();
        String extraA = cardAuthData.getSignedData();
        String extraB = cardAuthData.getDigest();
        resultHandler.getClass();
        // Built as kind 4 from the flow's requestId and, in order, the signature, certificate,
        // signed data and digest; the last four arguments are null.
        ChipResult pendingStep = new ChipResult(4, requestId, certType, name, extraA, extraB, null, null, null, null);
        MynaFlowFragment session = resultHandler.session;
        session.getClass();
        ScreenRefreshTask screenRefreshTask = new ScreenRefreshTask(session, pendingStep);
        Activity activity = session.getActivity();
        if (activity != null) {
            activity.runOnUiThread(screenRefreshTask);
        }
        FlowStartRunnable flowStartRunnable = new FlowStartRunnable(session);
        Context context = session.getActivity();
        // If the fragment has no activity at this point, the delayed flow start is dropped.
        if (context == null) {
            return;
        }
        // The refresh is queued on the UI thread first, and the flow start follows 1000 ms later.
        new Handler(context.getMainLooper()).postDelayed(flowStartRunnable, 1000);
    }
}
