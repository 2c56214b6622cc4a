/*
 * Pairs each styleable attribute array from the generated R with the index of one attribute within
 * it, for reading a view's XML attributes through obtainStyledAttributes. The fields are static
 * but not final, so each one keeps the value assigned to it last.
 */
package app.res;

/**
 * Attribute arrays of the SDK's overlay views and the indexes read from them.
 */
public abstract class StyleableIds {
	/**
	 * This corner radius index is valid only with the round-rect array above it; used with another
	 * array, it reads the wrong attribute.
	 */
	public static int[] liquidRoundRectCroppedOverlay = R.styleable.LiquidRoundRectCroppedOverlayView;
	public static int liquidRoundRectCroppedOverlay_liquid_corner_radius_1 = R.styleable.LiquidRoundRectCroppedOverlayView_liquidCornerRadius;
	public static int[] vectorDrawableCroppedOverlay = R.styleable.LiquidVectorDrawableCroppedOverlayView;
	public static int vectorDrawableCroppedOverlay_liquid_document_image = R.styleable.LiquidVectorDrawableCroppedOverlayView_liquidDocumentImage;
	/**
	 * Each liquidVariant index pairs only with the array declared just above it.
	 */
	public static int[] explanationAttrs = R.styleable.LiquidChipResidenceCardExplanationFirstView;
	public static int explanationVariantIndex = R.styleable.LiquidChipResidenceCardExplanationFirstView_liquidVariant;
	public static int[] inputDataAttrs = R.styleable.LiquidChipResidenceCardInputDataView;
	public static int inputDataVariantIndex = R.styleable.LiquidChipResidenceCardInputDataView_liquidVariant;
	public static int[] readingAttrs = R.styleable.LiquidChipResidenceCardReadingGuidelineView;
	public static int readingVariantIndex = R.styleable.LiquidChipResidenceCardReadingGuidelineView_liquidVariant;
}
