/*
 * Runs one pass of the chip verification step. It advances the auth session, starting the NFC
 * video download at stage 1 if it has not begun. It then starts stage work: the layout, a compare
 * request, or the OK completion. Next it handles the resolved step with a card-data request, chip
 * reading, a read-mode timeout or PIN status. Last it refreshes chip guidance and card rendering,
 * and asks the presenter to schedule another update for some steps and stages while there is no
 * primary error.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;

public final class VerificationStateHandler implements VerificationStep {
    public final CardReadPresenter presenter;

    public VerificationStateHandler(CardReadPresenter cardReadPresenter) {
        this.presenter = cardReadPresenter;
    }

    @Override // app.verify.VerificationStep
    public final void execute() {
        ContextBundle2 model = this.presenter.model;
        // flowState comes from the camera presenter and drives the rest of this pass; authState
        // belongs to the separate auth session.
        FlowState flowState = model.camera.presenter.state;
        SessionPair3 sessionPair3 = model.sessionPair;
        FlowState authState = sessionPair3.authSession.state;
        // The auth session advances only while it has no primary error.
        if (authState.primaryError == null) {
            if (authState.stage == 1) {
                NfcVideoDownloader deviceInfo = sessionPair3.deviceInfo;
                int status;
                // downloadState is read under the downloader's lock; 0 starts downloadVideo, and
                // any other value skips it.
                synchronized (deviceInfo) {
                    status = deviceInfo.downloadState;
                }
                if (status == 0) {
                    deviceInfo.downloadVideo();
                }
            }
            sessionPair3.authSession.state.advanceStep();
        }
        CardReadPresenter presenter = this.presenter;
        // Stage index 3 shows progress and starts the layout. Index 4 shows progress and sends a
        // retried compare request. Index 6 posts ResultCode.OK to the activity's UI thread. Other
        // stages do nothing here.
        int stageIndex = StateMapper.index(flowState.stage);
        if (stageIndex != 3) {
            if (stageIndex == 4) {
                presenter.pendingView.onProgressStarted();
                StreamBuffer streamBuffer = presenter.model.streams;
                streamBuffer.client.requestWithRetry(streamBuffer.network, streamBuffer.compute).subscribe(new CompareResultCallback(streamBuffer));
            } else if (stageIndex == 6) {
                ResultCode completionStatus = ResultCode.OK;
                ChipVerificationActivity activity = (ChipVerificationActivity) presenter.pendingState;
                activity.runOnUiThread(new ChipFragmentRefresher(activity, completionStatus));
            }
        } else {
            presenter.pendingView.onProgressStarted();
            presenter.model.layout.start();
        }
        CardReadPresenter presenter2 = this.presenter;
        // A resolved step of 0 skips all the step handling below.
        int step = flowState.resolveStep();
        if (step != 0) {
            if (step == 7) {
                ConfigLoader runner = presenter2.model.configLoader;
                // The card-data request goes out only when the loader's session has no primary
                // error; a missing cardData falls back to CardData.EMPTY.
                if (runner.session.state.primaryError == null) {
                    Settings2 configWrapper = runner.settings;
                    CardData verifyConfig = configWrapper.cardData;
                    if (verifyConfig == null) {
                        verifyConfig = CardData.EMPTY;
                    }
                    // A card kind at index 1 also needs the birth-date input type, so it gets
                    // DatedCardData; every other kind uses a plain FeatureHolder.
                    FeatureHolder verifier = StateMapper.index(verifyConfig.kind) != 1 ? new FeatureHolder(verifyConfig) : new DatedCardData(verifyConfig, configWrapper.birthDateInputType);
                    FlowState runnerState = runner.session.state;
                    // The session state is set to errorCode 2 with no secondary error before the
                    // request is sent.
                    runnerState.errorCode = 2;
                    runnerState.secondaryError = null;
                    SendChipDataTask verifyCall = new SendChipDataTask(runner.requests, verifier);
                    RequestFactoryBase retryTask = new RequestObservable(verifyCall);
                    // Requests time out after 2000 ms and are retried 2 times, with failures
                    // passed to an ErrorLogger.
                    retryTask.timeoutMillis = 2000L;
                    retryTask.retryCount = 2;
                    retryTask.errorHandler = new ErrorLogger();
                    // The request subscribes on the network scheduler and delivers on compute, and
                    // RequestCallback gets the result for the loader.
                    retryTask.subscribeOn(runner.network).observeOn(runner.compute).subscribe(new RequestCallback(runner));
                    presenter2.pendingView.onProgressStarted();
                }
            }
            if (step == 9) {
                ((ChipVerificationActivity) presenter2.pendingState).startReadChip();
            }
            // Read-mode timeout by document type ordinal: 0 gives 10000 ms, 1 gives 15000, 2 and
            // 19 give 25000, and any other ordinal or no type gives 180000 (three minutes).
            if (ChipStepNames.isSecondExplanation(step)) {
                IdDocumentType widgetType = flowState.documentType;
                int timeout;
                if (widgetType != null) {
                    int ordinal = widgetType.ordinal();
                    if (ordinal == 0) {
                        timeout = 10000;
                    } else if (ordinal == 1) {
                        timeout = 15000;
                    } else if (ordinal == 2 || ordinal == 19) {
                        timeout = 25000;
                    } else {
                        timeout = 180000;
                    }
                } else {
                    timeout = 180000;
                }
                presenter2.pendingView.onReadModeSelected(timeout);
            }
            // Step 6, before the flow is ready, passes the capture state's document type and last
            // message, or null when that state has a primary error.
            if (!flowState.ready && step == 6) {
                FlowState phoneState = presenter2.model.captureFlow.response.state;
                presenter2.pendingView.onPinEntered(phoneState.primaryError == null ? new StatusPair(phoneState.documentType, phoneState.lastMessage) : null);
            }
        }
        // Guidance and card rendering run on every pass, with or without an error.
        this.presenter.updateChipGuidance(flowState);
        this.presenter.renderCardState(flowState);
        if (flowState.primaryError == null) {
            // With a step, only step indices 0 and 10 schedule an update; without a step, stage
            // indices 1 and 4 do. Step index 10 schedules and returns before the stage check.
            int currentStep = flowState.resolveStep();
            if (currentStep != 0) {
                int stepIndex = StateMapper.index(currentStep);
                if (stepIndex == 0 || stepIndex == 10) {
                    this.presenter.scheduleUpdate();
                }
                return;
            }
            int stageIndex2 = StateMapper.index(flowState.stage);
            if (stageIndex2 == 1 || stageIndex2 == 4) {
                this.presenter.scheduleUpdate();
            }
        }
    }
}
