package app.styles;

// Attribute id arrays passed to Context.obtainStyledAttributes.
public abstract class AttrIds {

    public static int lastId;

    /**
     * obtainStyledAttributes expects each array sorted ascending, and TypedArray indexes follow
     * array order, so inserting an id shifts every later index. The arrays are public and
     * non-final, so any caller can alter them.
     */
    public static int[] dialogAttrs = new int[] {
        0x010101A5,
        0x0101031F,
        0x01010647,
        0x7F04002C,
        0x7F0401EB
    };

    public static int[] searchViewAttrs = new int[] {
        0x7F04018E,
        0x7F04018F,
        0x7F040190,
        0x7F040191,
        0x7F040192,
        0x7F040193,
        0x7F040194
    };

    public static int[] textAppearanceAttrs = new int[] {
        0x01010532,
        0x01010533,
        0x0101053F,
        0x0101056F,
        0x01010570,
        0x7F04018C,
        0x7F040195,
        0x7F040196,
        0x7F040197,
        0x7F0403E4
    };

    public static int[] preferenceAttrs = new int[] {
        0x0101019D,
        0x0101019E,
        0x010101A1,
        0x010101A2,
        0x010101A3,
        0x010101A4,
        0x01010201,
        0x0101020B,
        0x01010510,
        0x01010511,
        0x01010512,
        0x01010513
    };

    public static int[] switchAttrs = new int[] {
        0x010101A5,
        0x01010514
    };

    public static int[] toolbarAttrs = new int[] {
        0x010100C4,
        0x010100EB,
        0x010100F1,
        0x7F040172,
        0x7F040173,
        0x7F040174,
        0x7F040175,
        0x7F040176,
        0x7F0401F3,
        0x7F040304,
        0x7F04032F,
        0x7F04033A
    };

    public static int[] chipAttrs = new int[] {
        0x010100C4
    };
}
