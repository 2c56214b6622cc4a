/*
 * Pair of two final strings with value-based equality.
 */
package app.verify;

public final class StringPair {
    public final String firstValue;
    public final String secondValue;


    public StringPair(String firstValue, String field) {
        this.secondValue = field;
        this.firstValue = firstValue;
    }


    @Override
    public final boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (o.getClass() != StringPair.class) return false;

        StringPair test = (StringPair) o;

        // A null firstValue matches only another null. secondValue is compared by calling equals
        // on this object's value, so it must be non-null here.
        if (this.firstValue == null ? test.firstValue != null : !this.firstValue.equals(test.firstValue)) return false;
        if (!this.secondValue.equals(test.secondValue)) return false;

        return true;
    }
}
