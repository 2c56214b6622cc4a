/*
 * Chooses a set of document fields from a MyNumberCardType and reports whether every field in it
 * is in state 3 or 4.
 */
package app.verify;

import java.util.HashSet;
import java.util.Iterator;

public final class DocumentTypeFilter {
    public final HashSet documentTypes;

    public DocumentTypeFilter(MyNumberCardType documentType) {
        // Chosen by ordinal: 0 gives a SignatureSet, 1 a RequiredDocumentTypes, and any other
        // value throws IllegalArgumentException.
        int ordinal = documentType.ordinal();
        HashSet set;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new IllegalArgumentException("Unsupported document type: " + documentType);
            }
            set = new RequiredDocumentTypes();
        } else {
            set = new SignatureSet();
        }
        this.documentTypes = set;
    }

    public final HashSet getDocumentTypes() {
        return this.documentTypes;
    }

    /**
     * An empty set returns true; each element is cast to DocumentField.
     */
    public final boolean hasOnlyAllowedTypes() {
        Iterator iterator = this.documentTypes.iterator();

        while (iterator.hasNext()) {
            DocumentField documentCode = (DocumentField) iterator.next();
            int code = documentCode.state;
            if (code != 3 && code != 4) {
                return false;
            }
        }

        return true;
    }
}
