/*
 * Immutable pair of non-null strings, a code and a value, with equality and hashing over both
 * fields; the Companion holds nothing beyond its constructors.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
		Intrinsics.checkNotNullParameter(code, "code");
		Intrinsics.checkNotNullParameter(value, "value");

		this.code = code;
		this.value = value;
	}

	@Override
	public int hashCode() {
		// Combines the two hashes as code*31 + value, matching equals, which needs both fields to
		// match; code "a" (hash 97) with value "b" (hash 98) gives 3105.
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
			if (!Intrinsics.areEqual(this.code, otherValue.code)) {
				return false;
			} else if (!Intrinsics.areEqual(this.value, otherValue.value)) {
				return false;
			} else {
				return true;
			}
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public static final Companion companion = new Companion(null);
}
