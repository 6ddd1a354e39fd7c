package beldezo.cdrcompose.cdr.ui.screens.cdr

import beldezo.cdrcompose.cdr.data.entities.Cdr
import beldezo.cdrcompose.cdr.data.entities.ValidationFormat
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import androidx.test.core.app.ApplicationProvider
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The CDR field rules the form shows errors by: length bounds, the per-character patterns and the
 * whole-value pattern, and the fields that are never checked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CdrFieldStateTest {

    @Before
    fun application() = AppContext.setApplication(ApplicationProvider.getApplicationContext())

    private fun field(format: ValidationFormat?, cdrId: String = "7") =
        CdrFieldState("Cost centre", Cdr(cdrId = cdrId, validationFormat = format), placeHolder = "")

    @Test
    fun lengthAndPatternRules() {
        val format = ValidationFormat(minLength = 3, maxLength = 5, display = "AA999",
            regExpByIndex = listOf(0, 0, 1), regExps = listOf("[A-Z]", "[0-9]"))
        val state = field(format)
        val length = AppContext.getString(R.string.cdr_invalid_length)

        assertEquals(Pair(true, "$length [3 - 5]"), state.validateInput("AB"))
        assertEquals(Pair(false, null), state.validateInput("AB1"))
        // The third character must match the digit pattern.
        assertEquals(Pair(true, AppContext.getString(R.string.cdr_invalid_value) + " AA999"), state.validateInput("ABC"))
        // Past the indexed characters the whole value is matched against the first pattern.
        assertTrue(state.validateInput("AB12").first)
        assertFalse(state.validateInput("").first)
    }

    @Test
    fun uncheckedFieldsAndDisplayedText() {
        assertFalse(field(null).validateInput("anything at all").first)
        // Field 190 counts as a choice list, so its format is not applied.
        assertFalse(field(ValidationFormat(minLength = 3, maxLength = 5), "190").validateInput("x").first)

        val state = field(ValidationFormat(minLength = 1, maxLength = 2))
        state.updateValidation("Label shown", "12")
        assertEquals("Label shown", state.text)
        assertFalse(state.errorState.first)
        state.updateValidation("123")
        assertTrue(state.errorState.first)
    }
}
