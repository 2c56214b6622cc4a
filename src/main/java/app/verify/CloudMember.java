package app.verify;

/**
 * The face session's upload attempts (ItemList2), dropped when the face activity finishes.
 */
public abstract class CloudMember {
    public static ItemList2 instance;
}
