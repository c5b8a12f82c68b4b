/*
 * Immutable pair of an action id and the message key of its running text.
 */
package com.calbetra.fk.api.action;

/**
 * Describes a model action for the user: its id and the registry key of the text shown while it
 * runs.
 */
public class ActionDescriptor {

    private final String id;

    private final String messageKey;

    public ActionDescriptor(String id, String messageKey) {
        this.id = id;
        this.messageKey = messageKey;
    }

    public String getMessageKey() {
        return messageKey;
    }

    @Override
    public String toString() {
        // For id save and key msg.save this gives save(msg.save).
        return id + "(" + messageKey + ")";
    }
}
