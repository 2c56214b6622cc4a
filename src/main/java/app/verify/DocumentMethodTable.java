package app.verify;

import java.util.HashMap;

/**
 * The document method table: for each way of reading a document (ChipDocumentType), the entry of
 * each document type, whose idDocType is the document type's API name.
 */
public final class DocumentMethodTable extends HashMap<ChipDocumentType, ParamMap> {
    public DocumentMethodTable() {
        for (ChipDocumentType method : ChipDocumentType.values()) {
            ParamMap entries = new ParamMap(method);
            for (IdDocumentType type : IdDocumentType.values()) {
                entries.put(type, new RequestPayload(type.apiName, method));
            }
            put(method, entries);
        }
    }
}
