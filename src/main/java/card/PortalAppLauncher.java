package card;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import androidx.activity.result.ActivityResultLauncher;

import app.mynumber.nfc.CertificateParser;
import app.mynumber.nfc.ErrorCodes;
import app.mynumber.nfc.MapLookup;
import app.velbebex.CertificateInfo;

/**
 * Hands work to the portal app (another program, reached by ACTION): card authentication ("04"),
 * or signing a comma-separated list of Base64 digests ("02"). The portal app answers with
 * "certificate" (Base64 DER of the signing certificate), "nonce" and "digitalCertificateType"
 * after authentication, and with "signature" (Base64, one per digest) and "certificate" after
 * signing.
 */
public abstract class PortalAppLauncher {

    public static final String ACTION = "jp.mynaportal.action.JPKI";

    public static void launch(ActivityResultLauncher<Intent> launcher) {
        launcher.launch(new Intent(ACTION).putExtra("mode", "04"));
    }

    public static void launchWithData(ActivityResultLauncher<Intent> launcher, String digests, String nonce) {
        Intent intent = new Intent(ACTION).putExtra("mode", "02").putExtra("tbsData", digests);
        if (nonce != null) {
            intent.putExtra("nonce", nonce);
        }
        launcher.launch(intent);
    }

    /** The authentication answer's certificate, parsed; 22000 when the answer has none. */
    public static CertificateInfo parseResult(Bundle extras) {
        String certificate = extras == null ? null : extras.getString("certificate");
        if (certificate == null) {
            return new CertificateInfo(22000, MapLookup.getRequired(22000, ErrorCodes.MESSAGES),
                    null, null, null, null, null, null, null, null, null, null, false, null, null);
        }
        return CertificateParser.parseCertificate(Base64.decode(certificate, Base64.DEFAULT));
    }
}
