package hotel.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welderel.thrift.general.model.Header;

import org.junit.Test;

/**
 * The status rule every hotel answer is read with: short codes stand for their six-digit form,
 * only 2xx000 codes succeed, a code that is no number fails, and an answer with no status passes.
 */
public class HeaderStatusUtilsTest {

    private static Header status(String code) {
        return new Header(null, null, code, null, null, null);
    }

    @Test
    public void successIsATwoHundredThousandCode() {
        assertTrue(HeaderStatusUtils.isSuccessStatus(status("200")));
        assertTrue(HeaderStatusUtils.isSuccessStatus(status("200001")));
        assertFalse(HeaderStatusUtils.isSuccessStatus(status("404")));
        assertFalse(HeaderStatusUtils.isSuccessStatus(status("error")));
        assertTrue(HeaderStatusUtils.isSuccessStatus(null));
        assertTrue(HeaderStatusUtils.isSuccessStatus(new Header()));
    }
}
