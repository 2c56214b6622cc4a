/*
 * Pairs a string key with any value; toString renders both in KpiPair{...} form.
 */
package app.verify;

public final class KpiEntry {
    public final String key;
    public final Object value;

    public KpiEntry(String str, Object obj) {
        this.key = str;
        this.value = obj;
    }

    @Override
    public final String toString() {
        return "KpiPair{key='" + this.key + '\'' + ", value=" + this.value + '}';
    }
}
