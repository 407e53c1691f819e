package unnamed;

import java.util.List;

/**
 * The IR remote's controller list (IRRemoteControllerList): its rows can be dragged into another
 * order, which the presenter keeps.
 */
public interface IRRemoteControllerContract {
    interface IRRemoteControllerView {
        void setPresenter(IRRemoteControllerPresenter presenter);
    }

    interface IRRemoteControllerPresenter {
        /** The controllers' unique ids in the order the user gave them. */
        void saveControllerIds(List<Integer> controllerIds);
    }
}
