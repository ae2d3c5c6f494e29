// Stand-in for React Native's ReactContextBaseJavaModule: the base of a native module JS calls.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule {

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }

    public abstract String getName();

    public Map<String, Object> getConstants() {
        return null;
    }
}
