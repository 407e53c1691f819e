/*
 * Checks the label, colour, advice and emoticon resources AirQualityItem picks for an air detector
 * built by item from given PM2.5 and VOC readings. The PM2.5 bands depend on the region
 * HomeSettings keeps for the detector's MAC, which the first test changes between its assertions,
 * so the order of those assertions matters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.velrobex.smarthome.start.StandIns;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKAirDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The air detector's levels: PM2.5 bands by the detector's standard, VOC bands, and which advice wins. */
@RunWith(RobolectricTestRunner.class)
public class AirQualityItemTest {

    /**
     * HomeSettings.setRegion keys the region by this MAC, so a region set applies to every item
     * built afterwards in the same test.
     */
    private static final String MAC = "00:1A:22:09:05:01";

    @Before
    public void start() {
        StandIns.start();
    }

    @Test
    public void pm25BandsFollowTheStandardChosenForTheDetector() {
        // Taiwan (the default): 35 is still good, 36 light, 116 severe
        assertEquals(R.string.good, item(35, 0).getPm25Label());
        assertEquals(R.string.light, item(36, 0).getPm25Label());
        assertEquals(R.string.severe, item(116, 0).getPm25Label());
        // the same 60 is light in Taiwan, good in China, light in the US (51-100)
        HomeSettings.INSTANCE.setRegion(MAC, HomeSettings.Region.CN.getValue());
        assertEquals(R.string.good, item(60, 0).getPm25Label());
        assertEquals(R.string.moderate, item(151, 0).getPm25Label());
        // Under US, 60 is light with the orange colour, and 151 is severe.
        HomeSettings.INSTANCE.setRegion(MAC, HomeSettings.Region.US.getValue());
        assertEquals(R.string.light, item(60, 0).getPm25Label());
        assertEquals(R.color.colorOrange, item(60, 0).getPm25Color());
        assertEquals(R.string.severe, item(151, 0).getPm25Label());
    }

    @Test
    public void vocBandsAndTheAdviceOfTheWorseReading() {
        // Each VOC band ends inclusively: 700 is excellent and 701 good, 2100 average and 2101
        // bad.
        assertEquals(R.string.excellent, item(10, 700).getVocLabel());
        assertEquals(R.string.good_bracket, item(10, 701).getVocLabel());
        assertEquals(R.string.average, item(10, 2100).getVocLabel());
        assertEquals(R.string.bad, item(10, 2101).getVocLabel());
        // With PM2.5 at 10 the advice turns from looks good to air purifier between VOC 1600 and
        // 1601.
        assertEquals(R.string.advice_quality_looks_good, item(10, 1600).getAdviceRes());
        assertEquals(R.string.advice_open_air_purifier, item(10, 1601).getAdviceRes());
        // polluted air outweighs the VOCs
        assertEquals(R.string.advice_clear_indoor_air, item(80, 2500).getAdviceRes());
        assertEquals(R.drawable.problem, item(80, 2500).getEmoticonRes());
    }

    /**
     * Builds a status holding the two readings and an AIR_DETECTOR peripheral with MAC, the pair
     * AirQualityItem reads from.
     */
    private static AirQualityItem item(int pm25, int voc) {
        DKAirDetectorStatusInfo status = new DKAirDetectorStatusInfo();
        status.setPm25(pm25);
        status.setVoc(voc);
        DKPeripheralInfo detector = new DKPeripheralInfo.Builder().setMacAddress(MAC)
                .setPeripheralType(DKPeripheralType.AIR_DETECTOR).build();
        return new AirQualityItem(detector, status);
    }
}
