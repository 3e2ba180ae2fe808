/*
 * Checks that AesCipher.encrypt turns text, Chinese characters included, into a non-empty string
 * unlike its input that decrypt turns back into that input, and that decrypt answers an empty
 * string for input that is not cipher text.
 */
package com.midalia.szd.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AesCipherTest {

    @Test
    public void chineseTextRoundTrips() {
        String plain = "uid=7&password=密码123&time=1700000000";
        String cipher = AesCipher.encrypt(plain);
        assertNotEquals("", cipher);
        assertNotEquals(plain, cipher);
        assertEquals(plain, AesCipher.decrypt(cipher));
    }

    @Test
    public void textThatIsNoCipherTextDecryptsToEmpty() {
        assertEquals("", AesCipher.decrypt("这不是密文"));
        assertEquals("", AesCipher.decrypt("aGVsbG8="));
    }
}
