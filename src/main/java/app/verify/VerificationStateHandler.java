package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;

/**
 * On a state change, advances the auth session, shows the UI for the new stage and step, then may
 * proceed.
 */
public final class VerificationStateHandler implements VerificationStep {
    public final CardReadPresenter presenter;

    public VerificationStateHandler(CardReadPresenter cardReadPresenter) {
        this.presenter = cardReadPresenter;
    }

    @Override // app.verify.VerificationStep
    public final void onStateChanged() {
        ChipReadModel model = this.presenter.model;
        FlowState flowState = model.camera.session.state;
        SessionPair3 sessionPair3 = model.sessionPair;
        FlowState authState = sessionPair3.authSession.state;
        // The auth session advances only while it has no error; at stage 1 the monitor is started
        // only if its status is still 0.
        if (authState.primaryError == null) {
            if (authState.stage == 1) {
                DeviceMonitor deviceInfo = sessionPair3.deviceInfo;
                int status;
                // Status is read under the monitor's lock.
                synchronized (deviceInfo) {
                    status = deviceInfo.status;
                }
                if (status == 0) {
                    deviceInfo.start();
                }
            }
            sessionPair3.authSession.state.advance();
        }
        CardReadPresenter presenter = this.presenter;
        // Stage index 3 flushes the event bus, 4 sends the buffered request and 6 finishes with
        // OK; other stages do nothing here.
        int stageIndex = StateMapper.index(flowState.stage);
        if (stageIndex != 3) {
            if (stageIndex == 4) {
                presenter.activityView.showLoading();
                StreamBuffer streamBuffer = presenter.model.streamBuffer;
                streamBuffer.client.send(streamBuffer.request, streamBuffer.body).subscribe(new ResultCallbackX(streamBuffer));
            } else if (stageIndex == 6) {
                CompletionStatus completionStatus = CompletionStatus.OK;
                ChipVerificationActivity activity = (ChipVerificationActivity) presenter.pendingState;
                activity.runOnUiThread(new ErrorRunnable(activity, completionStatus));
            }
        } else {
            presenter.activityView.showLoading();
            presenter.model.eventBus.flush();
        }
        CardReadPresenter presenter2 = this.presenter;
        int step = flowState.currentStep();
        if (step != 0) {
            if (step == 7) {
                VerifierRunner runner = presenter2.model.verifierRunner;
                if (runner.flowSession.state.primaryError == null) {
                    ConfigWrapper configWrapper = runner.configWrapper;
                    VerifyConfig verifyConfig = configWrapper.config;
                    if (verifyConfig == null) {
                        verifyConfig = VerifyConfig.DEFAULT;
                    }
                    // Mode index 1 uses Verifier2 with the key, any other mode a plain Verifier; a
                    // null config falls back to DEFAULT.
                    Verifier verifier = StateMapper.index(verifyConfig.mode) != 1 ? new Verifier(verifyConfig) : new Verifier2(verifyConfig, configWrapper.key);
                    FlowState runnerState = runner.flowSession.state;
                    // Sets verifyState to 2 and clears the old result before the call starts.
                    runnerState.verifyState = 2;
                    runnerState.verifyResult = null;
                    VerifyCall verifyCall = new VerifyCall(runner.verifyApi, verifier);
                    // Waits 2000 ms between tries with maxAttempts 2, retrying only when
                    // RetryCondition allows; work runs on ioScheduler and results arrive on
                    // mainScheduler.
                    RetryTask retryTask = new SingleRetryTask(verifyCall);
                    retryTask.delayMillis = 2000L;
                    retryTask.maxAttempts = 2;
                    retryTask.retryCondition = new RetryCondition();
                    retryTask.subscribeOn(runner.ioScheduler).observeOn(runner.mainScheduler).subscribe(new VerifyObserver(runner));
                    runner.host.loadingView.show();
                }
            }
            if (step == 9) {
                ((ChipVerificationActivity) presenter2.pendingState).startReadChip();
            }
            if (ChipFlowNames.isTimed(step)) {
                WidgetType widgetType = presenter2.model.timeoutSource.settings.values.widgetType;
                int timeout;
                // Widget ordinal 0 gives 10 s, 1 gives 15 s, 2 and 19 give 25 s; any other type,
                // or null, gives 180 s.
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
                presenter2.activityView.startTimeout(timeout);
            }
            // Shown at step 6 only while phoneEntryDone is false; a phone session with an error
            // passes null.
            if (!flowState.phoneEntryDone && step == 6) {
                FlowState phoneState = presenter2.model.phoneFlow.session.state;
                presenter2.activityView.showPhoneEntry(phoneState.primaryError == null ? new PhoneEntry(phoneState.entryKey, phoneState.entryValue) : null);
            }
        }
        // Progress and state are pushed before deciding whether to proceed.
        this.presenter.updateProgress(flowState);
        this.presenter.updateState(flowState);
        // Nothing proceeds while an error is set; with a step, proceed at step index 0 or 10,
        // otherwise at stage index 1 or 4.
        if (flowState.primaryError == null) {
            int currentStep = flowState.currentStep();
            if (currentStep != 0) {
                int stepIndex = StateMapper.index(currentStep);
                if (stepIndex == 0 || stepIndex == 10) {
                    this.presenter.proceed();
                }
                return;
            }
            int stageIndex2 = StateMapper.index(flowState.stage);
            if (stageIndex2 == 1 || stageIndex2 == 4) {
                this.presenter.proceed();
            }
        }
    }
}
