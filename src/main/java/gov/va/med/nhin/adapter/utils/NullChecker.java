/*
 * Static string check: true only for a non-null string longer than zero.
 */
package gov.va.med.nhin.adapter.utils;

public final class NullChecker {

	private NullChecker() {
	}

	public static boolean isNotNullOrEmpty(String value) {
		return value != null && value.length() > 0;
	}
}
