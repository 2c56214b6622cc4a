/*
 * Maps the call-status strings found in data to four constants, with None standing for an empty or
 * unknown status.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum CallStatus {
	None(""),
	NoAnswer("no-answer"),
	Completed("completed"),
	Busy("busy");
	private final String value;

	public final String getValue() {
		return this.value;
	}

	CallStatus(String v) {
		this.value = v;
	}

	public static final class Companion {
		/**
		 * Compares against each constant's value in turn; any other input, including "" and null,
		 * returns None, so this never throws.
		 */
		public final CallStatus fromValue(String value) {
			if (Intrinsics.areEqual(value, CallStatus.NoAnswer.getValue())) {
				return CallStatus.NoAnswer;
			}

			if (Intrinsics.areEqual(value, CallStatus.Completed.getValue())) {
				return CallStatus.Completed;
			}

			if (Intrinsics.areEqual(value, CallStatus.Busy.getValue())) {
				return CallStatus.Busy;
			}

			return CallStatus.None;
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public static final Companion companion = new Companion(null);
}
