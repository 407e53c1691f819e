/*
 * Declares seventeen abstract boolean queries, one per level numbered 0 to 15 and a final one
 * covering the control overall.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface HumidifierLevelControl {
    boolean isLevel0Supported();
    boolean isLevel1Supported();
    boolean isLevel2Supported();
    boolean isLevel3Supported();
    boolean isLevel4Supported();
    boolean isLevel5Supported();
    boolean isLevel6Supported();
    boolean isLevel7Supported();
    boolean isLevel8Supported();
    boolean isLevel9Supported();
    boolean isLevel10Supported();
    boolean isLevel11Supported();
    boolean isLevel12Supported();
    boolean isLevel13Supported();
    boolean isLevel14Supported();
    boolean isLevel15Supported();
    /**
     * This overall query is declared separately, and nothing in the interface derives it from the
     * sixteen level answers above.
     */
    boolean isHumidifierLevelControlSupported();
}
