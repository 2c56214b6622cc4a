/*
 * Names six contact fields, each carrying a fixed integer code from 0 to 5 in declaration order.
 */
package app.account;

public enum ContactField {
	Serial(0),
	Name1(1),
	Name2(2),
	OrganizationName(3),
	PhoneLabel(4),
	PhoneNumber(5);

	private final int code;

	public final int getCode() {
		return this.code;
	}

	ContactField(int code) {
		this.code = code;
	}
}
