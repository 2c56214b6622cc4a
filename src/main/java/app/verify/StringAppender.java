/*
 * Appends an integer to a prefix, for example ("step", 3) gives "step3".
 */
package app.verify;

public abstract class StringAppender {

    public static String concatInt(String prefix, int suffixNumber) {
        return new StringBuilder(prefix).append(suffixNumber).toString();
    }
}
