/*
 * Flashes the blink button by swapping red and black find icons every 250 ms on the owner's
 * handler. Once 5000 ms have passed since startTime, it leaves the button showing the black icon.
 */
package unnamed;

import android.graphics.Color;

class PeripheralBlinkTask extends PeripheralActions.TimedRunnable {
    final PeripheralActions actions;
    boolean blinkOn = false;

    PeripheralBlinkTask(PeripheralActions actions, final long startTime) {
        // TimedRunnable is an inner class of PeripheralActions, so its constructor needs an
        // enclosing instance, supplied here.
        actions.super(startTime);
        this.actions = actions;
    }

    @Override
    public void run() {
        // The next run is queued before the toggle. The first run turns the button red, since
        // blinkOn starts false.
        if (System.currentTimeMillis() - startTime >= 5000) {
            this.actions.blinkView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_find_off_black_24dp, 0, 0);
            this.actions.blinkView.setTextColor(Color.BLACK);
        } else {
            actions.handler.postDelayed(this, 250);
            if (this.blinkOn) {
                this.actions.blinkView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_find_off_black_24dp, 0, 0);
                this.actions.blinkView.setTextColor(Color.BLACK);
                this.blinkOn = false;
            } else {
                this.actions.blinkView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_find_red_24dp, 0, 0);
                this.actions.blinkView.setTextColor(Color.RED);
                this.blinkOn = true;
            }
        }
    }
}
