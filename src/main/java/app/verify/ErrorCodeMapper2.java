/*
 * Maps an error code, through StateMapper.ordinal, to a fixed int index; several inputs share an
 * index and unlisted ordinals throw.
 */
package app.verify;

public final class ErrorCodeMapper2 implements IntMapper {
    @Override
    public int mapIndex(int errorCode) {
        int mapped;
        // Ordinals 2 and 3 both give 4, 10 and 11 give 12, 1 and 5 give 3, and 4 and 13 give 11.
        // Ordinals 6 to 9, and anything outside 0 to 17, reach the default and throw an
        // IllegalStateException naming the state through CaptureStates.
        switch (StateMapper.ordinal(errorCode)) {
            case 0:
                mapped = 2;
                break;
            case 1:
                mapped = 3;
                break;
            case 2:
            case 3:
                mapped = 4;
                break;
            case 4:
                mapped = 11;
                break;
            case 5:
                mapped = 3;
                break;
            case 10:
            case 11:
                mapped = 12;
                break;
            case 12:
                mapped = 15;
                break;
            case 13:
                mapped = 11;
                break;
            case 14:
                mapped = 16;
                break;
            case 15:
                mapped = 17;
                break;
            case 16:
                mapped = 18;
                break;
            case 17:
                mapped = 19;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + CaptureStates.stateName(errorCode) + " at " + ErrorCodeMapper2.class.getSimpleName());
        }
        return mapped;
    }
}
