/*
 * Precompiled regular expressions for one or more ASCII letters or digits, or for one or more
 * digits only.
 */
package app.verify;

import java.util.regex.Pattern;

public enum PatternType {
    ALPHANUMERIC(Pattern.compile("[0-9a-zA-Z]+")),
    NUMBER(Pattern.compile("[0-9]+"))
    ;

    public final Pattern pattern;

    PatternType(Pattern pattern) {
        this.pattern = pattern;
    }
}
