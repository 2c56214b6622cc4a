/*
 * Carries the server's reply to a JPKI signature as it arrived: the constructor copies its
 * thirteen arguments into final fields in the same order, with no check, so a null argument stays
 * null. Only japaneseForeignerJudgment is a TextValue; the other twelve share the Text type.
 */
package app.verify;

/**
 * The server's reply to a JPKI signature as it arrives: the personal fields encrypted under the
 * request's key, and the Japanese/foreigner judgment in clear.
 */
public final class MyNumberDetails {
    public final Text name;
    public final Text previousName;
    public final Text birthDate;
    public final Text address;
    public final Text sex;
    public final Text zipCode;
    public final TextValue japaneseForeignerJudgment;
    /**
     * Full-width kana candidates for the last, first and previous last name, mirrored in the same
     * order by the three half-width fields below.
     */
    public final Text lastNameKanaCandidates;
    public final Text firstNameKanaCandidates;
    public final Text previousLastNameKanaCandidates;
    public final Text lastNameHalfWidthKanaCandidates;
    public final Text firstNameHalfWidthKanaCandidates;
    public final Text previousLastNameHalfWidthKanaCandidates;

    /**
     * Twelve arguments share the Text type, so swapping two of them still compiles; callers must
     * keep this exact positional order, with the half-width candidates last.
     */
    public MyNumberDetails(Text name, Text previousName, Text birthDate, Text address, Text sex, Text zipCode,
                           TextValue japaneseForeignerJudgment, Text lastNameKanaCandidates,
                           Text firstNameKanaCandidates, Text previousLastNameKanaCandidates,
                           Text lastNameHalfWidthKanaCandidates, Text firstNameHalfWidthKanaCandidates,
                           Text previousLastNameHalfWidthKanaCandidates) {
        this.name = name;
        this.previousName = previousName;
        this.birthDate = birthDate;
        this.address = address;
        this.sex = sex;
        this.zipCode = zipCode;
        this.japaneseForeignerJudgment = japaneseForeignerJudgment;
        this.lastNameKanaCandidates = lastNameKanaCandidates;
        this.firstNameKanaCandidates = firstNameKanaCandidates;
        this.previousLastNameKanaCandidates = previousLastNameKanaCandidates;
        this.lastNameHalfWidthKanaCandidates = lastNameHalfWidthKanaCandidates;
        this.firstNameHalfWidthKanaCandidates = firstNameHalfWidthKanaCandidates;
        this.previousLastNameHalfWidthKanaCandidates = previousLastNameHalfWidthKanaCandidates;
    }
}
