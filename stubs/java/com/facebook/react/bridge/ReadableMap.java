// Stand-in for React Native's ReadableMap: a JS object; a missing key reads as null.
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);

    ReadableType getType(String name);

    double getDouble(String name);

    int getInt(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    boolean getBoolean(String name);

    ReadableMapKeySetIterator keySetIterator();
}
