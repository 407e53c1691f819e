/*
 * Grades a password with one shared instance that keeps the flags and grade of the last evaluate
 * call. getFeedback later reads that stored state, so evaluate must come first. Null or empty
 * input resets everything to WEAK.
 */
package unnamed;

import android.content.res.Resources;

public enum PasswordStrengthChecker {
    INSTANCE;

    private final int minLength = 10;
    private boolean hasLowercase = false;
    private boolean hasUppercase = false;
    private boolean hasDigit = false;
    private boolean hasSymbol = false;
    private boolean longEnough = false;
    private PasswordStrength strength = PasswordStrength.WEAK;

    public synchronized PasswordStrength evaluate(String s) {

        if (s == null || s.length() == 0) {
            hasLowercase = hasUppercase = hasDigit = hasSymbol = longEnough = false;
            strength = PasswordStrength.WEAK;
            return strength;
        }

        hasLowercase = false;
        hasUppercase = false;
        hasDigit = false;
        hasSymbol = false;
        // Ten or more characters pass the length rule.
        longEnough = s.length() >= minLength;
        for (char c : s.toCharArray()) {
            // ASCII ranges for '0'-'9', 'A'-'Z' and 'a'-'z'; anything else, including spaces and
            // non-ASCII letters, counts as a symbol.
            if (c >= 0x30 && c < 0x3A)
                hasDigit = true;
            else if (c >= 0x41 && c < 0x5B)
                hasUppercase = true;
            else if (c >= 0x61 && c < 0x7B)
                hasLowercase = true;
            else
                hasSymbol = true;
        }

        strength = PasswordStrength.WEAK;

        // All four character classes plus length are needed. "Abcdefgh1!" has ten characters and
        // gives MODERATE, one more character gives STRONG, and anything else stays WEAK.
        if (hasLowercase && hasUppercase && hasDigit && hasSymbol && longEnough)
            strength = s.length() > minLength ? PasswordStrength.STRONG : PasswordStrength.MODERATE;

        return strength;
    }

    public String getFeedback(Resources resources) {
        if (strength == PasswordStrength.STRONG)
            return resources.getString(R.string.password_strength_strong);

        if (strength == PasswordStrength.MODERATE)
            return resources.getString(R.string.password_strength_moderate);

        // A WEAK grade fails at least one rule, so at least one line is built, each ending in a
        // newline.
        StringBuilder sb = new StringBuilder();

        if (!longEnough)
            sb.append(String.format(resources.getString(R.string.password_strength_err_length), minLength) + "\n");

        if (!hasUppercase || !hasLowercase)
            sb.append(resources.getString(R.string.password_strength_err_case) + "\n");

        if (!hasSymbol || !hasDigit)
            sb.append(resources.getString(R.string.password_strength_err_symbol) + "\n");

        return sb.toString();
    }
}
