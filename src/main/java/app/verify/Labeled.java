package app.verify;

/**
 * Defines a generic interface that provides two strings.
 */
public interface Labeled {

    /**
     * Two string accessors; neither declares a null contract.
     */
    public String getDisplayName();

    public String getDescription();

}
