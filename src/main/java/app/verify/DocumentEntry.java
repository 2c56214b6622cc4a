/*
 * Holds one licence chip reading as ten public final fields, each set once by the constructor and
 * never changed, so callers read the values directly.
 */
package app.verify;

/**
 * The SDK server's reading of a driving licence's chip data (drivers_license_ic): each value
 * still encrypted, as the JSON gives it.
 */
public final class DocumentEntry {
    public final Text name;
    public final Text previousName;
    public final Text nameKana;
    public final Text birthDate;
    public final Text address;
    public final Text expireDate;
    public final Text zipCode;
    /**
     * The last three values are typed TextValue, not Text like the seven above, so code reading
     * them must handle the two types apart.
     */
    public final TextValue nameChanged;
    public final TextValue addressChanged;
    public final TextValue japaneseForeignerJudgment;

    /**
     * Each argument is stored as given, in parameter order; nothing is checked, so any field may
     * be null.
     */
    public DocumentEntry(Text name, Text previousName, Text nameKana, Text birthDate, Text address, Text expireDate, Text zipCode, TextValue nameChanged, TextValue addressChanged, TextValue japaneseForeignerJudgment) {
        this.name = name;
        this.previousName = previousName;
        this.nameKana = nameKana;
        this.birthDate = birthDate;
        this.address = address;
        this.expireDate = expireDate;
        this.zipCode = zipCode;
        this.nameChanged = nameChanged;
        this.addressChanged = addressChanged;
        this.japaneseForeignerJudgment = japaneseForeignerJudgment;
    }
}
