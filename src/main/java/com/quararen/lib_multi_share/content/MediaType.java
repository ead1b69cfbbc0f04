package com.quararen.lib_multi_share.content;

/**
 * The kind of a shared content.
 */
public enum MediaType {
    WEBPAGE, IMAGE, TEXT
}
