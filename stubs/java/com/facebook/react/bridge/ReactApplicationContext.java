// Stand-in for React Native's ReactApplicationContext: no JS host runs here, so it carries nothing.
package com.facebook.react.bridge;

public class ReactApplicationContext {
}
