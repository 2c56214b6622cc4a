/*
 * Moves the chip reader position detection screen between phases stored in the model's StepState,
 * and keeps the detection, the header and dialogs in step with them. A position result maps the
 * current index through StateMapper and may switch phase. It then shows a position dialog or a
 * read-timeout dialog chosen by the step's config. Back either moves to phase 1 or finishes the
 * host activity. view and host are dereferenced without checks and must be set before these calls.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.support.ChipReadPositionDetectionActivity;
import asia.liquidinc.ekyc.applicant.document.chip.support.ui.ChipHeaderView;

public final class ChipPositionController {

	public final ErrorHandler model;
	public final HapticFeedback vibration;
	public MarkerInterface2 view;
	public PositionDetectionHost host;

	public ChipPositionController(ErrorHandler model, HapticFeedback vibration) {
		this.model = model;
		this.vibration = vibration;
	}

	public final void onPositionResult() {
		StepState state = this.model.state;
		int ordinal = StateMapper.ordinalOf(state.index);
		int nextPhase;
		// Mapped ordinal 0 moves to phase 2; ordinal 1 gives nextPhase 0, which keeps the index;
		// any other ordinal throws.
		if (ordinal != 0) {
			if (ordinal != 1) {
				throw new IllegalStateException();
			}
			nextPhase = 0;
		} else {
			nextPhase = 2;
		}
		if (nextPhase != 0) {
			state.index = nextPhase;
			applyDetectionState(state);
			updateHeader(state);
		}
		ChipConfigHolder position = state.step;
		if (position != null) {
			GuideOverlayPosition detectedPosition = GuideOverlayPosition.POSITION_DETECTED;
			PositionState kind = position.config;
			AttemptOrder attemptOrder = null;
			GuideOverlayPosition overlayPosition;
			// Config ordinals 0 and 1 pick a position overlay dialog. Ordinals 2 and 3 fall
			// through to the timeout dialog as a first or later attempt, and a null config shows
			// no dialog.
			if (kind != null) {
				int kindOrdinal = kind.ordinal();
				if (kindOrdinal == 0) {
					overlayPosition = GuideOverlayPosition.POSITION_DETECTED;
				} else if (kindOrdinal == 1) {
					overlayPosition = GuideOverlayPosition.POSITION_REMEMBERED;
				} else {
					overlayPosition = null;
				}
			} else {
				overlayPosition = null;
			}
			if (overlayPosition != null) {
				TlvParser fragment = (TlvParser) this.view;
				fragment.getClass();
				FragmentLauncher.showDialogDelayed(fragment, new DialogShowAction(overlayPosition));
			} else {
				AttemptOrder firstAttempt = AttemptOrder.FIRST;
				ChipConfigHolder currentPosition = state.step;
				if (currentPosition != null) {
					PositionState currentKind = currentPosition.config;
					if (currentKind != null) {
						int kindOrdinal = currentKind.ordinal();
						if (kindOrdinal != 2) {
							if (kindOrdinal == 3) {
								attemptOrder = AttemptOrder.SECOND_OR_LATER;
							}
						} else {
							attemptOrder = AttemptOrder.FIRST;
						}
					}
				}
				if (attemptOrder != null) {
					TlvParser fragment = (TlvParser) this.view;
					fragment.getClass();
					FragmentLauncher.showDialogOnUiThread(fragment, new ShowChipReadTimeoutDialogAction(attemptOrder));
				}
			}
		}
	}

	/**
	 * Index 0 raises NullPointerException through throw null. Index 1 starts detection. Any other
	 * index stops the camera, pauses the working view's video and cancels the pending timeout
	 * task, e.g. index 2 after a position result.
	 */
	public final void applyDetectionState(StepState state) {
		int phase = state.index;
		if (phase == 0) {
			throw null;
		}
		if (phase == 1) {
			((TlvParser) this.view).startDetection();
		}
		int currentPhase = state.index;
		if (currentPhase == 0) {
			throw null;
		}
		if (currentPhase != 1) {
			TlvParser fragment = (TlvParser) this.view;
			DetectionSession session = fragment.detectionSession;
			session.listener.getClass();
			session.camera.stop();
			fragment.contentView.getWorkingView().videoView.pause();
			fragment.handler.removeCallbacks(fragment.timeoutTask);
		}
	}

	/**
	 * Only a missing step with mapped ordinal 1 stays on screen, moving to phase 1 and refreshing
	 * detection and header. Ordinal 0 or a set step finishes the activity, and other ordinals
	 * throw.
	 */
	public final void handleBack() {
		StepState state = this.model.state;
		if (state.step == null) {
			int ordinal = StateMapper.ordinalOf(state.index);
			if (ordinal != 0) {
				int nextPhase = 1;
				if (ordinal != 1) {
					throw new IllegalStateException();
				}
				// This is the same mapping as above, so nextPhase stays 1.
				int currentOrdinal = StateMapper.ordinalOf(state.index);
				if (currentOrdinal != 0) {
					if (currentOrdinal != 1) {
						throw new IllegalStateException();
					}
				} else {
					nextPhase = 0;
				}
				if (nextPhase != 0) {
					state.index = nextPhase;
					applyDetectionState(state);
					updateHeader(state);
				}
				return;
			}
		}
		((ChipReadPositionDetectionActivity) host).finish();
	}

	/**
	 * Only mapped ordinal 0 sets the working title, hides the divider (8 is View.GONE), enables
	 * back and applies the working state; other ordinals leave the header alone.
	 */
	public final void updateHeader(StepState state) {
		ReaderPositionState initialGuide = ReaderPositionState.READER_POSITION_DETECTOR_WORKING;
		ReaderPositionState guide;
		if (StateMapper.ordinalOf(state.index) != 0) {
			guide = null;
		} else {
			guide = ReaderPositionState.READER_POSITION_DETECTOR_WORKING;
		}
		if (guide != null) {
			TlvParser fragment = (TlvParser) this.view;
			ChipHeaderView headerView = fragment.headerView;
			ReaderPositionState title = ReaderPositionState.READER_POSITION_DETECTOR_WORKING;
			headerView.titleView.setText(title.resId);
			headerView.dividerView.setVisibility(8);
			headerView.backButton.setEnabled(true);
			fragment.contentView.applyState(guide);
		}
	}
}
