/*
 * Maps an integer reason to a fixed error code string through a single switch.
 */
package app.verify;

public abstract class ErrorCodeTable {

    /**
     * Reasons 1 to 68 each map to a distinct code. Reasons 1 to 56 return IT-prefixed codes and 57
     * to 68 return IC-prefixed codes. The code does not follow from the reason by arithmetic:
     * reason 5 gives IT11005, but 6 gives IT11101 and 9 gives IT12004. So a new code needs its own
     * case, not a computed value.
     */
    public static String errorCodeFor(int reason) {
        switch (reason) {
            case 1:
                return "IT11001";
            case 2:
                return "IT11002";
            case 3:
                return "IT11003";
            case 4:
                return "IT11004";
            case 5:
                return "IT11005";
            case 6:
                return "IT11101";
            case 7:
                return "IT12001";
            case 8:
                return "IT12002";
            case 9:
                return "IT12004";
            case 10:
                return "IT12005";
            case 11:
                return "IT12006";
            case 12:
                return "IT12007";
            case 13:
                return "IT12008";
            case 14:
                return "IT12009";
            case 15:
                return "IT12010";
            case 16:
                return "IT12011";
            // Reasons 17 to 24 step by hundreds from IT13100 to IT13800, and reason 25 closes the
            // group with IT13999.
            case 17:
                return "IT13100";
            case 18:
                return "IT13200";
            case 19:
                return "IT13300";
            case 20:
                return "IT13400";
            case 21:
                return "IT13500";
            case 22:
                return "IT13600";
            case 23:
                return "IT13700";
            case 24:
                return "IT13800";
            case 25:
                return "IT13999";
            case 26:
                return "IT14001";
            case 27:
                return "IT14003";
            case 28:
                return "IT14004";
            case 29:
                return "IT15000";
            case 30:
                return "IT16001";
            case 31:
                return "IT16999";
            case 32:
                return "IT17001";
            case 33:
                return "IT17002";
            case 34:
                return "IT17004";
            case 35:
                return "IT17008";
            case 36:
                return "IT17016";
            case 37:
                return "IT17032";
            case 38:
                return "IT18001";
            case 39:
                return "IT18002";
            // Reasons 40 to 48 run one by one from IT20000 to IT20008.
            case 40:
                return "IT20000";
            case 41:
                return "IT20001";
            case 42:
                return "IT20002";
            case 43:
                return "IT20003";
            case 44:
                return "IT20004";
            case 45:
                return "IT20005";
            case 46:
                return "IT20006";
            case 47:
                return "IT20007";
            case 48:
                return "IT20008";
            case 49:
                return "IT22000";
            case 50:
                return "IT22001";
            case 51:
                return "IT22002";
            case 52:
                return "IT22004";
            case 53:
                return "IT22005";
            case 54:
                return "IT22007";
            case 55:
                return "IT29999";
            case 56:
                return "IT99999";
            // Codes use the IC prefix from this reason onward.
            case 57:
                return "IC21101";
            case 58:
                return "IC21103";
            case 59:
                return "IC21205";
            case 60:
                return "IC23001";
            case 61:
                return "IC21001";
            case 62:
                return "IC21011";
            case 63:
                return "IC21201";
            case 64:
                return "IC21202";
            case 65:
                return "IC21203";
            case 66:
                return "IC26000";
            case 67:
                return "IC91025";
            case 68:
                return "IC91026";
            // Any reason outside 1 to 68, including 0 or a negative value, lands here. throw null
            // raises NullPointerException instead of returning a code.
            default:
                throw null;
        }
    }
}
