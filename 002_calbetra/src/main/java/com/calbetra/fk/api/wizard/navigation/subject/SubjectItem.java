package com.calbetra.fk.api.wizard.navigation.subject;

/**
 * A leaf of the subject tree (a single step).
 */
public interface SubjectItem extends SubjectEntry {
}
