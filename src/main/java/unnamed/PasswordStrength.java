/*
 * Password strength grades, declared from WEAK up to VERY_STRONG.
 */
package unnamed;

public enum PasswordStrength {
    WEAK, MODERATE, STRONG, VERY_STRONG
}
