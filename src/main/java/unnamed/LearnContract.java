/*
 * Pairs an IR key setup screen with its presenter, which takes a LearnRequest and reports whether
 * setup succeeded or failed.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKIRLearningKey;

public interface LearnContract {
  interface LearnView {
    void setPresenter(LearnPresenter presenter);
    
    void showSetupSuccess();
    
    void showSetupFailed();
  }
  
  interface LearnPresenter {
    /** Stops listening for job results. */
    void detach();
    
    void startSetup(LearnPresenter.LearnRequest request);
    
    /**
     * LearnPresenterImpl reads these fields directly. A remoteId of -1 asks for a new remote, and
     * peripheralId is resolved through the device manager.
     */
    class LearnRequest {
      final int peripheralId;
      
      final int remoteId;
      
      final String name;
      
      final DKIRLearningKey key;
      
      public LearnRequest(int peripheralId, int remoteId, String name, DKIRLearningKey key) {
        this.peripheralId = peripheralId;
        this.remoteId = remoteId;
        this.name = name;
        this.key = key;
      }
    }
  }
  
}
