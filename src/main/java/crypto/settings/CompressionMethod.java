/*
 * Compression methods with fixed numeric codes, plus a reverse lookup table filled once when the
 * enum loads.
 */
package crypto.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum CompressionMethod {
	UNCOMPRESSED(0), ZIP(1), ZLIB(2), BZIP2(3);

	private static final Map<Integer, CompressionMethod> byCode = new ConcurrentHashMap<Integer, CompressionMethod>();

	static {
		for (CompressionMethod method : values()) {
			byCode.put(method.code, method);
		}
	}

	private final int code;

	private CompressionMethod(int code) {
		this.code = code;
	}

	/**
	 * Returns null for any code other than 0 to 3.
	 */
	public static CompressionMethod fromCode(int code) {
		return byCode.get(code);
	}

	public int getCode() {
		return code;
	}
}
