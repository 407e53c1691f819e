/*
 * Pairs an IR key learning screen with its presenter: the presenter starts learning a key on a
 * peripheral's remote, and the view shows success or failure.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface IrLearningContract {
  interface LearningView {
    void setPresenter(LearningPresenter presenter);
    
    void showLearnSuccess();
    
    void showLearnFailed();
  }
  
  interface LearningPresenter {
    /** Stops listening for job results. */
    void detach();
    
    void startLearning(DKPeripheralInfo peripheral, int remoteId, String remoteName, DKIRLearningKey irKey);
  }
}
