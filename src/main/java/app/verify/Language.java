/*
 * Four supported languages, each carrying its two-letter code in the code field.
 */
package app.verify;

public enum Language {
    Japanese("ja"),
    English("en"),
    Vietnamese("vi"),
    Indonesian("id");

    public final String code;

    Language(String code) {
        this.code = code;
    }
}
