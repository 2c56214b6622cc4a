package app.mynumber.nfc;

/**
 * TLV tag lists of the card files, in the hex form TlvParser reads ("DF22" for two-byte tags).
 * A list names the tags a file may hold, in file order; parsing stops at the first other tag.
 */
public abstract class TlvTags {

    // My Number card, basic four information AP (D3921000310001010408)
    /** EF0001: the 12-digit My Number. */
    public static final String[] CARD_ACCESS_TAGS = {"DF11"};
    public static final String[] BASIC_FIELDS = CARD_ACCESS_TAGS;
    /** EF0002: header, name, address, birth date, sex inside FF20. */
    public static final String[] SOD_TAGS = {"FF20", "DF21", "DF22", "DF23", "DF24", "DF25"};
    public static final String[] FIELDS_EF1 = SOD_TAGS;
    /** The EF0002 values whose hash is DF32 of EF0003. */
    public static final String[] SOD_HASH_TAGS = {"DF22", "DF23", "DF24", "DF25"};
    public static final String[] DATA_TAG = SOD_HASH_TAGS;
    /** EF0003: DF31 hash of EF0001, DF32 hash of EF0002's values, DF33 issuer signature. */
    public static final String[] DG1_TAGS = {"FF30", "DF31", "DF32", "DF33"};
    public static final String[] FIELDS_EF3 = DG1_TAGS;
    public static final String[] AUTH_CERT_FIELDS = DG1_TAGS;
    /** EF0004: the issuer's public key (SubjectPublicKeyInfo) in DF51. */
    public static final String[] DG2_TAGS = {"FF40", "DF51"};
    public static final String[] FIELDS_EF4 = DG2_TAGS;
    public static final String[] AUTH_FIELDS = DG2_TAGS;
    public static final String[] DG2_HASH_TAGS = {"DF51"};
    public static final String[] HASH_TAG = DG2_HASH_TAGS;
    public static final String[] SIGN_CERT_FIELDS = DG2_HASH_TAGS;

    // My Number card, card face AP (D3921000310001010402)
    /** EF0001: the issuer's public key, as in the other AP's EF0004. */
    public static final String[] SIGN_FIELDS = DG2_TAGS;
    public static final String[] HASH_FIELDS = DG2_HASH_TAGS;
    /** EF0004: issuer key, the My Number face data (DF41) and its issuer signature (DF43). */
    public static final String[] PII_FIELDS = {"FF40", "DF51", "DF41", "DF43"};
    public static final String[] FIELDS_EF12 = PII_FIELDS;
    public static final String[] SIGNATURE_TAG = DG2_HASH_TAGS;
    public static final String[] CERT_FIELDS = {"DF41"};
    /**
     * EF0002, the card face: DF21 header, DF22 name, DF23 address, DF24 birth date, DF25 face
     * photo, DF26 sex, DF27 expiry date, DF28 issuer signature over PART_1..PART_3, DF29 security
     * code, DF2A date made.
     */
    public static final String[] EF2_TAGS = {"FF20", "DF21", "DF22", "DF23", "DF24", "DF25", "DF26", "DF27", "DF28", "DF29", "DF2A"};
    public static final String[] PART_1 = {"DF21", "DF22", "DF23"};
    public static final String[] PART_2 = {"DF24", "DF25", "DF26"};
    public static final String[] PART_3 = {"DF27", "DF29", "DF2A"};

    // Driving licence (one-byte tags)
    /** MF EF 2F01: spec version (45) and issue/expiry dates (46). */
    public static final String[] EF_002F_TAGS = {"45", "46"};
    /** DF1 EF0001: licence entries; 12 is the name, 16 birth date, 17 address, 1B expiry. */
    public static final String[] EF_0001_C_TAGS = {"11", "12", "13", "14", "15", "16", "17", "18", "19", "1A", "1B",
            "1C", "1D", "1E", "1F", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "2A", "2B", "2C",
            "2D", "2E", "2F", "30", "31", "32", "33"};
    /** Conditions 1 to 4. */
    public static final String[] EF_0001_C_LIST1_TAGS = {"1C", "1D", "1E", "1F"};
    /** The 18 licence-class dates. */
    public static final String[] EF_0001_C_LIST2_TAGS = {"22", "23", "24", "25", "26", "27", "28", "29", "2A", "2B",
            "2C", "2D", "2E", "2F", "30", "31", "32", "33"};
    /** DF1 EF0002: registered domicile. */
    public static final String[] EF_0002_C_TAGS = {"41"};
    /** DF1 EF0003: external characters of the name and of the address. */
    public static final String[] EF_0003_C_TAGS = {"48", "49"};
    public static final String[] EF_0003_C_NAMES = {"name", "address"};
    /** DF1 EF0005: flag A0, then five more external characters. */
    public static final String[] EF_0005_C_TAGS = {"A0", "A1", "A2", "A3", "A4", "A5"};
    public static final String[] EF_0005_C_ENTRY_TAGS = {"A1", "A2", "A3", "A4", "A5"};
    public static final String[] EF_0005_C_ENTRY_NAMES = {"kana", "alias", "domicile", "history", "remarks"};
    /** DF1 EF0004: flag 50, 15 items, then seven fields of 8 history entries each. */
    public static final String[] EF_0004_C_ITEM_TAGS = {"51", "52", "53", "54", "55", "56", "57", "58", "59", "5A",
            "5B", "5C", "5D", "5E", "5F"};
    public static final String[] EF_0004_C_FIELD1_TAGS = {"60", "61", "62", "63", "64", "65", "66", "67"};
    public static final String[] EF_0004_C_FIELD2_TAGS = {"68", "69", "6A", "6B", "6C", "6D", "6E", "6F"};
    public static final String[] EF_0004_C_FIELD3_TAGS = {"70", "71", "72", "73", "74", "75", "76", "77"};
    public static final String[] EF_0004_C_FIELD4_TAGS = {"78", "79", "7A", "7B", "7C", "7D", "7E", "7F"};
    public static final String[] EF_0004_C_FIELD5_TAGS = {"80", "81", "82", "83", "84", "85", "86", "87"};
    public static final String[] EF_0004_C_FIELD6_TAGS = {"88", "89", "8A", "8B", "8C", "8D", "8E", "8F"};
    public static final String[] EF_0004_C_FIELD7_TAGS = {"90", "91", "92", "93", "94", "95", "96", "97"};
    public static final String[] EF_0004_C_TAGS = {"50", "51", "52", "53", "54", "55", "56", "57", "58", "59", "5A",
            "5B", "5C", "5D", "5E", "5F", "60", "61", "62", "63", "64", "65", "66", "67", "68", "69", "6A", "6B",
            "6C", "6D", "6E", "6F", "70", "71", "72", "73", "74", "75", "76", "77", "78", "79", "7A", "7B", "7C",
            "7D", "7E", "7F", "80", "81", "82", "83", "84", "85", "86", "87", "88", "89", "8A", "8B", "8C", "8D",
            "8E", "8F", "90", "91", "92", "93", "94", "95", "96", "97"};
    /** DF1 EF0006: flag AA and five entries. */
    public static final String[] EF_0006_TAGS = {"AA", "AB", "AC", "AD", "AE", "AF"};
    public static final String[] EF_0006_ENTRY_TAGS = {"AB", "AC", "AD", "AE", "AF"};
    /** DF1 EF0007: key information; B1 subject key id, B2 public key. */
    public static final String[] EF_0007_TAGS = {"B1", "B2", "B3", "B4", "B5", "B6"};
    /** DF2 EF0001: the photo. */
    public static final String[] EF_0001_D_TAGS = {"5F40"};

    // Residence card (one-byte tags)
    public static final String[] TAGS_EF_000B = {"C0"};
    /** EF000A: card type, "1" for a residence card. */
    public static final String[] TAGS_EF_000A = {"C1"};
    public static final String[] TAGS_EF_0005 = {"D0"};
    public static final String[] TAGS_EF_0006 = {"D1"};
    public static final String[] TAGS_EF_0001 = {"D2", "D3", "D4"};
    public static final String[] TAGS_EF_0002_E = {"D5"};
    public static final String[] TAGS_EF_0003_E = {"D6"};
    public static final String[] TAGS_EF_0004 = {"D7"};
    /** DF 4F04 EF0002: DA signature, DB certificate. */
    public static final String[] TAGS_EF_0002_F = {"DA", "DB"};
}
