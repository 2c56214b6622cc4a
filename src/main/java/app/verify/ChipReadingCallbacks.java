/*
 * Implements the chip-scan view callbacks by casting the presenter's listener to
 * ChipReadingFragment2 and forwarding each event to that fragment or to the presenter's session.
 * Step events are recorded and posted through the fragment's chip session. Phase changes update
 * the fragment's text. NFC availability decides whether the chip flow reports an error or
 * refreshes. Error, name and confirm requests all end in the presenter's checkAndCancel, and quit
 * requests go through the main handler to quitIdentify. The listener must be a
 * ChipReadingFragment2, or the forwarding casts throw ClassCastException.
 */
package app.verify;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipReadingBottomSheetView;

import app.res.ViewIds;

public final class ChipReadingCallbacks implements ChipScanView {
    /**
     * Supplies the fragment, through its listener, and the chip flow session, and these callbacks
     * drive both.
     */
    public final ProgressController presenter;

    public ChipReadingCallbacks(ProgressController progressController) {
        this.presenter = progressController;
    }

    @Override
    public final void handleRequest(RequestWrapper2 event) {
        ChipReadingFragment2 chipReadingFragment2 = (ChipReadingFragment2) this.presenter.listener;
        chipReadingFragment2.getClass();
        // Every step event is recorded by key; a PinRequest adds a second entry before the record
        // is saved with the chip info.
        SignedRequest readResult = (SignedRequest) event;
        SignedRequest errorBody = (SignedRequest) readResult;
        chipReadingFragment2.chipSession.requestPin(errorBody.getKey(), errorBody.getValue());
        if (event instanceof PinRequest) {
            PinRequest errorBody3 = (PinRequest) ((PinRequest) event);
            chipReadingFragment2.chipSession.requestPin(errorBody3.getExtraKey(), errorBody3.getExtraValue());
        }
        // The request is posted only after its key/value entries are recorded, with the fragment's
        // lifecycle observer passed along.
        chipReadingFragment2.chipSession.postChipRequest((SignedRequest) event, chipReadingFragment2.lifecycleObserver);
    }

    @Override
    public final void onSessionChanged(ChipScreen phase, ChipSessionState chipSessionState) {
        ((ChipReadingFragment2) this.presenter.listener).fetchText(phase);
        // Only phases with ordinal 0 or 7 are also passed to the session's credential input, with
        // a null second argument; other phases only refresh the text.
        int ordinal = phase.ordinal();
        if (ordinal == 0 || ordinal == 7) {
            this.presenter.session.onCredentialInput(phase, null);
        }
    }

    @Override
    public final void onFirstAction() {
        ((ChipReadingFragment2) this.presenter.listener).selectStepDeferred();
    }

    @Override
    public final void bindViews() {
        ChipReadingFragment2 chipReadingFragment2 = (ChipReadingFragment2) this.presenter.listener;
        View view = chipReadingFragment2.getView();
        if (view != null) {
            ChipReadingBottomSheetView chipReadingBottomSheetView = (ChipReadingBottomSheetView) view.findViewById(ViewIds.chipReadingBottomSheet);
            chipReadingFragment2.bottomSheet = chipReadingBottomSheetView;
            chipReadingBottomSheetView.setOnCancelListener(chipReadingFragment2);
        }
    }

    @Override
    public final void onProgressStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void registerUncaughtHandler() {
        ((ChipReadingFragment2) this.presenter.listener).installCrashHandler();
    }

    @Override
    public final void onSecondAction() {
        ChipReadingFragment2 chipReadingFragment2 = (ChipReadingFragment2) this.presenter.listener;
        ChipReader reader = chipReadingFragment2.chipSession;
        // Gives 0 when NFC exists and is on, 1 when the device has no NFC, and 2 when NFC exists
        // but is off. For example, an NFC phone with NFC switched off gives 2, level becomes 2,
        // and NFC_DISABLED is reported.
        int ordinal = !reader.hasNfcFeature() ? 1 : reader.isNfcEnabled() ? 0 : 2;
        int level = 1;
        if (ordinal != 0) {
            if (ordinal != 1) {
                level = 2;
                if (ordinal != 2) {
                    return;
                }
            }
            ChipFlowPresenter chipFlow = chipReadingFragment2.component.session;
            ErrorCode errorCode = level == 1 ? ErrorCode.UNSUPPORTED_DEVICE_NFC : ErrorCode.NFC_DISABLED;
            // The error is reported with -1 before the read state is dispatched again from the
            // current session state.
            chipFlow.hub.tracker.reportStatus(errorCode, -1);
            chipFlow.dispatchReadState(chipFlow.hub.sessionHolder.holder.holder);
        } else {
            ChipFlowPresenter chipFlow = chipReadingFragment2.component.session;
            // When NFC is ready, the flow is refreshed only if the session state's mode is 1;
            // other modes leave it as it is.
            if (chipFlow.hub.sessionHolder.holder.holder.mode == 1) {
                chipFlow.refreshFlow();
            }
        }
    }

    @Override
    public final void onViewModelChanged(ChipReadingViewModel readStatusType) {
        // View-model ordinals 0 to 3 become READY, READING, SUCCESS and FAILURE; any other ordinal
        // leaves status null, and no sheet is shown.
        int ordinal = readStatusType.ordinal();
        ChipReadStatus status;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        status = null;
                    } else {
                        status = ChipReadStatus.FAILURE;
                    }
                } else {
                    status = ChipReadStatus.SUCCESS;
                }
            } else {
                status = ChipReadStatus.READING;
            }
        } else {
            status = ChipReadStatus.READY;
        }
        if (status == null) {
            return;
        }
        ((ChipReadingFragment2) this.presenter.listener).showBottomSheetSafely(status);
    }

    public final void onProgress(int i) {
        ((ChipReadingFragment2) this.presenter.listener).selectStepSafely(i);
    }

    @Override
    public final void onProgressEnd() {
    }

    @Override
    public final void onQuit() {
        final QuitReason quitReason = QuitReason.QUIT_IDENTIFY_CHIP;
        // The quit is deferred to the main handler, so quitIdentify runs on that handler's thread,
        // not the caller's.
        this.presenter.mainHandler.post(() -> quitIdentify(quitReason));
    }

    /**
     * An error shown, a name request and a confirm request all end the same way, in the
     * presenter's checkAndCancel.
     */
    @Override
    public final void onErrorShown(ChipCardErrorCode cardError) {
        this.presenter.checkAndCancel();
    }

    @Override
    public final void onNameRequested(DialogType readFailure) {
        this.presenter.checkAndCancel();
    }

    @Override
    public final void onConfirmRequested(ErrorType chipFailure) {
        this.presenter.checkAndCancel();
    }

    @Override
    public final void onFragmentManagerReady() {
        ((ChipReadingFragment2) this.presenter.listener).startReader();
    }

    @Override
    public final void restoreUncaughtHandler() {
        ChipReadingFragment2 chipReadingFragment2 = (ChipReadingFragment2) this.presenter.listener;
        chipReadingFragment2.logger.getClass();
        // Puts back the saved handler only if one was saved, then clears slot 3 of ProcessorRegistry.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = chipReadingFragment2.defaultExceptionHandler;
        if (uncaughtExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
        ProcessorRegistry.clearUncaughtHandlers(3);
    }

    /** ChipReadingFragment2 reports itself never in multi-window mode (its onResume), so this is not reached. */
    @Override
    public final void onMultiWindowUnsupported() {
    }

    /** The sheet has nothing to show for the last step. */
    @Override
    public final void onReadingStarted() {
    }

    /**
     * Acts only for a reason whose ordinal is 1: it sets the shared session state's finished flag
     * first, then calls onCancelClick so the cancel handling sees the flag. Any other reason does
     * nothing.
     */
    public final void quitIdentify(QuitReason quitReason) {
        ChipFlowPresenter session = this.presenter.session;
        ChipSessionState chipSessionState = session.hub.sessionHolder.holder.holder;
        if (quitReason.ordinal() == 1) {
            chipSessionState.finished = true;
            session.onCancelClick();
        }
    }
}
