package unnamed;

import java.util.List;

/**
 * What an IR remote's card shows: its controllers in the card's slots (two rows of two) and
 * which rows are needed.
 */
public interface PagerState {
    int getTopVisibility();

    int getBottomVisibility();

    /** One entry per slot, in slot order. */
    List<ControllerState> getControllerStates();

    interface ControllerState {
        int getVisibility();

        int getIconResource();

        String getName();

        int getControllerId();
    }
}
