package com.lorsavan.network.sim;

import java.lang.reflect.Field;

/**
 * Writes a field, also a hidden one, that the given class declares.
 */
public class ReflectionHelper {
    public static void setFieldValue(Class<?> declaringClass, String name, Object target, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = declaringClass.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
