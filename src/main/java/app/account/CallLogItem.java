/*
 * Represents one sub-record of a call as an immutable value: a code, a status, a raw and a display
 * number, and an integer duration, with field-by-field equality. Instances come from the
 * constructor, which rejects null strings and a null status, or from Companion.fromJson. fromJson
 * reads each field as a string through AppLog.Companion.jsonString, replaces null with an empty
 * string, maps the status text through CallStatus and parses the duration.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.network.AppLog;
import org.json.JSONObject;

public final class CallLogItem {
	private final String code;
	private final CallStatus callStatus;
	private final String number;
	private final String numberDisp;
	private final int duration;

	public final CallStatus getCallStatus() {
		return this.callStatus;
	}

	public final String getNumber() {
		return this.number;
	}

	public final String getNumberDisp() {
		return this.numberDisp;
	}

	public final int getDuration() {
		return this.duration;
	}

	public CallLogItem(String code, CallStatus callStatus,
					   String number, String numberDisp, int duration) {
		Intrinsics.checkNotNullParameter(code, "code");
		Intrinsics.checkNotNullParameter(callStatus, "callStatus");
		Intrinsics.checkNotNullParameter(number, "number");
		Intrinsics.checkNotNullParameter(numberDisp, "numberDisp");
		this.code = code;
		this.callStatus = callStatus;
		this.number = number;
		this.numberDisp = numberDisp;
		this.duration = duration;
	}

	@Override
	public String toString() {
		return
				"CallLogItem(code=" + code + ", callStatus=" + callStatus + ", number=" + number + ", numberDisp=" + numberDisp + ", duration=" + duration + ")";
	}

	@Override
	public int hashCode() {
		// Folds the five fields with multiplier 31 in the same order equals compares them, so
		// equal items always hash alike.
		return ((((code.hashCode() * 31 + callStatus.hashCode()) * 31 +
				number.hashCode()) * 31 + numberDisp.hashCode()) * 31 + duration);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof CallLogItem)) {
			return false;
		} else {
			CallLogItem otherItem = (CallLogItem) other;
			if (!Intrinsics.areEqual(this.code, otherItem.code)) {
				return false;
			} else if (this.callStatus != otherItem.callStatus) {
				return false;
			} else if (!Intrinsics.areEqual(this.number, otherItem.number)) {
				return false;
			} else if (!Intrinsics.areEqual(this.numberDisp, otherItem.numberDisp)) {
				return false;
			} else {
				return this.duration == otherItem.duration;
			}
		}
	}

	public static final class Companion {
		// Missing fields default to empty strings and a zero duration.
		public final CallLogItem fromJson(JSONObject item) {
			Intrinsics.checkNotNullParameter(item, "item");
			AppLog.Companion companion = AppLog.Companion;
			String code = companion.jsonString(item, "code");
			if (code == null) {
				code = "";
			}

			String status = companion.jsonString(item, "status");
			// A null or unrecognised status, for example "ringing", becomes CallStatus.None rather
			// than failing.
			CallStatus callStatus = CallStatus.companion.fromValue(status == null ? "" : status);
			String number = companion.jsonString(item, "number");
			if (number == null) {
				number = "";
			}

			String numberDisp = companion.jsonString(item, "number_format");
			if (numberDisp == null) {
				numberDisp = "";
			}

			String duration = companion.jsonString(item, "duration");
			if (duration == null) {
				duration = "";
			}

			boolean hasValue = false;
			int parsedDuration;
			// Only an empty string skips parsing: "" gives 0 and "45" gives 45, but text such as
			// "45s" or "1.5" makes Integer.parseInt throw NumberFormatException, which fromJson
			// does not catch.
			if (duration.length() > 0) {
				hasValue = true;
			}

			if (hasValue) {
				parsedDuration = Integer.parseInt(duration);
			} else {
				parsedDuration = 0;
			}

			return new CallLogItem(code, callStatus, number, numberDisp, parsedDuration);
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * Single shared Companion instance; the marker constructor ignores its argument and just calls
	 * the private one.
	 */
	public static final Companion companion = new Companion(null);
}
