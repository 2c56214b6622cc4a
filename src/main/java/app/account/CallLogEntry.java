/*
 * Holds one call-history record: the call's status and direction, the user's own line, the other
 * party's name, company and numbers, two integer durations, recording and transfer details, up to
 * three CallLogItem sub-records and a flag. The constructor stores every argument unchanged and
 * rejects null for most of them, so getters of checked fields never return null. Only the caller
 * name and caller kind change afterwards, through their setters. getOpponentName is the one
 * derived value, built from the opponent's family name, given name and formatted number.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class CallLogEntry {
	private final CallStatus callStatus;
	/**
	 * callId, callerName and callerKind are the only unchecked, non-final fields, so they may hold
	 * null; setCallerName and setCallerKind can replace the last two.
	 */
	private String callId;
	private String callerName;
	private ContactSource callerKind;
	/**
	 * dateTime is the checked Date; the date and time strings below are stored as given, and
	 * nothing in this class derives one from the other.
	 */
	private final Date dateTime;

	private final String date;
	private final String time;
	private final Direction historyType;
	private final String myNumber;
	private final String myNumberName;
	private final ContactKind opponentType;
	private final String opponentCompany;
	private final String opponentFamilyName;
	private final String opponentGivenName;
	private final String opponentNumber;
	private final String opponentFormatNumber;
	private final String opponentKey;
	private final String opponentLabel;
	/**
	 * duration and talkTime are stored as given with no range check, so zero or negative values
	 * pass through.
	 */
	private final int duration;
	private final int talkTime;
	private final String recordingUrl;
	private final RecordingMode recordingType;
	private final boolean recorded;
	private final String toNumber;
	private final String toNumberDisplay;
	private final String transferFrom;
	private final String transferCode;
	/**
	 * The three sub-records are not null-checked, so any of them may be null and their getters
	 * return it as is.
	 */
	private final CallLogItem primaryItem;
	private final CallLogItem secondaryItem;
	private final CallLogItem tertiaryItem;

	private final boolean flagged;
	/**
	 * The seven String parameters from opponentCompany to opponentLabel sit side by side, so their
	 * order must match exactly; swapping two still compiles and still passes the null checks.
	 */
	public CallLogEntry(String callId, String callerName,
						ContactSource callerKind, Date dateTime,
						String date, String time,
						CallStatus callStatus, Direction historyType,
						String myNumber, String myNumberName,
						ContactKind opponentType, String opponentCompany,
						String opponentFamilyName, String opponentGivenName,
						String opponentNumber, String opponentFormatNumber,
						String opponentKey, String opponentLabel,
						int duration, int talkTime,
						String recUrl, RecordingMode recType,
						boolean recorded, String toNumber,
						String toNumberDisp, String transferFrom,
						String transferCode,
						CallLogItem primaryItem, CallLogItem secondaryItem,
						CallLogItem tertiaryItem, boolean isFlagged
	) {
		// Every reference argument except callId, callerName, callerKind, the three items and the
		// flag goes through Intrinsics.checkNotNullParameter before any field is assigned.
		Intrinsics.checkNotNullParameter(dateTime, "dateTime");
		Intrinsics.checkNotNullParameter(date, "date");
		Intrinsics.checkNotNullParameter(time, "time");
		Intrinsics.checkNotNullParameter(callStatus, "callStatus");
		Intrinsics.checkNotNullParameter(historyType, "historyType");
		Intrinsics.checkNotNullParameter(myNumber, "myNumber");
		Intrinsics.checkNotNullParameter(myNumberName, "myNumberName");
		Intrinsics.checkNotNullParameter(opponentType, "opponentType");
		Intrinsics.checkNotNullParameter(opponentCompany, "opponentCompany");
		Intrinsics.checkNotNullParameter(opponentFamilyName, "opponentFamilyName");
		Intrinsics.checkNotNullParameter(opponentGivenName, "opponentGivenName");
		Intrinsics.checkNotNullParameter(opponentNumber, "opponentNumber");
		Intrinsics.checkNotNullParameter(opponentFormatNumber, "opponentFormatNumber");
		Intrinsics.checkNotNullParameter(opponentKey, "opponentKey");
		Intrinsics.checkNotNullParameter(opponentLabel, "opponentLabel");
		Intrinsics.checkNotNullParameter(recUrl, "recUrl");
		Intrinsics.checkNotNullParameter(recType, "recType");
		Intrinsics.checkNotNullParameter(toNumber, "toNumber");
		Intrinsics.checkNotNullParameter(toNumberDisp, "toNumberDisp");
		Intrinsics.checkNotNullParameter(transferFrom, "transferFrom");
		Intrinsics.checkNotNullParameter(transferCode, "transferCode");

		this.callId = callId;
		this.callerName = callerName;
		this.callerKind = callerKind;
		this.dateTime = dateTime;
		this.date = date;
		this.time = time;
		this.callStatus = callStatus;
		this.historyType = historyType;
		this.myNumber = myNumber;
		this.myNumberName = myNumberName;
		this.opponentType = opponentType;
		this.opponentCompany = opponentCompany;
		this.opponentFamilyName = opponentFamilyName;
		this.opponentGivenName = opponentGivenName;
		this.opponentNumber = opponentNumber;
		this.opponentFormatNumber = opponentFormatNumber;
		this.opponentKey = opponentKey;
		this.opponentLabel = opponentLabel;
		this.duration = duration;
		this.talkTime = talkTime;
		// Short parameter names map onto longer fields: recUrl to recordingUrl, recType to
		// recordingType, toNumberDisp to toNumberDisplay and isFlagged to flagged.
		this.recordingUrl = recUrl;
		this.recordingType = recType;
		this.recorded = recorded;
		this.toNumber = toNumber;
		this.toNumberDisplay = toNumberDisp;
		this.transferFrom = transferFrom;
		this.transferCode = transferCode;
		this.primaryItem = primaryItem;
		this.secondaryItem = secondaryItem;
		this.tertiaryItem = tertiaryItem;
		this.flagged = isFlagged;
	}

	public final CallStatus getCallStatus() {
		return this.callStatus;
	}

	public final CallLogItem getPrimaryItem() {
		return primaryItem;
	}

	public final String getCallerName() {
		return this.callerName;
	}

	public final ContactSource getCallerKind() {
		return this.callerKind;
	}

	public final String getDate() {
		return this.date;
	}

	public final Date getDateTime() {
		return this.dateTime;
	}

	public final int getDuration() {
		return this.duration;
	}

	public final Direction getHistoryType() {
		return this.historyType;
	}

	public final String getMyNumber() {
		return this.myNumber;
	}

	// Family and given name, or the formatted number when both are empty.
	public final String getOpponentName() {
		// The constructor checked both name parts, so the concatenations below never produce the
		// text "null".
		String family = this.opponentFamilyName;
		if (!Intrinsics.areEqual(family, "")) {
			// The separating space is added only when a family name exists, so an empty family
			// name yields just the given name.
			family = family + " ";
		}
		family=family + opponentGivenName;
		// Example: family "F" plus given "G" gives "F G"; "" plus "G" gives "G"; "" plus "" leaves
		// "" and takes the formatted number instead.
		if (Intrinsics.areEqual(family, "")) {
			family = this.opponentFormatNumber;
		}
		return family;
	}

	public final boolean isRecorded() {
		return this.recorded;
	}

	public final String getOpponentCompany() {
		return this.opponentCompany;
	}

	public final String getOpponentFormatNumber() {
		return this.opponentFormatNumber;
	}

	public final String getOpponentNumber() {
		return this.opponentNumber;
	}

	public final CallLogItem getSecondaryItem() {
		return secondaryItem;
	}

	public final int getTalkTime() {
		return talkTime;
	}

	public final RecordingMode getRecordingType() {
		return this.recordingType;
	}

	public final String getRecordingUrl() {
		return this.recordingUrl;
	}


	public final String getCallId() {
		return this.callId;
	}


	public final String getTime() {
		return this.time;
	}

	public final CallLogItem getTertiaryItem() {
		return tertiaryItem;
	}

	public final String getTransferCode() {
		return this.transferCode;
	}

	public final String getTransferFrom() {
		return this.transferFrom;
	}

	public final boolean isFlagged() {
		return this.flagged;
	}

	/**
	 * Unlike the checked fields, this setter accepts null, and getCallerName then returns null.
	 */
	public final void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	/**
	 * Also unchecked, so null is stored as given.
	 */
	public final void setCallerKind(ContactSource callerKind) {
		this.callerKind = callerKind;
	}

}
