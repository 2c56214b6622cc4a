package app.verify;

import java.util.AbstractMap;

public abstract class DocumentMethodRegistry {

  public static final DocumentMethodTable registry = new DocumentMethodTable();

  /**
   * Two-level lookup by document type, then by method. A missing level throws
   * IllegalArgumentException naming both values, so null is never returned.
   */
  public static MethodHandler findHandler(final ChipDocumentType documentType, final ChipMethod method) {
    final AbstractMap methods = (ParamMap) registry.get(documentType);
    final MethodHandler delegate = (methods != null) ? (MethodHandler) methods.get(method) : null;
    if (delegate == null) {
      throw new IllegalArgumentException("Unknown method and document combination: "
          + documentType + ", " + method);
    }
    return delegate;
  }
}
