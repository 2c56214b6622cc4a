/*
 * Static slot for a shared JsonFieldReader; SdkFactory fills it lazily when null.
 */
package app.verify;

public abstract class ParserHolder {
    public static JsonFieldReader parser;
}
