/*
 * Blinks the gateway blink button for five seconds, alternating a red icon with red text and the
 * plain icon with black text, using the main-thread handler and button of the GatewayActions that
 * creates it.
 */
package unnamed;

import android.graphics.Color;

// Handles red and black blinking text
class BlinkTask extends GatewayActions.TimedTask {
    private final GatewayActions outer;
    boolean redShown = false;

    BlinkTask(GatewayActions outer, long currentTimeMillis) {
        outer.super(currentTimeMillis);
        this.outer = outer;
    }

    @Override
    public void run() {
        // Reposts itself every 250 ms, about 20 toggles; after five seconds it restores the plain
        // look and posts nothing more, ending the chain.
        if (System.currentTimeMillis() - startTime < 5 * 1000) {
            outer.mainHandler.postDelayed(this, 250);

            if (redShown) {
                outer.blinkButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.blank, 0, 0);
                outer.blinkButton.setTextColor(Color.BLACK);
                redShown = false;
            } else {
                outer.blinkButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.blank_red, 0, 0);
                outer.blinkButton.setTextColor(Color.RED);
                redShown = true;
            }
        } else {
            outer.blinkButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.blank, 0, 0);
            outer.blinkButton.setTextColor(Color.BLACK);
        }
    }
}
