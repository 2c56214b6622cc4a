package app.verify;

/**
 * The part of a dialog message that ChipRestartDialog turns into a link (a string resource, matched
 * as a regular expression in the message).
 */
public final class LinkText {
    public final int linkTextResId;

    public LinkText(int linkTextResId) {
        this.linkTextResId = linkTextResId;
    }
}
