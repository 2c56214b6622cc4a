/*
 * Text paired with an encoding name that defaults to UTF-8.
 */
package app.verify;

import java.nio.charset.StandardCharsets;

public final class EncodedText {
    public String encoding = StandardCharsets.UTF_8.toString();
    public String text;
}
