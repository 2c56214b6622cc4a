/*
 * Maps flow step codes 1 through 8 to their names. Any other code, 0 included, gives the string
 * "null".
 */
package app.verify;

public abstract class FlowStateNames {
    public static String stepName(int index){
        switch (index){
            case 1: return "INIT_START";
            case 2: return "INIT_END";
            case 3: return "RUN_SUB_FLOW";
            case 4: return "CHECK_SEND_STATUS_WAIT";
            case 5: return "VERIFY_START";
            case 6: return "VERIFY_WAIT";
            case 7: return "END";
            case 8: return "NOP";
            default: return "null";
        }
    }
}
