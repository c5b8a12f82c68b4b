package com.calbetra.wizard.navigation;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.core.CommandTarget;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.wizard.WizardState;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.logging.DipSource;
import com.calbetra.swing.layout.Alignment;
import com.calbetra.swing.NavigationPanelHost;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * An abstract implementation that simplifies the work of implementing a Navigation component
 */
public abstract class AbstractNavigationPanel extends JPanel implements Navigation, NavigationPanelHost, DipSource {

    private static final long serialVersionUID = -5321696916752654880L;

    /** The scroll pane. */
    private JScrollPane scrollPane = null;

    /** The context. */
    private CommandTarget context;

    /** The current step. */
    private WizardState currentStep;

    /** An integer for the width of this panel */
    private int width;

    /** The lock. */
    private int lockCount = 0;

    {
        // The scaled configured width, or 210 when unset. Instance initializers run before the
        // constructor body, so the width is set before buildLayout.
        ApplicationConfig config = ApplicationConfig.getInstance();
        width = config.getScaledInt("wizard.window.navigation.panel.width", 210);
    }

    /**
     * Instantiates a new wizard navigation component.
     */
    public AbstractNavigationPanel() {
        // buildLayout reaches the abstract createView through getScrollPane while this constructor
        // runs. Fields declared in a subclass are not yet initialized at that point.
        buildLayout();
    }

    /**
     * Builds the layout.
     */
    private void buildLayout() {
        setLayout(new BorderLayout());
        add(getScrollPane(), BorderLayout.CENTER);
    }

    /**
     * Gets the scroll pane.
     * 
     * @return the scroll pane
     */
    protected JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setAutoscrolls(true);
            scrollPane.setViewportView(createView());
        }
        return scrollPane;
    }

    @Override
    /** Return a Dimension object that has the width that we wish for the navigation panel.  */
    public Dimension getPreferredSize() {
        // Copies the superclass size so that only the width is forced and the height still follows
        // the content.
        Dimension result = new Dimension(super.getPreferredSize());
        result.width = width;
        return result;
    }

    /**
     * Creates the view.
     * 
     * @return the component
     */
    protected abstract Component createView();

    /**
     * Returns the current step.
     * 
     * @return the current step
     */
    protected WizardState getCurrentStep() {
        return currentStep;
    }

    /**
     * Sets the current step.
     * 
     * @param step the new current step
     */
    protected void setCurrentStep(WizardState step) {
        this.currentStep = step;
    }

    /**
     * Increments the panel lock as a preliminary for an update.
     * 
     * @return the number of locks, including this lock
     */
    protected int lock() {
        // A plain counter rather than a mutex. Every lock needs exactly one unlock for isLocked to
        // return false again. An extra unlock makes the count negative, and isLocked then reports
        // true.
        return ++lockCount;
    }

    /**
     * Decrements the panel lock.
     * 
     * @return the number of locks, excluding the one getting released
     */
    protected int unlock() {
        return --lockCount;
    }

    /**
     * Is locked.
     * 
     * @return true, if locked
     */
    protected boolean isLocked() {
        // Any nonzero count, including a negative one, counts as locked.
        return lockCount != 0;
    }

    /**
     * Returns the context.
     * 
     * @return the context
     */
    public CommandTarget getContext() {
        return context;
    }

    @Override
    public void setContext(CommandTarget context) {
        this.context = context;
    }

    /**
     * Sets the width for the panel.
     * 
     * @param width the new width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public Component asComponent() {
        return this;
    }

    @Override
    public Component getFooter() {
        // No footer by default. Subclasses override this to supply one.
        return null;
    }

    @Override
    public Alignment getAlignment() {
        return Alignment.LEFT;
    }

    @Override
    public void resetScrollPane() {
        // Only clears the cached pane. The next getScrollPane call builds a new pane around a
        // fresh view from createView.
        scrollPane = null;
    }

    @Override
    public void setContextProvider(ContextProvider context) {
        SwingUtils.propagateContext(this, context);
    }

    @Override
    public void remap(Map<String, String> ids) {
        // Nothing to do here
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
