// Stand-in for a contactless IC card: answers the APDUs of the card library from files, PINs and a signing key.
package standin.card;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for a contactless IC card (ISO/IEC 7816-4 over ISO-DEP), as the card library talks
 * to it through android.nfc.tech.IsoDep (see ShadowIsoDep). It holds applications (selected by
 * AID, or the MF), elementary files (selected by FID), PIN files with try counters and a signing
 * key, and answers SELECT, VERIFY, READ BINARY and PSO COMPUTE DIGITAL SIGNATURE as a card does.
 * Every command it receives is kept in commands.
 */
public class StandInCard {

    /** A PIN file: the PIN's ASCII text and the tries left (the card blocks it at 0). */
    public static final class Pin {
        final String value;
        final int maxTries;
        int tries;

        Pin(String value, int maxTries) {
            this.value = value;
            this.maxTries = maxTries;
            this.tries = maxTries;
        }

        public int triesLeft() {
            return tries;
        }
    }

    /** An application (dedicated file) with its files. */
    public static final class Application {
        final Map<Integer, byte[]> files = new HashMap<>();
        final Map<Integer, Pin> pins = new HashMap<>();
        /** File -> PIN files any one of which opens it. */
        final Map<Integer, Set<Integer>> protection = new HashMap<>();
        final Map<Integer, PrivateKey> keys = new HashMap<>();

        public Application file(int fid, byte[] content, Integer... pinFids) {
            files.put(fid, content);
            protection.put(fid, new HashSet<>(Arrays.asList(pinFids)));
            return this;
        }

        public Application pin(int fid, String value, int maxTries) {
            pins.put(fid, new Pin(value, maxTries));
            return this;
        }

        public Application signingKey(int fid, PrivateKey key, Integer... pinFids) {
            keys.put(fid, key);
            protection.put(fid, new HashSet<>(Arrays.asList(pinFids)));
            return this;
        }

        public Pin pin(int fid) {
            return pins.get(fid);
        }
    }

    public static final String MF = "MF";

    private final Map<String, Application> applications = new HashMap<>();
    /** Every command APDU received, as upper-case hex. */
    public final List<String> commands = new ArrayList<>();

    protected Application current;
    protected Integer currentFile;
    protected final Set<Integer> verified = new HashSet<>();

    public StandInCard() {
        applications.put(MF, new Application());
    }

    /** The application with this AID (hex, as the SELECT command carries it), made on first use. */
    public Application application(String aid) {
        return applications.computeIfAbsent(aid, k -> new Application());
    }

    /** A new connection starts at the MF with no PIN verified. */
    public void reset() {
        current = applications.get(MF);
        currentFile = null;
        verified.clear();
    }

    public byte[] transceive(byte[] apdu) {
        commands.add(hex(apdu));
        int cla = apdu[0] & 0xFF;
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
        if (cla == 0x00 && ins == 0xA4) {
            return select(p1, data);
        }
        if (cla == 0x00 && ins == 0x20) {
            return verify(data);
        }
        if (cla == 0x00 && ins == 0xB0) {
            return readBinary((p1 << 8) | p2, apdu.length > 4 ? apdu[apdu.length - 1] & 0xFF : 0);
        }
        if (cla == 0x80 && ins == 0x2A) {
            return sign(data);
        }
        return other(apdu);
    }

    /** Commands this class does not know: 6D00 (instruction not supported). */
    protected byte[] other(byte[] apdu) {
        return sw(0x6D00);
    }

    private byte[] select(int p1, byte[] data) {
        if (p1 == 0x04) {
            Application app = applications.get(hex(data));
            if (app == null) {
                return sw(0x6A82);
            }
            current = app;
            currentFile = null;
            verified.clear();
            return sw(0x9000);
        }
        if (p1 == 0x00 && (data.length == 0 || hex(data).equals("3F00"))) {
            current = applications.get(MF);
            currentFile = null;
            verified.clear();
            return sw(0x9000);
        }
        int fid = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        if (!current.files.containsKey(fid) && !current.pins.containsKey(fid) && !current.keys.containsKey(fid)) {
            return sw(0x6A82);
        }
        currentFile = fid;
        return sw(0x9000);
    }

    private byte[] verify(byte[] pinBytes) {
        Pin pin = currentFile == null ? null : current.pins.get(currentFile);
        if (pin == null) {
            return sw(0x6986);
        }
        if (pin.tries == 0) {
            return sw(0x63C0);
        }
        if (new String(pinBytes, java.nio.charset.StandardCharsets.US_ASCII).equals(pin.value)) {
            pin.tries = pin.maxTries;
            verified.add(currentFile);
            return sw(0x9000);
        }
        pin.tries--;
        return sw(0x63C0 | pin.tries);
    }

    protected boolean open(int fid) {
        Set<Integer> needed = current.protection.get(fid);
        if (needed == null || needed.isEmpty()) {
            return true;
        }
        for (Integer pin : needed) {
            if (verified.contains(pin)) {
                return true;
            }
        }
        return false;
    }

    private byte[] readBinary(int offset, int le) {
        byte[] file = currentFile == null ? null : current.files.get(currentFile);
        if (file == null) {
            return sw(0x6986);
        }
        if (!open(currentFile)) {
            return sw(0x6982);
        }
        if (offset >= file.length) {
            return sw(0x6B00);
        }
        int n = Math.min(le == 0 ? 256 : le, file.length - offset);
        return concat(Arrays.copyOfRange(file, offset, offset + n), sw(0x9000));
    }

    /** PSO COMPUTE DIGITAL SIGNATURE: PKCS#1 v1.5 (block type 1) over the DigestInfo received. */
    private byte[] sign(byte[] digestInfo) {
        PrivateKey key = currentFile == null ? null : current.keys.get(currentFile);
        if (key == null) {
            return sw(0x6986);
        }
        if (!open(currentFile)) {
            return sw(0x6982);
        }
        try {
            Signature rsa = Signature.getInstance("NONEwithRSA");
            rsa.initSign(key);
            rsa.update(digestInfo);
            return concat(rsa.sign(), sw(0x9000));
        } catch (GeneralSecurityException ex) {
            return sw(0x6F00);
        }
    }

    public static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
