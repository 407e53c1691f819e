/*
 * Pairs a key learning screen with its presenter: tab changes and remote changes go to the
 * presenter, which sets the view's tab and key model.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface LearnKeyContract {
  interface LearnKeyView {
    void setListener(Presenter listener);
    
    void setAdapter(RemoteKeyModel model);
    
    void selectTab(int position);
  }
  
  interface Presenter {
    void onTabChanged(int position);
    
    void onRemoteChanged(DKPeripheralInfo info, int controllerId);
  }
}
