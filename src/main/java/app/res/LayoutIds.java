/*
 * Maps screen and view names to layout resource ids through public static, non-final fields. Four
 * literal values, layoutA to layoutD, sit among R.layout references. Those references cover chip
 * identification and credential input, terms of use, document and face capture, chip reading and
 * guideline views, shared button and toast views, and input forms. Some fields hold the same value
 * as another field, so two names can reach one layout. Any caller may reassign a field, and every
 * later reader then gets the new id.
 */
package app.res;

public abstract class LayoutIds {
	public static int activityChipIdentification = R.layout.sdk_wa_activity_chip_identification;
	/**
	 * The second-credential input has three layout ids: a 12-digit number variant, a pin4 variant,
	 * and the generic layout declared after them.
	 */
	public static int chip_my_number_input_2nd_credential_12digit_number = R.layout.sdk_wa_chip_my_number_input_2nd_credential_12digit_number;
	public static int chip_my_number_input_2nd_credential_pin4 = R.layout.sdk_wa_chip_my_number_input_2nd_credential_pin4;
	public static int chip_my_number_input_2nd_credential = R.layout.sdk_wa_chip_my_number_input_2nd_credential;
	public static int chip_my_number_input_1st_credential = R.layout.sdk_wa_chip_my_number_input_1st_credential;
	public static int chip_my_number_select_credential = R.layout.sdk_wa_chip_my_number_select_credential;
	public static int chip_my_number_input_data = R.layout.sdk_wa_chip_my_number_input_data;
	public static int viewChipMyNumberCard = R.layout.sdk_wa_view_chip_my_number_card;
	/**
	 * layoutA to layoutD are literals rising by one, from 0x7f030000 to 0x7f030003, unlike the
	 * R.layout references around them.
	 */
	public static int layoutA    = 0x7f030000;
	public static int layoutB    = 0x7f030001;
	public static int layoutC    = 0x7f030002;
	public static int layoutD    = 0x7f030003;
	public static int termsOfUseFragment = R.layout.sdk_terms_of_use_fragment;
	public static int progressOverlay = R.layout.sdk_progress_overlay;
	public static int chipVerificationFragment = R.layout.sdk_chip_verification_fragment;
	public static int documentCapture = R.layout.sdk_document_capture;
	public static int faceVerificationFragment = R.layout.sdk_face_verification_fragment;
	public static int errorDialog = R.layout.sdk_error_dialog;
	public static int velbeBexFragment = R.layout.sdk_velbe_bex_fragment;
	/**
	 * This chipReadingDialog references sdk_he_reading_dialog, which is not the layout held by the
	 * same-named field in ColorIds.
	 */
	public static int chipReadingDialog = R.layout.sdk_he_reading_dialog;
	public static int documentCaptureFragment = R.layout.sdk_document_capture_fragment;
	public static int reviewScreen = R.layout.sdk_review_screen;
	public static int activityChipReadPositionDetection = R.layout.sdk_activity_chip_read_position_detection;
	public static int chipReadPositionDetectionFragment = R.layout.sdk_chip_read_position_detection_fragment;
	public static int viewChipReadPositionDetectionContent = R.layout.sdk_view_chip_read_position_detection_content;
	public static int viewChipReadPositionDetectionWorking = R.layout.sdk_view_chip_read_position_detection_working;
	public static int viewChipHeader = R.layout.sdk_view_chip_header;
	/**
	 * Each liquid_ field here keeps its snake-case name and references an sdk_liquid_ layout. The
	 * exception is liquid_view_chip_support, which references sdk_chip_support.
	 */
	public static int liquid_roundimagebutton = R.layout.sdk_liquid_round_image_button;
	public static int liquid_outlinedbutton = R.layout.sdk_liquid_outlined_button;
	public static int liquid_textbutton = R.layout.sdk_liquid_text_button;
	public static int liquid_partly_clickable_textview = R.layout.sdk_liquid_partly_clickable_text_view;
	public static int liquid_guidance_toast_view = R.layout.sdk_liquid_guidance_toast_view;
	public static int liquid_input_pin_view = R.layout.sdk_liquid_input_pin_view;
	public static int liquid_view_reclinable_cropped_overlay = R.layout.sdk_liquid_reclinable_cropped_overlay;
	public static int liquid_view_chip_support = R.layout.sdk_chip_support;
	public static int chipDriverLicenseReadGuidelineView = R.layout.sdk_chip_driver_license_read_guideline;
	public static int chipMyNumberReadGuidelineView = R.layout.sdk_chip_my_number_read_guideline;
	/**
	 * chip_my_number_read_guideline and chipMyNumberReadGuidelineView both reference
	 * sdk_chip_my_number_read_guideline, so either name yields the same id.
	 */
	public static int chip_my_number_read_guideline = R.layout.sdk_chip_my_number_read_guideline;
	public static int mynaMyNumberCardGuideline = R.layout.sdk_myna_my_number_card_guideline;
	public static int mynaMyNumberCardProcessing = R.layout.sdk_myna_my_number_card_processing;
	public static int chipHeaderView = R.layout.sdk_chip_he_header;
	public static int mynaHeader = R.layout.sdk_myna_header;
	public static int documentHandToast = R.layout.sdk_document_hand_toast;
	public static int documentFrame = R.layout.sdk_document_frame;
	public static int documentHeader = R.layout.sdk_document_header;
	public static int chipDriverLicenseExplanationFirstView = R.layout.sdk_chip_driver_license_explanation_first;
	public static int chipMyNumberExplanationFirstView = R.layout.sdk_chip_my_number_explanation_first;
	/**
	 * This field references the wa variant, sdk_chip_wa_my_number_explanation_first. That is a
	 * different layout from chipMyNumberExplanationFirstView just above.
	 */
	public static int viewChipMyNumberExplanationFirst = R.layout.sdk_chip_wa_my_number_explanation_first;
	public static int chipDriverLicenseInputPinEditView = R.layout.sdk_chip_driver_license_input_pin_edit;
	public static int manualDocumentFrame = R.layout.sdk_manual_document_frame;
	public static int chipInputBirthday = R.layout.sdk_he_input_birthday;
	public static int chipInputExpireYear = R.layout.sdk_he_input_expire_year;
	public static int chipInputSecurityCode = R.layout.sdk_he_input_security_code;
	public static int chipInputResidenceCard = R.layout.sdk_he_input_residence_card;
	public static int chipInputPin = R.layout.sdk_he_input_pin;
	/**
	 * chipDriverLicenseInputPinView references an he-prefixed layout. It is a different id from
	 * chipDriverLicenseInputPinEditView.
	 */
	public static int chipDriverLicenseInputPinView = R.layout.sdk_he_chip_driver_license_input_pin_view;
	public static int chipDriverLicenseView = R.layout.sdk_he_chip_driver_license_view;
	public static int chipMyNumberCardView = R.layout.sdk_he_chip_my_number_card_view;
	public static int chipMyNumberInputDataView = R.layout.sdk_he_chip_my_number_input_data_view;
	public static int liquid_activity_chip_verification = R.layout.sdk_he_activity_chip_verification;
	/**
	 * chipVerification references sdk_he_chip_verification2_fragment, a layout distinct from the
	 * one held by chipVerificationFragment above.
	 */
	public static int chipVerification = R.layout.sdk_he_chip_verification2_fragment;
	// wa transparent: the chip reading bottom sheet
	public static int chip_reading_bottom_sheet = R.layout.sdk_wa_chip_reading_bottom_sheet;
	// wa Myna: the My Number card view
	public static int mynaMyNumberCard = R.layout.sdk_wa_myna_my_number_card;
	// document capture
	public static int documentVerificationActivity = R.layout.sdk_document_verification_activity;
}
