/*
 * Tests build PhoneValidationHelper through the generated Dagger factory and its module with the
 * locale fixed to US. They check validation, digit normalising and national formatting for numbers
 * with and without a country prefix, and for text that is no number.
 */
package com.daldetec.v2.utils;

import static org.junit.Assert.*;

import com.daldetec.v2.dagger.modules.PhoneValidationModule_PhoneValidationFactory;
import com.daldetec.v2.dagger.modules.PhoneValidationModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The phone rules that the profile form rests on, with the helper built as the Dagger module builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class PhoneValidationHelperTest {

    private PhoneValidationHelper helper() {
        // Set before each build so numbers without a prefix are read in the US region.
        Locale.setDefault(Locale.US);
        return PhoneValidationModule_PhoneValidationFactory.phoneValidation(
                new PhoneValidationModule(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void numbersWithoutPrefixAreReadInTheLocaleRegion() {
        PhoneValidationHelper helper = helper();
        assertTrue(helper.isValidPhone("(415) 253-0000"));
        // Without a prefix the US code is added: 415 253 0000 becomes +14152530000.
        assertEquals("+14152530000", helper.onlyDigits("415 253 0000"));
        assertEquals("(415) 253-0000", helper.formatNational("+1 415 253 0000"));
        assertTrue(helper.isValidPhone("+34 612 345 678"));
    }

    @Test
    public void textThatIsNoNumberIsInvalidAndComesBackAsGiven() {
        PhoneValidationHelper helper = helper();
        assertFalse(helper.isValidPhone("not a phone"));
        assertFalse(helper.isValidPhone("123"));
        // Text that does not parse comes back unchanged from both methods.
        assertEquals("not a phone", helper.onlyDigits("not a phone"));
        assertEquals("not a phone", helper.formatNational("not a phone"));
    }
}
