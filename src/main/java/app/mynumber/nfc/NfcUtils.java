package app.mynumber.nfc;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.util.ArrayList;

import app.mynumber.cert.CertType;
import app.velbebex.CardAuthData;

public abstract class NfcUtils {

    public static boolean hasNfc(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /**
     * The portal app's answer as one CardAuthData per signed entry: "tbsData" (Base64 entries as
     * signed), "signature" (Base64, one per entry), "certificate" (Base64 DER) and
     * "hashAlgorithm". A failure code in "libResultCode", or missing data, gives one CardAuthData
     * holding only the code.
     */
    public static CardAuthData[] parseCardAuthData(Intent data) {
        int code = data.getIntExtra("libResultCode", 0);
        ArrayList<String> tbsData = data.getStringArrayListExtra("tbsData");
        String[] signatures = data.getStringArrayExtra("signature");
        String certificate = data.getStringExtra("certificate");
        String algorithm = data.getStringExtra("hashAlgorithm");
        if (code == 0 && (tbsData == null || signatures == null || certificate == null || algorithm == null
                || signatures.length != tbsData.size())) {
            code = 99999;
        }
        if (code != 0) {
            return new CardAuthData[]{new CardAuthData(code, MapLookup.getRequired(code, ErrorCodes.MESSAGES), null, null, null, null, null)};
        }
        CardAuthData[] result = new CardAuthData[signatures.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new CardAuthData(0, MapLookup.getRequired(0, ErrorCodes.MESSAGES),
                    Base64.decode(signatures[i], Base64.DEFAULT), Base64.decode(certificate, Base64.DEFAULT),
                    Base64.decode(tbsData.get(i), Base64.DEFAULT), CardUtils.toSignatureAlgorithm(algorithm), CertType.CARD_CERT);
        }
        return result;
    }
}
