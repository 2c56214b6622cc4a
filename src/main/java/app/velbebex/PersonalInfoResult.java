/*
 * Pairs a result code and message with the card signature data and a PersonalInfoData block.
 * VelbeBexClient.readMyNumber returns either one of these built by MyNumberSigner or one of its
 * own error results.
 */
package app.velbebex;

/**
 * Result of readMyNumber. The 12501 and 99999 results built in VelbeBexClient carry null result
 * and personalInfo.
 */
public class PersonalInfoResult {

    private int resultCode;
    private String message;
    private CardAuthData result;
    private PersonalInfoData personalInfo;

    public PersonalInfoResult(int resultCode, String message, CardAuthData result, PersonalInfoData personalInfo) {
        this.resultCode = resultCode;
        this.message = message;
        this.result = result;
        this.personalInfo = personalInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public CardAuthData getResult() {
        if (result == null) {
            return null;
        }
        return result;
    }

    public PersonalInfoData getPersonalInfo() {
        if (personalInfo == null) {
            return null;
        }
        return personalInfo;
    }
}
