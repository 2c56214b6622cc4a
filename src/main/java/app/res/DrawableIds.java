/*
 * Collects drawable resource ids into public static, non-final fields that any code can read or
 * reassign. A block of letter-named literals sits between two groups of R.drawable references. The
 * later group covers card-type images, capture and guide frames in off, on and success states,
 * chip reading status icons, driver licence frames, face frames and manual capture frames. A
 * nested Overlay class holds the face rectangle drawable. Static initialisation sets each field
 * when the class is first used, but because no field is final, a later assignment replaces the id
 * for every reader that follows.
 */
package app.res;

public abstract class DrawableIds {
	/**
	 * cardTypeImage1 references the card image whose resource name adds 'with_my_number'.
	 * cardTypeImage0, declared after it, references the plain card image, so the digit suffix, not
	 * the order, tells them apart.
	 */
	public static int cardTypeImage1 = R.drawable.sdk_wa_card_type_my_number_card_with_my_number;
	public static int cardTypeImage0 = R.drawable.sdk_wa_card_type_my_number_card;
	/**
	 * Upper-case literals: drawableA to drawableF each have a '0'-suffixed partner; for example,
	 * drawableA is 0x7f08010f and drawableA0 is 0x7f0801cb. drawableG to drawableZ have no
	 * partner.
	 */
	public static int drawableA    = 0x7f08010f;
	public static int drawableA0   = 0x7f0801cb;
	public static int drawableB    = 0x7f080110;
	public static int drawableB0   = 0x7f0801cc;
	public static int drawableC    = 0x7f080111;
	public static int drawableC0   = 0x7f0801da;
	public static int drawableD    = 0x7f080112;
	public static int drawableD0   = 0x7f0801dc;
	public static int drawableE    = 0x7f080120;
	public static int drawableE0   = 0x7f0801f9;
	public static int drawableF    = 0x7f08012c;
	public static int drawableF0   = 0x7f0801fa;
	/**
	 * drawableG to drawableN run one by one from 0x7f080136 to 0x7f08013d. Later letters skip
	 * values; for example, drawableU is 0x7f080158 and drawableV is 0x7f08015a.
	 */
	public static int drawableG    = 0x7f080136;
	public static int drawableH    = 0x7f080137;
	public static int drawableI    = 0x7f080138;
	public static int drawableJ    = 0x7f080139;
	public static int drawableK    = 0x7f08013a;
	public static int drawableL    = 0x7f08013b;
	public static int drawableM    = 0x7f08013c;
	public static int drawableN    = 0x7f08013d;
	public static int drawableO    = 0x7f080143;
	public static int drawableP    = 0x7f080144;
	public static int drawableQ    = 0x7f080145;
	public static int drawableR    = 0x7f080146;
	public static int drawableS    = 0x7f080156;
	public static int drawableT    = 0x7f080157;
	public static int drawableU    = 0x7f080158;
	public static int drawableV    = 0x7f08015a;
	public static int drawableW    = 0x7f08015b;
	public static int drawableX    = 0x7f08015d;
	public static int drawableY    = 0x7f08015e;
	public static int drawableZ    = 0x7f08015f;
	/**
	 * Every lower-case letter has a '0'-suffixed partner. The '0' series starts at 0x7f080160,
	 * right after drawableZ at 0x7f08015f, and rises by one to drawablek0 at 0x7f08016a. It then
	 * jumps to 0x7f080176 at drawablel0.
	 */
	public static int drawablea    = 0x7f080099;
	public static int drawablea0   = 0x7f080160;
	public static int drawableb    = 0x7f08009a;
	public static int drawableb0   = 0x7f080161;
	public static int drawablec    = 0x7f0800e4;
	public static int drawablec0   = 0x7f080162;
	public static int drawabled    = 0x7f0800e9;
	public static int drawabled0   = 0x7f080163;
	public static int drawablee    = 0x7f0800ea;
	public static int drawablee0   = 0x7f080164;
	public static int drawablef    = 0x7f0800eb;
	public static int drawablef0   = 0x7f080165;
	public static int drawableg    = 0x7f0800ec;
	public static int drawableg0   = 0x7f080166;
	public static int drawableh    = 0x7f0800f6;
	public static int drawableh0   = 0x7f080167;
	public static int drawablei    = 0x7f0800f7;
	public static int drawablei0   = 0x7f080168;
	public static int drawablej    = 0x7f0800f8;
	public static int drawablej0   = 0x7f080169;
	public static int drawablek    = 0x7f0800f9;
	public static int drawablek0   = 0x7f08016a;
	public static int drawablel    = 0x7f0800fa;
	public static int drawablel0   = 0x7f080176;
	public static int drawablem    = 0x7f0800fb;
	public static int drawablem0   = 0x7f080177;
	public static int drawablen    = 0x7f0800fc;
	public static int drawablen0   = 0x7f080178;
	public static int drawableo    = 0x7f0800fd;
	public static int drawableo0   = 0x7f080179;
	public static int drawablep    = 0x7f0800fe;
	public static int drawablep0   = 0x7f08017a;
	public static int drawableq    = 0x7f080100;
	public static int drawableq0   = 0x7f08017b;
	public static int drawabler    = 0x7f080102;
	public static int drawabler0   = 0x7f08017c;
	public static int drawables    = 0x7f080103;
	public static int drawables0   = 0x7f08017d;
	public static int drawablet    = 0x7f080104;
	public static int drawablet0   = 0x7f08017e;
	public static int drawableu    = 0x7f080107;
	public static int drawableu0   = 0x7f08017f;
	public static int drawablev    = 0x7f080108;
	public static int drawablev0   = 0x7f080180;
	public static int drawablew    = 0x7f080109;
	public static int drawablew0   = 0x7f080181;
	public static int drawablex    = 0x7f08010a;
	public static int drawablex0   = 0x7f080182;
	public static int drawabley    = 0x7f08010b;
	public static int drawabley0   = 0x7f080183;
	public static int drawablez    = 0x7f08010d;
	public static int drawablez0   = 0x7f08018a;
	/**
	 * Back to R.drawable references. The front and back images each come in off, on and success
	 * variants, and diagonal alone adds an init state.
	 */
	public static int frontOff = R.drawable.sdk_front_off;
	public static int frontOn = R.drawable.sdk_front_on;
	public static int frontSuccess = R.drawable.sdk_front_success;
	public static int diagonalInit = R.drawable.sdk_diagonal_init;
	public static int diagonalOff = R.drawable.sdk_diagonal_off;
	public static int diagonalOn = R.drawable.sdk_diagonal_on;
	public static int diagonalSuccess = R.drawable.sdk_diagonal_success;
	public static int backOff = R.drawable.sdk_back_off;
	public static int backOn = R.drawable.sdk_back_on;
	public static int backSuccess = R.drawable.sdk_back_success;
	/**
	 * The guide images mirror those states under a guide prefix. Front and back have off, on and
	 * success, while diagonal adds init, giving four.
	 */
	public static int guideFrontOff = R.drawable.sdk_guide_front_off;
	public static int guideFrontOn = R.drawable.sdk_guide_front_on;
	public static int guideFrontSuccess = R.drawable.sdk_guide_front_success;
	public static int guideBackOff = R.drawable.sdk_guide_back_off;
	public static int guideBackOn = R.drawable.sdk_guide_back_on;
	public static int guideBackSuccess = R.drawable.sdk_guide_back_success;
	public static int guideDiagonalInit = R.drawable.sdk_guide_diagonal_init;
	public static int guideDiagonalOff = R.drawable.sdk_guide_diagonal_off;
	public static int guideDiagonalOn = R.drawable.sdk_guide_diagonal_on;
	public static int guideDiagonalSuccess = R.drawable.sdk_guide_diagonal_success;
	public static int myNumberCard = R.drawable.sdk_my_number_card;
	public static int dialogIcon = R.drawable.sdk_dialog_icon;
	public static int cameraPermissionIcon = R.drawable.sdk_camera_permission_icon;
	/**
	 * positionDetectedAnim and positionRememberedAnim reference two distinct drawables.
	 */
	public static int positionDetectedAnim = R.drawable.sdk_position_detected_anim;
	public static int positionRememberedAnim = R.drawable.sdk_position_remembered_anim;
	public static int standardOutline = R.drawable.sdk_standard_outline;
	public static int noOutline = R.drawable.sdk_no_outline;
	public static int rectFrame = R.drawable.sdk_rect_frame;
	public static int restartIcon = R.drawable.sdk_restart_icon;
	public static int quitChipIcon = R.drawable.sdk_quit_chip_icon;
	public static int liquid_document_id_apinjo_masked = R.drawable.sdk_document_masked;
	/**
	 * The chip reading icons run card position, waiting, start, success and error. Each is a
	 * separate drawable id.
	 */
	public static int chipCardPosition = R.drawable.sdk_wa_card_position;
	public static int chipReadWaiting = R.drawable.sdk_wa_read_waiting;
	public static int chipReadStart = R.drawable.sdk_wa_read_start;
	public static int chipReadSuccess = R.drawable.sdk_wa_read_success;
	public static int chipReadError = R.drawable.sdk_wa_read_error;
	/**
	 * maskedInputIcon and unmaskedInputIcon are two separate drawables, one for each input state.
	 */
	public static int maskedInputIcon = R.drawable.sdk_masked_input_icon;
	public static int unmaskedInputIcon = R.drawable.sdk_unmasked_input_icon;
	public static int ic_liquid_ekyc_contact_01_a = R.drawable.sdk_contact_01_a;
	public static int ic_liquid_ekyc_contact_01_b = R.drawable.sdk_contact_01_b;
	public static int chipInputResidenceCardIcon = R.drawable.sdk_he_residence_card_icon;
	public static int chipInputPermanentIcon = R.drawable.sdk_he_permanent_icon;
	public static int chip_principle_driver_license_icon = R.drawable.sdk_he_chip_principle_driver_license_icon;
	public static int chip_principle_note_icon = R.drawable.sdk_he_chip_principle_note_icon;
	public static int chip_principle_residence_card_icon = R.drawable.sdk_he_chip_principle_residence_card_icon;
	public static int chip_principle_residence_card_warinig_icon = R.drawable.sdk_he_chip_principle_residence_card_warning_icon;
	public static int hinge_residence_card_icon = R.drawable.sdk_he_hinge_residence_card_icon;
	public static int hinge_residence_card_sub_icon = R.drawable.sdk_he_hinge_residence_card_sub_icon;
	// document capture
	public static int driverLicenseFrameFrontOff = R.drawable.sdk_driver_license_frame_front_off;
	/**
	 * With the field above, the driver licence frames give front, back and diagonal each an off,
	 * on and success state. None has an init state.
	 */
	public static int driverLicenseFrameFrontOn = R.drawable.sdk_driver_license_frame_front_on;
	public static int driverLicenseFrameFrontSuccess = R.drawable.sdk_driver_license_frame_front_success;
	public static int driverLicenseFrameBackOff = R.drawable.sdk_driver_license_frame_back_off;
	public static int driverLicenseFrameBackOn = R.drawable.sdk_driver_license_frame_back_on;
	public static int driverLicenseFrameBackSuccess = R.drawable.sdk_driver_license_frame_back_success;
	public static int driverLicenseFrameDiagonalOff = R.drawable.sdk_driver_license_frame_diagonal_off;
	public static int driverLicenseFrameDiagonalOn = R.drawable.sdk_driver_license_frame_diagonal_on;
	public static int driverLicenseFrameDiagonalSuccess = R.drawable.sdk_driver_license_frame_diagonal_success;
	public static int handCard = R.drawable.sdk_hand_card;
	public static int handBook = R.drawable.sdk_hand_book;
	// Face capture
	public static int faceFrameOff = R.drawable.sdk_face_frame_off;
	/**
	 * With faceFrameOff above, the face frame follows the same off, on and success pattern as the
	 * document frames.
	 */
	public static int faceFrameOn = R.drawable.sdk_face_frame_on;
	public static int faceFrameSuccess = R.drawable.sdk_face_frame_success;
	// manual document capture frames
	public static int manualFramePassportFirst = R.drawable.sdk_manual_frame_passport_first;
	/**
	 * Manual passport frames come in three numbered sets: first, second and third. Each set has a
	 * plain, an Ok and a NoImage variant, nine ids in all.
	 */
	public static int manualFramePassportFirstOk = R.drawable.sdk_manual_frame_passport_first_ok;
	public static int manualFramePassportFirstNoImage = R.drawable.sdk_manual_frame_passport_first_no_image;
	public static int manualFramePassportSecond = R.drawable.sdk_manual_frame_passport_second;
	public static int manualFramePassportSecondOk = R.drawable.sdk_manual_frame_passport_second_ok;
	public static int manualFramePassportSecondNoImage = R.drawable.sdk_manual_frame_passport_second_no_image;
	public static int manualFramePassportThird = R.drawable.sdk_manual_frame_passport_third;
	public static int manualFramePassportThirdOk = R.drawable.sdk_manual_frame_passport_third_ok;
	public static int manualFramePassportThirdNoImage = R.drawable.sdk_manual_frame_passport_third_no_image;
	/**
	 * Card frames differ from the passport sets. Surface and diagonal each have a plain and an Ok
	 * variant, but they share the single manualFrameCardNoImage. The book set has frame, frame Ok
	 * and no-frame.
	 */
	public static int manualFrameCardSurface = R.drawable.sdk_manual_frame_card_surface;
	public static int manualFrameCardSurfaceOk = R.drawable.sdk_manual_frame_card_surface_ok;
	public static int manualFrameCardDiagonal = R.drawable.sdk_manual_frame_card_diagonal;
	public static int manualFrameCardDiagonalOk = R.drawable.sdk_manual_frame_card_diagonal_ok;
	public static int manualFrameCardNoImage = R.drawable.sdk_manual_frame_card_no_image;
	public static int manualFrameBookFrame = R.drawable.sdk_manual_frame_book_frame;
	public static int manualFrameBookFrameOk = R.drawable.sdk_manual_frame_book_frame_ok;
	public static int manualFrameBookNoFrame = R.drawable.sdk_manual_frame_book_no_frame;

	// Shared core: the face rectangle overlay (FaceRectAction)
	public static final class Overlay {
		/**
		 * Overlay is a static nested class, so it needs no outer instance, and final, so it cannot
		 * be subclassed. Its faceRect field is still public and non-final, so it can be reassigned
		 * like the outer fields.
		 */
		public static int faceRect = R.drawable.sdk_face_rect;
	}
}
