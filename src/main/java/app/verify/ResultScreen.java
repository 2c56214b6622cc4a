package app.verify;

/**
 * The fatal error a chip session ends with, as the error dialog shows it.
 */
public abstract class ResultScreen {
    public static ErrorType resolve(ChipSessionState state) {
        return resolve(state.errorInfo);
    }

    /** The same for the he chip flow's state (CardReadPresenter.renderCardState). */
    public static ErrorType resolve(FlowState state) {
        return resolve(state.primaryError);
    }

    private static ErrorType resolve(ApduRequest error) {
        if (error == null || error.session == null) {
            return ErrorType.ERROR;
        }
        switch (error.session) {
            case SERVICE_UNAVAILABLE:
            case MAINTENANCE:
            case MAINTENANCE_INVALID_BODY:
                return ErrorType.MAINTENANCE;
            case TOKEN_EXPIRED:
                return ErrorType.TOKEN_EXPIRED;
            default:
                return ErrorType.ERROR;
        }
    }
}
