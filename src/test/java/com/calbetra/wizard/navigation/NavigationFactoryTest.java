/*
 * Checks NavigationFactory.createNavigation for three cases. A plain step-list panel gets a
 * WizardStateListPanel, and a panel of no known kind gets null. A panel class with a registration
 * gets the navigation registered for it. Registering again for the same panel class replaces the
 * earlier choice, which the last check proves by comparing the exact class. The two panel classes
 * are minimal: they return a null step and empty lists, because only their types matter here.
 */
package com.calbetra.wizard.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.wizard.WizardState;
import com.calbetra.fk.api.wizard.WizardStep;
import com.calbetra.fk.api.wizard.navigation.WizardPanel;
import com.calbetra.fk.api.wizard.navigation.list.StateListWizardPanel;
import com.calbetra.fk.api.wizard.navigation.subject.SubjectInfo;
import com.calbetra.wizard.navigation2.WizardStateListPanel;
import com.calbetra.wizard.subject.SubjectNavigation;

/**
 * The navigation of a wizard panel is the one registered for its kind: the step list, the subject
 * navigation, or the one registered for the panel's own class.
 */
class NavigationFactoryTest {

    private static class ListPanel implements StateListWizardPanel {
        @Override
        public WizardStep getStep() {
            return null;
        }

        @Override
        public List<WizardState> getStates() {
            return List.of();
        }
    }

    /**
     * Both a step-list panel and a subject panel, so the registration alone decides which
     * navigation it gets.
     */
    private static class SubjectsPanel extends ListPanel implements SubjectNavigation.SubjectWizardPanel {
        @Override
        public List<SubjectInfo> getSubjects() {
            return List.of();
        }
    }

    @Test
    void picksTheNavigationRegisteredForThePanel() {
        assertInstanceOf(WizardStateListPanel.class, NavigationFactory.createNavigation(new ListPanel()));
        // The lambda is a WizardPanel that is neither a step-list nor a subject panel, and for
        // that no navigation is made.
        assertNull(NavigationFactory.createNavigation(() -> null));

        NavigationFactory.registerNavigation(SubjectNavigation.class, SubjectsPanel.class);
        assertInstanceOf(SubjectNavigation.class, NavigationFactory.createNavigation(new SubjectsPanel()));
        NavigationFactory.registerNavigation(WizardStateListPanel.class, SubjectsPanel.class);
        Navigation navigation = NavigationFactory.createNavigation(new SubjectsPanel());
        // assertEquals on the class, not an instance check, so any subclass fails; the second
        // registration must have replaced the first.
        assertEquals(WizardStateListPanel.class, navigation.getClass());
    }
}
