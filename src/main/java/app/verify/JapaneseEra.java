/*
 * Japanese era constants, each carrying its kanji name; NOT_YEAR has an empty label.
 */
package app.verify;

/**
 * 和暦の年号を示す列挙型.
 *
 * <p>各列挙値は元号と元号を表す漢字を対として持つ。年号が存在しない場合は NOT_YEAR を利用する.
 */
public enum JapaneseEra {
    MEIJI("明治"),
    TAISHO("大正"),
    SHOWA("昭和"),
    HEISEI("平成"),
    REIWA("令和"),
    NOT_YEAR("");

    public final String label;

    JapaneseEra(String reign) {
        this.label = reign;
    }

}
