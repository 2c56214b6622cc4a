package app.verify;

/**
 * One query parameter of a request (ScanResultBuilder.extras).
 */
public final class QueryParam {
    public final String name;
    public final String value;

    public QueryParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
