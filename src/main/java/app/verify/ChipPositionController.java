package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.support.ChipReadPositionDetectionActivity;
import asia.liquidinc.ekyc.applicant.document.chip.support.ui.ChipHeaderView;

public final class ChipPositionController {

	public final ChipDependencies dependencies;
	public final PositionService service;
	public PositionDetectionView view;
	public PositionDetectionHost host;

	public ChipPositionController(ChipDependencies dependencies, ServiceLocator service) {
		this.dependencies = dependencies;
		this.service = service;
	}

	/**
	 * Phase ordinal 0 moves the phase to 2 and ordinal 1 leaves it unchanged; any other ordinal
	 * throws. After that, a known position shows the next-info screen or the attempt dialog.
	 */
	public final void onPositionResult() {
		StepState state = this.dependencies.repository.store.state;
		int ordinal = StateOrdinals.ordinalOf(state.phase);
		int nextPhase;
		if (ordinal != 0) {
			if (ordinal != 1) {
				throw new IllegalStateException();
			}
			nextPhase = 0;
		} else {
			nextPhase = 2;
		}
		// Zero means no phase change, so detection state and header are left alone.
		if (nextPhase != 0) {
			state.phase = nextPhase;
			applyDetectionState(state);
			updateHeader(state);
		}
		PositionState position = state.position;
		if (position != null) {
			GuideOverlayPosition detectedPosition = GuideOverlayPosition.POSITION_DETECTED;
			PositionKind kind = position.kind;
			AttemptOrder attemptOrder = null;
			GuideOverlayPosition overlayPosition;
			// Kind ordinal 0 maps to the detected overlay and 1 to the remembered overlay. Other
			// kinds fall through to the attempt dialog branch.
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
				ChipReaderFragment fragment = (ChipReaderFragment) this.view;
				fragment.getClass();
				FragmentLauncher.launch(fragment, new NextInfoAction(overlayPosition));
			} else {
				AttemptOrder firstAttempt = AttemptOrder.FIRST;
				PositionState currentPosition = state.position;
				if (currentPosition != null) {
					PositionKind currentKind = currentPosition.kind;
					if (currentKind != null) {
						int kindOrdinal = currentKind.ordinal();
						// Kind ordinal 2 means a first attempt and 3 a later one. Any other kind
						// shows nothing.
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
					ChipReaderFragment fragment = (ChipReaderFragment) this.view;
					fragment.getClass();
					FragmentLauncher.showDialog(fragment, new ShowJaDialogAction(attemptOrder));
				}
			}
		}
	}

	/**
	 * Phase must be non-zero; zero throws a NullPointerException. Phase 1 starts detection. Every
	 * other phase stops the camera, pauses the animation and drops the pending detection task.
	 */
	public final void applyDetectionState(StepState state) {
		int phase = state.phase;
		if (phase == 0) {
			throw null;
		}
		if (phase == 1) {
			((ChipReaderFragment) this.view).startDetection();
		}
		int currentPhase = state.phase;
		if (currentPhase == 0) {
			throw null;
		}
		if (currentPhase != 1) {
			ChipReaderFragment fragment = (ChipReaderFragment) this.view;
			DetectionSession session = fragment.detectionSession;
			session.listener.getClass();
			session.camera.stop();
			fragment.detectorView.getWorkingView().animation.pause();
			fragment.handler.removeCallbacks(fragment.detectionTask);
		}
	}

	/**
	 * With no position and phase ordinal 1, back sets phase 1 and restarts detection instead of
	 * leaving. In every other case the host activity finishes.
	 */
	public final void handleBack() {
		StepState state = this.dependencies.repository.store.state;
		if (state.position == null) {
			int ordinal = StateOrdinals.ordinalOf(state.phase);
			if (ordinal != 0) {
				int nextPhase = 1;
				if (ordinal != 1) {
					throw new IllegalStateException();
				}
				int currentOrdinal = StateOrdinals.ordinalOf(state.phase);
				if (currentOrdinal != 0) {
					if (currentOrdinal != 1) {
						throw new IllegalStateException();
					}
				} else {
					nextPhase = 0;
				}
				if (nextPhase != 0) {
					state.phase = nextPhase;
					applyDetectionState(state);
					updateHeader(state);
				}
				return;
			}
		}
		((ChipReadPositionDetectionActivity) host).finish();
	}

	/**
	 * Only phase ordinal 0 changes the header and shows the initial guide. Other phases leave both
	 * untouched.
	 */
	public final void updateHeader(StepState state) {
		DetectorGuide initialGuide = DetectorGuide.INITIAL;
		DetectorGuide guide;
		if (StateOrdinals.ordinalOf(state.phase) != 0) {
			guide = null;
		} else {
			guide = DetectorGuide.INITIAL;
		}
		if (guide != null) {
			ChipReaderFragment fragment = (ChipReaderFragment) this.view;
			ChipHeaderView headerView = fragment.headerView;
			ScreenTitle title = ScreenTitle.READER_POSITION_DETECTOR_WORKING;
			headerView.titleView.setText(title.text);
			// 8 is View.GONE, so the divider takes no layout space.
			headerView.dividerView.setVisibility(8);
			headerView.backButton.setEnabled(true);
			fragment.detectorView.showGuide(guide);
		}
	}
}
