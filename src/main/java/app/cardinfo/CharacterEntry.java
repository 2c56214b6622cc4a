package app.cardinfo;

/** One external character (外字) record of the driving licence. */
public class CharacterEntry {

    private final byte[] data;

    public CharacterEntry(byte[] data) {
        this.data = data;
    }
}
