package com.calbetra.wizard.navigation;

import com.calbetra.fk.api.wizard.navigation.WizardPanel;
import com.calbetra.wizard.navigation2.WizardStateListPanel;
import com.calbetra.wizard.subject.SubjectNavigation;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavigationFactory {

    /** The log. */
    private static Logger log = LoggerFactory.getLogger(NavigationFactory.class);

    /**
     * Returns null for a null panel, for a panel with no registered navigation, or when creating
     * the navigation fails, so callers must handle null.
     */
    public static Navigation createNavigation(WizardPanel panel) {
        if (panel == null) {
            return null;
        }
        Class<? extends WizardPanel> panelClass = panel.getClass();
        Class<? extends Navigation> navigationClass = navigationTypes.get(panelClass);
        if (navigationClass == null) {
            // When there is no exact match, the first registered supertype of the panel class is
            // used. HashMap order decides which one wins when several supertypes match.
            for (Class<? extends WizardPanel> clazz : navigationTypes.keySet()) {
                if (clazz.isAssignableFrom(panelClass)) {
                    navigationClass = navigationTypes.get(clazz);
                    break;
                }
            }
        }
        Navigation result = null;
        if (navigationClass == null) {
            log.warn("No {} was found for navigation type {}", Navigation.class.getName(), panelClass.getName());
        } else {
            try {
                // A navigation class needs an accessible no-argument constructor. If it has none,
                // the error is logged and null is returned.
                result = navigationClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                log.error("Error trying to instantiate {}", navigationClass.getName(), e);
            }
        }
        return result;
    }

    /** The navigation types. */
    private static final Map<Class<? extends WizardPanel>, Class<? extends Navigation>> navigationTypes = new HashMap<>();
    static {
        navigationTypes.put(WizardStateListPanel.getStepClass(), WizardStateListPanel.class);
        navigationTypes.put(SubjectNavigation.getPanelClass(), SubjectNavigation.class);
    }

    /**
     * Registers a {@link Navigation} to use with a particular kind of {@link WizardPanel}. By calling this registration method you can
     * register your own implementation of {@link Navigation} to deal with your panel.
     * 
     * @param navigationClass The type of the {@link Navigation} that will be used with a particular kind of {@link WizardPanel}
     * @param panelClass This is the class of the {@link WizardPanel} that the registered {@link Navigation} will be associated with
     */
    public static void registerNavigation(Class<? extends Navigation> navigationClass, Class<? extends WizardPanel> panelClass) {
        // Replaces any navigation already registered for the same panel class, including the two
        // built-in ones.
        navigationTypes.put(panelClass, navigationClass);
    }

}
