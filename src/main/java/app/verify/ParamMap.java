/*
 * Raw HashMap that also carries the ChipDocumentType it was built for.
 */
package app.verify;

import java.util.HashMap;

public final class ParamMap extends HashMap {

    public final ChipDocumentType source;

    public ParamMap(final ChipDocumentType source) {
        this.source = source;
    }
}
