package app.verify;

/**
 * Driving licence chip data: the entries, domicile and photo files, the values the user gave as
 * changed since the card was issued (null: unchanged), and the external characters (gaiji) of the
 * name, previous name and address; the licence number.
 */
public final class EntriesCardData extends CardData {
    public final String entriesRawData;
    public final String domicileRawData;
    public final String photoRawData;
    public final String changedName;
    public final String changedPreviousName;
    public final String changedNameKana;
    public final String changedAddress;
    public final byte[][] nameExternalCharacters;
    public final byte[][] previousNameExternalCharacters;
    public final byte[][] addressExternalCharacters;
    public final String idNumber;

    public EntriesCardData(String signature, String verifyingParams, byte[] data, String entriesRawData, String domicileRawData, String photoRawData, String changedName, String changedPreviousName, String changedNameKana, String changedAddress, byte[][] nameExternalCharacters, byte[][] previousNameExternalCharacters, byte[][] addressExternalCharacters, String idNumber) {
        super(1, signature, verifyingParams, data);
        this.entriesRawData = entriesRawData;
        this.domicileRawData = domicileRawData;
        this.photoRawData = photoRawData;
        this.changedName = changedName;
        this.changedPreviousName = changedPreviousName;
        this.changedNameKana = changedNameKana;
        this.changedAddress = changedAddress;
        this.nameExternalCharacters = nameExternalCharacters;
        this.previousNameExternalCharacters = previousNameExternalCharacters;
        this.addressExternalCharacters = addressExternalCharacters;
        this.idNumber = idNumber;
    }
}
