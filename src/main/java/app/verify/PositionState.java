/*
 * Status codes for position detection: detected, remembered, first timeout, or later timeout.
 */
package app.verify;

public enum PositionState implements StatusCode {
    POSITION_DETECTED,
    POSITION_REMEMBERED,
    TIMEOUT_FIRST,
    TIMEOUT_SECOND_OR_LATER
}
