/*
 * Maps an exception to a VerificationErrorCode by its type, tested in order; null or any exception
 * matching none of the four types becomes NETWORK_ERROR.
 */
package app.verify;

public abstract class ErrorMapper3 {
    public static VerificationErrorCode toErrorType(Exception exc) {
        return exc instanceof AbortException ? VerificationErrorCode.TOKEN_EXPIRED : exc instanceof CodedException ? VerificationErrorCode.MAINTENANCE : exc instanceof CancelledException ? VerificationErrorCode.SERVER_INVALID_REQUEST : exc instanceof ResourceException ? VerificationErrorCode.MAINTENANCE_INVALID_BODY : VerificationErrorCode.NETWORK_ERROR;
    }
}
