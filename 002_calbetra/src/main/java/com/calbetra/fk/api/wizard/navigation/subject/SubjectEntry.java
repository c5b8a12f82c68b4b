/*
 * One entry of the subject tree, with its icon key, its labels, and flags for selection, marking
 * and being optional.
 */
package com.calbetra.fk.api.wizard.navigation.subject;

import java.util.Locale;

/**
 * An entry of the subject tree.
 */
public interface SubjectEntry {

    String getIconKey();

    boolean isSelectable();

    boolean isMarked();

    boolean isOptional();

    String getLabel(Locale locale);

    String getDefaultLabel(Locale locale);
}
