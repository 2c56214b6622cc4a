/*
 * Pairs each card kind with a label and with the ordinal of the matching CardTypeCodes.TYPE
 * constant, so reordering that enum changes the codes.
 */
package app.verify;

public enum MyNumberCardType implements Marker2 {
	MY_NUMBER_CARD(CardTypeCodes.TYPE.MY_NUMBER_CARD.ordinal(), "mynumberCard"),
	MY_NUMBER_CARD_WITH_MY_NUMBER(CardTypeCodes.TYPE.MY_NUMBER_CARD_WITH_MY_NUMBER.ordinal(),
			"mynumberCardWithMyNumber");

	public final int code;
	public final String label;

	MyNumberCardType(int code, String label) {
		this.code = code;
		this.label = label;
	}
}
