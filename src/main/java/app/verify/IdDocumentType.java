package app.verify;

/**
 * groupId is 1 to 3 and typeId is 1 or 2. Many constants share the same pair, so only the constant
 * or its apiName identifies one document.
 */
public enum IdDocumentType implements Marker2 {
    /**
     * Driver's license.
     */
    DRIVER_LICENSE(2, 1, "driverLicense"),
    /**
     * My Number Card.
     */
    MY_NUMBER_CARD(2, 1, "mynumberCard"),
    /**
     * Residence card.
     */
    RESIDENCE_CARD(2, 1, "residenceCard"),
    /**
     * Driving history card.
     */
    DRIVING_HISTORY_CARD(2, 1, "driverLicenseHistory"),
    /**
     * Passport.
     */
    PASSPORT(1, 2, "passport"),
    /**
     * Passport (all periods).
     */
    PASSPORT_ALL_PERIODS(1, 2, "passportAllPeriods"),
    /**
     * Health insurance card.
     */
    HEALTH_INSURANCE_CARD(2, 2, "healthInsuranceCard"),
    /**
     * Physical disability certificate card.
     */
    PHYSICAL_DISABILITY_CERTIFICATE_CARD(2, 2, "physicalDisabilityCertificateCard"),
    /**
     * Special Support Education Card.
     */
    SPECIAL_EDUCATION_CARD(2, 2, "specialEducationCard"),
    /**
     * mental disability certificate card.
     */
    MENTAL_DISABILITY_CERTIFICATE_CARD(2, 2, "mentalDisabilityCertificateCard"),
    /**
     * Basic resident registration card.
     */
    BASIC_RESIDENT_REGISTRATION_CARD(2, 2, "basicResidentRegistrationCard"),
    /**
     * student ID card.
     */
    STUDENT_ID_CARD(2, 2, "studentIdCard"),
    /**
     * physical disability certificate book.
     */
    PHYSICAL_DISABILITY_CERTIFICATE_BOOK(3, 2, "physicalDisabilityCertificateBook"),
    /**
     * Specially supported schools notebook.
     */
    SPECIAL_EDUCATION_BOOK(3, 2, "specialEducationBook"),
    /**
     * Mental disability certificate booklet.
     */
    MENTAL_DISABILITY_CERTIFICATE_BOOK(3, 2, "mentalDisabilityCertificateBook"),
    /**
     * basic pension book.
     */
    PENSION_BOOK(3, 2, "pensionBook"),
    /**
     * basic pension number notification.
     */
    BASIC_PENSION_NUMBER_NOTIFICATION(3, 2, "basicPensionNumberNotification"),
    /**
     * student notebook.
     */
    STUDENT_NOTEBOOK(3, 2, "studentNotebook"),
    /**
     * Employee ID card.
     */
    EMPLOYEE_ID_CARD(2, 2, "employeeIdCard"),
    /**
     * special permanent resident certificate.
     */
    SPECIAL_PERMANENT_RESIDENT_CERTIFICATE(2, 1, "specialPermanentResidentCertificate");

    /**
     * 1 for both passport constants, 3 for the booklets, notebooks and pension notification, and 2
     * for all others.
     */
    public final int groupId;
    /**
     * 1 for driver's license, My Number, residence, driving history and special permanent
     * resident; 2 for the rest.
     */
    public final int typeId;
    public final String apiName;

    IdDocumentType(int groupId, int typeId, String apiName) {
        this.groupId = groupId;
        this.typeId = typeId;
        this.apiName = apiName;
    }

}
