package app.verify;

/**
 * One thing a chip identification sends (its apiType) and how far it got: state 1 not sent (0 before the session is reset), 2
 * sending, 3 sent, 4 failed.
 */
public final class DocumentField {
    public final ApiType apiType;
    public int state;

    public DocumentField(ApiType apiType, int state) {
        this.apiType = apiType;
        this.state = state;
    }

    public final ApiType getKey() {
        return this.apiType;
    }
}
