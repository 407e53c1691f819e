package unnamed;

import java.util.List;

/**
 * Keeps the order the user dragged the IR remote's controllers into, where
 * RemoteControllerRepository.restoreControllers reads it back.
 */
public class IRRemoteControllerPresenterImpl implements IRRemoteControllerContract.IRRemoteControllerPresenter {

    public IRRemoteControllerPresenterImpl(IRRemoteControllerContract.IRRemoteControllerView view) {
        view.setPresenter(this);
    }

    @Override
    public void saveControllerIds(List<Integer> controllerIds) {
        PreferenceHelper.INSTANCE.putList(PreferenceHelper.PreferenceScope.IRREMOTE,
                PreferenceHelper.PreferenceKey.UNIQUE_ID_LIST, controllerIds);
    }
}
