package app.verify;

/**
 * {@code ItemState} holds an item and its state.
 */
final public class ItemState {
    public final LensFacing item;
    public int status;

    public ItemState(LensFacing item) {
        this.item = item;
        // Every item starts with status 1 until something changes it.
        this.status = 1;
    }
}
