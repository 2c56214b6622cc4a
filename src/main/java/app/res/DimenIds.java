/*
 * Holds dimension resource ids in public static, non-final fields. dimenA to dimenU are fixed
 * literals, each starting 0x7f07. The named fields after them reference R.dimen entries for the
 * terms screen, document frame, face frame and capture offsets.
 */
package app.res;

public abstract class DimenIds {
	/**
	 * The literal values rise but with gaps. For example, dimenC is 0x7f0700b3 and dimenD is
	 * 0x7f0700b7, and dimenU jumps to 0x7f0701fc.
	 */
	public static int dimenA    = 0x7f0700b1;
	public static int dimenB    = 0x7f0700b2;
	public static int dimenC    = 0x7f0700b3;
	public static int dimenD    = 0x7f0700b7;
	public static int dimenE    = 0x7f0700b8;
	public static int dimenF    = 0x7f0700b9;
	public static int dimenG    = 0x7f0700ba;
	public static int dimenH    = 0x7f0700bb;
	public static int dimenI    = 0x7f0700bc;
	public static int dimenJ    = 0x7f0700bd;
	public static int dimenK    = 0x7f0700be;
	public static int dimenL    = 0x7f0700bf;
	public static int dimenM    = 0x7f0700c0;
	public static int dimenN    = 0x7f0700c6;
	public static int dimenO    = 0x7f0700c7;
	public static int dimenP    = 0x7f0700e6;
	public static int dimenQ    = 0x7f0700eb;
	public static int dimenR    = 0x7f0700ec;
	public static int dimenS    = 0x7f0700ed;
	public static int dimenT    = 0x7f0700ee;
	public static int dimenU    = 0x7f0701fc;
	/**
	 * From here on each value comes from R.dimen, so it follows the generated id rather than a
	 * literal.
	 */
	public static int cornerRadius = R.dimen.sdk_terms_corner_radius;
	public static int handToastImageWidth = R.dimen.sdk_hand_toast_image_width;
	public static int documentFrameWidth = R.dimen.sdk_document_frame_width;
	public static int documentFrameHeight = R.dimen.sdk_document_frame_height;
	public static int documentFrameMargin = R.dimen.sdk_document_frame_margin;
	// Face capture
	public static int faceFrameTopMargin = R.dimen.sdk_face_frame_top_margin;
	public static int faceFrameSideMargin = R.dimen.sdk_face_frame_side_margin;
	// Manual document capture
	public static int topOffset = R.dimen.sdk_capture_top_offset;
	/**
	 * topMargin and topOffset reference two separate R.dimen entries, not one shared value.
	 */
	public static int topMargin = R.dimen.sdk_capture_top_margin;
}
