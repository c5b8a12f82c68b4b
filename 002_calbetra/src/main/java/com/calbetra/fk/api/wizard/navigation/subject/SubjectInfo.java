/*
 * Describes a wizard subject by its id, its labels, an icon, a progress icon, and whether its data
 * is complete.
 */
package com.calbetra.fk.api.wizard.navigation.subject;

import java.util.Locale;

/**
 * A subject (a group of steps) of a wizard navigated by subjects.
 */
public interface SubjectInfo {

    String getId();

    String getLabel(Locale locale);

    String getDefaultLabel(Locale locale);

    String getIconKey();

    String getProgressIconKey();

    SubjectStatus getStatus();
}
