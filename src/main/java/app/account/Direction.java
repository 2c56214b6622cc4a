/*
 * Names a direction as None, Inbound or Outbound, ties each to a string label, and maps labels
 * back to directions.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Direction {
    None(""),
    Inbound("inbound"),
    Outbound("outbound");
    
    public static final Companion companion = new Companion(null);
    private final String label;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Matching is exact and case-sensitive. Null, an empty string, or any other text such as
         * "INBOUND" returns None, which therefore serves as the fallback.
         */
        public final Direction fromLabel(String str) {
            if (Intrinsics.areEqual(str, Inbound.getLabel())) {
                return Direction.Inbound;
            }
            if (Intrinsics.areEqual(str, Outbound.getLabel())) {
                return Direction.Outbound;
            }
            return Direction.None;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    Direction(String str) {
        this.label = str;
    }

    public final String getLabel() {
        return this.label;
    }
}
