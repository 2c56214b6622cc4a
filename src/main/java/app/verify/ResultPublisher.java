/*
 * Publishes a successful chip read. It fills the shared result parameters from the current session
 * state and its pending response, then logs an analytics event built from code "91". run reads
 * session.holder at call time, so it sees whichever ChipSessionState the scan manager holds then;
 * SessionResetAction replaces that state with an empty one.
 */
package app.verify;

import java.util.ArrayList;

import national.id.chip.ChipResultCode;

public final class ResultPublisher implements Action2 {
    public final ChipRequestParams sessionState;
    public final ErrorReporter sink;
    public final ScanStatusManager session;
    /**
     * Declared as ViewListener but always cast to EmptyStateProvider, so it must be that type at
     * run time.
     */
    public final ViewListener resultHolder;
    public final ChipStateHolder stateProvider;

    public ResultPublisher(ChipRequestParams sessionState, ErrorReporter sink, ScanStatusManager session, ViewListener resultHolder, ChipStateHolder stateProvider) {
        this.sessionState = sessionState;
        this.sink = sink;
        this.session = session;
        this.resultHolder = resultHolder;
        this.stateProvider = stateProvider;
    }

    @Override
    public final void run() {
        // Result code and error code are always SUCCESS and "SE00000". Document type and pending
        // text come from the holder, function result and operation mode from stateProvider.store,
        // and the personal fields and images from the pending response.
        ChipSessionState sessionHolder = this.session.holder;
        ResponseData responseData = sessionHolder.pendingAction;
        // With no pending response, ResponseData.EMPTY supplies the field values, so the copying
        // below never dereferences null.
        if (responseData == null) {
            responseData = ResponseData.EMPTY;
        }
        ((EmptyStateProvider)this.resultHolder).params.resultCode = ChipResultCode.SUCCESS;
        ((EmptyStateProvider)this.resultHolder).params.errorCode = "SE00000";
        ((EmptyStateProvider)this.resultHolder).params.documentType = sessionHolder.getSession();
        ((EmptyStateProvider)this.resultHolder).params.name = responseData.name;
        ((EmptyStateProvider)this.resultHolder).params.nameKana = responseData.nameKana;
        ((EmptyStateProvider)this.resultHolder).params.birthDate = responseData.birthDate;
        ((EmptyStateProvider)this.resultHolder).params.address = responseData.address;
        ((EmptyStateProvider)this.resultHolder).params.gender = responseData.gender;
        ((EmptyStateProvider)this.resultHolder).params.pendingText = sessionHolder.pendingText;
        ((EmptyStateProvider)this.resultHolder).params.issueDate = responseData.issueDate;
        ((EmptyStateProvider)this.resultHolder).params.expiryDate = responseData.expiryDate;
        ((EmptyStateProvider)this.resultHolder).params.functionResult = this.stateProvider.store.getFunctionResult();
        ((EmptyStateProvider)this.resultHolder).params.operationMode = this.stateProvider.store.getOperationMode();
        ((EmptyStateProvider)this.resultHolder).params.documentNumber = responseData.documentNumber;
        ((EmptyStateProvider)this.resultHolder).params.nationality = responseData.nationality;
        ((EmptyStateProvider)this.resultHolder).params.faceImage = responseData.faceImage;
        ((EmptyStateProvider)this.resultHolder).params.frontImage = responseData.frontImage;
        ((EmptyStateProvider)this.resultHolder).params.backImage = responseData.backImage;
        ((EmptyStateProvider)this.resultHolder).params.thicknessImage = responseData.thicknessImage;

        // The string form of the error built from the request params and "91" is the event's first
        // argument, and the event gets an empty parameter list.
        Quad callInfo = RequestException.buildError(this.sessionState, "91");
        ArrayList params = new ArrayList();
        EventPayload eventParams = new EventPayload(callInfo.toString(), params);
        ((AnalyticsReporter)this.sink).logEvent(eventParams);
    }

}
