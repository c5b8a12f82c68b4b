package com.calbetra.fk.api;

/**
 * The options the application starts the kernel with.
 */
public enum KernelOption {
    /** the application's name, a String */
    APPLICATION_NAME,
    /** the application's version, a String */
    APPLICATION_VERSION,
    /** when the application was built, a Calendar */
    APPLICATION_CREATION_DATE,
    /** whether the kernel runs in debug mode, a Boolean */
    DEBUG
}
