package app.verify;

import java.util.ArrayList;

import national.id.chip.ChipResultCode;

/**
 * Fills the shared result with a success outcome from the current chip session, then logs an
 * analytics event. The result is complete before the event is sent.
 */
public final class ResultPublisher implements Action2 {
    public final ChipRequestParams sessionState;
    public final ErrorReporter sink;
    public final ScanStatusManager session;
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
        ChipSessionState sessionHolder = this.session.holder;
        ResponseData responseData = sessionHolder.pendingAction;
        // A missing pending action becomes ResponseData.EMPTY, so the field copies below never
        // dereference null.
        if (responseData == null) {
            responseData = ResponseData.EMPTY;
        }
        ((EmptyStateProvider)this.resultHolder).result.resultCode = ChipResultCode.SUCCESS;
        ((EmptyStateProvider)this.resultHolder).result.errorCode = "SE00000";
        ((EmptyStateProvider)this.resultHolder).result.documentType = sessionHolder.getSession();
        ((EmptyStateProvider)this.resultHolder).result.name = responseData.name;
        ((EmptyStateProvider)this.resultHolder).result.nameKana = responseData.nameKana;
        ((EmptyStateProvider)this.resultHolder).result.birthDate = responseData.birthDate;
        ((EmptyStateProvider)this.resultHolder).result.address = responseData.address;
        ((EmptyStateProvider)this.resultHolder).result.gender = responseData.gender;
        ((EmptyStateProvider)this.resultHolder).result.pendingText = sessionHolder.pendingText;
        ((EmptyStateProvider)this.resultHolder).result.issueDate = responseData.issueDate;
        ((EmptyStateProvider)this.resultHolder).result.expiryDate = responseData.expiryDate;
        ((EmptyStateProvider)this.resultHolder).result.functionResult = this.stateProvider.stateHolder.getFunctionResult();
        ((EmptyStateProvider)this.resultHolder).result.operationMode = this.stateProvider.stateHolder.getOperationMode();
        ((EmptyStateProvider)this.resultHolder).result.documentNumber = responseData.documentNumber;
        ((EmptyStateProvider)this.resultHolder).result.nationality = responseData.nationality;
        ((EmptyStateProvider)this.resultHolder).result.faceImage = responseData.faceImage;
        ((EmptyStateProvider)this.resultHolder).result.frontImage = responseData.frontImage;
        ((EmptyStateProvider)this.resultHolder).result.backImage = responseData.backImage;
        ((EmptyStateProvider)this.resultHolder).result.thicknessImage = responseData.thicknessImage;

        // The event is built from the request params with code "91" and an empty parameter list.
        Quad callInfo = RequestException.buildError(this.sessionState, "91");
        ArrayList params = new ArrayList();
        EventPayload eventParams = new EventPayload(callInfo.toString(), params);
        ((AnalyticsReporter)this.sink).logEvent(eventParams);
    }

}
