package app.verify;

import java.util.ArrayList;

import app.result.FunctionResult;
import app.result.OperationMode;
import national.id.chip.ChipScanResultCode;

/**
 * Fills the interactive chip identification's outcome (DefaultRegistry.store) with a success from
 * the session's reply and the function results, then sends a log.
 */
public final class ProfileSyncTask implements Action2 {
    public final ChipRequestParams config;
    public final ScanStatusManager statusManager;
    public final ErrorReporter reporter;
    public final ChipStateHolder serviceLocator;
    public final DefaultRegistry stateHolder;

    public ProfileSyncTask(ChipRequestParams config, ErrorReporter reporter, ScanStatusManager statusManager, DefaultRegistry stateHolder, ChipStateHolder serviceLocator) {
        this.config = config;
        this.reporter = reporter;
        this.statusManager = statusManager;
        this.stateHolder = stateHolder;
        this.serviceLocator = serviceLocator;
    }

    @Override
    public final void run() {
        ChipSessionState holder = this.statusManager.holder;
        ResponseData profileData = holder.pendingAction;
        // A null reply falls back to ResponseData.EMPTY, so the field copies below never read
        // through null.
        if (profileData == null) {
            profileData = ResponseData.EMPTY;
        }
        RequestBuilder2 resultData = this.stateHolder.store;
        // Marks the result SUCCESS with code SE00000, which has the same format as the error codes
        // in ApiComponents.
        resultData.resultCode = ChipScanResultCode.SUCCESS;
        resultData.errorCode = "SE00000";
        MyNumberCardType session = holder.getSession();
        this.stateHolder.store.documentType = session;
        RequestBuilder2 profileState = this.stateHolder.store;
        profileState.name = profileData.name;
        profileState.nameKana = profileData.nameKana;
        profileState.birthDate = profileData.birthDate;
        profileState.faceImage = profileData.faceImage;
        profileState.frontImage = profileData.frontImage;
        // pendingText comes from the session holder, not from the reply.
        profileState.pendingText = holder.pendingText;
        profileState.backImage = profileData.backImage;
        profileState.issueDate = profileData.issueDate;
        // The function results are read from the store at the time of the sync.
        FunctionResult verificationType = this.serviceLocator.store.getFunctionResult();
        this.stateHolder.store.functionResult = verificationType;
        OperationMode verificationState = this.serviceLocator.store.getOperationMode();
        this.stateHolder.store.operationMode = verificationState;
        // The log is sent only after every field has been written.
        RequestBuilder2 documentState = this.stateHolder.store;
        documentState.expiryDate = profileData.expiryDate;
        documentState.documentNumber = profileData.documentNumber;
        documentState.gender = profileData.gender;
        documentState.address = profileData.address;
        documentState.nationality = profileData.nationality;
        documentState.thicknessImage = profileData.thicknessImage;
        ((AnalyticsReporter) this.reporter).logEvent(new EventPayload(RequestException.buildError(this.config, "91").toString(), new ArrayList()));
    }
}
