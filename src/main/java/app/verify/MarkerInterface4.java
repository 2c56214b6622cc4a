package app.verify;

/** Marks the auto capture screen's guide margin step (ChipFlowModule). */
public interface MarkerInterface4 {
}
