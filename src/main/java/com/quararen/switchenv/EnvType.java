package com.quararen.switchenv;

/**
 * The server environment the app runs against.
 */
public enum EnvType {
    Release,
    Debug
}
