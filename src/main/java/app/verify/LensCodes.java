package app.verify;

/**
 * The photo type under which an image of a document side is uploaded (id_doc_photos/image's
 * photoType): the lens facing's code and that code's name.
 */
public abstract class LensCodes {

    public static int toCode(LensFacing facing) {
        return facing.ordinal() + 1;
    }

    public static String toLensName(int code) {
        switch (StateMapper.ordinal(code)) {
            case 0:
                return "front";
            case 1:
                return "back";
            case 2:
                return "diagonal";
            default:
                throw new IllegalArgumentException("Unknown lens code: " + code);
        }
    }
}
