/*
 * Key usage flags as single-bit masks that combine with bitwise OR into one int.
 */
package crypto.settings;

public enum KeyFlag {
	CERTIFY_OTHER(0x01), SIGN_DATA(0x02), ENCRYPT_COMMS(0x04), ENCRYPT_STORAGE(
			0x08), SPLIT(0x10), AUTHENTICATION(0x20), SHARED(0x80);

	private final int value;

	private KeyFlag(int value) {
		this.value = value;
	}

	/**
	 * For example, flags 0x06 contain SIGN_DATA (0x02) but not CERTIFY_OTHER (0x01).
	 */
	public static boolean isSet(int flags, KeyFlag flag) {
		return (flags & flag.getValue()) == flag.getValue();
	}

	public static int combine(KeyFlag... flags) {
		int combined = 0;
		for (KeyFlag flag : flags) {
			combined |= flag.getValue();
		}
		return combined;
	}

	public int getValue() {
		return this.value;
	}
}
