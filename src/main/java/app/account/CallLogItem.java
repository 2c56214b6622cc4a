package app.account;

import app.network.AppLog;
import org.json.JSONObject;

/**
 * equals and hashCode both cover all five fields, so equal items hash alike.
 */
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
		a6.i_2.e(code, "code");
		a6.i_2.e(callStatus, "callStatus");
		a6.i_2.e(number, "number");
		a6.i_2.e(numberDisp, "numberDisp");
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
		// Uses the 31-multiplier polynomial over code, status, number, display number and
		// duration, in that order.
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
			if (!a6.i_2.a(this.code, otherItem.code)) {
				return false;
			} else if (this.callStatus != otherItem.callStatus) {
				return false;
			} else if (!a6.i_2.a(this.number, otherItem.number)) {
				return false;
			} else if (!a6.i_2.a(this.numberDisp, otherItem.numberDisp)) {
				return false;
			} else {
				return this.duration == otherItem.duration;
			}
		}
	}

	public static final class Companion {
		// Missing fields default to empty strings and a zero duration.
		public final CallLogItem fromJson(JSONObject item) {
			a6.i_2.e(item, "item");
			AppLog.Companion companion = AppLog.companion;
			String code = companion.optString(item, "code");
			if (code == null) {
				code = "";
			}

			String status = companion.optString(item, "status");
			// A missing status becomes "" and maps to CallStatus.None.
			CallStatus callStatus = CallStatus.companion.fromValue(status == null ? "" : status);
			String number = companion.optString(item, "number");
			if (number == null) {
				number = "";
			}

			String numberDisp = companion.optString(item, "number_format");
			if (numberDisp == null) {
				numberDisp = "";
			}

			String duration = companion.optString(item, "duration");
			if (duration == null) {
				duration = "";
			}

			boolean hasValue = false;
			int parsedDuration;
			// Only non-empty text is parsed, e.g. "125" gives 125. Non-numeric text makes
			// Integer.parseInt throw NumberFormatException, which this method does not catch.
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

		public Companion(a6.g_2 marker) {
			this();
		}
	}

	public static final Companion companion = new Companion(null);
}
