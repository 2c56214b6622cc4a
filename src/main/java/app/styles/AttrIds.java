/*
 * Static tables of attribute id arrays, plus the indexes used to read values from the TypedArray
 * built for each array. An id's position within its array is the index its value has in that
 * TypedArray, so reordering an array shifts every read made against it. All fields are public and
 * not final, so other code can replace them.
 */
package app.styles;

import jp.brinefen.app.R;

// Attribute id arrays passed to Context.obtainStyledAttributes.
public abstract class AttrIds {

    public static int lastId;

    /**
     * Each literal array here lists its ids in ascending numeric order. An added id has to keep
     * that order, and every index read after it moves by one. dialogAttrs has five ids, so its
     * valid indexes run from 0 to 4.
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

    /**
     * This array has a single id, so only index 0 can be read from its TypedArray.
     */
    public static int[] chipAttrs = new int[] {
        0x010100C4
    };

    // The SDK's widgets (asia.liquidinc...widget): each array with the indexes read from it.
    public static int[] outlinedButtonAttrs = R.styleable.LiquidOutlinedButton;
    /**
     * This is an index into the TypedArray obtained with outlinedButtonAttrs; reading it against
     * another array would pick an unrelated attribute.
     */
    public static int labelAttr = R.styleable.LiquidOutlinedButton_liquidText;
    public static int textSizeAttr = R.styleable.LiquidOutlinedButton_liquidTextSize;
    public static int iconAttr = R.styleable.LiquidOutlinedButton_liquidIcon;

    /**
     * The text button uses the same three attribute names as the outlined button, but its indexes
     * come from its own array and may differ.
     */
    public static int[] textButtonAttrs = R.styleable.LiquidTextButton;
    public static int textButtonTextAttr = R.styleable.LiquidTextButton_liquidText;
    public static int textButtonTextSizeAttr = R.styleable.LiquidTextButton_liquidTextSize;
    public static int textButtonIconAttr = R.styleable.LiquidTextButton_liquidIcon;

    public static int[] roundImageAttrs = R.styleable.LiquidRoundImageButton;
    public static int roundImageSrcAttr = R.styleable.LiquidRoundImageButton_android_src;

    public static int[] imageViewAttrs = R.styleable.LiquidImageView;
    public static int srcAttr = R.styleable.LiquidImageView_android_src;
    public static int enabledAttr = R.styleable.LiquidImageView_android_enabled;

    public static int[] pinAttrs = R.styleable.LiquidInputPinView;
    public static int pinRuleAttr = R.styleable.LiquidInputPinView_liquidPinRule;

    public static int[] partlyAttrs = R.styleable.LiquidPartlyClickableTextView;
    public static int partlyTextSizeAttr = R.styleable.LiquidPartlyClickableTextView_liquidTextSize;
    public static int colorAttr = R.styleable.LiquidPartlyClickableTextView_liquidLinkColor;
    public static int partlyTextAttr = R.styleable.LiquidPartlyClickableTextView_liquidText;
    public static int clickableTextAttr = R.styleable.LiquidPartlyClickableTextView_liquidClickableText;

    public static int[] toastAttrs = R.styleable.LiquidGuidanceToastView;
    public static int toastTypeAttr = R.styleable.LiquidGuidanceToastView_liquidToastType;
    public static int toastTitleAttr = R.styleable.LiquidGuidanceToastView_liquidTitle;
    public static int toastMessageAttr = R.styleable.LiquidGuidanceToastView_liquidMessage;
    public static int toastActionAttr = R.styleable.LiquidGuidanceToastView_liquidAction;
    public static int toastIconAttr = R.styleable.LiquidGuidanceToastView_liquidIcon;
}
