package app.verify;

/**
 * The chip capture graph's comparison details: a fresh ChipSessionStore for each graph, as
 * ServiceAssembler makes one for the reading graph (its StreamBuffer fills it, ResultPopulator reads
 * it).
 */
public abstract class ChipSessionStores {
    public static ChipSessionStore get() {
        return new ChipSessionStore();
    }
}
