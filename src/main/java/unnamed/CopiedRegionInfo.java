/*
 * Makes a copy of a DKRegionInfo by reflection. Each public method of the source whose name starts
 * with "get" is called, and its result goes to this class's public method of the same name with
 * "get" turned into "set", which must take the getter's return type. A failed lookup or call for
 * one pair is caught and the loop moves on. For example, getClass has no matching setClass, so it
 * is skipped. After the copy, the time zone is worked out from the copied location and kept for
 * getTimeZone.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKRegionInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.TimeZone;

public class CopiedRegionInfo extends DKRegionInfo {

    private TimeZone timeZone;

    public CopiedRegionInfo(final DKRegionInfo regionInfo) {
        final Method[] methods = regionInfo.getClass().getMethods();

        // Copy every getter value into the matching setter of this instance
        for (final Method method : methods) {
            final boolean isGetterMethod = method.getName().startsWith("get");

            try {
                if (isGetterMethod) {
                    final String methodName = method.getName().replace("get", "set");
                    final Class<?> returnType = method.getReturnType();
                    final Method setterMethod = this.getClass().getMethod(methodName, returnType);
                    setterMethod.invoke(this, method.invoke(regionInfo, (Object[]) null));
                }
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            }
        }

        // This runs after the loop so that getLocation returns the value copied from the source,
        // not the value of an uninitialized field.
        this.timeZone = TimeZoneHelper.INSTANCE.getTimeZone(this.getLocation());
    }

    public TimeZone getTimeZone() {
        return this.timeZone;
    }
}
