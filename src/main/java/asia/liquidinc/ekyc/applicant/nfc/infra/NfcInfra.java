package asia.liquidinc.ekyc.applicant.nfc.infra;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The NFC side of the chip screens: the time of a card read as the card library takes it with the
 * read (its code, e.g. "20240101120000").
 */
public abstract class NfcInfra {
    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
    }
}
