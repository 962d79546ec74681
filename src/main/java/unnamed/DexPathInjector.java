/*
 * Adds dex files to a class loader by reflection. It reads the loader's pathList object, asks it
 * to build new dex elements from the given list and directory, and passes those elements to
 * AppInitializer.expandFieldArray for the dexElements field.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

final class DexPathInjector {
    private static Object[] invokeMakeDexElements(Object obj, ArrayList arrayList, File file)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Looks up makeDexElements(ArrayList, File) through AppInitializer.findMethod; a missing
        // method or a failing call surfaces as one of the declared reflection exceptions.
        return (Object[]) AppInitializer.findMethod(obj, "makeDexElements", new Class[]{ArrayList.class, File.class}).invoke(obj, new Object[]{arrayList, file});
    }

    static void injectDexElements(ClassLoader classLoader, List list, File file)
            throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Object obj = AppInitializer.findField(classLoader, "pathList").get(classLoader);
        // The list is copied into a new ArrayList because the reflected method is looked up with
        // an ArrayList parameter type.
        AppInitializer.expandFieldArray(obj, "dexElements", invokeMakeDexElements(obj, new ArrayList(list), file));
    }
}
