/*
 * Builds and runs a three-step wizard over the document model. The constructor gives the wizard
 * processor its steps, each naming its model values, then builds a WizardDialog with one form
 * panel per step under the same step keys, binding each field to its model id. isConnectable
 * starts the wizard and shows the dialog. prepareStep, finishStep and isTransitionValid are
 * overridden hooks of the base controller. dispose releases the dialog and nulls it, which is why
 * the code checks the dialog for null after starting.
 */
package com.calbetra.wizard;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.Presenter;
import com.calbetra.fk.api.controller.WizardProcessor;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.impl.controller.WizardControllerImpl;
import com.calbetra.fk.impl.wizard.DataWizardState;
import com.calbetra.swing.EnumerationComboBox;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.ModelBound;
import com.calbetra.swing.ModelTextArea;
import com.calbetra.swing.NumberInput;
import com.calbetra.swing.TextInput;
import com.calbetra.swing.controller.AbstractSwingWizardController;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The wizard of a document, over the document model: its title and kind, then count and rate,
 * then the notes. A step opens only when the one before has no errors.
 */
public class DocumentWizard extends AbstractSwingWizardController {

    private WizardDialog dialog;

    public DocumentWizard(ContextProvider model, Frame owner) {
        super(model, owner, model.getDefaultContext(), null, null, null);
        ((WizardControllerImpl) getWizardProcessor()).setWizard(new Wizard(Arrays.asList(
                new DataWizardState("wizard.document", "title", "kind"),
                new DataWizardState("wizard.amounts", "count", "rate"),
                new DataWizardState("wizard.notes", "notes"))));
        // The dialog is built only after the wizard is set, because it is given getWizard().
        dialog = new WizardDialog(owner, getWizard(), model);
        // The title text comes from the model's messages in the owner's locale.
        dialog.setTitle(model.getMessages().getMessage(owner.getLocale(), "wizard.title"));
        dialog.setDialogId("wizard");
        // Links the dialog back to this controller.
        dialog.setController(this);
        TextInput title = new TextInput();
        title.setColumns(24);
        // Step keys must match the wizard's state names above, and fields must follow the order of
        // the ids, since form pairs them by position.
        dialog.addStep("wizard.document", form(new String[] { "title", "kind" }, title, new EnumerationComboBox()));
        NumberInput count = new NumberInput();
        count.setColumns(8);
        NumberInput rate = new NumberInput();
        rate.setColumns(8);
        dialog.addStep("wizard.amounts", form(new String[] { "count", "rate" }, count, rate));
        ModelTextArea notes = new ModelTextArea();
        notes.setRows(4);
        notes.setColumns(24);
        dialog.addStep("wizard.notes", form(new String[] { "notes" }, notes));
    }

    /**
     * A step panel: the label of each model value and its field.
     */
    private JPanel form(String[] ids, ModelBound... fields) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 8, 4, 8);
        c.anchor = GridBagConstraints.NORTHWEST;
        for (int i = 0; i < ids.length; i++) {
            // Binds field i to ids[i]; with fewer fields than ids this throws
            // ArrayIndexOutOfBoundsException, and extra fields are ignored.
            fields[i].setModelId(ids[i]);
            c.gridy = i;
            c.gridx = 0;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            // The label text is the message under the id plus ".label", for example "count.label",
            // in the window's locale.
            panel.add(new JLabel(getTransientModel().getMessages().getMessage(window.getLocale(), ids[i] + ".label")), c);
            c.gridx = 1;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            // A text area is put in a scroll pane, and other fields are added as they are; each
            // ModelBound is cast to Component.
            panel.add(fields[i] instanceof ModelTextArea ? new JScrollPane((Component) fields[i]) : (Component) fields[i], c);
        }
        // An empty panel in the row after the last field takes all spare height, pushing the
        // fields to the top.
        c.gridy = ids.length;
        c.weighty = 1;
        panel.add(new JPanel(), c);
        return panel;
    }

    /**
     * Starts the wizard on its first step and lays the dialog out; showDialog() then shows it.
     */
    @Override
    public boolean isConnectable() {
        if (super.isConnectable()) {
            prepareStep();
            // WIZARD_START is executed with the dialog as its source.
            execute(dialog, "WIZARD_START", null);
            // a refused start has disposed the wizard
            if (dialog != null) {
                dialog.showCentered();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void prepareStep() {
        // Every step begins with leaving the step allowed.
        setLeaveEnabled(true);
    }

    @Override
    protected void finishStep() {
        // With no current step, the dialog stays on the step it shows.
        if (getWizard().getCurrentStep() != null) {
            dialog.showStep(getWizard().getCurrentStep());
        }
    }

    @Override
    protected boolean isTransitionValid() {
        // A transition needs a current step and a wizard that is still open.
        return getWizard().getCurrentStep() != null && !getWizard().isClosed();
    }

    @Override
    public Wizard getWizard() {
        return getWizardProcessor().getWizard();
    }

    @Override
    protected IFDialog getDialog() {
        return dialog;
    }

    @Override
    protected <T extends Presenter> Class<T> getControllerClass() {
        // The cast through raw Class lets WizardProcessor.class serve whatever T the caller
        // expects; it is unchecked.
        return (Class<T>) (Class) WizardProcessor.class;
    }

    @Override
    public void dispose() {
        // The base controller is disposed first, then the dialog; nulling the dialog makes a
        // second dispose do nothing to it.
        super.dispose();
        if (dialog != null) {
            dialog.dispose();
            dialog = null;
        }
    }
}
