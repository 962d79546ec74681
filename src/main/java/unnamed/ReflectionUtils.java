/*
 * Looks up classes, public fields and public methods by name at run time and invokes methods,
 * returning null instead of throwing when anything fails. Both public entry points go through
 * invokeHelper. invokeMethod works on an object's runtime class, and invokeStaticMethod works on a
 * class loaded by name with no receiver.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    private static final boolean logEnabled = PushUtils.isLoggingEnabled();

    /**
     * Picks the class from cls, else from the target's runtime class, else from className. It then
     * returns the public Field object itself, not its value, when fieldName is set; otherwise it
     * returns the result of invoking methodName, or else the class. A null result can mean a
     * failure or a method that returned null or void.
     */
    private static Object invokeHelper(Object target, Class cls, String className, String methodName, String fieldName,
            Class[] parameterTypes, Object[] args) {
        Object returnObj = null;
        try {
            if (cls != null) {
                // If we have a class to work with
                // No need to calculate
            } else if (target != null) {
                // If we have a reference to object
                cls = target.getClass();
            } else {
                // Try to get class based on className
                cls = Class.forName(className);
            }
            if (fieldName != null) {
                // Get the field itself
                Field field = cls.getField(fieldName);
                returnObj = field;
            } else if (methodName != null) {
                // Execute given method
                Method method = cls.getMethod(methodName, parameterTypes);
                returnObj = method.invoke(target, args);
            } else {
                // Neither field nor method given: return the resolved class
                returnObj = cls;
            }
        } catch (NoSuchMethodException e) {
            if (logEnabled) {
                Log.e(AnalyticsTracker.TAG, "ReflectionUtils:invocationHelper" + e.getMessage());
            }
        } catch (IllegalAccessException e) {
            if (logEnabled) {
                Log.e(AnalyticsTracker.TAG, "ReflectionUtils:invocationHelper" + e.getMessage());
            }
        } catch (InvocationTargetException e) {
            if (logEnabled) {
                Log.e(AnalyticsTracker.TAG, "ReflectionUtils:invocationHelper" + e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            if (logEnabled) {
                Log.e(AnalyticsTracker.TAG, "ReflectionUtils:invocationHelper" + e.getMessage());
            }
        } catch (Exception e) {
            if (logEnabled) {
                Log.e(AnalyticsTracker.TAG, "ReflectionUtils:invocationHelper" + e.getMessage());
            }
        }
        return returnObj;
    }

    public static Object invokeMethod(Object target, String methodName, Class[] parameterTypes, Object[] args) {
        return invokeHelper(target, null, null, methodName, null, parameterTypes, args);
    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] parameterTypes, Object[] args) {
        // A null target makes Method.invoke ignore the receiver, which only works for static
        // methods.
        return invokeHelper(null, null, className, methodName, null, parameterTypes, args);
    }
}
