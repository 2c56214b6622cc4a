/*
 * Converts a raw state through StateMapper.toState and maps the result, from 0 to 17, to an output
 * index. Several states share an index, and any other value throws IllegalStateException naming
 * the state and this class.
 */
package app.verify;

public final class StatusCodeMapper3 implements IntMapper {

    @Override
    public final int mapIndex(int state) {
        // Example: a converted state of 3 returns 4 like state 2, and 5 returns 3 like state 1.
        switch (StateMapper.toState(state)) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
            case 3:
                return 4;
            case 4:
                return 7;
            case 5:
                return 3;
            case 6:
            case 7:
                return 8;
            case 8:
                return 11;
            case 9:
                return 7;
            case 10:
            case 11:
                return 12;
            case 12:
                return 15;
            case 13:
                return 11;
            case 14:
                return 16;
            case 15:
                return 17;
            case 16:
                return 18;
            case 17:
                return 19;
        }

        // The message uses the CaptureStates name of the raw input, not of the converted state.
        final String name = StatusCodeMapper3.class.getSimpleName();
        final String label = CaptureStates.stateName(state);
        final String message = String.format("Unexpected value: %s at %s", label, name);
        throw new IllegalStateException(message);
    }
}
