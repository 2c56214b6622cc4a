package app.verify;

/**
 * The start of a chip identification on the server: the API client takes the API info (base URL
 * and request token) and the document is opened for the card and the verification method.
 */
public final class ApiInfoTask implements ResultListener7 {
    public final ApiClient client;
    public final StringPair apiInfo;
    public final int methodCode;
    public final MyNumberCardType cardType;

    public ApiInfoTask(ApiClient client, StringPair apiInfo, int methodCode, MyNumberCardType cardType) {
        this.client = client;
        this.apiInfo = apiInfo;
        this.methodCode = methodCode;
        this.cardType = cardType;
    }

    @Override
    public final void onResult(ResultHolder4 holder) {
        try {
            this.client.session.configure(this.apiInfo.firstValue, this.apiInfo.secondValue, ScanFormatter.createSessionId());
            this.client.session.initDocument(this.cardType, ComplianceMethods.toKeyName(this.methodCode));
        } catch (Exception e) {
            holder.result.onError(e instanceof ResponseCodeException ? this.client.mapException((ResponseCodeException) e) : e);
            return;
        }
        holder.result.onSuccess();
    }
}
