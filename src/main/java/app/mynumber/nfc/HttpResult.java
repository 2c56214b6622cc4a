/*
 * Mutable holder for the status code and body that HttpRequestTask fills in.
 */
package app.mynumber.nfc;

/**
 * HTTPのレスポンスを保持する
 *
 */
public final class HttpResult {
    public int statusCode;
    public String body;

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setBody(String body) {
        this.body = body;
    }
}
