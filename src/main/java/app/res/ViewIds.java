package app.res;

/**
 * Each class here uses its own upper half: 0x7f03 for layouts, 0x7f06 strings, 0x7f07 dimens,
 * 0x7f08 drawables, 0x7f09 these, 0x7f0a anims, 0x7f0c colors. An id from one class therefore
 * never equals one from another. Like the rest, these fields are non-final, so they are read at
 * runtime and cannot be case labels.
 */
public abstract class ViewIds {
	public static int idA    = 0x7f0900aa;
	/**
	 * Suffixed fields are unrelated by arithmetic: idA is 0x00aa, idA0 0x01ff, idA1 0x0258 and
	 * idA2 0x03db.
	 */
	public static int idA0   = 0x7f0901ff;
	public static int idA1   = 0x7f090258;
	public static int idA2   = 0x7f0903db;
	public static int idB    = 0x7f0900ab;
	public static int idB0   = 0x7f090200;
	public static int idB1   = 0x7f090259;
	public static int idB2   = 0x7f0903dc;
	public static int idC    = 0x7f0900ac;
	public static int idC0   = 0x7f090201;
	public static int idC1   = 0x7f09025a;
	public static int idC2   = 0x7f0903dd;
	public static int idD    = 0x7f0900ad;
	public static int idD0   = 0x7f090202;
	public static int idD1   = 0x7f09025b;
	/**
	 * Gap: idC2 is 0x03dd and idD2 is 0x03df.
	 */
	public static int idD2   = 0x7f0903df;
	public static int idE    = 0x7f0900ae;
	public static int idE0   = 0x7f090203;
	public static int idE1   = 0x7f09025c;
	/**
	 * idE2 jumps to 0x03fa, well past idD2's 0x03df.
	 */
	public static int idE2   = 0x7f0903fa;
	public static int idF    = 0x7f0900af;
	public static int idF0   = 0x7f090204;
	public static int idF1   = 0x7f09025d;
	public static int idF2   = 0x7f0903fb;
	public static int idG    = 0x7f0900b0;
	/**
	 * From idG on, uppercase names have no 2-suffixed field, while idA to idF and all lowercase
	 * names do. Code walking the suffixes must not assume all four exist.
	 */
	public static int idG0   = 0x7f09021f;
	public static int idG1   = 0x7f09025f;
	public static int idH    = 0x7f0900b1;
	public static int idH0   = 0x7f090220;
	public static int idH1   = 0x7f090260;
	public static int idI    = 0x7f0900b2;
	public static int idI0   = 0x7f09022b;
	public static int idI1   = 0x7f090261;
	public static int idJ    = 0x7f0900b3;
	public static int idJ0   = 0x7f09022c;
	public static int idJ1   = 0x7f090262;
	public static int idK    = 0x7f0900b4;
	public static int idK0   = 0x7f09022d;
	public static int idK1   = 0x7f090263;
	public static int idL    = 0x7f0900b5;
	public static int idL0   = 0x7f09022e;
	public static int idL1   = 0x7f090264;
	public static int idM    = 0x7f0900b6;
	public static int idM0   = 0x7f09022f;
	public static int idM1   = 0x7f09027c;
	public static int idN    = 0x7f0900b7;
	public static int idN0   = 0x7f090230;
	public static int idN1   = 0x7f090293;
	public static int idO    = 0x7f0900b8;
	public static int idO0   = 0x7f090231;
	public static int idO1   = 0x7f090294;
	public static int idP    = 0x7f0900b9;
	public static int idP0   = 0x7f090232;
	public static int idP1   = 0x7f090295;
	public static int idQ    = 0x7f0900ba;
	public static int idQ0   = 0x7f090233;
	public static int idQ1   = 0x7f0902bb;
	public static int idR    = 0x7f0900bb;
	public static int idR0   = 0x7f090234;
	public static int idR1   = 0x7f0902bc;
	public static int idS    = 0x7f0900bc;
	public static int idS0   = 0x7f090235;
	public static int idS1   = 0x7f0902bd;
	public static int idT    = 0x7f0900bd;
	public static int idT0   = 0x7f090236;
	public static int idT1   = 0x7f0902d0;
	public static int idU    = 0x7f0900be;
	public static int idU0   = 0x7f090237;
	public static int idU1   = 0x7f0902d7;
	public static int idV    = 0x7f0900bf;
	public static int idV0   = 0x7f090238;
	public static int idV1   = 0x7f0902e0;
	public static int idW    = 0x7f0900c0;
	public static int idW0   = 0x7f090239;
	public static int idW1   = 0x7f0902e6;
	public static int idX    = 0x7f0900c1;
	public static int idX0   = 0x7f09023a;
	public static int idX1   = 0x7f090300;
	public static int idY    = 0x7f0900c2;
	public static int idY0   = 0x7f09023b;
	public static int idY1   = 0x7f090311;
	public static int idZ    = 0x7f0900c3;
	public static int idZ0   = 0x7f09023c;
	public static int idZ1   = 0x7f090317;
	/**
	 * Lowercase names hold the lowest values: ida is 0x006b while idA is 0x00aa. Sorting by name
	 * does not sort by value.
	 */
	public static int ida    = 0x7f09006b;
	public static int ida0   = 0x7f0900c4;
	public static int ida1   = 0x7f09023d;
	public static int ida2   = 0x7f09031f;
	public static int idb    = 0x7f090077;
	public static int idb0   = 0x7f0900cb;
	public static int idb1   = 0x7f09023e;
	public static int idb2   = 0x7f090324;
	public static int idc    = 0x7f090082;
	public static int idc0   = 0x7f090115;
	public static int idc1   = 0x7f09023f;
	public static int idc2   = 0x7f090339;
	public static int idd    = 0x7f090083;
	public static int idd0   = 0x7f090118;
	public static int idd1   = 0x7f090240;
	public static int idd2   = 0x7f09033b;
	public static int ide    = 0x7f09008c;
	public static int ide0   = 0x7f090152;
	public static int ide1   = 0x7f090241;
	public static int ide2   = 0x7f09033c;
	public static int idf    = 0x7f09008d;
	public static int idf0   = 0x7f090154;
	public static int idf1   = 0x7f090242;
	public static int idf2   = 0x7f09033e;
	public static int idg    = 0x7f090093;
	public static int idg0   = 0x7f090155;
	public static int idg1   = 0x7f090243;
	public static int idg2   = 0x7f090348;
	public static int idh    = 0x7f090094;
	public static int idh0   = 0x7f090158;
	public static int idh1   = 0x7f090244;
	public static int idh2   = 0x7f090363;
	public static int idi    = 0x7f090095;
	public static int idi0   = 0x7f090159;
	public static int idi1   = 0x7f090245;
	public static int idi2   = 0x7f090366;
	public static int idj    = 0x7f090097;
	public static int idj0   = 0x7f090181;
	public static int idj1   = 0x7f090246;
	public static int idj2   = 0x7f090369;
	public static int idk    = 0x7f090098;
	public static int idk0   = 0x7f090185;
	public static int idk1   = 0x7f090247;
	public static int idk2   = 0x7f09036a;
	public static int idl    = 0x7f090099;
	public static int idl0   = 0x7f090186;
	public static int idl1   = 0x7f090248;
	public static int idl2   = 0x7f09036b;
	public static int idm    = 0x7f09009a;
	public static int idm0   = 0x7f090187;
	public static int idm1   = 0x7f090249;
	public static int idm2   = 0x7f09036c;
	/**
	 * Gap: idm is 0x009a and idn is 0x009c.
	 */
	public static int idn    = 0x7f09009c;
	public static int idn0   = 0x7f090189;
	public static int idn1   = 0x7f09024a;
	public static int idn2   = 0x7f09036d;
	public static int ido    = 0x7f09009d;
	public static int ido0   = 0x7f09018a;
	public static int ido1   = 0x7f09024b;
	public static int ido2   = 0x7f09036e;
	public static int idp    = 0x7f09009e;
	public static int idp0   = 0x7f09018b;
	public static int idp1   = 0x7f09024c;
	public static int idp2   = 0x7f09036f;
	public static int idq    = 0x7f09009f;
	public static int idq0   = 0x7f09018c;
	public static int idq1   = 0x7f09024d;
	public static int idq2   = 0x7f090373;
	public static int idr    = 0x7f0900a0;
	public static int idr0   = 0x7f09019a;
	public static int idr1   = 0x7f09024f;
	public static int idr2   = 0x7f090382;
	public static int ids    = 0x7f0900a1;
	public static int ids0   = 0x7f09019b;
	public static int ids1   = 0x7f090250;
	public static int ids2   = 0x7f090383;
	public static int idt    = 0x7f0900a2;
	public static int idt0   = 0x7f09019c;
	public static int idt1   = 0x7f090251;
	public static int idt2   = 0x7f090388;
	public static int idu    = 0x7f0900a3;
	public static int idu0   = 0x7f0901a0;
	public static int idu1   = 0x7f090252;
	public static int idu2   = 0x7f090393;
	public static int idv    = 0x7f0900a4;
	public static int idv0   = 0x7f0901af;
	public static int idv1   = 0x7f090253;
	public static int idv2   = 0x7f09039e;
	public static int idw    = 0x7f0900a5;
	public static int idw0   = 0x7f0901e8;
	public static int idw1   = 0x7f090254;
	public static int idw2   = 0x7f0903d2;
	public static int idx    = 0x7f0900a6;
	public static int idx0   = 0x7f0901ee;
	public static int idx1   = 0x7f090255;
	public static int idx2   = 0x7f0903d8;
	/**
	 * Gap: idx is 0x00a6 and idy is 0x00a8. idz at 0x00a9 then sits just below idA at 0x00aa.
	 */
	public static int idy    = 0x7f0900a8;
	public static int idy0   = 0x7f0901f1;
	public static int idy1   = 0x7f090256;
	public static int idy2   = 0x7f0903d9;
	public static int idz    = 0x7f0900a9;
	public static int idz0   = 0x7f0901fe;
	public static int idz1   = 0x7f090257;
	public static int idz2   = 0x7f0903da;
	public static int termsHeader = R.id.terms_header;
	public static int termsContent = R.id.terms_content;
	public static int fragmentContainer = R.id.fragment_container;
	public static int prefaceText = R.id.preface_text;
	public static int webView = R.id.web_view;
	public static int buttonBackground = R.id.button_background;
	public static int buttonText = R.id.button_text;
	public static int backButton = R.id.back_button;
	public static int progressOverlay = R.id.progress_overlay;
	public static int reviewContainer = R.id.review_container;
	public static int previewTexture = R.id.preview_texture;
	public static int croppedOverlay = R.id.cropped_overlay;
	public static int documentHeader = R.id.document_header;
	public static int documentFrame = R.id.document_frame;
	public static int guideImage = R.id.guide_image;
	public static int previewContainer = R.id.preview_container;
	public static int titleText = R.id.title_text;
	public static int hintText = R.id.hint_text;
	public static int handToast = R.id.hand_toast;
	public static int chipHeader = R.id.chip_header;
	public static int chipDriverLicense = R.id.chip_driver_license;
	public static int chipMyNumberCard = R.id.chip_my_number_card;
	public static int chipResidenceCard = R.id.chip_residence_card;
	public static int chipPermanent = R.id.chip_permanent;
	public static int dialogIcon = R.id.dialog_icon;
	public static int dialogTitle = R.id.dialog_title;
	public static int dialogMessage = R.id.dialog_message;
	public static int dialogNegativeButton = R.id.dialog_negative_button;
	public static int dialogPositiveButton = R.id.dialog_positive_button;
	public static int detailTitle = R.id.detail_title;
	public static int detailMessage = R.id.detail_message;
	public static int reasonList = R.id.reason_list;
	public static int reasonText = R.id.reason_text;
	public static int captureArea = R.id.capture_area;
	public static int cropOverlay = R.id.crop_overlay;
	public static int statusText = R.id.status_text;
	public static int overlayContainer = R.id.overlay_container;
	public static int faceTexture = R.id.face_texture;
	public static int faceHeader = R.id.face_header;
	public static int faceFrame = R.id.face_frame;
	public static int ovalOverlay = R.id.oval_overlay;
	public static int flash = R.id.flash;
	public static int instructionText = R.id.instruction_text;
	public static int imageView = R.id.image_view;
	public static int overlay = R.id.overlay;
	public static int followLayout = R.id.follow_layout;
	public static int followSizeView = R.id.follow_size_view;
	public static int nextButton = R.id.next_button;
	public static int helpButton = R.id.help_button;
	public static int firstCheckBox = R.id.first_check_box;
	public static int secondCheckBox = R.id.second_check_box;
	public static int briefingTitle = R.id.briefing_title;
	public static int briefingDescription = R.id.briefing_description;
	public static int briefingImage = R.id.briefing_image;
	public static int briefingPositiveButton = R.id.briefing_positive_button;
	public static int headerView = R.id.header_view;
	public static int driverLicenseView = R.id.driver_license_view;
	public static int myNumberCardView = R.id.my_number_card_view;
	public static int residenceCardView = R.id.residence_card_view;
	public static int permanentView = R.id.permanent_view;
	public static int negativeButton = R.id.negative_button;
	public static int errorTitle = R.id.error_title;
	public static int errorMessage = R.id.error_message;
	public static int errorButton = R.id.error_button;
	public static int chipHeaderView = R.id.chip_header_view;
	public static int headerTitle = R.id.header_title;
	public static int headerDivider = R.id.header_divider;
	public static int chipReadPositionDetectionHeader = R.id.chip_read_position_detection_header;
	public static int chipReadPositionDetectionContent = R.id.chip_read_position_detection_content;
	public static int chipReadPositionDetectionWorkingView = R.id.chip_read_position_detection_working_view;
	public static int chipReadPositionDetectionVideo = R.id.chip_read_position_detection_video;
	public static int chipReadPositionDetectionFallback = R.id.chip_read_position_detection_fallback;
	public static int chipMyNumberCardView = R.id.chip_my_number_card_view;
	public static int progressOverlayView = R.id.progress_overlay_view;
	public static int errorImage = R.id.error_image;
	public static int positiveButton = R.id.positive_button;
	public static int chipReadingBottomSheet = R.id.chip_reading_bottom_sheet;
	public static int chipReadingTitle = R.id.chip_reading_title;
	public static int chipReadingMessage = R.id.chip_reading_message;
	public static int chipReadingIcon = R.id.chip_reading_icon;
	public static int chipReadingProgress = R.id.chip_reading_progress;
	public static int chipReadingCloseButton = R.id.chip_reading_close_button;
	public static int messageText = R.id.message_text;
	public static int mynaHeader = R.id.myna_header;
	public static int velbeBex = R.id.velbe_bex;
	public static int closeButton = R.id.close_button;
	public static int confirmButton = R.id.confirm_button;
	public static int contentLayout = R.id.content_layout;
	public static int eraPicker = R.id.era_picker;
	public static int monthPicker = R.id.month_picker;
	public static int dayPicker = R.id.day_picker;
	public static int switchEraButton = R.id.switch_era_button;
	public static int expireYearPicker = R.id.expire_year_picker;
	public static int securityCodeInput = R.id.security_code_input;
	public static int iconImage = R.id.icon_image;
	public static int cardNumberInput = R.id.card_number_input;
	public static int cardSuffixInput = R.id.card_suffix_input;
	public static int permanentNumberInput = R.id.permanent_number_input;
	public static int pinInput = R.id.pin_input;
	public static int readingTitle = R.id.reading_title;
	public static int readingMessage = R.id.reading_message;
	public static int readingIcon = R.id.reading_icon;
	public static int readingProgress = R.id.reading_progress;
	public static int readingButton = R.id.reading_button;
	public static int manualDocumentFrame = R.id.manual_document_frame;
	public static int guidanceToast = R.id.guidance_toast;
	public static int captureButton = R.id.capture_button;
	public static int capturedImage = R.id.captured_image;
	public static int reviewImage = R.id.review_image;
	public static int zoomInView = R.id.zoom_in_view;
	public static int zoomInImage = R.id.zoom_in_image;
	public static int zoomInButton = R.id.zoom_in_button;
	public static int zoomOutButton = R.id.zoom_out_button;
	public static int checkBoxFirst = R.id.check_box_first;
	public static int checkBoxSecond = R.id.check_box_second;
}
