/*
 * Two states: OK when the subject's data is complete, NOK when it is not.
 */
package com.calbetra.fk.api.wizard.navigation.subject;

/**
 * Whether the data of a wizard subject is complete.
 */
public enum SubjectStatus {
    OK,
    NOK
}
