/*
 * Passes tab selections straight back to the view and builds a new PeripheralRemoteKeyModel for
 * each remote change. It registers itself with the view on construction and keeps no other state.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public class LearnKeyPresenter implements LearnKeyContract.Presenter {
  private LearnKeyContract.LearnKeyView view;
  
  public LearnKeyPresenter(LearnKeyContract.LearnKeyView view) {
    this.view = view;
    attachToView();
  }
  
  private void attachToView() {
    view.setListener(this);
  }
  
  @Override
  public void onRemoteChanged(DKPeripheralInfo info, int controllerId) {
    view.setAdapter(new PeripheralRemoteKeyModel(info, controllerId));
  }
  
  @Override
  public void onTabChanged(int position) {
    view.selectTab(position);
  }
}
