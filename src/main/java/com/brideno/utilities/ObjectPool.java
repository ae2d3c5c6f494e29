package com.brideno.utilities;

/**
 * Shared string values of the model classes: a null value reads as "".
 */
public class ObjectPool {

    /**
     * intern() gives one shared instance per distinct text. Null becomes "" instead.
     */
    public static String valueString(String value) {
        return value == null ? "" : value.intern();
    }
}
