package com.brideno.core.inappbilling.util;

/**
 * Outcome of a billing request.
 */
public class IabResult {
}
