package app.cardinfo;

import java.util.ArrayList;

/**
 * Driving licence DF1 EF0001 entries: 11 JIS version, 12 name (its alternate form split off), 13
 * reading, 14 alias, 15 unified name, 16 birth date, 17 address, 18 issue date, 19 reference
 * number, 1A colour, 1B expiry date, conditions 1C-1F, 20 commission, 21 licence number, and the
 * 18 class dates 22-33.
 */
public class AddressRecord {

    private final byte[] jisVersion;
    private final byte[] name;
    private final byte[] reading;
    private final byte[] alias;
    private final byte[] unifiedName;
    private final byte[] birthDate;
    private final byte[] address;
    private final byte[] issueDate;
    private final byte[] referenceNumber;
    private final byte[] colour;
    private final byte[] expiryDate;
    private final ArrayList<byte[]> conditions;
    private final byte[] commission;
    private final byte[] licenceNumber;
    private final ArrayList<byte[]> classDates;
    private final SecurityInfo securityInfo;
    private final boolean hasAlternateName;
    private final byte[] alternateName;

    public AddressRecord(byte[] jisVersion, byte[] name, byte[] reading, byte[] alias, byte[] unifiedName, byte[] birthDate,
                         byte[] address, byte[] issueDate, byte[] referenceNumber, byte[] colour, byte[] expiryDate,
                         ArrayList<byte[]> conditions, byte[] commission, byte[] licenceNumber, ArrayList<byte[]> classDates,
                         SecurityInfo securityInfo, boolean hasAlternateName, byte[] alternateName) {
        this.jisVersion = jisVersion;
        this.name = name;
        this.reading = reading;
        this.alias = alias;
        this.unifiedName = unifiedName;
        this.birthDate = birthDate;
        this.address = address;
        this.issueDate = issueDate;
        this.referenceNumber = referenceNumber;
        this.colour = colour;
        this.expiryDate = expiryDate;
        this.conditions = conditions;
        this.commission = commission;
        this.licenceNumber = licenceNumber;
        this.classDates = classDates;
        this.securityInfo = securityInfo;
        this.hasAlternateName = hasAlternateName;
        this.alternateName = alternateName;
    }
}
