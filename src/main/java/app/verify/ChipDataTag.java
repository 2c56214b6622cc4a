/*
 * Tags for chip data; each carries a qualified name such as app.verify.ChipDataTag.DOCUMENT_TYPE.
 */
package app.verify;

public enum ChipDataTag {
    FUNCTION_TYPE,
    DOCUMENT_TYPE,
    VERIFICATION_METHOD,
    EXTRANEOUS_CHIP_DATA,
    IS_CAPTURE_BACK,
    SHOW_REVIEW_SCREEN;

    public final String qualifiedName = ChipDataTag.class.getName() + "." + name();
}
