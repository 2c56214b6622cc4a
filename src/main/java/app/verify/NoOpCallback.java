/*
 * Implements LoaderCallback and adds no members or behavior of its own.
 */
package app.verify;

public final class NoOpCallback implements LoaderCallback {}
