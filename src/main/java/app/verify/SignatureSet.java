/*
 * HashSet of DocumentFields that starts with one entry, DocumentField(ApiType.SIGNATURE, 0).
 */
package app.verify;

import java.util.HashSet;

public final class SignatureSet extends HashSet<DocumentField> {
    public SignatureSet() {
        super();
        this.add(new DocumentField(ApiType.SIGNATURE, 0));
    }
}
