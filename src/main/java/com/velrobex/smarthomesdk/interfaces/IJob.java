package com.velrobex.smarthomesdk.interfaces;

/**
 * COMMON Function for any job
 */
public interface IJob extends IIRRemote, IAlarmCentral, IAlarmRemoteKey, IMotionSensor, IShockSensor, ISiren, ISmokeDetector
            , ILedAdapter, IInletSwitch, IRGBLightStrip
            , IDoor, IThermostat, ILightBulb, IPeripheral
            , IGateway, IPowerPlug, IPowerSocket, IRGBLight, ITaiSEIAAirCon
            , IDoorLock, ITaiSEIADehumidifier, IWeather, IIPCam {
    // Combine into IJob
}
