package app.verify;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipReadingBottomSheetView;

import app.res.ViewIds;

/**
 * Forwards chip reader events to the presenter's listener; every cast requires that listener to be
 * a ChipReadingFragment2.
 */
public final class ChipReadingCallbacks implements ChipReaderCallbackBase {
    public final ProgressController presenter;

    public ChipReadingCallbacks(ProgressController progressController) {
        this.presenter = progressController;
    }

    @Override
    public final void onStepEvent(ChipReadEvent event) {
        ChipReadingFragment2 chipReadingFragment2 = (ChipReadingFragment2) this.presenter.listener;
        chipReadingFragment2.getClass();
        // Every step event is recorded by key; an ErrorBody2 adds a second entry before the record
        // is saved with the chip info.
        ReadResult readResult = (ReadResult) event;
        ErrorBody errorBody = (ErrorBody) readResult;
        chipReadingFragment2.resultRecorder.put(errorBody.getKey(), errorBody.getValue());
        if (event instanceof ErrorBody2) {
            ErrorBody3 errorBody3 = (ErrorBody3) ((ErrorBody2) event);
            chipReadingFragment2.resultRecorder.put(errorBody3.getSecondaryKey(), errorBody3.getSecondaryValue());
        }
        chipReadingFragment2.resultRecorder.save((ErrorBody) event, chipReadingFragment2.chipInfo);
    }

    @Override
    public final void onPhaseEvent(ReadPhase phase, ChipSessionState chipSessionState) {
        ((ChipReadingFragment2) this.presenter.listener).showPhase(phase);
        int ordinal = phase.ordinal();
        // Only phase ordinals 0 and 7 are passed on to the session.
        if (ordinal == 0 || ordinal == 7) {
            this.presenter.session.onPhase(phase, null);
        }
    }

    @Override
    public final void onStarted() {
        ((ChipReadingFragment2) this.presenter.listener).showReadingStarted();
    }

    @Override
    public final void onAttach() {
        ChipReadingFragment2 chipReadingFragment2 = (ChipReadingFragment2) this.presenter.listener;
        // The view is null once detached; then no cancel listener is wired.
        View view = chipReadingFragment2.getView();
        if (view != null) {
            ChipReadingBottomSheetView chipReadingBottomSheetView = (ChipReadingBottomSheetView) view.findViewById(ViewIds.chipReadingBottomSheet);
            chipReadingFragment2.bottomSheetView = chipReadingBottomSheetView;
            chipReadingBottomSheetView.setOnCancelListener(chipReadingFragment2);
        }
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onError() {
        ((ChipReadingFragment2) this.presenter.listener).showReadingError();
    }

    @Override
    public final void onStartReading() {
        ChipReadingFragment2 chipReadingFragment2 = (ChipReadingFragment2) this.presenter.listener;
        // Ordinal 1 reports level 1 and ordinal 2 level 2; ordinal 0 restarts reading only at
        // stage 1; other ordinals do nothing.
        int ordinal = ComplianceLevel.from(chipReadingFragment2.getReadMode()).ordinal();
        int level = 1;
        if (ordinal != 0) {
            if (ordinal != 1) {
                level = 2;
                if (ordinal != 2) {
                    return;
                }
            }
            ChipFlowPresenter chipFlow = chipReadingFragment2.readController.session;
            ErrorCode errorCode = ErrorCodes.forLevel(level);
            // Reports the error with -1 as the second argument, then pushes the current state to
            // the flow.
            chipFlow.flow.errors.report(errorCode, -1);
            chipFlow.update(chipFlow.flow.session.store.state);
        } else {
            ChipFlowPresenter chipFlow = chipReadingFragment2.readController.session;
            if (chipFlow.flow.session.store.state.stage == 1) {
                chipFlow.restartReading();
            }
        }
    }

    @Override
    public final void onReadStatus(ReadStatusType readStatusType) {
        // Ordinals 0 to 3 map to READY, READING, SUCCESS and FAILURE; any other status is dropped.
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
        ((ChipReadingFragment2) this.presenter.listener).showReadStatus(status);
    }

    @Override
    public final void onProgress(int i) {
        ((ChipReadingFragment2) this.presenter.listener).showProgress(i);
    }

    @Override
    public final void onStateReset() {
    }

    @Override
    public final void onQuit() {
        final QuitReason quitReason = QuitReason.QUIT_IDENTIFY_CHIP;
        // Posted to the main handler so quitIdentify runs on that handler's thread.
        this.presenter.mainHandler.post(() -> quitIdentify(quitReason));
    }

    /**
     * All three card failure callbacks abort the same way.
     */
    @Override
    public final void onCardFailedA(CardError cardError) {
        this.presenter.abort();
    }

    @Override
    public final void onCardFailedB(ReadFailure readFailure) {
        this.presenter.abort();
    }

    @Override
    public final void onCardFailedC(ChipFailure chipFailure) {
        this.presenter.abort();
    }

    @Override
    public final void onFinished() {
        ((ChipReadingFragment2) this.presenter.listener).closeReading();
    }

    @Override
    public final void onCleanup() {
        ChipReadingFragment2 chipReadingFragment2 = (ChipReadingFragment2) this.presenter.listener;
        chipReadingFragment2.crashReporter.getClass();
        // Puts back the saved handler only if one was saved, then calls SchedulerFactory.reset(3).
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = chipReadingFragment2.previousExceptionHandler;
        if (uncaughtExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
        SchedulerFactory.reset(3);
    }

    public final void quitIdentify(QuitReason quitReason) {
        ChipFlowPresenter session = this.presenter.session;
        ChipSessionState chipSessionState = session.flow.session.store.state;
        // Only a reason with ordinal 1 marks the quit as requested and quits; any other reason
        // does nothing.
        if (quitReason.ordinal() == 1) {
            chipSessionState.quitRequested = true;
            session.quit();
        }
    }
}
