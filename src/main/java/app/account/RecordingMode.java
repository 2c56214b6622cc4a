/*
 * Gives each recording mode an integer code and converts codes back into modes.
 */
package app.account;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum RecordingMode {
    None(-1),
    CallRecording(0),
    Answering(1);
    
    public static final Companion companion = new Companion(null);
    private final int code;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only 0 and 1 are checked. Every other code, including -1, maps to None; for example,
         * fromCode(5) returns None.
         */
        public final RecordingMode fromCode(int code) {
            if (code == CallRecording.getCode()) {
                return CallRecording;
            }
            if (code == Answering.getCode()) {
                return Answering;
            }
            return None;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    RecordingMode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
