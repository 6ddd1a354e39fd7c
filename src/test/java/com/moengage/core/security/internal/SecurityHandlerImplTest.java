/*
 * Runs text through SecurityHandlerImpl.cryptoText under Robolectric with a plain Application.
 * Encrypting with a key must succeed and change the text. Decrypting with the same key must
 * restore it, and decrypting with another key must fail.
 */
package com.moengage.core.security.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.moengage.core.internal.model.cryptography.CryptographyRequest;
import com.moengage.core.internal.model.cryptography.CryptographyResult;
import com.moengage.core.internal.model.cryptography.CryptographyState;
import com.moengage.core.internal.model.cryptography.CryptographyType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecurityHandlerImplTest {

    private final SecurityHandlerImpl handler = new SecurityHandlerImpl();

    @Test
    public void encryptedTextDecryptsWithTheSameKeyOnly() {
        CryptographyResult encrypted = handler.cryptoText(new CryptographyRequest(CryptographyType.ENCRYPT, "key-1", "campaign text"));
        assertEquals(CryptographyState.SUCCESS, encrypted.getState());
        // This checks only that the output differs from the input; it says nothing of the output's
        // format or length.
        assertNotEquals("campaign text", encrypted.getText());

        CryptographyResult decrypted = handler.cryptoText(new CryptographyRequest(CryptographyType.DECRYPT, "key-1", encrypted.getText()));
        assertEquals(CryptographyState.SUCCESS, decrypted.getState());
        assertEquals("campaign text", decrypted.getText());

        // A wrong key is reported through the result state with a null text, not as an exception,
        // so callers must check getState before using getText.
        CryptographyResult wrongKey = handler.cryptoText(new CryptographyRequest(CryptographyType.DECRYPT, "key-2", encrypted.getText()));
        assertEquals(CryptographyState.FAILURE, wrongKey.getState());
        assertNull(wrongKey.getText());
    }
}
