// Stand-in for React Native's ReadableArray: a JS array, read by index.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);

    String getString(int index);

    int getInt(int index);
}
