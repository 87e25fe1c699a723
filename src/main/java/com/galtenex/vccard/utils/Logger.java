/*
 * Passes each message to a java.util.logging logger of the given name at INFO level.
 */
package com.galtenex.vccard.utils;

public class Logger {
    private final java.util.logging.Logger logger;

    public Logger(String name) {
        logger = java.util.logging.Logger.getLogger(name);
    }

    public void info(String message) {
        logger.info(message);
    }
}
