package com.b.a.a;

/**
 * Stand-in for the crash-report service's kit. It reports nothing.
 */
public class a_2 {
}
