package com.velrobex.smarthomesdk.utils;

import java.lang.reflect.Field;

import unnamed.ErrorLogger;

/**
 * Utility class for resources
 */
public class DKResourceUtils {

    /**
     * Get resource ID by name from the R class of the given package.
     * @param packageName package that holds the R class
     * @param className inner class name of R, e.g. the resource kind
     * @param resourceName name of resource ID
     * @return resource's id, or 0 if not found
     */
    public static int getResourceIdByName(String packageName,
                                          String className,
                                          String resourceName) {

        int id = 0;
        try {
            Class<?> rClazz = Class.forName(packageName + ".R");
            Class<?> clazz = null;
            Class<?>[] classes = rClazz.getClasses();


            for (int i = 0; i < classes.length; i++) {
                // Nested R class names look like "<package>.R$string"; split takes a regex, so the
                // dollar sign is escaped, and index 1 is the simple name.
                String[] nameParts = classes[i].getName().split("\\$");
                String simpleName = nameParts[1];

                if (simpleName.equals(className)) {
                    clazz = classes[i];
                    break;
                }
            }

            if (clazz != null) {
                Field field = clazz.getField(resourceName);
                // Resource IDs are static fields, so the object argument is ignored.
                id = field.getInt(clazz);
            }

        }  catch (ClassNotFoundException e) {
            ErrorLogger.logException(e);
        } catch (IllegalArgumentException e) {
            ErrorLogger.logException(e);
        } catch (SecurityException e) {
            ErrorLogger.logException(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.logException(e);
        } catch (NoSuchFieldException e) {
            ErrorLogger.logException(e);
        }

        // Still 0 when the R class, inner class or field is missing; those failures are only
        // logged.
        return id;
    }
}
