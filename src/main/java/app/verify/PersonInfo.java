/*
 * Holds the server's reading of a card's chip as final public fields, each set once by the
 * seventeen-argument constructor; nothing here parses, checks or converts them. EMPTY is one
 * shared instance with every reference field null and sex 0, and no equals is defined here, so
 * telling it apart from another instance means comparing references.
 */
package app.verify;

/**
 * The decrypted reading of a card's chip data that the SDK server sends back (driving licence or
 * My Number card); fields a card does not carry are null (sex 0).
 */
public final class PersonInfo {
    /** What a residence card's submission gives back: the server reads nothing from it to return. */
    public static final PersonInfo EMPTY = new PersonInfo(null, null, null, null, null, null, 0, null, null, null, null, null, null, null, null, null, null);

    public final String name;
    public final String nameKana;
    public final String previousName;
    public final String birthDate;
    public final String address;
    public final String expireDate;
    /**
     * A primitive int, so an absent value cannot be null and is 0, unlike every other field.
     */
    public final int sex;
    public final String zipCode;
    /**
     * Boxed so a card that does not carry the flag gives null rather than false; unboxing it
     * without a null check throws.
     */
    public final Boolean nameChanged;
    public final Boolean addressChanged;
    public final NationalityType nationality;
    /**
     * Each candidates field is one String as received; nothing here splits it into separate
     * candidates.
     */
    public final String lastNameKanaCandidates;
    public final String firstNameKanaCandidates;
    public final String previousLastNameKanaCandidates;
    public final String lastNameHalfWidthKanaCandidates;
    public final String firstNameHalfWidthKanaCandidates;
    public final String previousLastNameHalfWidthKanaCandidates;

    /**
     * The arguments are positional and mostly Strings, so a swapped pair still compiles; EMPTY's
     * call shows the order, with sex as the seventh argument.
     */
    public PersonInfo(String name, String nameKana, String previousName, String birthDate, String address, String expireDate, int sex, String zipCode, Boolean nameChanged, Boolean addressChanged, NationalityType nationality, String lastNameKanaCandidates, String firstNameKanaCandidates, String previousLastNameKanaCandidates, String lastNameHalfWidthKanaCandidates, String firstNameHalfWidthKanaCandidates, String previousLastNameHalfWidthKanaCandidates) {
        this.name = name;
        this.nameKana = nameKana;
        this.previousName = previousName;
        this.birthDate = birthDate;
        this.address = address;
        this.expireDate = expireDate;
        this.sex = sex;
        this.zipCode = zipCode;
        this.nameChanged = nameChanged;
        this.addressChanged = addressChanged;
        this.nationality = nationality;
        this.lastNameKanaCandidates = lastNameKanaCandidates;
        this.firstNameKanaCandidates = firstNameKanaCandidates;
        this.previousLastNameKanaCandidates = previousLastNameKanaCandidates;
        this.lastNameHalfWidthKanaCandidates = lastNameHalfWidthKanaCandidates;
        this.firstNameHalfWidthKanaCandidates = firstNameHalfWidthKanaCandidates;
        this.previousLastNameHalfWidthKanaCandidates = previousLastNameHalfWidthKanaCandidates;
    }
}
