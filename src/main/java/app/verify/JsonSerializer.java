/*
 * Builds two JSON request bodies from a ResultPayload. One holds the raw card data, its signature
 * and the verifying params. The other holds a signed body, the hash algorithm OID, the expected
 * hash, a signature, the signing certificate and a track flag fixed at false. Both methods turn a
 * JSONException into a NetException.
 */
package app.verify;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonSerializer {
    public final DebugLogger mapper = ObjectFactory.createDefaultState();

    public final String toRawDataJson(ResultPayload map) throws NetException {
        try {
            JSONObject jSONObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so null payload fields are left
            // out of the output rather than written as null.
            jSONObject.put("myNumberRawData", map.myNumberRawData);
            jSONObject.put("signature", map.rawDataSignature);
            jSONObject.put("verifyingParams", map.verifyingParams);
            // This first toString() result is discarded, and the returned string comes from the
            // second call.
            jSONObject.toString();
            this.mapper.getClass();
            return jSONObject.toString();
        } catch (JSONException e) {
            throw new NetException(e);
        }
    }

    public final String toSignedDataJson(ResultPayload map) throws NetException {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("body", map.body);
            jSONObject.put("hashAlgOid", map.hashAlgOid);
            jSONObject.put("expectedHash", map.expectedHash);
            jSONObject.put("signature", map.signature);
            jSONObject.put("signingCert", map.signingCert);
            jSONObject.put("track", false);
            jSONObject.toString();
            this.mapper.getClass();
            return jSONObject.toString();
        } catch (JSONException e) {
            throw new NetException(e);
        }
    }
}
