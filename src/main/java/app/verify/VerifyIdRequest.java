/*
 * Describes one ID document verification request by document kind, capture mode and side. toError
 * turns a message into a NameValue whose name depends on the side. buildRequestKey assembles an
 * underscore-separated key from the document's apiName, a capture-mode label and the side's code.
 */
package app.verify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class VerifyIdRequest {
    public final IdDocumentType session;
    public final CaptureMode documentType;
    public final int side;

    public VerifyIdRequest(
            int side,
            @NonNull IdDocumentType session,
            @NonNull CaptureMode documentType) {
        this.session = session;
        this.documentType = documentType;
        this.side = side;
    }

    @NonNull
    public NameValue toError(@Nullable String message) {
        String name = null;
        // Index 19 names the value "error" and index 4 names it "errorCode". Every other index
        // leaves the name null while the message is kept.
        switch (StateMapper.toIndex(this.side)) {
            case 19:
                name = "error";
                break;
            case 4:
                name = "errorCode";
                break;
        }
        return new NameValue(name, message);
    }

    public String buildRequestKey() {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("verifyIdDocument_");
        keyBuilder.append(session.apiName);
        keyBuilder.append("_");
        // Capture modes are matched by ordinal, so reordering CaptureMode changes the keys.
        // Ordinals other than 2, 3 and 5 to 9 return null, and ordinal 7 yields
        // verifyIdDocument_<apiName>_front_<code>.
        switch (documentType.ordinal()) {
            default:
                return null;
            case 2:
                keyBuilder.append("complyTo");
                break;
            case 3:
                keyBuilder.append("complyChi");
                break;
            case 5:
                keyBuilder.append("complyHo");
                break;
            case 6:
                keyBuilder.append("frontFace");
                break;
            case 7:
                keyBuilder.append("front");
                break;
            case 8:
                keyBuilder.append("frontBackFace");
                break;
            case 9:
                keyBuilder.append("frontBack");
                break;
        }
        keyBuilder.append("_");
        keyBuilder.append(CodeMapper.toCode(side));
        return keyBuilder.toString();
    }
}
