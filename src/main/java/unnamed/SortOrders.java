/*
 * Holds shared comparators that order plain strings, gateways and peripherals by name, ignoring
 * letter case.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.Comparator;

public class SortOrders {

    public static Comparator<String> caseInsensitiveOrder = (String o1, String o2) -> String.CASE_INSENSITIVE_ORDER.compare(o1, o2);

    /**
     * Names that differ only in case, such as "Hall" and "hall", compare as 0. A null name throws
     * NullPointerException.
     */
    public static Comparator<DKGatewayInfo> gatewayNameOrder = (DKGatewayInfo o1, DKGatewayInfo o2) -> String.CASE_INSENSITIVE_ORDER.compare(o1.getName(), o2.getName());

    public static Comparator<DKPeripheralInfo> peripheralNameOrder = (DKPeripheralInfo o1, DKPeripheralInfo o2) -> String.CASE_INSENSITIVE_ORDER.compare(o1.getPeripheralName(), o2.getPeripheralName());

}
