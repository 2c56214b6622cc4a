/*
 * Holds two unrelated int lookups. errorName turns camera error codes 1 to 16 into names such as
 * NO_DEVICE or INTERRUPTED. mapIndex first normalises a state through StateMapper.map. It then
 * translates the seven supported results 0, 1, 2, 6, 14, 15 and 16 to 2, 3, 7, 15, 16, 17 and 18.
 * Any other result throws IllegalStateException.
 */
package app.verify;

public final class ErrorCodeMapper implements IntMapper {
    public static String errorName(int errorCode) {
        switch (errorCode) {
            case 1:
                return "NO_DEVICE";
            case 2:
                return "NO_SUITABLE_CAPTURE_SIZE";
            case 3:
                return "NO_SUITABLE_PREVIEW_SIZE";
            case 4:
                return "OPEN_FAILURE";
            case 5:
                return "CLOSE_FAILURE";
            case 6:
                return "UNEXPECTED";
            case 7:
                return "STOP_FAILURE";
            case 8:
                return "SET_REPEATING_REQUEST_FAILURE";
            case 9:
                return "CREATE_CAPTURE_SESSION_FAILURE";
            case 10:
                return "ACQUIRE_LOCK_FAILURE";
            case 11:
                return "GET_SENSOR_ORIENTATION_FAILURE";
            case 12:
                return "CAMERA_ACCESS_FAILURE";
            case 13:
                return "CAPTURE_FAILED_FAILURE";
            case 14:
                return "CAPTURE_SEQUENCE_ABORTED_FAILURE";
            case 15:
                return "CAPTURE_BUFFER_LOST_FAILURE";
            case 16:
                return "INTERRUPTED";
        }
        // Reached only when no case matched, so callers must pass a code from 1 to 16 or get this
        // exception.
        throw new NullPointerException();
    }

    @Override
    public final int mapIndex(int state) {
        // For example, a state that StateMapper.map turns into 6 returns 15. The error message
        // names the original state, not the mapped value, along with this class's simple name.
        int mapped = StateMapper.map(state);
        switch (mapped) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 7;
            case 6:
                return 15;
            case 14:
                return 16;
            case 15:
                return 17;
            case 16:
                return 18;
            default: {
                String who = ErrorCodeMapper.class.getSimpleName();
                String message = "Unexpected value: " + CaptureStateUtil.getStateName(state) + " at " + who;
                throw new IllegalStateException(message);
            }
        }
    }
}
