/*
 * Abstract base holding one final TypeRegistry; the two-argument constructor discards its int.
 */
package app.verify;

public abstract class RequestWrapper2 {
    public final TypeRegistry request;

    public RequestWrapper2(TypeRegistry param) {
        this.request = param;
    }

    public RequestWrapper2(TypeRegistry param, int ignored) {
        this(param);
    }
}
