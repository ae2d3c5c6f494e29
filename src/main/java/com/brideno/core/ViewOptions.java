/*
 * Empty class: no fields, methods or state of its own.
 */
package com.brideno.core;

public class ViewOptions {
}
