package app.account;

/**
 * A code and value pair. Equality and hashing use both fields.
 */
public final class CodeValue {
	private final String code;
	private final String value;

	public final String getCode() {
		return this.code;
	}

	public final String getValue() {
		return this.value;
	}

	public CodeValue(String code, String value) {
		a6.i_2.e(code, "code");
		a6.i_2.e(value, "value");

		this.code = code;
		this.value = value;
	}

	@Override
	public int hashCode() {
		// Computed as code.hashCode() * 31 + value.hashCode(), matching the two fields equals
		// compares.
		return this.code.hashCode() * 31 + this.value.hashCode();
	}

	@Override
	public String toString() {
		return "CodeValue(code=" + this.code + ", value=" + this.value + ")";
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof CodeValue)) {
			return false;
		} else {
			CodeValue otherValue = (CodeValue) other;
			if (!a6.i_2.a(this.code, otherValue.code)) {
				return false;
			} else if (!a6.i_2.a(this.value, otherValue.value)) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Has no members besides its constructors.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(a6.g_2 marker) {
			this();
		}
	}

	public static final Companion companion = new Companion(null);
}
