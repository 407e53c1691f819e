/*
 * Status record for a TaiSEIA air conditioner. It pairs a support-list model, which shows what the
 * unit can report, with a current-state model that holds the values. The constructor fixes the
 * type string and the peripheral type.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKTaiSEIAAirConStatusInfo extends DKBaseStatus {

    private DKTaiSEIAACSupportListModel mSupportListModel;
    private DKTaiSEIAACCurrentStateModel mCurrentState;

    public DKTaiSEIAAirConStatusInfo() {
        // Both labels are set before any setter runs, so every instance identifies as a TaiSEIA
        // air conditioner. Both models stay null until their setters are called.
        type = "TaiseiaAirCon";
        setDKPeripheralType(DKPeripheralType.TAISEIA_AIR_CON);
    }

    public DKTaiSEIAACSupportListModel getSupportListModel() {
        return mSupportListModel;
    }

    public void setSupportListModel(DKTaiSEIAACSupportListModel supportListModel) {
        mSupportListModel = supportListModel;
    }

    public DKTaiSEIAACCurrentStateModel getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(DKTaiSEIAACCurrentStateModel currentState) {
        mCurrentState = currentState;
    }

    @Override
    public String toString() {
        // Unlike the smoke-detector status, this toString includes the inherited type field
        // alongside both models.
        return "DKTaiSEIAAirConStatusInfo{" +
                "type='" + type + '\'' +
                ", mSupportListModel=" + mSupportListModel +
                ", mCurrentState=" + mCurrentState +
                '}';
    }
}
