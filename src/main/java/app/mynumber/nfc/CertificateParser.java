/*
 * Reads a card data blob and turns it into a CertificateInfo. It looks up six data groups by fixed
 * tag strings through TagSearch.findTag, and records a bit and a message for each one that comes
 * back empty. It splits bracket-marked additions out of the card contents and the password with
 * CardUtils. It then builds one of three results: a filled one with code 0, an error one with code
 * 17000 plus the bit sum, or a 99999 one when anything inside the try throws. Message texts come
 * from ErrorCodes.MESSAGES, and ExceptionText trims the exception text in the 99999 case.
 */
package app.mynumber.nfc;

import app.velbebex.CertificateInfo;
import app.mynumber.cert.CertType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * CertificateInfoのユーティリティクラス。
 */
public abstract class CertificateParser {

    /**
     * The result code tells the caller which of the three outcomes happened. Callers should check
     * it before reading the data fields, because those are null on both error paths.
     */
    public static CertificateInfo parseCertificate(byte[] result) {

        CertificateInfo certificate;

        String errorMessage = "";
        // Holds message strings in the order the checks run; they are joined into the error
        // message only when at least one group is missing.
        ArrayList errorList = new ArrayList();

        try {
            // Bit mask of missing groups: 1 card contents, 2 signature certificate, 4 serial, 8
            // auth certificate, 16 password, 32 attributes. The bits are distinct powers of two,
            // so the sum names the exact set; for example, a missing serial and missing attributes
            // give 4 + 32 = 36.
            int allError = 0;

            // 券面事項部
            byte[] dataGroupCardContents = TagSearch.findTag("2A83088C9B5508050501", result);
            // An empty array counts as not recorded. The length is read directly, so findTag must
            // return a non-null array.
            if (dataGroupCardContents.length == 0) {  // 未記録
                allError += 1;
                Object message = ErrorCodes.MESSAGES.get(17001);
                // A missing message entry becomes an exception here, which the catch below reports
                // as code 99999.
                Objects.requireNonNull(message);
                errorList.add(message.toString());
            }

            // 署名用証明書
            byte[] dataGroupSignatureCertContents = TagSearch.findTag("2A83088C9B5508050503", result);
            if (dataGroupSignatureCertContents.length == 0) {  // 未記録
                allError += 2;
                Object message = ErrorCodes.MESSAGES.get(17002);
                Objects.requireNonNull(message);
                errorList.add(message.toString());
            }

            // シリアル番号部
            byte[] dataGroupSerialContentsOriginal = TagSearch.findTag("2A83088C9B5508050504", result);

            // Stays null when the serial group is missing, and is then never used because the
            // error path passes null.
            byte[] elementOff = null;
            // When present, the first byte is kept as the element offset and only the last 8 bytes
            // are kept as the serial; a 10-byte group keeps bytes 2 to 9. A group shorter than 8
            // bytes makes copyOfRange throw, giving 99999.
            if (dataGroupSerialContentsOriginal.length == 0) {  // 未記録
                allError += 4;
                Object message = ErrorCodes.MESSAGES.get(17004);
                Objects.requireNonNull(message);
                errorList.add(message.toString());
            } else {
                // 先頭１バイトが要素オフセット
                elementOff = Arrays.copyOfRange(dataGroupSerialContentsOriginal, 0, 1);

                // 末尾8byteのみ使用
                dataGroupSerialContentsOriginal = Arrays.copyOfRange(dataGroupSerialContentsOriginal, dataGroupSerialContentsOriginal.length - 8, dataGroupSerialContentsOriginal.length);
            }

            // 認証証明書
            byte[] dataGroupAuthCertContents = TagSearch.findTag("2A83088C9B5508050505", result);
            if (dataGroupAuthCertContents.length == 0) { // 未記録
                allError += 8;
                Object message = ErrorCodes.MESSAGES.get(17008);
                Objects.requireNonNull(message);
                errorList.add(message.toString());
            }

            // 署名用パスワード
            byte[] dataGroupPasswordContents = TagSearch.findTag("2A649D81F25A067362C7", result);
            if (dataGroupPasswordContents.length == 0) {  // 未記録
                allError += 16;
                Object message = ErrorCodes.MESSAGES.get(17016);
                Objects.requireNonNull(message);
                errorList.add(message.toString());
            }

            // 追加情報のデータグループを用意

            byte[] dataGroupPasswordAdditions = null;
            byte[] dataGroupAddchrCardContents;
            byte[] dataGroupPasswordAdditions2;
            byte[] replacedPasswordContents;
            // All four locals are assigned on both branches below; isJpki is true only when the
            // card contents hold the opening bracket marker.
            boolean isJpki;

            // カードコンテンツに「［」が含まれるとき
            if (dataGroupCardContents.length > 0 && CardUtils.containsMarker("\uff3b", dataGroupCardContents)) {
                // This branch runs before any error is acted on, so it sees the password group
                // even when that group came back empty.
                replacedPasswordContents = CardUtils.removeBracketed(dataGroupCardContents, dataGroupPasswordContents);

                // カードコンテンツの［］の位置でパスワードから切り出す
                if (CardUtils.containsMarker("\uff3b", dataGroupCardContents)) {
                    String string = new String(dataGroupCardContents);

                    // The bracket positions are char indexes in the card contents decoded with the
                    // platform default charset, and they are applied to the password decoded the
                    // same way. For example, card text "AB［CD］" gives start 2 and end 5, so
                    // password characters 3 and 4 are taken. A password too short for those
                    // indexes, or a missing closing bracket (end -1), throws and gives 99999.
                    int start = string.indexOf("\uff3b");
                    int end = string.indexOf("\uff3d");
                    dataGroupPasswordAdditions = new String(dataGroupPasswordContents).substring(start + 1, end).getBytes();
                }

                // The card contents are split around the marker, and the unsplit card contents are
                // still passed to the result as well.
                dataGroupPasswordAdditions2 = CardUtils.afterMarker(dataGroupCardContents);

                dataGroupAddchrCardContents = CardUtils.beforeMarker(dataGroupCardContents);

                // 追加情報セット
                isJpki = true;

            } else {
                // 追加情報なし。元のデータをそのまま使う
                dataGroupPasswordAdditions = null;
                // Without a marker, the original card contents and password pass through
                // unchanged, and both addition fields stay null.
                dataGroupAddchrCardContents = dataGroupCardContents;
                dataGroupPasswordAdditions2 = null;
                replacedPasswordContents = dataGroupPasswordContents;
                isJpki = false;
            }

            // 属性情報部(ASN.1形式)
            byte[] dataGroupAttr = TagSearch.findTag("2A83088C9B5508050506", result);
            // The attribute check runs last, so an exception in the bracket step above ends the
            // method before this group is looked at.
            if (dataGroupAttr.length == 0) {  // 未記録
                allError += 32;
                Object message = ErrorCodes.MESSAGES.get(17032);
                Objects.requireNonNull(message);
                errorList.add(message.toString());
            }

            // エラーがなかったとき
            if (allError == 0) {
                // Code 0 is used only when all six groups are present.
                Object message = ErrorCodes.MESSAGES.get(0);
                Objects.requireNonNull(message);
                errorMessage += message.toString();

                // 追加情報をセット
                certificate = new CertificateInfo(
                    0,
                    errorMessage,
                    dataGroupCardContents,
                    dataGroupAddchrCardContents,
                    dataGroupPasswordAdditions2,
                    dataGroupSignatureCertContents,
                    dataGroupSerialContentsOriginal,
                    dataGroupAuthCertContents,
                    dataGroupPasswordContents,
                    replacedPasswordContents,
                    dataGroupPasswordAdditions,
                    dataGroupAttr,
                    isJpki,
                    CertType.CARD_CERT,
                    elementOff
                );
            }
            // エラーがあった場合
            else {

                // エラーコードはビットの合計 + 17000
                allError += 17000;
                // Messages are joined with the separator character and appended after the message
                // for 17000. For example, missing card contents and a missing auth certificate
                // give the 17000 text, then message 17001, the separator, then message 17008, with
                // code 17009.
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < errorList.size(); i++) {
                    if (i != 0) {
                        sb.append("\u3001");
                    }
                    sb.append((String) errorList.get(i));
                }

                Object message = ErrorCodes.MESSAGES.get(17000);
                Objects.requireNonNull(message);
                errorMessage += message.toString() + sb.toString();
                // On this path every data field is null and isJpki is false, so only the code and
                // the message carry information.
                certificate = new CertificateInfo(
                    allError,
                    errorMessage,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null
                );
            }
        } catch (Exception ex) {

            ex.toString();

            Object message = ErrorCodes.MESSAGES.get(99999);
            Objects.requireNonNull(message);
            errorMessage = message.toString();
            // extractMessage keeps ex.toString() up to the end of the first "Exception", which is
            // 9 characters long. For example, "java.lang.IllegalStateException: detail" becomes
            // "java.lang.IllegalStateException". Anything thrown in this catch, such as a missing
            // 99999 message, leaves the method.
            errorMessage += " : " + ExceptionText.extractMessage(ex, "Exception", 9, ex.toString(), 0 );

            certificate = new CertificateInfo(
                99999,
                errorMessage,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null
            );
        }

        return certificate;

    }

}
