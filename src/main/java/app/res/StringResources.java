/*
 * Gives string resource ids for the guideline and input screens in two variants, 0 and 1. The
 * fields are static but not final, so any code can reassign an id at run time.
 */
package app.res;

/**
 * String resource ids the SDK screens name by purpose.
 */
public abstract class StringResources {
	public static int variant0GuidelineTitle = R.string.sdk_he_residence_card_guideline_title;
	public static int variant0GuidelineText = R.string.sdk_he_residence_card_guideline_text;
	public static int variant1GuidelineTitle = R.string.sdk_he_permanent_guideline_title;
	public static int variant1GuidelineText = R.string.sdk_he_permanent_guideline_text;
	/**
	 * Input screen strings: variant 0 holds the residence-card texts, variant 1 the permanent
	 * ones.
	 */
	public static int variant0Title = R.string.sdk_he_residence_card_input_title;
	public static int variant0Subtitle = R.string.sdk_he_residence_card_input_subtitle;
	public static int variant1Title = R.string.sdk_he_permanent_input_title;
	public static int variant1Subtitle = R.string.sdk_he_permanent_input_subtitle;
}
