/*
 * Finds a RequestPayload in a static two-level table, first by document type and then by method.
 */
package app.verify;

import java.util.AbstractMap;

public abstract class DocumentMethodRegistry {

  public static final DocumentMethodTable registry = new DocumentMethodTable();

  public static RequestPayload findHandler(final ChipDocumentType documentType, final IdDocumentType method) {
    final AbstractMap methods = (ParamMap) registry.get(documentType);
    final RequestPayload delegate = (methods != null) ? (RequestPayload) methods.get(method) : null;
    // A missing inner map and a missing entry both end here, so callers never receive null.
    if (delegate == null) {
      throw new IllegalArgumentException("Unknown method and document combination: "
          + documentType + ", " + method);
    }
    return delegate;
  }
}
