/*
 * Static TextView helpers: one skips setText when the shown text would not change, and two replace
 * only the end compound drawable, keeping the other three.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spanned;
import android.widget.TextView;

public class TextViewUtils {
    /**
     * Same reference does nothing. Non-Spanned text is compared character by character, Spanned
     * text with equals. For example, showing "abc" and passing a String "abc" makes textDiffers
     * return false, so setText is not called.
     */
    public static void setTextIfChanged(TextView textView, CharSequence newText) {
        CharSequence text = textView.getText();
        if (newText == text) {
            return;
        }
        // A null newText while the view shows empty text is skipped; a null with non-empty text
        // reaches textDiffers, which returns true and clears the view.
        if (newText != null || text.length() != 0) {
            if (!(newText instanceof Spanned)) {
                if (textDiffers(newText, text)) {
                    textView.setText(newText);
                    return;
                }
                return;
            } else if (!newText.equals(text)) {
                textView.setText(newText);
                return;
            } else {
                return;
            }
        }
        return;
    }

    /**
     * setCompoundDrawables does not size drawables, so their bounds are set to their intrinsic
     * width and height first.
     */
    private static void applyIntrinsicBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public static void setEndDrawable(TextView textView, Drawable drawable) {
        applyIntrinsicBounds(drawable);
        Drawable [] compoundDrawables = textView.getCompoundDrawables();
        // The array is ordered left, top, right, bottom; only the right slot is replaced.
        textView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], drawable, compoundDrawables[3]);
    }

    public static void setEndDrawableRelative(TextView textView, Drawable drawable) {
        Drawable [] compoundDrawablesRelative;
        // Relative compound drawables need API 17, so older devices fall back to the right slot.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setEndDrawable(textView, drawable);
            return;
        }
        applyIntrinsicBounds(drawable);
        compoundDrawablesRelative = textView.getCompoundDrawablesRelative();
        // The relative array is ordered start, top, end, bottom; only the end slot is replaced.
        textView.setCompoundDrawablesRelative(compoundDrawablesRelative[0], compoundDrawablesRelative[1], drawable, compoundDrawablesRelative[3]);
    }

    // Compares two texts character by character; null only equals null.
    private static boolean textDiffers(CharSequence first, CharSequence second) {
        if ((first == null) == (second == null)) {
            if (first == null) {
                return false;
            }
            int length = first.length();
            // Different lengths count as different, for example "ab" against "abc".
            if (length == second.length()) {
                for (int i = 0; i < length; i++) {
                    if (first.charAt(i) != second.charAt(i)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }
}
