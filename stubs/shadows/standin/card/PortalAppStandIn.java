// Stand-in for the portal app (another program) that card.PortalAppLauncher hands JPKI work to.
package standin.card;

import android.content.Intent;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.Signature;

/**
 * Answers the portal app's intents with the stand-in My Number card's signing key and
 * certificate: mode "04" (card authentication) gives the certificate, a nonce and certificate
 * type "3"; mode "02" signs each Base64 SHA-256 digest of "tbsData" (comma-separated) with
 * PKCS#1 v1.5 and gives the signatures with the certificate.
 */
public final class PortalAppStandIn {

    public static Intent answer(Intent request, MyNumberCardStandIn card) throws GeneralSecurityException {
        Intent answer = new Intent().putExtra("certificate", Base64.encodeToString(card.certificate, Base64.NO_WRAP));
        if ("04".equals(request.getStringExtra("mode"))) {
            byte[] nonce = new byte[16];
            new SecureRandom().nextBytes(nonce);
            return answer.putExtra("nonce", Base64.encodeToString(nonce, Base64.NO_WRAP)).putExtra("digitalCertificateType", "3");
        }
        String[] digests = request.getStringExtra("tbsData").split(",");
        String[] signatures = new String[digests.length];
        for (int i = 0; i < digests.length; i++) {
            Signature rsa = Signature.getInstance("NONEwithRSA");
            rsa.initSign(card.userKey.getPrivate());
            rsa.update(StandInCard.concat(Base64.decode("MDEwDQYJYIZIAWUDBAIBBQAEIA==", Base64.DEFAULT),
                    Base64.decode(digests[i], Base64.DEFAULT)));
            signatures[i] = Base64.encodeToString(rsa.sign(), Base64.NO_WRAP);
        }
        return answer.putExtra("signature", signatures);
    }
}
