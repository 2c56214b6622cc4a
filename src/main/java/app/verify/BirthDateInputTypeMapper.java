package app.verify;

/**
 * The JSON value of how the birth date was entered on the My Number card input screen (1 Japanese
 * era, 2 western calendar: PinInputApplier's values), as the SDK server's my_number_card_ic takes it.
 */
public abstract class BirthDateInputTypeMapper {

    public static String mapType(int type) {
        switch (StateMapper.ordinal(type)) {
            case 0:
                return "wareki";
            case 1:
                return "seireki";
            default:
                throw new IllegalArgumentException("Unknown birth date input type: " + type);
        }
    }
}
