package app.verify;

/**
 * KPI event ids: the screen's prefix (its mode code, already in the builder) followed by
 * CodeMapper's two-digit code for the event number, e.g. prefix 12 and event 4 give "1291".
 */
public abstract class EventIds {
    public static String build(int event, StringBuilder prefix) {
        return prefix.append(CodeMapper.toCode(event)).toString();
    }
}
