// Stand-in for React Native's WritableNativeArray: the JS array kept in a plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {

    private final List<Object> values = new ArrayList<>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public int getInt(int index) {
        return ((Number) values.get(index)).intValue();
    }

    @Override
    public void pushMap(WritableMap map) {
        values.add(map);
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushInt(int value) {
        values.add(value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
