/*
 * Grades captured card images in two ways: where the card sits and how good the picture is. The
 * placement checks run the card detector on the card bitmap, pick the best detection for a frame
 * id, and test its box against a padded card frame and a central inner region. The quality check
 * crops the card, turns its middle into grayscale and ranks brightness, highlights and sharpness.
 * Every check returns a small status code in which 1 means pass. The RectF fields and the
 * candidate list are scratch storage overwritten on each call, and analyzeImage leaves its metrics
 * in public fields.
 */
package app.verify;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class CardImageAnalyzer {

	public final Detector frameSource;
	public final Utils processor;
	public final ServiceFactory settings;
	public final Marker6 bitmapFactory;
	public final DebugLogger logger;

	/**
	 * Sort order for surviving detections; whichever it puts first is returned.
	 */
	public final TaskPriorityComparator comparator;
	/**
	 * Scratch list cleared at the start of each selectBestCandidate call, so its contents only
	 * hold until the next call.
	 */
	public final ArrayList candidates;
	public final RectF imageRect;
	public final RectF paddedRect;
	public final RectF innerRect;

	/**
	 * Results of the last analyzeImage call: the Laplacian variance, then the brightness,
	 * highlight and blur ranks, each from 1 to 3, with 3 the best.
	 */
	public double metricValue;
	public int firstMetricLevel;
	public int secondMetricLevel;
	public int thirdMetricLevel;

	public CardImageAnalyzer(TfliteCardDetector frameSource, Utils processor, ServiceFactory settings, BitmapImageConverter bitmapFactory, DebugLogger logger) {
		this.candidates = new ArrayList();
		this.comparator = new TaskPriorityComparator();
		this.imageRect = new RectF();
		this.paddedRect = new RectF();
		this.innerRect = new RectF();
		this.frameSource = frameSource;
		this.processor = processor;
		this.settings = settings;
		this.bitmapFactory = bitmapFactory;
		this.logger = logger;
	}

	/**
	 * Keeps detections whose frameId matches and whose score passes, then returns the comparator's
	 * first. A null or empty list, or no survivors, gives null, and a lone survivor is returned
	 * unsorted.
	 */
	public final FaceDetection selectBestCandidate(List list, int frameId) {
		if (list != null && list.size() != 0) {
			this.candidates.clear();
			java.util.Iterator iterator = list.iterator();

			while (iterator.hasNext()) {
				FaceDetection recognition = (FaceDetection) iterator.next();
				if (recognition.frameId != frameId) {
					this.logger.getClass();
				} else {
					float score = recognition.score;
					this.settings.getClass();
					// Only detections scoring above 0.5 are kept.
					if (!(score <= 0.5F)) {
						this.candidates.add(recognition);
					} else {
						this.settings.getClass();
						this.logger.getClass();
					}
				}
			}

			if (this.candidates.size() == 0) {
				return null;
			} else {
				if (this.candidates.size() != 1) {
					Collections.sort(this.candidates, this.comparator);
				}

				return (FaceDetection) this.candidates.get(0);
			}
		} else {
			return null;
		}
	}

	/**
	 * Subtracts the camera origin, multiplies by scale and truncates toward zero: with scale 2,
	 * camera x 10, tflite x 30 and width 50, the result has x 40 and width 100.
	 */
	public static CropRectData scaleRect(float scale, CropRectData camera, CropRectData tflite) {
		int x = (int) ((tflite.x - camera.x) * scale);
		int y = (int) ((tflite.y - camera.y) * scale);
		int w = (int) (tflite.width * scale);
		int h = (int) (tflite.height * scale);
		return new CropRectData(x, y, w, h);
	}

	/**
	 * Returns 2 when there is no usable detection, 4 when the box leaves the padded frame, 3 when
	 * it fails to cover the inner region, and 1 otherwise; outer containment is tested first, so a
	 * box failing both gets 4. Only this variant stores the score in payload.confidence.
	 */
	public final int checkCandidate(int frameId, DetectionSource payload) {
		RotatableBitmap cardImg = payload.cardResult;
		Detector detector = this.frameSource;
		TfliteCardDetector tfliteCardDetector = (TfliteCardDetector) detector;
		Bitmap bitmap = cardImg.bitmap;
		List result = tfliteCardDetector.recognize(bitmap);
		FaceDetection candidate = this.selectBestCandidate(result, frameId);
		if (candidate != null) {
			payload.confidence = candidate.score;
		}

		byte returnCode;
		if (candidate == null) {
			returnCode = 2;
		} else {
			this.imageRect.setEmpty();
			this.paddedRect.setEmpty();
			this.innerRect.setEmpty();
			int imageWidth = payload.cardResult.bitmap.getWidth();
			int imageHeight = payload.cardResult.bitmap.getHeight();
			float paddedTop = 0.0F;
			this.imageRect.set(0.0F, 0.0F, (float) imageWidth, (float) imageHeight);
			int width = payload.cardResult.bitmap.getWidth();
			int height = payload.cardResult.bitmap.getHeight();
			// Maps frame coordinates to bitmap pixels; only the vertical position is shifted by
			// the trim frame's top.
			float scale = payload.scaleScreenToCapture * payload.scaleCaptureToTfliteInput;
			CropRectData trimFrame = payload.trimFrameRect;
			CropRectData cardFrame = payload.cardFrameRect;
			float cardLeft = cardFrame.x * scale;
			float cardTop = (cardFrame.y - trimFrame.y) * scale;
			float cardRight = cardFrame.width * scale + cardLeft;
			float cardBottom = cardFrame.height * scale + cardTop;
			this.settings.getClass();
			// The pad is 5% of the bitmap per side: a 300x200 bitmap widens the frame by 15 left
			// and right and by 10 top and bottom.
			float padX = (float) width * 0.05F;
			float padY = (float) height * 0.05F;
			float paddedLeft;
			float paddedRight;
			// A zero pad, which comes only from a zero-sized bitmap, collapses that axis of the
			// padded frame to 0.
			if (padX != 0.0F) {
				paddedLeft = cardLeft - padX;
				paddedRight = cardRight + padX;
			} else {
				paddedLeft = 0.0F;
				paddedRight = 0.0F;
			}

			float paddedBottom;
			if (padY != 0.0F) {
				paddedTop = cardTop - padY;
				paddedBottom = cardBottom + padY;
			} else {
				paddedBottom = 0.0F;
			}

			this.paddedRect.set(paddedLeft, paddedTop, paddedRight, paddedBottom);
			this.settings.getClass();
			// The inner region is the image inset by 20% per side; for 300x200 it spans 60,40 to
			// 240,160, and the detected box must contain it completely.
			float innerPadX = this.imageRect.width() * 0.2F;
			float innerPadY = this.imageRect.height() * 0.2F;
			this.innerRect.set(this.imageRect.left + innerPadX, this.imageRect.top + innerPadY, this.imageRect.right - innerPadX, this.imageRect.bottom - innerPadY);
			RectF boundingBox = candidate.bounds;
			RectF outerRect = this.paddedRect;
			RectF innerRect = this.innerRect;
			boolean insideOuter = outerRect.contains(boundingBox);
			boolean containsInner = boundingBox.contains(innerRect);
			boundingBox.toString();
			this.logger.getClass();
			outerRect.toString();
			this.logger.getClass();
			Objects.toString(innerRect);
			this.logger.getClass();
			this.logger.getClass();
			byte result1;
			if (!insideOuter) {
				result1 = 4;
			} else if (!containsInner) {
				result1 = 3;
			} else {
				result1 = 1;
			}

			returnCode = result1;
		}

		return returnCode;
	}

	/**
	 * Same codes as checkCandidate, but the card frame and the inner region are both narrowed
	 * vertically to their central 66.7% before the tests, and no confidence is stored.
	 */
	public final int checkPosition(int frameId, DetectionSource payload) {
		RotatableBitmap cardImg = payload.cardResult;
		Detector detector = this.frameSource;
		TfliteCardDetector tfliteCardDetector = (TfliteCardDetector) detector;
		Bitmap bitmap = cardImg.bitmap;
		List result = tfliteCardDetector.recognize(bitmap);
		FaceDetection candidate = this.selectBestCandidate(result, frameId);
		byte returnCode;
		if (candidate == null) {
			returnCode = 2;
		} else {
			this.imageRect.setEmpty();
			this.paddedRect.setEmpty();
			this.innerRect.setEmpty();
			int imageWidth = payload.cardResult.bitmap.getWidth();
			int imageHeight = payload.cardResult.bitmap.getHeight();
			this.imageRect.set(0.0F, 0.0F, (float) imageWidth, (float) imageHeight);
			int width = payload.cardResult.bitmap.getWidth();
			int height = payload.cardResult.bitmap.getHeight();
			float scale = payload.scaleScreenToCapture * payload.scaleCaptureToTfliteInput;
			CropRectData trimFrame = payload.trimFrameRect;
			CropRectData cardFrame = payload.cardFrameRect;
			float cardLeft = cardFrame.x * scale;
			float cardTop = (cardFrame.y - trimFrame.y) * scale;
			float cardRight = cardFrame.width * scale + cardLeft;
			float cardBottom = cardFrame.height * scale + cardTop;
			// Shrink the frame vertically to 66.7% of its height, centred.
			float cardHeight = cardBottom - cardTop;
			// A 150-pixel-tall frame loses (150 - 100.05) / 2, about 25, at the top and at the
			// bottom before the 5% pad is added back.
			float verticalInset = (cardHeight - cardHeight * 0.667F) / 2.0F;
			float paddedTop = cardTop + verticalInset;
			float paddedBottom = cardBottom - verticalInset;
			this.settings.getClass();
			float padX = (float) width * 0.05F;
			float padY = (float) height * 0.05F;
			if (padX != 0.0F) {
				cardLeft -= padX;
				cardRight += padX;
			}

			if (padY != 0.0F) {
				paddedTop -= padY;
				paddedBottom += padY;
			}

			this.paddedRect.set(cardLeft, paddedTop, cardRight, paddedBottom);
			this.settings.getClass();
			float innerPadX = this.imageRect.width() * 0.2F;
			float innerPadY = this.imageRect.height() * 0.2F;
			// For a 200-pixel-tall image, borderHeight is 66.6, so the inner region runs
			// vertically from 40 + 33.3 = 73.3 to 160 - 33.3 = 126.7.
			float borderHeight = this.imageRect.height() - this.imageRect.height() * 0.667F;
			this.innerRect.set(this.imageRect.left + innerPadX, this.imageRect.top + innerPadY + borderHeight / 2.0F, this.imageRect.right - innerPadX, this.imageRect.bottom - innerPadY - borderHeight / 2.0F);
			RectF boundingBox = candidate.bounds;
			RectF outerRect = this.paddedRect;
			RectF innerRect = this.innerRect;
			boolean insideOuter = outerRect.contains(boundingBox);
			boolean containsInner = boundingBox.contains(innerRect);
			boundingBox.toString();
			this.logger.getClass();
			outerRect.toString();
			this.logger.getClass();
			Objects.toString(innerRect);
			this.logger.getClass();
			this.logger.getClass();
			byte result1;
			if (!insideOuter) {
				result1 = 4;
			} else if (!containsInner) {
				result1 = 3;
			} else {
				result1 = 1;
			}

			returnCode = result1;
		}

		return returnCode;
	}

	/**
	 * Returns 5, 6 or 7 for the first of brightness, highlight and blur ranks that isAcceptable
	 * rejects, checked in that order, or 1 when all pass.
	 */
	public final int analyzeImage(DetectionSource payload, boolean isFacingBack) {
		float trimRatio = (float) payload.trimResult.bitmap.getWidth() / ((float) payload.trimFrameRect.width * 1.0F);
		CropRectData trimRect = scaleRect(trimRatio, payload.trimFrameRect, payload.cardFrameRect);
		// Both ratios divide by the trim frame width, so scaleRect places the card frame in that
		// bitmap's pixels, relative to the trim frame origin.
		float cardRatio = (float) payload.cardResult.bitmap.getWidth() / ((float) payload.trimFrameRect.width * 1.0F);
		CropRectData cardRect = scaleRect(cardRatio, payload.trimFrameRect, payload.cardFrameRect);
		Bitmap trimImage = payload.trimResult.bitmap;
		int x = trimRect.x;
		int y = trimRect.y;
		int w = trimRect.width;
		int h = trimRect.height;
		((BitmapImageConverter) this.bitmapFactory).getClass();
		Bitmap.createBitmap(trimImage, x, y, w, h, null, false);
		Bitmap fullImage = payload.cardResult.bitmap;
		x = cardRect.x;
		y = cardRect.y;
		w = cardRect.width;
		h = cardRect.height;
		((BitmapImageConverter) this.bitmapFactory).getClass();
		Bitmap cropped = Bitmap.createBitmap(fullImage, x, y, w, h, null, false);
		this.processor.getClass();
		// Keeps the middle 80% of the crop: a 500x300 crop gives a 400x240 region starting at
		// 50,30.
		Bitmap innerRegion = Bitmap.createBitmap(cropped, (int) ((double) cropped.getWidth() * 0.1), (int) ((double) cropped.getHeight() * 0.1), (int) ((double) cropped.getWidth() * 0.8), (int) ((double) cropped.getHeight() * 0.8));
		int pw = innerRegion.getWidth();
		int ph = innerRegion.getHeight();
		int size = pw * ph;
		int[] rawPixels = new int[size];
		// Pixels come back row by row with stride pw and are then boxed, because RawImage takes
		// Integer[].
		innerRegion.getPixels(rawPixels, 0, pw, 0, 0, pw, ph);
		Integer[] boxed = new Integer[size];

		for (int i = 0; i < size; ++i) {
			boxed[i] = rawPixels[i];
		}

		UnsignedByteArray grayscale = ImageConverter.toGrayscale(new RawImage(pw, ph, boxed));
		double brightness = ImageQualityMetrics.meanLuminance(grayscale);
		double highlightRatio = ImageQualityMetrics.brightPixelRatio(grayscale);
		double blurVariance = ImageQualityMetrics.laplacianVariance(grayscale);
		Coordinates saturation = ImageQualityMetrics.saturationMetrics(grayscale);
		int brightnessRank;
		// A brightness of 0.5 ranks 2, which passes for one side but fails when isFacingBack is
		// true.
		if (brightness < 0.43) {
			brightnessRank = 1;
		} else if (brightness < 0.53) {
			brightnessRank = 2;
		} else {
			brightnessRank = 3;
		}

		int blurRank;
		if (blurVariance < 1500.0) {
			blurRank = 1;
		} else if (blurVariance < 5000.0) {
			blurRank = 2;
		} else {
			blurRank = 3;
		}

		// The rank drops to 1 only when the bright ratio exceeds 0.01 and both saturation tests
		// pass, and it rises to 3 when neither both saturation tests nor a ratio above 0.005 hold.
		// The casts unbox the Coordinates fields, so a null there throws.
		int highlightRank = 2;
		boolean passHighlightRatio = (Double) saturation.x > 0.003;
		boolean passSaturation = (Double) saturation.y > 1.0;
		if (highlightRatio > 0.01 & passHighlightRatio & passSaturation) {
			highlightRank = 1;
		} else {
			boolean passLooseRatio = highlightRatio > 0.005;
			if (!((passHighlightRatio & passSaturation) | passLooseRatio)) {
				highlightRank = 3;
			}
		}

		this.metricValue = blurVariance;
		this.firstMetricLevel = brightnessRank;
		this.secondMetricLevel = highlightRank;
		this.thirdMetricLevel = blurRank;
		byte result;
		if (!isAcceptable(brightnessRank, isFacingBack)) {
			this.logger.getClass();
			result = 5;
		} else if (!isAcceptable(highlightRank, isFacingBack)) {
			this.logger.getClass();
			result = 6;
		} else if (!isAcceptable(blurRank, isFacingBack)) {
			this.logger.getClass();
			result = 7;
		} else {
			this.logger.getClass();
			result = 1;
		}

		return result;
	}

	/**
	 * Reverses StateMapper's category: 0 becomes 3, 1 becomes 2, 2 becomes 1, and any other value
	 * becomes 0.
	 */
	public static int toCategoryCode(int stateCode) {
		int category = StateMapper.mapState(stateCode);
		byte code;
		switch (category) {
			case 0:
				code = 3;
				break;
			case 1:
				code = 2;
				break;
			case 2:
				code = 1;
				break;
			default:
				code = 0;
		}

		return code;
	}

	public static boolean isAcceptable(int metricValue, boolean isFacingBack) {
		// When isFacingBack is true only rank 3 passes; otherwise ranks 2 and 3 pass.
		return isFacingBack ? metricValue == 3 : (metricValue == 3) | (metricValue == 2);
	}

	public final int checkByType(CaptureSide kind, DetectionSource payload) {
		int result;
		// Dispatches on ordinal, so reordering CaptureSide constants changes which check and which
		// frame id each side gets.
		switch (kind.ordinal()) {
			case 0:
				result = this.checkCandidate(6, payload);
				break;
			case 1:
				result = this.checkPosition(6, payload);
				break;
			case 2:
				result = this.checkCandidate(7, payload);
				break;
			default:
				result = 0;
		}

		return result;
	}
}
