package app.verify;

/**
 * The thread-name prefix of each ProcessorRegistry slot: the document capture (1), face (2), chip
 * (3) and terms of use (4) screens each get their own workers.
 */
public abstract class Prefixes {
    public static String name(int slot) {
        switch (slot) {
            case 1:
                return "document";
            case 2:
                return "face";
            case 3:
                return "chip";
            case 4:
                return "terms_of_use";
            default:
                throw new IllegalArgumentException("Unexpected slot: " + slot);
        }
    }
}
