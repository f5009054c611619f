package com.zentatix.lib;

/**
 * Log Outputs
 *
 */
public enum ETCLogOutput {

    /** No output */
    NO_OUTPUT,
    /** Output to console */
    CONSOLE,
    /** Output to file */
    FILE

}
