/*
 * Mutable box for one StringPair config, null until a caller assigns it.
 */
package app.verify;

public final class ConfigHolder {
    public StringPair config;
}
