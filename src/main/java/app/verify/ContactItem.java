package app.verify;

/**
 * The item that SourceHolder, SourceWrapper2 and StaticRefHolder hold.
 */
public final class ContactItem {
}
