/*
 * Checks the shared PasswordStrengthChecker: evaluate grades a password, and getFeedback then
 * describes the rules that the last evaluated password broke, so evaluate must come first. The
 * assertions set the grades. Ten characters with upper case, lower case, a digit and a symbol is
 * MODERATE, and eleven or more is STRONG. A password that is too short or lacks any kind is WEAK,
 * and a space counts as a symbol.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sign-up screen's password rules: ten characters or more, with upper and lower case, a digit and a symbol. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordStrengthCheckerTest {

    /**
     * One instance for all asserts; each evaluate replaces the state that getFeedback reports.
     */
    private final PasswordStrengthChecker checker = PasswordStrengthChecker.INSTANCE;

    @Test
    public void allFourKindsAndTheLengthAreNeededAndMoreThanTenCharactersIsStrong() {
        // Exactly 10 characters with all four kinds; the next line adds one character and becomes
        // STRONG.
        assertEquals(PasswordStrength.MODERATE, checker.evaluate("Ab1!Ab1!Ab"));
        assertEquals(PasswordStrength.STRONG, checker.evaluate("Ab1!Ab1!Ab1"));
        assertEquals(PasswordStrength.WEAK, checker.evaluate("Ab1!Ab1!A"));
        // These three have 11 characters but drop, in turn, upper case, the digit and the symbol,
        // and each is WEAK.
        assertEquals(PasswordStrength.WEAK, checker.evaluate("ab1!ab1!ab1"));
        assertEquals(PasswordStrength.WEAK, checker.evaluate("Abc!Abc!Abc"));
        assertEquals(PasswordStrength.WEAK, checker.evaluate("Ab1xAb1xAb1"));
        assertEquals(PasswordStrength.STRONG, checker.evaluate("Ab1 Ab1 Ab1"));
        assertEquals(PasswordStrength.WEAK, checker.evaluate(""));
    }

    @Test
    public void aWeakPasswordIsToldEachUnmetRule() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        checker.evaluate("abc");
        // The expected feedback for "abc" is the length message formatted with 10, then the case
        // and symbol messages, each ending with "\n".
        assertEquals(String.format(res.getString(R.string.password_strength_err_length), 10) + "\n"
                + res.getString(R.string.password_strength_err_case) + "\n"
                + res.getString(R.string.password_strength_err_symbol) + "\n", checker.getFeedback(res));
        // "Abcdefghij1" has 11 characters, both cases and a digit, so only the symbol message
        // remains.
        checker.evaluate("Abcdefghij1");
        assertEquals(res.getString(R.string.password_strength_err_symbol) + "\n", checker.getFeedback(res));
    }
}
