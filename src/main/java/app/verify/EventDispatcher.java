/*
 * Turns flow state changes into KPI log events. handleEvent picks a branch from the phase ordinal
 * and, for the capture, verification and reading phases, from the current stage ordinal. Each
 * branch builds an ItemGroup keyed "eventId", whose id is built from the repository's mode code,
 * and hands it to the sink. Three start/end flag pairs on the state let an end event fire only
 * after a matching start. Phases other than the five handled ordinals log nothing.
 */
package app.verify;

import java.util.ArrayList;
import java.util.HashSet;

public final class EventDispatcher {
    /**
     * Supplies the mode, whose code goes into every event id and which decides whether the passive
     * liveness result is logged.
     */
    public final EventConfig repository;
    public final StateMachine eventLogger;
    /**
     * Declared as ErrorReporter, but every logging path casts it to KpiReporter. The instance
     * passed in must implement KpiReporter, or logging throws ClassCastException.
     */
    public final ErrorReporter sink;

    public EventDispatcher(EventConfig repository, StateMachine eventLogger, ErrorReporter sink) {
        this.repository = repository;
        this.eventLogger = eventLogger;
        this.sink = sink;
    }

    /**
     * Logs at most one KPI event per call. For example, phase ordinal 3 with stage ordinal 1 logs
     * the step-11 event and changes no flag.
     */
    public final void handleEvent(FlowState2 state) {
        FaceCaptureStep phase = state.phase;
        StageState stage = state.currentState();
        int phaseOrdinal = phase.ordinal();
        // Default parameter name for the step events. Each branch keeps it when
        // StateMapper.ordinalOf(step) returns 19, switches it to "errorCode" when it returns 3,
        // and sets it to null otherwise. The step events' parameter value is null.
        String key = "error";
        ErrorReporter analytics;
        ItemGroup event;
        // Phase ordinal 2 is handled in the outermost else branch. The nested checks below handle
        // 3, 7, 8 and 10 in that order.
        if (phaseOrdinal != 2) {
            ErrorReporter stepAnalytics;
            ItemGroup stepEvent;
            if (phaseOrdinal != 3) {
                if (phaseOrdinal != 7) {
                    if (phaseOrdinal != 8) {
                        if (phaseOrdinal != 10) {
                            return;
                        }
                        // For phase 10, the selfie result counts as complete only if the error
                        // info's codes cover every mode from StateMapper.valuesOf(2) after
                        // ModeMapper.normalizeMode. Duplicate and extra codes make no difference
                        // because both sides are sets.
                        int[] errorCodes = state.errorInfo.codes;
                        HashSet received = new HashSet<>();
                        for (int code : errorCodes) {
                            received.add(code);
                        }
                        HashSet expected = new HashSet<>();
                        int[] modes = StateMapper.valuesOf(2);
                        for (int mode : modes) {
                            expected.add(ModeMapper.normalizeMode(mode));
                        }
                        ItemGroup selfieEvent;
                        // Received codes {1, 2, 5} against expected {1, 2} take this branch, while
                        // {1} alone falls to the step-3 failure event. An empty expected set
                        // always passes containsAll.
                        if (received.containsAll(expected)) {
                            SelfieResult result = state.errorInfo;
                            EventConfig config = this.repository;
                            ArrayList params = new ArrayList<>();
                            // A missing score is logged as 0 and so rated Low.
                            Integer score = result.score;
                            int critical;
                            if (score != null) {
                                critical = score;
                            } else {
                                critical = 0;
                            }
                            String value = Integer.toString(critical);
                            params.add(new NameValue("selfieIDDocResult", value));
                            String levelValue;
                            // Score 388 and above is High, 332 to 387 is Mid, and below 332 is
                            // Low. For example, a score of 350 logs "selfieIDDocResult" as "350"
                            // and the level as "Mid".
                            if (critical >= 388) {
                                levelValue = "High";
                            } else if (critical >= 332) {
                                levelValue = "Mid";
                            } else {
                                levelValue = "Low";
                            }
                            params.add(new NameValue("selfieIDDocResultLevel", levelValue));
                            // The passive result is added only in PASSIVE mode, and a null
                            // passiveResult is logged as "false".
                            if (config.mode == LivenessMode.PASSIVE) {
                                Boolean passive = result.passiveResult;
                                String livenessValue = Boolean.toString(passive != null ? passive.booleanValue() : false);
                                params.add(new NameValue("selfiePassiveResult", livenessValue));
                            }
                            // The success id is the mode code with "91" appended, built directly
                            // rather than through EventIds.build like the other events.
                            String eventIdStr = this.repository.mode.code + "91";
                            selfieEvent = new ItemGroup("eventId", eventIdStr, params);
                        } else {
                            EventConfig config = this.repository;
                            // The failure path for phase 10 logs the step-3 event with one
                            // name-only parameter, chosen by the same key rule as the step events.
                            int mapped = StateMapper.ordinalOf(3);
                            if (mapped != 3) {
                                if (mapped != 19) {
                                    key = null;
                                }
                            } else {
                                key = "errorCode";
                            }
                            NameValue error = new NameValue(key, null);
                            String eventIdStr = EventIds.build(3, new StringBuilder().append(config.mode.code));
                            selfieEvent = new ItemGroup("eventId", eventIdStr, error);
                        }
                        ((KpiReporter) this.sink).logKpi(selfieEvent);
                        return;
                    }
                    stepAnalytics = this.sink;
                    EventConfig config = this.repository;
                    // Phase 8 logs the step-19 event unconditionally, with no stage check and no
                    // flag change.
                    int mapped = StateMapper.ordinalOf(19);
                    if (mapped != 3) {
                        if (mapped != 19) {
                            key = null;
                        }
                    } else {
                        key = "errorCode";
                    }
                    NameValue error = new NameValue(key, null);
                    String eventIdStr = EventIds.build(19, new StringBuilder().append(config.mode.code));
                    stepEvent = new ItemGroup("eventId", eventIdStr, error);
                    ((KpiReporter) stepAnalytics).logKpi(stepEvent);
                    return;
                }
                // Phase 7 casts the stage to ReadingFlowState, so currentState() must return that
                // type here or a ClassCastException follows. Stage 0 sets readingActive and logs
                // step 14, stage 2 logs step 15, stage 4 logs step 17 only while readingActive is
                // set, and other stages log nothing.
                int readingState = ((ReadingFlowState) stage).ordinal();
                if (readingState != 0) {
                    if (readingState != 2) {
                        if (readingState != 4 || !state.readingActive) {
                            return;
                        }
                        // Clearing the flag makes a repeated stage 4 log nothing until stage 0
                        // starts a new reading.
                        state.readingActive = false;
                        analytics = this.sink;
                        EventConfig config = this.repository;
                        int mapped = StateMapper.ordinalOf(17);
                        if (mapped != 3) {
                            if (mapped != 19) {
                                key = null;
                            }
                        } else {
                            key = "errorCode";
                        }
                        NameValue error = new NameValue(key, null);
                        String eventIdStr = EventIds.build(17, new StringBuilder().append(config.mode.code));
                        event = new ItemGroup("eventId", eventIdStr, error);
                    } else {
                        analytics = this.sink;
                        EventConfig config = this.repository;
                        int mapped = StateMapper.ordinalOf(15);
                        if (mapped != 3) {
                            if (mapped != 19) {
                                key = null;
                            }
                        } else {
                            key = "errorCode";
                        }
                        NameValue error = new NameValue(key, null);
                        String eventIdStr = EventIds.build(15, new StringBuilder().append(config.mode.code));
                        event = new ItemGroup("eventId", eventIdStr, error);
                    }
                } else {
                    state.readingActive = true;
                    analytics = this.sink;
                    EventConfig config = this.repository;
                    int mapped = StateMapper.ordinalOf(14);
                    if (mapped != 3) {
                        if (mapped != 19) {
                            key = null;
                        }
                    } else {
                        key = "errorCode";
                    }
                    NameValue error = new NameValue(key, null);
                    String eventIdStr = EventIds.build(14, new StringBuilder().append(config.mode.code));
                    event = new ItemGroup("eventId", eventIdStr, error);
                }
            } else {
                // Phase 3 casts the stage to VerificationStage. Stage 0 sets verificationActive
                // and logs step 10, stage 1 logs step 11, stage 3 logs step 13 once per start, and
                // other stages log nothing.
                int verificationState = ((VerificationStage) stage).ordinal();
                if (verificationState == 0) {
                    state.verificationActive = true;
                    stepAnalytics = this.sink;
                    EventConfig config = this.repository;
                    int mapped = StateMapper.ordinalOf(10);
                    if (mapped != 3) {
                        if (mapped != 19) {
                            key = null;
                        }
                    } else {
                        key = "errorCode";
                    }
                    NameValue error = new NameValue(key, null);
                    String eventIdStr = EventIds.build(10, new StringBuilder().append(config.mode.code));
                    stepEvent = new ItemGroup("eventId", eventIdStr, error);
                    ((KpiReporter) stepAnalytics).logKpi(stepEvent);
                    return;
                }
                if (verificationState != 1) {
                    if (verificationState != 3 || !state.verificationActive) {
                        return;
                    }
                    // Cleared so that a second stage 3 without a new stage 0 returns at the check
                    // above.
                    state.verificationActive = false;
                    analytics = this.sink;
                    EventConfig config = this.repository;
                    int mapped = StateMapper.ordinalOf(13);
                    if (mapped != 3) {
                        if (mapped != 19) {
                            key = null;
                        }
                    } else {
                        key = "errorCode";
                    }
                    NameValue error = new NameValue(key, null);
                    String eventIdStr = EventIds.build(13, new StringBuilder().append(config.mode.code));
                    event = new ItemGroup("eventId", eventIdStr, error);
                } else {
                    analytics = this.sink;
                    EventConfig config = this.repository;
                    int mapped = StateMapper.ordinalOf(11);
                    if (mapped != 3) {
                        if (mapped != 19) {
                            key = null;
                        }
                    } else {
                        key = "errorCode";
                    }
                    NameValue error = new NameValue(key, null);
                    String eventIdStr = EventIds.build(11, new StringBuilder().append(config.mode.code));
                    event = new ItemGroup("eventId", eventIdStr, error);
                }
            }
        } else {
            // Phase 2 casts the stage to FaceCaptureState. Stage 0 sets faceCaptureActive and logs
            // step 5, stage 1 logs step 7, stage 3 logs step 9 only if the flag is set, and other
            // stages log nothing.
            int faceCaptureState = ((FaceCaptureState) stage).ordinal();
            if (faceCaptureState != 0) {
                if (faceCaptureState != 1) {
                    if (faceCaptureState != 3 || !state.faceCaptureActive) {
                        return;
                    }
                    // Cleared so the step-9 event is logged once per stage-0 start.
                    state.faceCaptureActive = false;
                    analytics = this.sink;
                    EventConfig config = this.repository;
                    int mapped = StateMapper.ordinalOf(9);
                    if (mapped != 3) {
                        if (mapped != 19) {
                            key = null;
                        }
                    } else {
                        key = "errorCode";
                    }
                    NameValue error = new NameValue(key, null);
                    String eventIdStr = EventIds.build(9, new StringBuilder().append(config.mode.code));
                    event = new ItemGroup("eventId", eventIdStr, error);
                } else {
                    analytics = this.sink;
                    EventConfig config = this.repository;
                    int mapped = StateMapper.ordinalOf(7);
                    if (mapped != 3) {
                        if (mapped != 19) {
                            key = null;
                        }
                    } else {
                        key = "errorCode";
                    }
                    NameValue error = new NameValue(key, null);
                    String eventIdStr = EventIds.build(7, new StringBuilder().append(config.mode.code));
                    event = new ItemGroup("eventId", eventIdStr, error);
                }
            } else {
                state.faceCaptureActive = true;
                analytics = this.sink;
                EventConfig config = this.repository;
                int mapped = StateMapper.ordinalOf(5);
                if (mapped != 3) {
                    if (mapped != 19) {
                        key = null;
                    }
                } else {
                    key = "errorCode";
                }
                NameValue error = new NameValue(key, null);
                String eventIdStr = EventIds.build(5, new StringBuilder().append(config.mode.code));
                event = new ItemGroup("eventId", eventIdStr, error);
            }
        }
        ((KpiReporter) analytics).logKpi(event);
    }
}
