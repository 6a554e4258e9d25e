package ch.admin.bj.swiyu.jweutil;

/**
 * Both caps are stored as given; zero or negative values are not rejected here.
 */
public record JweDecryptionLimits(
    int maxCompressedCipherTextLength,
    int maxDecompressedPayloadLength
) {
    public static final int DEFAULT_MAX_COMPRESSED_CIPHER_TEXT_LENGTH = 20 * 1_024 * 1_024; // A 20 MiB cap on the input ciphertext.
    public static final int DEFAULT_MAX_DECOMPRESSED_PAYLOAD_LENGTH = 20 * 1_024 * 1_024; // A 20 MiB cap on the decompressed payload.

    /**
     * Each default equals 20,971,520.
     */
    public static JweDecryptionLimits defaults() {
        return new JweDecryptionLimits(
            DEFAULT_MAX_COMPRESSED_CIPHER_TEXT_LENGTH,
            DEFAULT_MAX_DECOMPRESSED_PAYLOAD_LENGTH
        );
    }
}
