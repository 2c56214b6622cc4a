package app.verify;

/**
 * API error detail.
 */
public final class ErrorDetail {

    /**
     * Error code.
     */
    public final int errorCode;

    /**
     * Sub code.
     */
    public final int subCode;

    /**
     * error detail.
     */
    public final ErrorCause cause;

    /**
     * Constructs API error detail (error code only).
     *
     * @param errorCode error code
     */
    public ErrorDetail(int errorCode) {
        this.errorCode = errorCode;
        // -1 marks that no sub code was given.
        this.subCode = -1;
        this.cause = null;
    }

    /**
     * Constructs API error detail with a sub code.
     *
     * @param errorCode error code
     * @param subCode sub code
     */
    public ErrorDetail(int errorCode, int subCode) {
        this.errorCode = errorCode;
        this.subCode = subCode;
        this.cause = null;
    }

    /**
     * Constructs API error detail from a cause.
     *
     * @param e error detail.
     */
    public ErrorDetail(ErrorCause e) {
        // Every cause-based detail gets error code 51 and sub code -1. cause is non-null only when
        // built by this constructor.
        this.errorCode = 51;
        this.subCode = -1;
        this.cause = e;
    }
}
