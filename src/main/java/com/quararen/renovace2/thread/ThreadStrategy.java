package com.quararen.renovace2.thread;

/** Where a service call's answer is delivered. */
public enum ThreadStrategy {
    /** the Android main thread */
    MAIN
}
