package com.brideno.core;

import com.brideno.utilities.ObjectPool;

/**
 * A chapter of a video; positions run "1".."n".
 */
public class Chapter {

    /**
     * Held as text, e.g. "3", so it must be parsed before it can be compared as a number.
     */
    private String position;

    public String getPosition() {
        return ObjectPool.valueString(position);
    }
}
