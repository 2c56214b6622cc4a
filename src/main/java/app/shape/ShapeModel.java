/*
 * Describes the outline of a rectangular shape as four corner treatments, four corner sizes and
 * four edge treatments. ShapeBuilder makes models by handing its twelve fields to the private
 * constructor. withCornerSize and transformCornerSizes go through toBuilder and return a new model
 * that shares the untouched treatment and size objects. The static builderFrom methods resolve
 * styles: attributes name a base and an overlay style resource, builderFromTheme reads a corner
 * family and size for each corner with shared fallbacks, and readCornerSize turns each styled
 * value into an absolute or relative size. isRoundRect reports whether the result is a uniform
 * rounded rectangle.
 */
package app.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import x2.l_2;

public class ShapeModel {
	public static final CornerSize HALF_SIZE = new RelativeCornerSize(0.5f);

	/**
	 * Package-private fields that ShapeBuilder's copy constructor reads directly; outside the
	 * package they are reached only through the getters.
	 */
	CornerTreatment topLeftCorner;
	CornerTreatment topRightCorner;
	CornerTreatment bottomRightCorner;
	CornerTreatment bottomLeftCorner;

	CornerSize topLeftCornerSize;
	CornerSize topRightCornerSize;
	CornerSize bottomRightCornerSize;
	CornerSize bottomLeftCornerSize;

	EdgeTreatment topEdge;
	EdgeTreatment rightEdge;
	EdgeTreatment bottomEdge;
	EdgeTreatment leftEdge;

	/**
	 * Each corner and edge gets the factory's default treatment and every corner size is an
	 * absolute 0, the same starting values as a fresh ShapeBuilder.
	 */
	public ShapeModel() {
		topLeftCorner = TreatmentFactory.createCornerTreatment();
		topRightCorner = TreatmentFactory.createCornerTreatment();
		bottomRightCorner = TreatmentFactory.createCornerTreatment();
		bottomLeftCorner = TreatmentFactory.createCornerTreatment();
		topLeftCornerSize = new AbsoluteCornerSize(0.0f);
		topRightCornerSize = new AbsoluteCornerSize(0.0f);
		bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
		bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);

		topEdge = TreatmentFactory.createEdgeTreatment();
		rightEdge = TreatmentFactory.createEdgeTreatment();
		bottomEdge = TreatmentFactory.createEdgeTreatment();
		leftEdge = TreatmentFactory.createEdgeTreatment();
	}

	public static ShapeBuilder builder() {
		return new ShapeBuilder();
	}

	/**
	 * With no explicit default, a corner with no size attribute ends up with an absolute size of
	 * 0.
	 */
	public static ShapeBuilder builderFromStyle(Context context, int defStyle, int style) {
		return builderFromStyleDefault(context, defStyle, style, 0);
	}

	private static ShapeBuilder builderFromStyleDefault(
		Context context, int defStyle, int style, int defaultCornerSize) {
		return builderFromTheme(context, defStyle, style,
			new AbsoluteCornerSize(defaultCornerSize));
	}

	private static ShapeBuilder builderFromTheme(Context context, int defStyle, int style,
												 CornerSize defaultCornerSize) {
		// An overlay style is read on top of the base style as its theme.
		if (style != 0) {
			context = new ContextThemeWrapper(context, defStyle);
			// With style 0 this swap is skipped and defStyle is read directly against the original
			// context.
			defStyle = style;
		}

		// try/finally recycles the TypedArray even if a read throws; it must not be used after
		// recycle, so every value is pulled out before the builder is returned.
		TypedArray a =
			context.obtainStyledAttributes(defStyle, l_2.I4);
		try {
			// J4 is a family shared by all corners; each per-corner read falls back to it, and J4
			// itself falls back to 0.
			int cornerFamily =
				a.getInt(l_2.J4, 0);
			int cornerFamilyTopLeft =
				a.getInt(
					l_2.M4,
					cornerFamily);
			int cornerFamilyTopRight =
				a.getInt(
					l_2.N4,
					cornerFamily);
			int cornerFamilyBottomRight =
				a.getInt(
					l_2.L4,
					cornerFamily);
			int cornerFamilyBottomLeft =
				a.getInt(
					l_2.K4,
					cornerFamily);

			// Sizes fall back the same way: a per-corner attribute, else the shared O4 size, else
			// defaultCornerSize. Example: O4 as a dimension of 8dp with R4 unset gives the
			// top-left corner the pixel size of 8dp, while S4 set to 50% gives the top-right
			// corner a relative size of 0.5.
			CornerSize cornerSize =
				readCornerSize(
					a,
					l_2.O4,
					defaultCornerSize);
			CornerSize cornerSizeTopLeft =
				readCornerSize(a,
					l_2.R4,
					cornerSize);
			CornerSize cornerSizeTopRight =
				readCornerSize(a,
					l_2.S4,
					cornerSize);
			CornerSize cornerSizeBottomRight =
				readCornerSize(
					a,
					l_2.Q4,
					cornerSize);
			CornerSize cornerSizeBottomLeft =
				readCornerSize(
					a,
					l_2.P4,
					cornerSize);

			// Each corner setter applies the family's treatment first and then the size, so the
			// size resolved here replaces any size the treatment carries.
			return new ShapeBuilder()
				.setTopLeftCorner(cornerFamilyTopLeft, cornerSizeTopLeft)
				.setTopRightCorner(cornerFamilyTopRight, cornerSizeTopRight)
				.setBottomRightCorner(cornerFamilyBottomRight, cornerSizeBottomRight)
				.setBottomLeftCorner(cornerFamilyBottomLeft, cornerSizeBottomLeft);
		} finally {
			a.recycle();
		}
	}

	public static ShapeBuilder builderFromAttributes(
		Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		return builderFromAttributesDefault(context, attrs, defStyleAttr, defStyleRes, 0);
	}

	public static ShapeBuilder builderFromAttributesDefault(
		Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,
		int defaultCornerSize) {
		return builderFromAttributesWithSize(context, attrs, defStyleAttr, defStyleRes,
			new AbsoluteCornerSize(defaultCornerSize));
	}

	public static ShapeBuilder builderFromAttributesWithSize(
		Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,
		CornerSize defaultCornerSize) {
		// Only two resource ids are read from the view's attributes, with defStyleAttr and
		// defStyleRes as fallbacks; an absent id comes back as 0.
		TypedArray a =
			context.obtainStyledAttributes(
				attrs, l_2.l3, defStyleAttr, defStyleRes);
		int shapeAppearanceResourceId =
			a.getResourceId(
				l_2.m3,
				0);
		int shapeAppearanceOverlayResourceId =
			a.getResourceId(
				l_2.n3, 0);
		a.recycle();
		// The appearance id is the base and the overlay id is the style; an overlay of 0 makes
		// builderFromTheme read the base style alone.
		return builderFromTheme(
			context, shapeAppearanceResourceId, shapeAppearanceOverlayResourceId,
			defaultCornerSize);
	}

	// Dimensions give an absolute size, fractions a size relative to the bounds.
	private static CornerSize readCornerSize(
		TypedArray a, int index, CornerSize defaultValue) {
		// peekValue returns null when the attribute has no value at this index, which keeps the
		// default.
		TypedValue value = a.peekValue(index);
		if (value == null) {
			return defaultValue;
		}
		// complexToDimensionPixelSize converts with the resources' display metrics and rounds to
		// whole pixels, so 8dp at density 2.0 gives 16.
		if (value.type == TypedValue.TYPE_DIMENSION) {
			return new AbsoluteCornerSize(
				TypedValue.complexToDimensionPixelSize(
					value.data, a.getResources().getDisplayMetrics()));
		} else if (value.type == TypedValue.TYPE_FRACTION) {
			// getFraction with base and parent of 1 returns the bare fraction, so "50%" gives 0.5.
			return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
		}
		// Any other type, such as a plain integer or a color, keeps the default instead of
		// failing.
		return defaultValue;
	}

	public EdgeTreatment getBottomEdge() {
		return bottomEdge;
	}

	public CornerTreatment getBottomLeftCorner() {
		return bottomLeftCorner;
	}

	public CornerSize getBottomLeftCornerSize() {
		return bottomLeftCornerSize;
	}

	public CornerTreatment getBottomRightCorner() {
		return bottomRightCorner;
	}

	public CornerSize getBottomRightCornerSize() {
		return bottomRightCornerSize;
	}

	public EdgeTreatment getLeftEdge() {
		return leftEdge;
	}

	public EdgeTreatment getRightEdge() {
		return rightEdge;
	}

	public EdgeTreatment getTopEdge() {
		return topEdge;
	}

	public CornerTreatment getTopLeftCorner() {
		return topLeftCorner;
	}

	public CornerSize getTopLeftCornerSize() {
		return topLeftCornerSize;
	}

	public CornerTreatment getTopRightCorner() {
		return topRightCorner;
	}

	public CornerSize getTopRightCornerSize() {
		return topRightCornerSize;
	}

	public boolean isRoundRect(RectF bounds) {
		// Edges must be exactly the base EdgeTreatment class; getClass().equals rejects
		// subclasses, unlike the instanceof checks on the corners below.
		boolean cornerTreatments =
			leftEdge.getClass().equals(EdgeTreatment.class)
				&& rightEdge.getClass().equals(EdgeTreatment.class)
				&& topEdge.getClass().equals(EdgeTreatment.class)
				&& bottomEdge.getClass().equals(EdgeTreatment.class);

		float cornerSize = topLeftCornerSize.getCornerSize(bounds);
		// All four sizes are resolved against the same bounds and compared with exact float
		// equality, so 8.0 against 8.0001 counts as different.
		boolean cornerSizes =
			topRightCornerSize.getCornerSize(bounds) == cornerSize
				&& bottomLeftCornerSize.getCornerSize(bounds) == cornerSize
				&& bottomRightCornerSize.getCornerSize(bounds) == cornerSize;

		boolean roundedCornerTreatments = (topRightCorner instanceof RoundedCornerTreatment)
			&& (topLeftCorner instanceof RoundedCornerTreatment)
			&& (bottomRightCorner instanceof RoundedCornerTreatment)
			&& (bottomLeftCorner instanceof RoundedCornerTreatment);
		// True only when all three hold; one corner that is not a RoundedCornerTreatment, or one
		// edge of another class, makes it false.
		return cornerTreatments && cornerSizes && roundedCornerTreatments;
	}

	public ShapeBuilder toBuilder() {
		return new ShapeBuilder(this);
	}

	/**
	 * Replaces all four sizes with the same absolute value and keeps every treatment and edge;
	 * this model itself is left unchanged.
	 */
	public ShapeModel withCornerSize(float size) {
		return toBuilder().setAllCornerSizes(size).build();
	}

	public ShapeModel withCornerSize(CornerSize size) {
		return toBuilder().setAllCornerSizes(size).build();
	}

	/**
	 * The function sees each current size in the order top-left, top-right, bottom-left,
	 * bottom-right, and its results replace the builder's copies; treatments and edges carry over.
	 */
	public ShapeModel transformCornerSizes(CornerSizeFunction function) {
		return toBuilder()
			.setTopLeftCornerSize(function.apply(getTopLeftCornerSize()))
			.setTopRightCornerSize(function.apply(getTopRightCornerSize()))
			.setBottomLeftCornerSize(function.apply(getBottomLeftCornerSize()))
			.setBottomRightCornerSize(function.apply(getBottomRightCornerSize()))
			.build();
	}

	public interface CornerSizeFunction {
		CornerSize apply(CornerSize cornerSize);
	}

	/**
	 * Copies references, not objects, so the model and the builder that built it share their
	 * treatment and size instances.
	 */
	private ShapeModel(ShapeBuilder builder) {
		this.topLeftCorner = builder.topLeftCorner;
		this.topRightCorner = builder.topRightCorner;
		this.bottomRightCorner = builder.bottomRightCorner;
		this.bottomLeftCorner = builder.bottomLeftCorner;
		this.topLeftCornerSize = builder.topLeftCornerSize;
		this.topRightCornerSize = builder.topRightCornerSize;
		this.bottomRightCornerSize = builder.bottomRightCornerSize;
		this.bottomLeftCornerSize = builder.bottomLeftCornerSize;
		this.topEdge = builder.topEdge;
		this.rightEdge = builder.rightEdge;
		this.bottomEdge = builder.bottomEdge;
		this.leftEdge = builder.leftEdge;
	}

	public static final class ShapeBuilder {
		/**
		 * Starts from the same kind of defaults as ShapeModel(): factory treatments and absolute
		 * sizes of 0.
		 */
		private CornerTreatment topLeftCorner = TreatmentFactory.createCornerTreatment();
		private CornerTreatment topRightCorner = TreatmentFactory.createCornerTreatment();
		private CornerTreatment bottomRightCorner = TreatmentFactory.createCornerTreatment();
		private CornerTreatment bottomLeftCorner = TreatmentFactory.createCornerTreatment();
		private CornerSize topLeftCornerSize = new AbsoluteCornerSize(0.0f);
		private CornerSize topRightCornerSize = new AbsoluteCornerSize(0.0f);
		private CornerSize bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
		private CornerSize bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
		private EdgeTreatment topEdge = TreatmentFactory.createEdgeTreatment();
		private EdgeTreatment rightEdge = TreatmentFactory.createEdgeTreatment();
		private EdgeTreatment bottomEdge = TreatmentFactory.createEdgeTreatment();
		private EdgeTreatment leftEdge = TreatmentFactory.createEdgeTreatment();

		public ShapeBuilder() {
		}

		/**
		 * Seeds the builder from an existing model; build then gives a new model that starts with
		 * the same twelve references.
		 */
		public ShapeBuilder(ShapeModel shapeAppearanceModel) {
			topLeftCorner = shapeAppearanceModel.topLeftCorner;
			topRightCorner = shapeAppearanceModel.topRightCorner;
			bottomRightCorner = shapeAppearanceModel.bottomRightCorner;
			bottomLeftCorner = shapeAppearanceModel.bottomLeftCorner;
			topLeftCornerSize = shapeAppearanceModel.topLeftCornerSize;
			topRightCornerSize = shapeAppearanceModel.topRightCornerSize;
			bottomRightCornerSize = shapeAppearanceModel.bottomRightCornerSize;
			bottomLeftCornerSize = shapeAppearanceModel.bottomLeftCornerSize;
			topEdge = shapeAppearanceModel.topEdge;
			rightEdge = shapeAppearanceModel.rightEdge;
			bottomEdge = shapeAppearanceModel.bottomEdge;
			leftEdge = shapeAppearanceModel.leftEdge;
		}

		public ShapeBuilder setTopLeftCornerSize(float topLeftCornerSize) {
			this.topLeftCornerSize = new AbsoluteCornerSize(topLeftCornerSize);
			return this;
		}

		public ShapeBuilder setTopLeftCornerSize(CornerSize topLeftCornerSize) {
			this.topLeftCornerSize = topLeftCornerSize;
			return this;
		}

		/**
		 * Order matters: the treatment is set first and may apply its own size, then the explicit
		 * cornerSize is applied, so the argument decides the final size.
		 */
		public ShapeBuilder setTopRightCorner(int cornerFamily, CornerSize cornerSize) {
			return setTopRightCorner(TreatmentFactory.createCornerTreatment(
				cornerFamily)).setTopRightCornerSize(cornerSize);
		}

		public ShapeBuilder setTopRightCorner(CornerTreatment topRightCorner) {
			this.topRightCorner = topRightCorner;
			// A rounded or cut treatment's own size replaces the current corner size as an
			// absolute size, so a rounded treatment of size 12 leaves an AbsoluteCornerSize of 12;
			// other treatments keep the earlier size.
			float cornerSize = treatmentSize(this.topRightCorner);
			if (cornerSize != -1.0f) {
				setTopRightCornerSize(cornerSize);
			}
			return this;
		}

		public ShapeBuilder setTopRightCornerSize(float topRightCornerSize) {
			this.topRightCornerSize = new AbsoluteCornerSize(topRightCornerSize);
			return this;
		}

		public ShapeBuilder setTopRightCornerSize(CornerSize topRightCornerSize) {
			this.topRightCornerSize = topRightCornerSize;
			return this;
		}

		/**
		 * Each call makes a new model from the builder's current fields, so one builder can
		 * produce several models that share objects.
		 */
		public ShapeModel build() {
			return new ShapeModel(this);
		}

		// Returns -1 when the treatment carries no size of its own.
		private static float treatmentSize(CornerTreatment cornerTreatment) {
			// Only RoundedCornerTreatment and CutCornerTreatment expose a size here.
			if (cornerTreatment instanceof RoundedCornerTreatment) {
				return ((RoundedCornerTreatment) cornerTreatment).size;
			} else if (cornerTreatment instanceof CutCornerTreatment) {
				return ((CutCornerTreatment) cornerTreatment).size;
			}
			return -1;
		}

		/**
		 * Each corner gets its own new AbsoluteCornerSize of the given value.
		 */
		public ShapeBuilder setAllCornerSizes(float allCornersSize) {
			return setTopLeftCornerSize(allCornersSize)
				.setTopRightCornerSize(allCornersSize)
				.setBottomRightCornerSize(allCornersSize)
				.setBottomLeftCornerSize(allCornersSize);
		}

		/**
		 * Unlike the float overload, all four corners share this one CornerSize object.
		 */
		public ShapeBuilder setAllCornerSizes(CornerSize allCornersSize) {
			return setTopLeftCornerSize(allCornersSize)
				.setTopRightCornerSize(allCornersSize)
				.setBottomRightCornerSize(allCornersSize)
				.setBottomLeftCornerSize(allCornersSize);
		}

		/**
		 * Same treatment-then-size order as setTopRightCorner, so the passed size wins.
		 */
		public ShapeBuilder setBottomLeftCorner(int cornerFamily, CornerSize cornerSize) {
			return setBottomLeftCorner(TreatmentFactory.createCornerTreatment(
				cornerFamily)).setBottomLeftCornerSize(cornerSize);
		}

		public ShapeBuilder setBottomLeftCorner(CornerTreatment bottomLeftCorner) {
			this.bottomLeftCorner = bottomLeftCorner;
			float cornerSize = treatmentSize(this.bottomLeftCorner);
			if (cornerSize != -1.0f) {
				setBottomLeftCornerSize(cornerSize);
			}
			return this;
		}

		public ShapeBuilder setBottomLeftCornerSize(float bottomLeftCornerSize) {
			this.bottomLeftCornerSize = new AbsoluteCornerSize(bottomLeftCornerSize);
			return this;
		}

		public ShapeBuilder setBottomLeftCornerSize(CornerSize bottomLeftCornerSize) {
			this.bottomLeftCornerSize = bottomLeftCornerSize;
			return this;
		}

		public ShapeBuilder setBottomRightCorner(int cornerFamily, CornerSize cornerSize) {
			return setBottomRightCorner(
				TreatmentFactory.createCornerTreatment(cornerFamily))
				.setBottomRightCornerSize(cornerSize);
		}

		public ShapeBuilder setBottomRightCorner(CornerTreatment bottomRightCorner) {
			this.bottomRightCorner = bottomRightCorner;
			float cornerSize = treatmentSize(this.bottomRightCorner);
			if (cornerSize != -1.0f) {
				setBottomRightCornerSize(cornerSize);
			}
			return this;
		}

		public ShapeBuilder setBottomRightCornerSize(float bottomRightCornerSize) {
			this.bottomRightCornerSize = new AbsoluteCornerSize(bottomRightCornerSize);
			return this;
		}

		public ShapeBuilder setBottomRightCornerSize(CornerSize bottomRightCornerSize) {
			this.bottomRightCornerSize = bottomRightCornerSize;
			return this;
		}

		public ShapeBuilder setTopLeftCorner(int cornerFamily, CornerSize cornerSize) {
			return setTopLeftCorner(TreatmentFactory.createCornerTreatment(
				cornerFamily)).setTopLeftCornerSize(cornerSize);
		}

		/**
		 * A sized treatment overwrites the top-left size, as in setTopRightCorner; other
		 * treatments keep it.
		 */
		public ShapeBuilder setTopLeftCorner(CornerTreatment topLeftCorner) {
			this.topLeftCorner = topLeftCorner;
			float cornerSize = treatmentSize(this.topLeftCorner);
			if (cornerSize != -1.0f) {
				setTopLeftCornerSize(cornerSize);
			}
			return this;
		}
	}
}
