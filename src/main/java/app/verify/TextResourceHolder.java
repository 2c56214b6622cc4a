package app.verify;

/**
 * The resources the face session's texts are read from, kept from the first face screen.
 */
public abstract class TextResourceHolder {
    public static ChipResourcesHolder instance;
}
