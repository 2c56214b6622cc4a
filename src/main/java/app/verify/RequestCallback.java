/*
 * Receives the outcome of a chip-related request for a ConfigLoader's session. A failure, or an
 * error code mapped from the response, sets the flow state's error code to 4 and stores an
 * ApduRequest as the secondary error. A clean response sets the code to 3 and keeps the response
 * data as the timer. Every path then calls the store's positive dialog action.
 */
package app.verify;

public final class RequestCallback implements ResultObserver2 {
    @Override
    public final void onError(Throwable error) {
        StepPresenter token = this.loader.session;
        token.state.errorCode = 4;
        // The throwable is cast to Exception, so only Exception instances can reach the mapper.
        ErrorCode errorCode = ExceptionMapper.toErrorType((Exception) error);
        ApduRequest request = new ApduRequest(errorCode);
        // Errors that carry a display name and description pass them on to the stored request.
        if (error instanceof Labeled) {
            Labeled labeled = (Labeled) error;
            request.name = labeled.getDisplayName();
            request.description = labeled.getDescription();
        }
        token.state.secondaryError = request;
        // The flow goes on (the presenter's DialogActions): at its end VerificationFlow sends again.
        this.loader.store.options.onPositive();
    }

    @Override
    public final void onSuccess(Object obj) {
        ApiOutcome response = (ApiOutcome) obj;
        ErrorCode errorCode = ChipErrorMapper2.toErrorCode(response.session);
        if (errorCode != null) {
            ConfigLoader loader = this.loader;
            FlowState state = loader.session.state;
            state.errorCode = 4;
            state.secondaryError = new ApduRequest(errorCode);
            IdDocumentType type = state.documentType;
            if (type != null) {
                // Map the chip error to the number reported, 0 meaning none.
                int ordinal = errorCode.ordinal();
                int errorCodeNumber;
                // Worked mapping: ordinal 66 gives 62, 67 gives 63 and 68 gives 64, while 47 gives
                // 67 only for MY_NUMBER_CARD; every other case gives 0.
                if (ordinal != 47) {
                    switch (ordinal) {
                        case 66:
                            errorCodeNumber = 62;
                            break;
                        case 67:
                            errorCodeNumber = 63;
                            break;
                        case 68:
                            errorCodeNumber = 64;
                            break;
                        default:
                            errorCodeNumber = 0;
                            break;
                    }
                } else if (type == IdDocumentType.MY_NUMBER_CARD) {
                    errorCodeNumber = 67;
                } else {
                    errorCodeNumber = 0;
                }
                // The error is reported even when no number applies, with null in place of a table
                // entry.
                VerificationReporter.reportError(loader.eventSink, loader.info, errorCodeNumber != 0 ? ErrorCodeTable.errorCodeFor(errorCodeNumber) : null);
            }
        } else {
            FlowState state = this.loader.session.state;
            state.errorCode = 3;
            state.timer = response.data;
        }
        // Either way the flow goes on (the presenter's DialogActions), as VerificationFlow's
        // callbacks do once its send is over.
        this.loader.store.options.onPositive();
    }

    public final ConfigLoader loader;

    public RequestCallback(ConfigLoader configLoader) {
        this.loader = configLoader;
    }
}
