/*
 * Carries one person record as public final fields that only the constructor fills. The
 * constructor copies each argument to the field of the same name, in declaration order, with no
 * checks or conversion, so a null argument stays null in its field.
 */
package app.verify;

/**
 * The person in the server's reply to a JPKI signature, decrypted (ApiClient.parseUserInfo).
 */
public final class UserInfo {
    public final String name;
    public final String previousName;
    public final String birthDate;
    public final String address;
    /**
     * sex is kept as a raw int code; this class gives it no meaning and no range check.
     */
    public final int sex;
    public final String lastNameKanaCandidates;
    public final NationalityType nationality;
    public final String zipCode;
    public final String firstNameKanaCandidates;
    public final String previousLastNameKanaCandidates;
    public final String lastNameHalfWidthKanaCandidates;
    public final String firstNameHalfWidthKanaCandidates;
    public final String previousLastNameHalfWidthKanaCandidates;

    /**
     * The parameters follow the field order, with sex fifth and nationality seventh among mostly
     * String parameters, so swapping two adjacent String arguments at a call site still compiles.
     */
    public UserInfo(String name, String previousName, String birthDate, String address, int sex,
                    String lastNameKanaCandidates, NationalityType nationality, String zipCode,
                    String firstNameKanaCandidates, String previousLastNameKanaCandidates,
                    String lastNameHalfWidthKanaCandidates, String firstNameHalfWidthKanaCandidates,
                    String previousLastNameHalfWidthKanaCandidates) {
        this.name = name;
        this.previousName = previousName;
        this.birthDate = birthDate;
        this.address = address;
        this.sex = sex;
        this.lastNameKanaCandidates = lastNameKanaCandidates;
        this.nationality = nationality;
        this.zipCode = zipCode;
        this.firstNameKanaCandidates = firstNameKanaCandidates;
        this.previousLastNameKanaCandidates = previousLastNameKanaCandidates;
        this.lastNameHalfWidthKanaCandidates = lastNameHalfWidthKanaCandidates;
        this.firstNameHalfWidthKanaCandidates = firstNameHalfWidthKanaCandidates;
        this.previousLastNameHalfWidthKanaCandidates = previousLastNameHalfWidthKanaCandidates;
    }
}
