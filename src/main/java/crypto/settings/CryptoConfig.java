/*
 * Holds ordered preference lists of ciphers, hashes and compression methods, and exposes each list
 * as an int array of ids in the same order. The shared default ranks AES-256 down to AES-128,
 * SHA-512 down to SHA-224, and ZLIB before BZIP2, ZIP and no compression.
 */
package crypto.settings;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CryptoConfig {
	private static CryptoConfig defaultConfig;

	static {
		defaultConfig = new CryptoConfig(Arrays.asList(SymmetricAlgorithm.AES_256, SymmetricAlgorithm.AES_192,
				SymmetricAlgorithm.AES_128), Arrays.asList(HashAlgorithm.SHA512, HashAlgorithm.SHA384,
				HashAlgorithm.SHA256, HashAlgorithm.SHA224), Arrays.asList(
				CompressionMethod.ZLIB, CompressionMethod.BZIP2,
				CompressionMethod.ZIP, CompressionMethod.UNCOMPRESSED));
	}

	private List<SymmetricAlgorithm> ciphers;
	private List<HashAlgorithm> hashes;
	private List<CompressionMethod> compressions;

	public CryptoConfig(List<SymmetricAlgorithm> ciphers, List<HashAlgorithm> hashes,
			List<CompressionMethod> compressions) {
		// The lists are wrapped, not copied, so later changes to the caller's lists still show
		// through, and a null list fails here.
		this.ciphers = Collections.unmodifiableList(ciphers);
		this.hashes = Collections.unmodifiableList(hashes);
		this.compressions = Collections.unmodifiableList(compressions);
	}

	public static CryptoConfig getDefault() {
		return defaultConfig;
	}

	/**
	 * For the default config this gives {2, 3, 1, 0}.
	 */
	public int[] getCompressionIds() {
		int[] ids = new int[compressions.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = compressions.get(i).getCode();
		}
		return ids;
	}

	public int[] getHashIds() {
		int[] ids = new int[hashes.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = hashes.get(i).getAlgorithmId();
		}
		return ids;
	}

	public int[] getCipherIds() {
		int[] ids = new int[ciphers.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ciphers.get(i).getAlgorithmId();
		}
		return ids;
	}
}
