// Stand-in for the NFC service behind android.nfc.tech.IsoDep (Robolectric shadow): hands each APDU to a StandInCard.
package standin.card;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

/**
 * Stand-in for the NFC service behind android.nfc.tech.IsoDep (Robolectric shadow): each APDU
 * the app sends goes to the StandInCard held for the tag's id. A tag with no card, or a card
 * taken away, fails as a lost tag does.
 */
@Implements(IsoDep.class)
public class ShadowIsoDep extends ShadowBasicTagTechnology {

    private static final Map<String, StandInCard> cards = new HashMap<>();
    private static int nextId = 1;

    @RealObject
    private IsoDep realIsoDep;
    private boolean connected;
    private int timeout = 300;

    /** An NFC tag intent (ACTION_TECH_DISCOVERED with EXTRA_TAG) whose IsoDep is served by card. */
    public static Intent tagIntent(StandInCard card) {
        byte[] id = {0x04, 0x00, 0x00, (byte) nextId++};
        cards.put(StandInCard.hex(id), card);
        Tag tag = Tag.createMockTag(id, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    /** The card leaves the field: later commands fail. */
    public static void remove(StandInCard card) {
        cards.values().remove(card);
    }

    private StandInCard card() throws IOException {
        StandInCard card = cards.get(StandInCard.hex(realIsoDep.getTag().getId()));
        if (card == null) {
            throw new android.nfc.TagLostException("Tag was lost.");
        }
        return card;
    }

    @Implementation
    protected void connect() throws IOException {
        card().reset();
        connected = true;
    }

    @Implementation
    protected void close() {
        connected = false;
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        if (!connected) {
            throw new IllegalStateException("Call connect() first!");
        }
        return card().transceive(data);
    }

    @Implementation
    protected void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Implementation
    protected int getTimeout() {
        return timeout;
    }
}
