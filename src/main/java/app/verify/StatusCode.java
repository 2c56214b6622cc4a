package app.verify;

/**
 * A status or error that the flows record (ErrorCode, ErrorCode2, PositionState).
 */
public interface StatusCode {
}
