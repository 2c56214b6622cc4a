package app.verify;

import java.util.HashSet;

/**
 * Set filled at construction with two DocumentField entries, SIGNATURE and MY_NUMBER, each built
 * with 0.
 */
public final class RequiredDocumentTypes extends HashSet<DocumentField> {
    public RequiredDocumentTypes() {
        add(new DocumentField(ApiType.SIGNATURE, 0));
        add(new DocumentField(ApiType.MY_NUMBER, 0));
    }
}
