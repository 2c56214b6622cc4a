/*
 * Turns a Pair of a StringPair and a NameValuePair into a TaskRunner2. The runner wraps an
 * HttpRequestTask built from the config, the StringPair's first value and the pair's name and
 * value.
 */
package app.verify;

import android.util.Pair;

public final class PairMapper implements ObjectTransform {
    public final FlowContext provider;

    public PairMapper(final FlowContext provider) {
        this.provider = provider;
    }

    @Override
    public final Object transform(final Object pairObj) {
        final StringPair imageUri = (StringPair) ((Pair) pairObj).first;
        final NameValuePair apiName = (NameValuePair) ((Pair) pairObj).second;

        String uri = imageUri.firstValue;
        String key = apiName.name;
        String value = apiName.value;

        final ApiExceptionFactory httpPackage = this.provider.config;
        // A null config fails here with NullPointerException.
        httpPackage.getClass();
        final HttpRequestTask task = new HttpRequestTask(httpPackage, uri, key, value);
        return new TaskRunner2(task);
    }
}
