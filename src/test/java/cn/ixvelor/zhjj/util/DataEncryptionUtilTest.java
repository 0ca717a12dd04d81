/*
 * Unit checks of DataEncryptionUtil: a known signature value, encryption round trips with a text
 * key and with a charset plus hex key, and null results when input is missing.
 */
package cn.ixvelor.zhjj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DataEncryptionUtilTest {

    @Test
    public void signatureIsUpperCaseHmacSha1() throws Exception {
        // RFC 2202, HMAC-SHA1 test case 2
        assertEquals("EFFCDF6AE5EB2FA2D27416D5F184DF9C259A7C79",
                DataEncryptionUtil.getSignature("what do ya want for nothing?", "Jefe"));
    }

    @Test
    public void xxteaRoundTripsInBothStringForms() throws Exception {
        String text = "开门记录 open-record 42";
        String withTextKey = DataEncryptionUtil.encrypt(text, "lock-key");
        // Ensures the ciphertext is not simply the hex form of the plain text.
        assertNotEquals(StringUtil.toHex(text, "UTF-8"), withTextKey);
        assertEquals(text, DataEncryptionUtil.decrypt(withTextKey, "lock-key"));

        String hexKey = "00112233445566778899aabbccddeeff";
        // The three-argument form takes the charset second and a hex key third.
        String withHexKey = DataEncryptionUtil.encrypt(text, "GBK", hexKey);
        assertEquals(text, DataEncryptionUtil.decrypt(withHexKey, "GBK", hexKey));
    }

    @Test
    public void missingInputGivesNull() throws Exception {
        assertNull(DataEncryptionUtil.encrypt(null, "k"));
        assertNull(DataEncryptionUtil.decrypt("00", null));
        assertNull(DataEncryptionUtil.encrypt("x", "UTF-8", null));
        // Empty data gives null even when a full-length key is supplied.
        assertNull(DataEncryptionUtil.encrypt(new byte[0], new byte[16]));
    }
}
