package com.taldevio;

/**
 * Fixed-video builds alternate the tested quality by test index: even tests ask for "1080", odd
 * tests for "uq" (720P).
 */
public class ParitySelector {
    public static String pickSuffix(int testIndex) {
        return testIndex % 2 == 0 ? "1080" : "uq";
    }
}
