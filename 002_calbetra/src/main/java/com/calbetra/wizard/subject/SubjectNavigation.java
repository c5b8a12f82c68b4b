/*
 * Shows a wizard's subjects in a SubjectPanel and keeps them in a map by id for lookup. On each
 * navigate call the panel passed in, which must be a SubjectWizardPanel, supplies a fresh list;
 * the map and the view are rebuilt from it, and the subject named like the current step is
 * selected. A click comes back through navigateTo, which looks the subject up by id and sends it
 * to the context as the WIZARD_GOTO command. bindController only stores the provider used to find
 * the icon resolver.
 */
package com.calbetra.wizard.subject;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.core.CommandUtils;
import com.calbetra.core.icons.IconResolver;
import com.calbetra.core.icons.IconResolverRegistry;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.wizard.WizardStep;
import com.calbetra.fk.api.wizard.navigation.WizardPanel;
import com.calbetra.fk.api.wizard.navigation.subject.SubjectInfo;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.layout.Alignment;
import com.calbetra.wizard.navigation.AbstractNavigationPanel;

import java.awt.Color;
import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Navigation of a wizard by its subjects: a row of subject buttons with progress dots below
 * (SubjectPanel). The current subject is the one named like the panel's step.
 */
public class SubjectNavigation extends AbstractNavigationPanel {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -3378095176287003413L;

    /**
     * A wizard panel navigated by subjects.
     */
    public interface SubjectWizardPanel extends WizardPanel {

        List<SubjectInfo> getSubjects();
    }

    /** The subject panel; set by createView while the super constructor runs. */
    private SubjectPanel subjectPanel;

    /** The subjects by id. */
    private Map<String, SubjectInfo> subjects = new LinkedHashMap<String, SubjectInfo>();

    /** The context provider. */
    private ContextProvider provider;

    /**
     * Instantiates a new subject navigation.
     */
    public SubjectNavigation() {
        // createView runs inside the super constructor, so subjectPanel must keep having no
        // initializer: an initializer would run after super() and reset it to null.
        super();
    }

    @Override
    protected Component createView() {
        subjectPanel = new SubjectPanel(this);
        return subjectPanel;
    }

    @Override
    public Class<? extends WizardPanel> getNavigationType() {
        // Reports SubjectWizardPanel, the type navigate casts its panel to.
        return getPanelClass();
    }

    public static Class<? extends WizardPanel> getPanelClass() {
        return SubjectWizardPanel.class;
    }

    @Override
    public void bindController(ContextProvider context) {
        this.provider = context;
    }

    @Override
    public void navigate(WizardStep state, WizardPanel step, IFDialog dialog) {
        // A panel that is not a SubjectWizardPanel fails here with a ClassCastException.
        List<SubjectInfo> list = ((SubjectWizardPanel) step).getSubjects();
        // Cleared first so ids no longer listed stop resolving; with duplicate ids the later
        // subject wins the map entry.
        subjects.clear();
        for (SubjectInfo subject : list) {
            subjects.put(subject.getId(), subject);
        }
        subjectPanel.updateSubjects(list);
        // Cleared before the new selection so no earlier subject stays highlighted; with no
        // current step nothing is selected.
        subjectPanel.clearSelection();
        if (step.getStep() != null) {
            subjectPanel.selectSubject(step.getStep().getName());
        }
        subjectPanel.repaint();
    }

    /**
     * Returns the icon resolver of the model version.
     * 
     * @return the icon resolver, or null when there is none
     */
    public IconResolver getIconResolver() {
        // Null until bindController has run; otherwise looked up by the version of the provider's
        // messages.
        return provider == null ? null : IconResolverRegistry.find(provider.getMessages().getVersion());
    }

    /**
     * Returns the subject with the given id.
     * 
     * @param id the id
     * @return the subject
     */
    public SubjectInfo getSubject(String id) {
        return subjects.get(id);
    }

    /**
     * Asks the context to go to the given subject.
     * 
     * @param id the subject id
     */
    public void navigateTo(String id) {
        if (getContext() != null) {
            // Without a context a click does nothing; an unknown id sends a null subject as the
            // "wizardState" parameter.
            getContext().execute(this, "WIZARD_GOTO", CommandUtils.createParams("wizardState", getSubject(id)));
        }
    }

    /**
     * The subjects form a row above the steps.
     */
    @Override
    public Alignment getAlignment() {
        // WizardDialog places a CENTER navigation in BorderLayout.NORTH.
        return Alignment.CENTER;
    }

    public Color getMouseOverBackground() {
        // Read from the configuration on every call, never cached.
        return ApplicationConfig.getInstance().getColor("color.wizard.subject.mouseover");
    }

    public Color getSelectedBackground() {
        return ApplicationConfig.getInstance().getColor("color.wizard.subject.selected");
    }
}
