// Stand-in for React Native's ReadableType: the kind of a value JS sent.
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
