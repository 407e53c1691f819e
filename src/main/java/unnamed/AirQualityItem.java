/*
 * Turns one air detector status reading into display data. The constructor copies the PM2.5 and
 * VOC numbers. It grades PM2.5 against the threshold set for the peripheral's region, which
 * HomeSettings looks up by MAC address, and grades VOC against a fixed set. Each grade maps to a
 * label string and a color resource, and the two grades together pick one emoticon and advice
 * pair. Everything is fixed at construction, and the getters only return the stored results.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKAirDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public class AirQualityItem implements AirQualityDisplay {
    /**
     * Each row holds three ascending, inclusive upper bounds: a reading at or below the first is
     * grade 0, and a reading above the last is grade 3.
     */
    public static final int[] PM25_TW_THRESHOLDS = {35, 75, 115};
    public static final int[] PM25_CN_THRESHOLDS = {75, 150, 250};
    public static final int[] PM25_US_THRESHOLDS = {50, 100, 150};
    public static final int[] VOC_THRESHOLDS = {700, 1600, 2100};

    private int emoticonRes;
    private int adviceRes;

    private int pm25Label;
    private int pm25Color;
    private int vocLabel;
    private int vocColor;
    private int pm25;
    private int voc;

    private DKPeripheralInfo peripheralInfo;

    /**
     * Both arguments are dereferenced, so neither may be null; the readings are copied as ints, so
     * a newer status needs a new item.
     */
    public AirQualityItem(DKPeripheralInfo peripheralInfo, DKAirDetectorStatusInfo statusInfo) {
        this.peripheralInfo = peripheralInfo;
        pm25 = statusInfo.getPm25();
        voc = statusInfo.getVoc();

        PollutionLevel pm25Level = toPm25Level(pm25, HomeSettings.INSTANCE.getRegion(peripheralInfo.getMacAddress()));
        switch (pm25Level) {
            case Light_Pollution:
                pm25Label = R.string.light;
                pm25Color = R.color.colorOrange;
                break;
            case Moderate_Pollution:
                pm25Label = R.string.moderate;
                pm25Color = R.color.colorYellow;
                break;
            case Serious_Pollution:
                pm25Label = R.string.severe;
                pm25Color = R.color.colorRed;
                break;
            case Normal:
            default:
                pm25Label = R.string.good;
                pm25Color = R.color.colorGreen;
                break;
        }

        VocLevel vocLevel = toVocLevel(voc);
        switch (vocLevel) {
            case Excellent:
                vocLabel = R.string.excellent;
                vocColor = R.color.voc_excellent;
                break;
            case Good:
                vocLabel = R.string.good_bracket;
                vocColor = R.color.colorBlue;
                break;
            case Average:
                vocLabel = R.string.average;
                vocColor = R.color.voc_average;
                break;
            case Bad:
                vocLabel = R.string.bad;
                vocColor = R.color.voc_bad;
                break;
            default:
                vocLabel = R.string.excellent;
                vocColor = R.color.voc_excellent;
                break;
        }

        // PM2.5 at Light_Pollution or worse takes precedence over VOC; VOC only matters when PM2.5
        // is Normal, and then Average or Bad gives the purifier advice.
        if (pm25Level.getValue() >= PollutionLevel.Light_Pollution.getValue()) {
            emoticonRes = R.drawable.problem;
            adviceRes = R.string.advice_clear_indoor_air;
        } else if (vocLevel.getValue() >= VocLevel.Average.getValue()) {
            emoticonRes = R.drawable.smile;
            adviceRes = R.string.advice_open_air_purifier;
        } else {
            emoticonRes = R.drawable.happy;
            adviceRes = R.string.advice_quality_looks_good;
        }
    }

    /**
     * Returns the shared static array for the region, not a copy; a null region makes the switch
     * throw NullPointerException.
     */
    public static int[] getThresholds(HomeSettings.Region region) {
        int[] thresholds = new int[3];
        switch (region) {
            case TW_GB:
                thresholds = PM25_TW_THRESHOLDS;
                break;
            case CN:
                thresholds = PM25_CN_THRESHOLDS;
                break;
            case US:
                thresholds = PM25_US_THRESHOLDS;
                break;
        }

        return thresholds;
    }

    /**
     * Counts how many thresholds the reading exceeds, stopping at the first bound it does not
     * exceed, and uses that count as the level index; for example voc 1600 stops at index 1 (Good)
     * because the bound is inclusive, and 2200 passes all three bounds, giving 3 (Bad).
     */
    private VocLevel toVocLevel(int voc) {
        int i = 0;
        for (; i < VOC_THRESHOLDS.length; i++) {
            if (voc <= VOC_THRESHOLDS[i]) {
                break;
            }
        }
        return VocLevel.fromIndex(i);
    }

    /**
     * Same counting as toVocLevel but with the regional bounds; with the TW_GB bounds a reading of
     * 80 exceeds 35 and 75 but not 115, giving index 2, Moderate_Pollution, while the US bounds
     * grade the same 80 as index 1, Light_Pollution.
     */
    private PollutionLevel toPm25Level(int pm25, HomeSettings.Region region) {
        int[] pm25Thresholds = getThresholds(region);
        int i = 0;
        for (; i < pm25Thresholds.length; i++) {
            if (pm25 <= pm25Thresholds[i]) {
                break;
            }
        }
        return PollutionLevel.fromIndex(i);
    }

    @Override
    public int getEmoticonRes() {
        return emoticonRes;
    }

    @Override
    public int getAdviceRes() {
        return adviceRes;
    }

    @Override
    public int getPm25Label() {
        return pm25Label;
    }

    @Override
    public int getPm25Color() {
        return pm25Color;
    }

    @Override
    public int getVocLabel() {
        return vocLabel;
    }

    @Override
    public int getVocColor() {
        return vocColor;
    }

    @Override
    public int getPm25() {
        return pm25;
    }

    @Override
    public int getVoc() {
        return voc;
    }
}
