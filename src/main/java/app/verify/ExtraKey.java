/*
 * Intent extra keys, each qualified as the class name plus the constant, e.g.
 * "app.verify.ExtraKey.DOCUMENT_TYPE".
 */
package app.verify;

public enum ExtraKey {
    DOCUMENT_TYPE,
    VERIFICATION_METHOD,
    IS_SHOW_REVIEW_SCREEN,
    IS_USE_ID_DOCUMENT_VERIFICATION;

    public final String qualifiedName;

    ExtraKey() {
        this.qualifiedName = ExtraKey.class.getName() + "." + name();
    }
}
