package app.verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility for converting an API body into a JSON string.
 */
public final class CardJsonSerializer {

    /**
     * Logger.
     */
    public final DebugLogger encoder;

    /**
     * constructor.
     */
    public CardJsonSerializer() {
        encoder = ObjectFactory.createDefaultState();
    }

    /**
     * Converts the body into a JSON string.
     *
     * @param featureWithBirthDate verification information with birthday input type
     * @return json string
     * @throws NetException If a JSON exception occurs
     */
    public String toJsonWithBirthDate(DatedCardData featureWithBirthDate) throws NetException {
        try {
            JSONObject body = new JSONObject();
            // Verification information
            CardData feature = featureWithBirthDate.feature;
            // JSONObject.put with a null value removes the key, so for features that are not a
            // ChipApiRequest these keys are absent rather than JSON null.
            body.put("cardPrintInfoAllRawData",
                    feature instanceof ChipApiRequest ? ((ChipApiRequest) feature).cardPrintInfoAllRawData
                            : null);
            body.put("signature", feature.signature);
            body.put("verifyingParams", feature.verifyingParams);
            body.put("expireDate", feature instanceof ChipApiRequest ? ((ChipApiRequest) feature).expireDate
                    : null);
            // 0 means no birthday input type, and the key is then omitted.
            if (featureWithBirthDate.birthDateInputType != 0) {
                body.put("birthDateInputType", BirthDateInputTypeMapper.mapType(featureWithBirthDate.birthDateInputType));
            }

            // return a json string
            final String json = body.toString();
            return json;
        } catch (JSONException e) {
            // Wraps the JSON failure so callers handle a single NetException type.
            throw new NetException(e);
        }
    }

    /**
     * Converts the registration information / name information / address information of the family register into a json string.
     *
     * @param feature Verification information
     * @return json string
     * @throws NetException If a JSON exception occurs
     */
    public String toJsonForEntries(CardData feature) throws NetException {
        try {
            JSONObject body = new JSONObject();
            // Verification information
            // Family register
            body.put("entriesRawData",
                    feature instanceof EntriesCardData ? ((EntriesCardData) feature).entriesRawData
                            : null);
            body.put("domicileRawData",
                    feature instanceof EntriesCardData ? ((EntriesCardData) feature).domicileRawData
                            : null);
            body.put("photoRawData",
                    feature instanceof EntriesCardData ? ((EntriesCardData) feature).photoRawData
                            : null);
            body.put("signature", feature.signature);
            body.put("verifyingParams", feature.verifyingParams);
            // application information
            body.put("changedName",
                    feature instanceof EntriesCardData ? ((EntriesCardData) feature).changedName
                            : null);
            body.put("changedPreviousName",
                    feature instanceof EntriesCardData ? ((EntriesCardData) feature).changedPreviousName
                            : null);
            body.put("changedNameKana",
                    feature instanceof EntriesCardData ? ((EntriesCardData) feature).changedNameKana
                            : null);
            body.put("changedAddress",
                    feature instanceof EntriesCardData ? ((EntriesCardData) feature).changedAddress
                            : null);

            // return a json string
            final String json = body.toString();
            return json;
        } catch (JSONException e) {
            throw new NetException(e);
        }
    }

    /**
     * Converts residence card data into a JSON string.
     *
     * @param feature Verification information
     * @return json string
     * @throws NetException If a JSON exception occurs
     */
    public String toJsonForResidence(CardData feature) throws NetException {
        try {
            JSONObject body = new JSONObject();
            // Verification information
            body.put("residenceCardRawData",
                    feature instanceof MultipartRequest ? ((MultipartRequest) feature).rawData
                            : feature instanceof ResidenceCardData ? ((ResidenceCardData) feature).rawData
                            : null);
            body.put("signature", feature.signature);
            body.put("verifyingParams", feature.verifyingParams);
            // permissions
            final int apiVersion = StateMapper.mapState(feature.kind);
            // Permission fields are added only when kind maps to 2.
            if (apiVersion == 2) {
                body.put("comprehensivePermission",
                        feature instanceof MultipartRequest ? ((MultipartRequest) feature).comprehensivePermission
                                : null);
                body.put("individualPermission",
                        feature instanceof MultipartRequest ? ((MultipartRequest) feature).individualPermission
                                : null);
                // Unlike the two keys above, updateStatus is always present when kind maps to 2,
                // with false for features that are not a MultipartRequest.
                body.put("updateStatus",
                        feature instanceof MultipartRequest ? ((MultipartRequest) feature).updateStatus
                                : false);
            }
            // Information category code
            final int infoType = StateMapper
                    .mapState(feature instanceof MultipartRequest ? ((MultipartRequest) feature).infoType
                            : feature instanceof ResidenceCardData ? ((ResidenceCardData) feature).infoType
                            : 0);
            // Mapped 0 gives "0", 1 gives "1", and any other value, for example 5, gives "2".
            body.put("infoType",
                    infoType == 0 ? "0" : infoType == 1 ? "1" : "2");
            // classification code
            final int type = StateMapper
                    .mapState(feature instanceof MultipartRequest ? ((MultipartRequest) feature).type
                            : feature instanceof ResidenceCardData ? ((ResidenceCardData) feature).type
                            : 0);
            // Mapped 1 gives "1" and 2 gives "2"; anything else, including 0, gives "0".
            body.put("type",
                    type == 1 ? "1" : type == 2 ? "2" : "0");

            // return a json string
            final String json = body.toString();
            return json;
        } catch (JSONException e) {
            throw new NetException(e);
        }
    }
}
