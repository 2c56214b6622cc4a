package app.mynumber.nfc;

/**
 * APDU command constants used for card operations.
 */
public abstract class ApduConstants {

    // ------------------------------------------------------------------
    // SELECT FILE APDUs
    // ------------------------------------------------------------------

    /** SELECT by AID D392F000260100000001. */
    public static final byte[] SELECT_JPKI_AP = {
        (byte) 0x00,                      // CLA
        (byte) 0xA4,                      // INS: SELECT FILE
        (byte) 0x04,                      // P1: select by AID
        (byte) 0x0C,                      // P2: no response data
        (byte) 0x0A,                      // LC: 10 bytes
        (byte) 0xD3, (byte) 0x92,
        (byte) 0xF0, 0x00,
        (byte) 0x26, 0x01, 0x00, 0x00,
        (byte) 0x00, 0x01,
    };

    /** SELECT FILE EF001B. */
    public static final byte[] SELECT_EF_001B = {
        (byte) 0x00,                    // CLA
        (byte) 0xA4,                    // INS: SELECT FILE
        (byte) 0x02,                    // P1: direct selection by file ID
        (byte) 0x0C,                    // P2: no response data
        (byte) 0x02,                    // LC: 2 bytes
        (byte) 0x00, (byte) 0x1B,       // File ID: EF001B
    };

    /** SELECT FILE EF001A. */
    public static final byte[] SELECT_EF_001A = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x1A,
    };

    /** SELECT FILE EF0001. */
    public static final byte[] SELECT_EF_0001 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x01,
    };

    /** SELECT FILE EF0018. */
    public static final byte[] SELECT_EF_0018 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x18,
    };

    /** SELECT FILE EF0017. */
    public static final byte[] SELECT_EF_0017 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x17,
    };

    /** SELECT FILE EF000A. */
    public static final byte[] SELECT_EF_000A = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x0A,
    };

    /** SELECT by AID D3921000310001010402. */
    public static final byte[] SELECT_SIGN_AP = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x04, (byte) 0x0C,
        (byte) 0x0A,
        (byte) 0xD3, (byte) 0x92,
        (byte) 0x10, 0x00,
        (byte) 0x31, 0x00, 0x01,
        0x01, (byte) 0x04, 0x02,
    };

    /** SELECT FILE EF0012. */
    public static final byte[] SELECT_EF_0012 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x12,
    };

    /** SELECT FILE EF0002. */
    public static final byte[] SELECT_EF_0002 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x02,
    };

    /** SELECT FILE EF0013. */
    public static final byte[] SELECT_EF_0013 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x13,
    };

    /** SELECT FILE EF0005. */
    public static final byte[] SELECT_EF_0005 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x05,
    };

    /** SELECT FILE EF0004. */
    public static final byte[] SELECT_EF_0004 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x04,
    };

    /** SELECT by AID D3921000310001010408. */
    public static final byte[] SELECT_SIGN_AP_KEY = {
        (byte) 0x00, // CLA
        (byte) 0xA4, // INS: SELECT FILE
        (byte) 0x04, // P1: select by AID
        (byte) 0x0C, // P2: no response data
        (byte) 0x0A, // LC: 10 bytes
        (byte) 0xD3, (byte) 0x92,
        (byte) 0x10, 0x00,
        (byte) 0x31, 0x00,
        0x01,
        0x01,
        0x04,
        0x08,
    };

    /** SELECT FILE EF0011. */
    public static final byte[] SELECT_EF_0011 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x11,
    };

    /** SELECT FILE EF0015. */
    public static final byte[] SELECT_EF_0015 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x15,
    };

    /** SELECT FILE EF0002, read after PIN 2 verification. */
    public static final byte[] READ_EF_0002 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x02,
    };

    /** SELECT FILE EF0014. */
    public static final byte[] SELECT_EF_0014 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x14,
    };

    /** SELECT FILE EF0001, read after PIN 2 verification. */
    public static final byte[] READ_EF_0001 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x01,
    };

    /** SELECT FILE EF0003. */
    public static final byte[] SELECT_EF_0003 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x03,
    };

    /** SELECT FILE EF0004, read after PIN 2 verification. */
    public static final byte[] READ_EF_0004 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x04,
    };

    /** SELECT FILE EF0001 of the card face AP, read with 568 bytes. */
    public static final byte[] READ_EF_0001_ZERO = {
        (byte) 0x00, (byte) 0xA4, (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x01,
    };

    /** SELECT FILE EF0004 of the basic information AP, read after PIN 2 verification. */
    public static final byte[] READ_EF_0004_ALT = {
        (byte) 0x00, (byte) 0xA4, (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x04,
    };

    /** SELECT FILE header without data. */
    public static final byte[] SELECT_NO_DATA = {
        (byte) 0x00, // CLA
        (byte) 0xA4, // INS: SELECT FILE
        (byte) 0x00, // P1
        (byte) 0x00, // P2
    };

    /** SELECT FILE EF0001. */
    public static final byte[] READ_EF_0001_B = {
        (byte) 0x00, // CLA
        (byte) 0xA4, // INS: SELECT FILE
        (byte) 0x02, // P1: direct by file ID
        (byte) 0x0C,
        (byte) 0x02, // LC: 2 bytes
        (byte) 0x00,
        (byte) 0x01, // Target FID: 0001
    };

    /** SELECT FILE EF0002. */
    public static final byte[] READ_EF_0002_B = {
        (byte) 0x00,  // CLA
        (byte) 0xA4,  // INS: SELECT FILE
        (byte) 0x02,  // P1: direct by file ID
        (byte) 0x0C,
        (byte) 0x02,  // LC: 2 bytes
        (byte) 0x00,
        (byte) 0x02,  // Target FID: 0002
    };

    /** SELECT FILE 2F01. */
    public static final byte[] SELECT_EF_002F = {
        0x00,         // CLA
        (byte) 0xA4,  // INS: SELECT FILE
        0x02,         // P1: direct by file ID
        0x0C,         // P2: no response data
        0x02,         // LC: 2 bytes
        0x2F,         // Target FID: 2F01
        0x01,
    };

    // ------------------------------------------------------------------
    // SELECT by AID A00000023101 and its files
    // ------------------------------------------------------------------

    /** SELECT by AID A0000002310100000000000000000000. */
    public static final byte[] VERIFY_PIN_AP = {
        (byte) 0x00,  // CLA
        (byte) 0xA4,  // INS: SELECT FILE
        (byte) 0x04,  // P1: select by AID
        (byte) 0x0C,
        (byte) 0x10,  // LC: 16 bytes
        (byte) 0xA0,
        0x00,
        0x00,
        0x02,
        0x31, 0x01,
        0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
    };

    /** SELECT FILE EF0001. */
    public static final byte[] SELECT_EF_0001_C = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x01,
    };

    /** SELECT FILE EF0002. */
    public static final byte[] SELECT_EF_0002_C = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x02,
    };

    /** SELECT FILE EF0003. */
    public static final byte[] SELECT_EF_0003_C = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x03,
    };

    /** SELECT FILE EF0004. */
    public static final byte[] SELECT_EF_0004_C = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x04,
    };

    /** SELECT FILE EF0005. */
    public static final byte[] SELECT_EF_0005_C = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x05,
    };

    /** SELECT FILE EF0006. */
    public static final byte[] SELECT_EF_0006 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x06,
    };

    /** SELECT FILE EF0007. */
    public static final byte[] SELECT_EF_0007 = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x07,
    };

    /** SELECT by AID A0000002310200000000000000000000. */
    public static final byte[] VERIFY_PIN_SIGN = {
        (byte) 0x00, // CLA
        (byte) 0xA4, // INS: SELECT FILE
        (byte) 0x04, // P1: select by AID
        (byte) 0x0C,
        (byte) 0x10, // LC: 16 bytes
        (byte) 0xA0,
        (byte) 0x00,
        (byte) 0x00,
        (byte) 0x02,
        0x31, 0x02,
        0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
    };

    /** SELECT FILE EF0001. */
    public static final byte[] SELECT_EF_0001_D = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x01,
    };

    /** SELECT by AID A0000002480300000000000000000000. */
    public static final byte[] SELECT_AID_A0000002480300 = {
        0x00, (byte) 0xA4,
        0x04, 0x0C, 0x10,
        (byte) 0xA0, 0x00, 0x00, 0x02,
        0x48, 0x03,
        0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00,
    };

    /** SELECT FILE 3F00. */
    public static final byte[] SELECT_EF_003F = {
        (byte) 0x00, (byte) 0xA4, (byte) 0x00, (byte) 0x00,
        (byte) 0x02, (byte) 0x3F, (byte) 0x00,
    };

    /** SELECT by AID D392F0004F0200000000000000000000. */
    public static final byte[] MSE_SET_AUTH = {
        0x00, (byte) 0xA4,
        0x04, 0x0C, 0x10,
        (byte) 0xD3, (byte) 0x92, (byte) 0xF0, 0x00,
        0x4F, 0x02,
        0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00,
    };

    /** SELECT by AID D392F0004F0300000000000000000000. */
    public static final byte[] MSE_SET_SIGN = {
        0x00, (byte) 0xA4,
        0x04, 0x0C, 0x10,
        (byte) 0xD3, (byte) 0x92, (byte) 0xF0, 0x00,
        0x4F, 0x03,
        0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00,
    };

    /** SELECT by AID D392F0004F0400000000000000000000. */
    public static final byte[] MSE_SET_KEY = {
        0x00, (byte) 0xA4,
        0x04, 0x0C, 0x10,
        (byte) 0xD3, (byte) 0x92, (byte) 0xF0, 0x00,
        0x4F, 0x04,
        0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00,
    };

    /** SELECT FILE EF000B. */
    public static final byte[] SELECT_EF_000B = {
        0x00, (byte) 0xA4,
        0x02, 0x0C, 0x02,
        0x00, 0x0B,
    };

    /** SELECT FILE EF000A. */
    public static final byte[] SELECT_EF_000A_C = {
        0x00,
        (byte) 0xA4,
        0x02,
        0x0C,
        0x02,
        0x00,
        0x0A,
    };

    /** SELECT FILE EF0005. */
    public static final byte[] SELECT_EF_0005_D = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x05,
    };

    /** SELECT FILE EF0006. */
    public static final byte[] SELECT_EF_0006_B = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x06,
    };

    /** SELECT FILE EF0001. */
    public static final byte[] SELECT_EF_0001_E = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x01,
    };

    /** SELECT FILE EF0002. */
    public static final byte[] SELECT_EF_0002_E = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x02,
    };

    /** SELECT FILE EF0003. */
    public static final byte[] SELECT_EF_0003_E = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x03,
    };

    /** SELECT FILE EF0004. */
    public static final byte[] SELECT_EF_0004_E = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x04,
    };

    /** SELECT FILE EF0002. */
    public static final byte[] SELECT_EF_0002_F = {
        (byte) 0x00, (byte) 0xA4,
        (byte) 0x02, (byte) 0x0C,
        (byte) 0x02, (byte) 0x00, (byte) 0x02,
    };

    // ------------------------------------------------------------------
    // Command headers
    // ------------------------------------------------------------------

    /** VERIFY command header. */
    public static final byte[] RESPONSE_OK_PREFIX = {
        (byte) 0x00, // CLA
        (byte) 0x20, // INS: VERIFY
        (byte) 0x00, // P1
        (byte) 0x80, // P2
    };

    /** Command header with CLA 80, INS 2A. */
    public static final byte[] RESPONSE_SIGN_PREFIX = {
        (byte) 0x80, // CLA
        0x2A, // INS
        0x00, // P1
        (byte) 0x80, // P2
    };

    /** READ BINARY header with Le 00. */
    public static final byte[] GET_DATA_HEADER = {
        0x00, (byte) 0xB0, 0x00, 0x00, 0x00,
    };

    /** Command with CLA 08, INS B0 and data 0496 0200 F0. */
    public static final byte[] GET_RESPONSE_HEADER = {
        0x08, (byte) 0xB0, 0x00, 0x00, 0x00, 0x00,
        0x04, (byte) 0x96, 0x02, 0x00, (byte) 0xF0, 0x00, 0x00,
    };

    /** Command header with INS 84. */
    public static final byte[] RESPONSE_BUFFER_HEADER = {
        0x00, (byte) 0x84, 0x00, 0x00,
    };

    /** Command header with INS 82. */
    public static final byte[] RESPONSE_ERROR_HEADER = {
        0x00, (byte) 0x82, 0x00, 0x00,
    };
}
