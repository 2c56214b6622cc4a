/*
 * Holds four strings, with null replaced by NA, and renders them joined by underscores.
 */
package app.verify;

public final class Quad {

    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    /**
     * いずれかの値がnullの場合、"NA"を適用する
     */
    public Quad(String first, String second, String third, String fourth) {
        this.first = orNa(first);
        this.second = orNa(second);
        this.third = orNa(third);
        this.fourth = orNa(fourth);
    }

    public static String orNa(String value) {
        return value == null ? "NA" : value;
    }

    @Override
    public final String toString() {
        // Example: the arguments a, null, c, d format as a_NA_c_d.
        return String.format("%s_%s_%s_%s", first, second, third, fourth);
    }

}
