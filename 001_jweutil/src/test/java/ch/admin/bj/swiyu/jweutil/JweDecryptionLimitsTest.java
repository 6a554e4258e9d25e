package ch.admin.bj.swiyu.jweutil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JweDecryptionLimitsTest {

    @Test
    void defaultsCapBothLimitsAt20MiB() {
        JweDecryptionLimits limits = JweDecryptionLimits.defaults();
        assertEquals(20_971_520, limits.maxCompressedCipherTextLength());
        assertEquals(20_971_520, limits.maxDecompressedPayloadLength());
    }
}
