/*
 * Stand-in for the installer runtime's com.install4j.api.context.UserCanceledException (the installer
 * runtime is not on Maven Central): thrown when the user cancels an installer action.
 */
package com.install4j.api.context;

public class UserCanceledException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserCanceledException(String message) {
        super(message);
    }
}
