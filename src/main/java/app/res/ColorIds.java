/*
 * Gathers integer resource ids, mostly colors and layouts, into public static fields that other
 * code reads by name. The first block holds fixed hexadecimal literals named by letter, and most
 * letters are paired with a '0'-suffixed twin. The rest point at entries of the generated R class.
 * None of the fields is final or private, so any caller can overwrite a value, and every later
 * reader then gets the new id. Java static initialisation sets each field once, when the class is
 * first used. The class is abstract, so it cannot be instantiated directly, though it can still be
 * subclassed.
 */
package app.res;

public abstract class ColorIds {
	/**
	 * Every literal in this class begins with 0x7f0c. From colorA to colorO each name has a
	 * '0'-suffixed partner; for example, colorA is 0x7f0c005d and colorA0 is 0x7f0c00f1.
	 */
	public static int colorA    = 0x7f0c005d;
	public static int colorA0   = 0x7f0c00f1;
	public static int colorB    = 0x7f0c005e;
	public static int colorB0   = 0x7f0c00f2;
	public static int colorC    = 0x7f0c005f;
	public static int colorC0   = 0x7f0c00f3;
	public static int colorD    = 0x7f0c0060;
	public static int colorD0   = 0x7f0c00f4;
	public static int colorE    = 0x7f0c0061;
	public static int colorE0   = 0x7f0c00f5;
	public static int colorF    = 0x7f0c0062;
	public static int colorF0   = 0x7f0c00f6;
	public static int colorG    = 0x7f0c0063;
	public static int colorG0   = 0x7f0c00f7;
	public static int colorH    = 0x7f0c0064;
	public static int colorH0   = 0x7f0c00f8;
	public static int colorI    = 0x7f0c0065;
	public static int colorI0   = 0x7f0c00f9;
	public static int colorJ    = 0x7f0c0066;
	public static int colorJ0   = 0x7f0c00fa;
	public static int colorK    = 0x7f0c007c;
	public static int colorK0   = 0x7f0c00fb;
	public static int colorL    = 0x7f0c007d;
	public static int colorL0   = 0x7f0c00fd;
	public static int colorM    = 0x7f0c007e;
	public static int colorM0   = 0x7f0c00fe;
	public static int colorN    = 0x7f0c007f;
	public static int colorN0   = 0x7f0c00ff;
	public static int colorO    = 0x7f0c0080;
	public static int colorO0   = 0x7f0c0100;
	/**
	 * colorP through colorZ have no '0'-suffixed partner, and their values are not evenly spaced:
	 * colorP is 0x7f0c00af and colorQ is 0x7f0c00b8. colorR to colorZ then run one by one from
	 * 0x7f0c00ce to 0x7f0c00d6.
	 */
	public static int colorP    = 0x7f0c00af;
	public static int colorQ    = 0x7f0c00b8;
	public static int colorR    = 0x7f0c00ce;
	public static int colorS    = 0x7f0c00cf;
	public static int colorT    = 0x7f0c00d0;
	public static int colorU    = 0x7f0c00d1;
	public static int colorV    = 0x7f0c00d2;
	public static int colorW    = 0x7f0c00d3;
	public static int colorX    = 0x7f0c00d4;
	public static int colorY    = 0x7f0c00d5;
	public static int colorZ    = 0x7f0c00d6;
	/**
	 * Every lower-case letter has a '0'-suffixed partner. The '0' values climb by one from
	 * 0x7f0c00d7 for colora0 to 0x7f0c00f0 for colorz0, and colorA0 continues the run at
	 * 0x7f0c00f1.
	 */
	public static int colora    = 0x7f0c001f;
	public static int colora0   = 0x7f0c00d7;
	public static int colorb    = 0x7f0c0020;
	public static int colorb0   = 0x7f0c00d8;
	public static int colorc    = 0x7f0c0021;
	public static int colorc0   = 0x7f0c00d9;
	public static int colord    = 0x7f0c0023;
	public static int colord0   = 0x7f0c00da;
	public static int colore    = 0x7f0c0025;
	public static int colore0   = 0x7f0c00db;
	public static int colorf    = 0x7f0c0026;
	public static int colorf0   = 0x7f0c00dc;
	public static int colorg    = 0x7f0c0027;
	public static int colorg0   = 0x7f0c00dd;
	public static int colorh    = 0x7f0c0028;
	public static int colorh0   = 0x7f0c00de;
	public static int colori    = 0x7f0c0029;
	public static int colori0   = 0x7f0c00df;
	public static int colorj    = 0x7f0c003c;
	public static int colorj0   = 0x7f0c00e0;
	public static int colork    = 0x7f0c003d;
	public static int colork0   = 0x7f0c00e1;
	public static int colorl    = 0x7f0c003e;
	public static int colorl0   = 0x7f0c00e2;
	public static int colorm    = 0x7f0c003f;
	public static int colorm0   = 0x7f0c00e3;
	public static int colorn    = 0x7f0c0050;
	public static int colorn0   = 0x7f0c00e4;
	public static int coloro    = 0x7f0c0051;
	public static int coloro0   = 0x7f0c00e5;
	public static int colorp    = 0x7f0c0052;
	public static int colorp0   = 0x7f0c00e6;
	public static int colorq    = 0x7f0c0053;
	public static int colorq0   = 0x7f0c00e7;
	public static int colorr    = 0x7f0c0054;
	public static int colorr0   = 0x7f0c00e8;
	public static int colors    = 0x7f0c0055;
	public static int colors0   = 0x7f0c00e9;
	public static int colort    = 0x7f0c0056;
	public static int colort0   = 0x7f0c00ea;
	public static int coloru    = 0x7f0c0057;
	public static int coloru0   = 0x7f0c00eb;
	public static int colorv    = 0x7f0c0058;
	public static int colorv0   = 0x7f0c00ec;
	public static int colorw    = 0x7f0c0059;
	public static int colorw0   = 0x7f0c00ed;
	public static int colorx    = 0x7f0c005a;
	public static int colorx0   = 0x7f0c00ee;
	public static int colory    = 0x7f0c005b;
	public static int colory0   = 0x7f0c00ef;
	public static int colorz    = 0x7f0c005c;
	public static int colorz0   = 0x7f0c00f0;
	/**
	 * From here to the end the fields reference R rather than literals, so their values are
	 * whatever the generated R class holds. The terms-screen colors come first.
	 */
	public static int termsTitleText = R.color.sdk_terms_title_text;
	public static int termsBackground = R.color.sdk_terms_background;
	public static int termsPrefaceText = R.color.sdk_terms_preface_text;
	public static int termsNextButtonPrimary = R.color.sdk_terms_next_button_primary;
	public static int termsNextButtonSecondary = R.color.sdk_terms_next_button_secondary;
	public static int termsNextButtonText = R.color.sdk_terms_next_button_text;
	/**
	 * Despite the class name, this field and the layout fields after it hold R.layout ids, not
	 * R.color ids.
	 */
	public static int termsOfUseActivity = R.layout.sdk_terms_of_use_activity;
	public static int termsOfUseContentView = R.layout.sdk_terms_of_use_content;
	public static int termsOfUseHeaderView = R.layout.sdk_terms_of_use_header;
	public static int termsOfUseNextButtonView = R.layout.sdk_terms_of_use_next_button;
	/**
	 * documentCapture holds the same R.layout id as LayoutIds.documentCapture, so both names reach
	 * one layout.
	 */
	public static int documentCapture = R.layout.sdk_document_capture;
	public static int choiceDialog = R.layout.sdk_choice_dialog;
	public static int restartDialog = R.layout.sdk_restart_dialog;
	public static int reasonItem = R.layout.sdk_reason_item;
	/**
	 * baseScanLayout references the face review screen layout, whose resource name differs from
	 * the field name.
	 */
	public static int baseScanLayout = R.layout.sdk_face_review_screen;
	public static int chipReadingLayout = R.layout.sdk_chip_reading_layout;
	public static int chipNfcErrorDialog = R.layout.sdk_chip_nfc_error_dialog;
	public static int readyStatus = R.layout.sdk_wa_bottom_sheet_ready;
	public static int readingStatus = R.layout.sdk_wa_bottom_sheet_reading;
	public static int successStatus = R.layout.sdk_wa_bottom_sheet_success;
	public static int failureStatus = R.layout.sdk_wa_bottom_sheet_failure;
	/**
	 * chipReadingDialog here references sdk_chip_reading_dialog. LayoutIds.chipReadingDialog
	 * references sdk_he_reading_dialog, so the two same-named fields hold different layouts.
	 */
	public static int chipReadingDialog = R.layout.sdk_chip_reading_dialog;
	public static int inputAuthInfoDialog = R.layout.sdk_he_input_auth_info_dialog;
	/**
	 * Color entries resume here and run through overlayBackground. fragmentQrCodeScanner and every
	 * field after it are layout ids again.
	 */
	public static int progressPrimary = R.color.sdk_progress_primary;
	public static int progressSecondary = R.color.sdk_progress_secondary;
	public static int progressTertiary = R.color.sdk_progress_tertiary;
	public static int primary = R.color.sdk_primary;
	public static int secondary = R.color.sdk_secondary;
	public static int zoomPreview = R.color.sdk_zoom_preview;
	public static int imageEnabledTint = R.color.sdk_image_enabled_tint;
	public static int imageDisabledTint = R.color.sdk_image_disabled_tint;
	public static int outlinedButton = R.color.sdk_outlined_button;
	public static int label_caption = R.color.sdk_label_caption;
	public static int button_bg = R.color.sdk_button_bg;
	public static int partlyClickTextDefaultColor = R.color.sdk_partly_click_text_default;
	public static int liquid_gray_color_transparent = R.color.sdk_gray_transparent;
	public static int overlayBackground = R.color.sdk_overlay_background;
	public static int fragmentQrCodeScanner = R.layout.sdk_wa_fragment_qr_code_scanner;
	public static int ExtraneousChipProgressView = R.layout.sdk_extraneous_chip_progress;
	public static int ExtraneousChipMyNumberCardView = R.layout.sdk_extraneous_chip_my_number_card;
	public static int ExtraneousChipDriverLicenseView = R.layout.sdk_extraneous_chip_driver_license;
	public static int ChipResidenceCardCaptureGuidelineView = R.layout.sdk_chip_residence_card_capture_guideline;
	public static int viewFaceHeader = R.layout.sdk_face_header;
	public static int viewFlash = R.layout.sdk_flash;
	public static int LiquidChipResidenceCardExplanationFirstView = R.layout.sdk_chip_residence_card_explanation_first;
	public static int ChipResidenceCardView = R.layout.sdk_he_chip_residence_card_view;
	public static int ExtraneousChipPermanentView = R.layout.sdk_he_extraneous_chip_permanent_view;
	public static int LiquidChipResidenceCardInputDataView = R.layout.sdk_he_liquid_chip_residence_card_input_data_view;
	public static int LiquidChipResidenceCardReadingGuidelineView = R.layout.sdk_he_liquid_chip_residence_card_reading_guideline_view;
	/**
	 * LiquidChipResidenceCardView references sdk_he_chip_permanent_view. That is a different
	 * layout from the sdk_he_extraneous_chip_permanent_view held by ExtraneousChipPermanentView.
	 */
	public static int LiquidChipResidenceCardView = R.layout.sdk_he_chip_permanent_view;
	// Face capture
	public static int viewFaceFrame = R.layout.sdk_face_frame;
	public static int activityFaceVerification = R.layout.sdk_face_verification_activity;
}
