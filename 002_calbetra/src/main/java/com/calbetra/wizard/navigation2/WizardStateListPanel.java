/*
 * Shows the wizard's states in a single-selection list, lets the user jump to an accessible state
 * by selecting it, and keeps the selection on the current step. bindController must run first: it
 * sets context2, installs the list model and renderer and registers the selection listener.
 * navigate reloads the states, works out the current step and selects it while locked.
 * valueChanged ignores locked or adjusting events, sends WIZARD_GOTO for an accessible choice,
 * then moves the selection back to the current step under the lock.
 */
package com.calbetra.wizard.navigation2;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.core.CommandUtils;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.wizard.WizardState;
import com.calbetra.fk.api.wizard.WizardStep;
import com.calbetra.fk.api.wizard.navigation.WizardPanel;
import com.calbetra.fk.api.wizard.navigation.list.StateListWizardPanel;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.impl.wizard.DataWizardState;
import com.calbetra.swing.NavigationPanelHost;
import com.calbetra.swing.IFDialog;
import com.calbetra.wizard.navigation.AbstractNavigationPanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WizardStateListPanel extends AbstractNavigationPanel implements ListSelectionListener,
		NavigationPanelHost
{
	private static final long serialVersionUID = 5480253327259549113L;

	/**
	 * Read once when the class loads; the default -1 keeps JList's own visible row count, and any
	 * value of 0 or more replaces it.
	 */
	private static final int visibleRowCount = ApplicationConfig.getInstance().getInt(
			"wizard.window.navigation.panel.visible.states", -1);

	/** Not initialized here: createView sets it while the super constructor runs. */
	private JList list;
	/**
	 * Source of the renderer's message lookup and default data context; resetScrollPane clears it,
	 * so bindController must run again.
	 */
	private ContextProvider context2 = null;

	public WizardStateListPanel()
	{
		super();
	}

	@Override
	protected Component createView()
	{
		return (getList());
	}

	private JList getList()
	{
		if (list == null)
		{
			list = new JList();
			list.setBounds(0, 0, 160, 120);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			if (visibleRowCount >= 0)
			{
				list.setVisibleRowCount(visibleRowCount);
			}
		}

		return (list);
	}

	@Override
	public void bindController(ContextProvider context)
	{
		this.context2 = context;
		getList().setModel(new WizardStateListModel());

		updateCellRenderer((WizardStep) null);
		getList().addListSelectionListener(this);
	}

	protected void updateCellRenderer(WizardStep wizardStep)
	{
		String filterText = wizardStep != null ? wizardStep.getName() : null;
		ListCellRenderer renderer = getList().getCellRenderer();

		WizardStateCellRenderer wizardStateRenderer = null;
		// A null step reuses the installed renderer. Any non-null step, or the first bind when
		// JList's default renderer is still installed, builds a new renderer with that step's data
		// context.
		if (renderer != null && renderer instanceof WizardStateCellRenderer && wizardStep == null)
		{
			wizardStateRenderer = (WizardStateCellRenderer) renderer;
		}
		else
		{
			String colorCode = ApplicationConfig.getInstance().getValue("color.wizard.selection.background");

			// Needs context2 from bindController; if bindController has not run, this throws
			// NullPointerException.
			ModelContext data = context2.getDefaultContext();
			if (wizardStep instanceof DataWizardState)
			{
				data = ((DataWizardState) wizardStep).getDataContext(context2);
			}

			// Color.decode takes forms like "#FF8000" or "0xFF8000" and throws
			// NumberFormatException on other text. A missing key leaves the renderer's black
			// selected foreground.
			if (colorCode != null)
			{
				wizardStateRenderer = new WizardStateCellRenderer(context2, data, Color.decode(colorCode));
			}
			else
			{
				wizardStateRenderer = new WizardStateCellRenderer(context2, data);
			}
			getList().setCellRenderer(wizardStateRenderer);
		}

		wizardStateRenderer.setFilterText(filterText);
	}

	@Override
	public void navigate(WizardStep sourceObject, WizardPanel wizardPanel, IFDialog dialog)
	{
		// The renderer is first set up for the step being left; the call below resets it for the
		// panel's step, so that step's data context wins.
		updateCellRenderer(sourceObject);
		
		WizardStateListModel model = ((WizardStateListModel) getList().getModel());
		if (model != null)
		{
			model.setStates(((StateListWizardPanel) wizardPanel).getStates(), getLocale());
		}

		// The current state is the one of the panel's step; navigate and valueChanged select it.
		for (WizardState state : ((StateListWizardPanel) wizardPanel).getStates())
		{
			// The state whose id equals the step's name becomes current; if several match the last
			// one wins, and if none match the previous current step is kept.
			if (wizardPanel.getStep() != null && state.getId().equals(wizardPanel.getStep().getName()))
			{
				setCurrentStep(state);
			}
		}

		updateCellRenderer(wizardPanel.getStep());
		try
		{
			// The lock makes valueChanged ignore the selection event fired here, so selecting the
			// current step sends no WIZARD_GOTO.
			lock();
			getList().setSelectedValue(getCurrentStep(), true);
		}
		finally
		{
			unlock();
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Skips programmatic selections made under the lock and intermediate events while the user
		// is still dragging.
		if ((!isLocked()) && (!e.getValueIsAdjusting()))
		{
			WizardState state = (WizardState) getList().getSelectedValue();

			if (state != null)
			{
				// Selecting an inaccessible state sends no command; the block below just snaps the
				// selection back.
				if (state.isAccessible() && getContext() != null)
				{
					getContext().execute(
							this,
							"WIZARD_GOTO",
							CommandUtils.createParams("wizardState", state));
				}

				try
				{
					lock();
					// Reselects whatever getCurrentStep returns after the command, so a click that
					// did not change the step is undone.
					getList().setSelectedValue(getCurrentStep(), true);
				}
				finally
				{
					unlock();
				}
			}
		}
	}

	@Override
	public void resetScrollPane()
	{
		context2 = null;
		// Dropping the list makes getList build a fresh one with no model, renderer or listener
		// until bindController runs again.
		list = null;

		super.resetScrollPane();
	}

	@Override
	public Class<? extends WizardPanel> getNavigationType()
	{
		return (getStepClass());
	}

	public static Class<? extends WizardPanel> getStepClass()
	{
		return StateListWizardPanel.class;
	}
}
