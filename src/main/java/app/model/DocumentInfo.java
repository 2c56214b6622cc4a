package app.model;

/**
 * The document part of a verification check (app.verify.CheckResult.documentInfo). Its callers
 * here read no member of it.
 */
public final class DocumentInfo {
}
