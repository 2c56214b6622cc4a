/*
 * A checked exception that carries only a message string.
 */
package app.verify;

public final class TagException extends Exception {
    public TagException(String str) {
        super(str);
    }
}
