/*
 * Stateless helpers: temperature conversion by formula and by fixed half-degree lookup tables,
 * email and whitespace checks, and queries to the central controller about login state and users.
 * Every controller query catches NotInitializedException, logs it and answers false.
 */
package unnamed;

import com.google.gson.GsonBuilder;

import android.text.TextUtils;
import android.util.Patterns;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKLoginStatus;
import com.velrobex.smarthomesdk.def.DKUserRole;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public enum HomeUtils {
  INSTANCE;

  private static final GsonBuilder helper = new GsonBuilder();

  /**
   * The float is widened and multiplied in double, then rounded half-up to one decimal; e.g. 21.0
   * gives 69.8.
   */
  public float celsiusToFahrenheit(float c) {
    // "F = (C × 1.8) + 32"
    return new BigDecimal(c * 1.8 + 32).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
  }

  /**
   * Uses the exact 5/9 ratio in double before rounding half-up to one decimal; e.g. 70.0 gives 38
   * × 5 / 9 = 21.11…, returned as 21.1.
   */
  public float fahrenheitToCelsius(float f) {
    // "C = (F − 32) × 0.5556"
    return new BigDecimal((f - 32) * 5.0 / 9.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
  }

  /**
   * Rejects null or empty input before matching Android's email pattern against the whole
   * sequence.
   */
  public boolean isValidEmail(CharSequence target) {
    return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }

  /**
   * True only when the whole string is one or more whitespace characters; any other character
   * makes it false.
   */
  public boolean isBlank(String str) {
    return Pattern.compile("\\s+").matcher(str).matches();
  }

  /**
   * Local-only needs all three: the action guard on, a login that is not offline, and guest
   * sharing not permitted.
   */
  public boolean isLocalOnly() {
    return (ActionGuard.INSTANCE.isEnabled() && !isOfflineLogin() && !GuestPermissionManager.INSTANCE.canShareGuest());
  }

  /**
   * Compares the controller's status with OFFLINE_LOGIN; isBusy below makes the same kind of check
   * against LOGGING_IN.
   */
  public boolean isOfflineLogin() {
    try {
      return DKCentralController.getInstance().getLoginStatus().equals(DKLoginStatus.OFFLINE_LOGIN);

    } catch (NotInitializedException e) {
      ErrorLogger.log(e);
    }
    return false;
  }

  /**
   * True while the SDK is still logging in (the account's data is on its way); false when the
   * controller is not initialized.
   */
  public boolean isBusy() {
    try {
      return DKLoginStatus.LOGGING_IN.equals(DKCentralController.getInstance().getLoginStatus());
    } catch (NotInitializedException e) {
      ErrorLogger.log(e);
    }
    return false;
  }

  /**
   * The email comparison here is case-sensitive, whereas isSubUser ignores case.
   */
  public boolean isCurrentUser(String email) {
    try {
      DKUserInfo user = DKCentralController.getInstance().getCurrentUser();
      if (user != null) {
        if (email.equals(user.getEmail())) {
          return true;
        }
      }
    } catch (NotInitializedException e) {
      ErrorLogger.log(e);
    }
    return false;
  }

  /**
   * Scans all users, skipping null entries, and returns true at the first sub-user whose email
   * matches ignoring case.
   */
  public boolean isSubUser(String email) {
    try {
      for (DKUserInfo info : DKCentralController.getInstance().getAllUser()) {
        if (info != null) {
          if (info.getUserRole().equals(DKUserRole.SUB_USER) && email.equalsIgnoreCase(info.getEmail())) {
            return true;
          }
        }
      }
    } catch (NotInitializedException e) {
      ErrorLogger.log(e);
    }
    return false;
  }

  /**
   * Exact-match lookup for Celsius values 7.5 to 28.5 in 0.5 steps, each paired with a fixed
   * Fahrenheit value; e.g. 20.0 returns 68.0 and 21.5 returns 70.5. Float equality works because
   * these halves are exact in binary, but a value such as 21.3 matches no case.
   */
  public float celsiusToFahrenheitTable(float c) {
    if (c == 7.5f) {
      return 45.5f;
    }

    if (c == 8.0f) {
      return 46.5f;
    }

    if (c == 8.5f) {
      return 47.5f;
    }

    if (c == 9.0f) {
      return 48.0f;
    }

    if (c == 9.5f) {
      return 49.0f;
    }

    if (c == 10.0f) {
      return 50.0f;
    }

    if (c == 10.5f) {
      return 51.0f;
    }

    if (c == 11.0f) {
      return 52.0f;
    }

    if (c == 11.5f) {
      return 52.5f;
    }

    if (c == 12.0f) {
      return 53.5f;
    }

    if (c == 12.5f) {
      return 54.5f;
    }

    if (c == 13.0f) {
      return 55.5f;
    }

    if (c == 13.5f) {
      return 56.5f;
    }

    if (c == 14.0f) {
      return 57.0f;
    }

    if (c == 14.5f) {
      return 58.0f;
    }

    if (c == 15.0f) {
      return 59.0f;
    }

    if (c == 15.5f) {
      return 60.0f;
    }

    if (c == 16.0f) {
      return 61.0f;
    }

    if (c == 16.5f) {
      return 61.5f;
    }

    if (c == 17.0f) {
      return 62.5f;
    }

    if (c == 17.5f) {
      return 63.5f;
    }

    if (c == 18.0f) {
      return 64.5f;
    }

    if (c == 18.5f) {
      return 65.5f;
    }

    if (c == 19.0f) {
      return 66.0f;
    }

    if (c == 19.5f) {
      return 67.0f;
    }

    if (c == 20.0f) {
      return 68.0f;
    }

    if (c == 20.5f) {
      return 69.0f;
    }

    if (c == 21.0f) {
      return 70.0f;
    }

    if (c == 21.5f) {
      return 70.5f;
    }

    if (c == 22.0f) {
      return 71.5f;
    }

    if (c == 22.5f) {
      return 72.5f;
    }

    if (c == 23.0f) {
      return 73.5f;
    }

    if (c == 23.5f) {
      return 74.5f;
    }

    if (c == 24.0f) {
      return 75.0f;
    }

    if (c == 24.5f) {
      return 76.0f;
    }

    if (c == 25.0f) {
      return 77.0f;
    }

    if (c == 25.5f) {
      return 78.0f;
    }

    if (c == 26.0f) {
      return 79.0f;
    }

    if (c == 26.5f) {
      return 79.5f;
    }

    if (c == 27.0f) {
      return 80.5f;
    }

    if (c == 27.5f) {
      return 81.5f;
    }

    if (c == 28.0f) {
      return 82.5f;
    }

    if (c == 28.5f) {
      return 83.5f;
    }

    // Any value outside the table falls through to 77.0, the same value the table gives for 25.0.
    return 77.0f;
  }

  /**
   * Inverse of celsiusToFahrenheitTable: each key here is a value that table returns, mapped back
   * to its Celsius key, so a round trip through both gives back the starting half-degree value;
   * e.g. 70.5 returns 21.5.
   */
  public float fahrenheitToCelsiusTable(float f) {
    if (f == 45.5f) {
      return 7.5f;
    }

    if (f == 46.5f) {
      return 8.0f;
    }

    if (f == 47.5f) {
      return 8.5f;
    }

    if (f == 48.0f) {
      return 9.0f;
    }

    if (f == 49.0f) {
      return 9.5f;
    }

    if (f == 50.0f) {
      return 10.0f;
    }

    if (f == 51.0f) {
      return 10.5f;
    }

    if (f == 52.0f) {
      return 11.0f;
    }

    if (f == 52.5f) {
      return 11.5f;
    }

    if (f == 53.5f) {
      return 12.0f;
    }

    if (f == 54.5f) {
      return 12.5f;
    }

    if (f == 55.5f) {
      return 13.0f;
    }

    if (f == 56.5f) {
      return 13.5f;
    }

    if (f == 57.0f) {
      return 14.0f;
    }

    if (f == 58.0f) {
      return 14.5f;
    }

    if (f == 59.0f) {
      return 15.0f;
    }

    if (f == 60.0f) {
      return 15.5f;
    }

    if (f == 61.0f) {
      return 16.0f;
    }

    if (f == 61.5f) {
      return 16.5f;
    }

    if (f == 62.5f) {
      return 17.0f;
    }

    if (f == 63.5f) {
      return 17.5f;
    }

    if (f == 64.5f) {
      return 18.0f;
    }

    if (f == 65.5f) {
      return 18.5f;
    }

    if (f == 66.0f) {
      return 19.0f;
    }

    if (f == 67.0f) {
      return 19.5f;
    }

    if (f == 68.0f) {
      return 20.0f;
    }

    if (f == 69.0f) {
      return 20.5f;
    }

    if (f == 70.0f) {
      return 21.0f;
    }

    if (f == 70.5f) {
      return 21.5f;
    }

    if (f == 71.5f) {
      return 22.0f;
    }

    if (f == 72.5f) {
      return 22.5f;
    }

    if (f == 73.5f) {
      return 23.0f;
    }

    if (f == 74.5f) {
      return 23.5f;
    }

    if (f == 75.0f) {
      return 24.0f;
    }

    if (f == 76.0f) {
      return 24.5f;
    }

    if (f == 77.0f) {
      return 25.0f;
    }

    if (f == 78.0f) {
      return 25.5f;
    }

    if (f == 79.0f) {
      return 26.0f;
    }

    if (f == 79.5f) {
      return 26.5f;
    }

    if (f == 80.5f) {
      return 27.0f;
    }

    if (f == 81.5f) {
      return 27.5f;
    }

    if (f == 82.5f) {
      return 28.0f;
    }

    if (f == 83.5f) {
      return 28.5f;
    }

    // Values not in the table, such as the formula result 69.8, fall back to 25.0, the counterpart
    // of the other table's 77.0 fallback.
    return 25.0f;
  }
}
