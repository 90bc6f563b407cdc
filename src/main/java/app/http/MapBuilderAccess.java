/*
 * Reaches Kotlin MapBuilder's private length and presenceArray fields and its removeKeyAt method
 * by reflection. Each member is looked up again on every call. Any reflective failure is rethrown
 * as an IllegalStateException, so a stdlib with different internals fails at the first call.
 */
package app.http;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.collections.builders.MapBuilder;

/**
 * The private MapBuilder members that ResultIterator's iterator half (stdlib MapBuilder.Itr)
 * reads; Kotlin keeps them private, so they are reached by reflection.
 */
final class MapBuilderAccess {
    /**
     * The value is cast to Integer and unboxed, so the field must hold an int.
     */
    static int length(MapBuilder map) {
        return (Integer) read(map, "length");
    }

    static int[] presenceArray(MapBuilder map) {
        return (int[]) read(map, "presenceArray");
    }

    static void removeKeyAt(MapBuilder map, int index) {
        try {
            Method method = MapBuilder.class.getDeclaredMethod("removeKeyAt", int.class);
            method.setAccessible(true);
            // An exception thrown inside removeKeyAt arrives as InvocationTargetException, which
            // is also a ReflectiveOperationException and so is rethrown as IllegalStateException.
            method.invoke(map, index);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(MapBuilder map, String name) {
        try {
            Field field = MapBuilder.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
