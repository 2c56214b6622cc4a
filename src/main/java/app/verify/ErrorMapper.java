/*
 * Turns an exception into an ErrorCode2 by testing its class in a fixed order. The first type that
 * matches wins. Any other exception, or null (since instanceof is false for null), yields
 * NETWORK_ERROR.
 */
package app.verify;

public abstract class ErrorMapper {
    public static ErrorCode2 mapException(Exception e) {
        if (e instanceof AbortException) return ErrorCode2.TOKEN_EXPIRED;
        if (e instanceof CodedException) return ErrorCode2.MAINTENANCE;
        if (e instanceof CancelledException) return ErrorCode2.SERVER_INVALID_REQUEST;
        if (e instanceof ResourceException) return ErrorCode2.MAINTENANCE_INVALID_BODY;
        return ErrorCode2.NETWORK_ERROR;
    }
}
