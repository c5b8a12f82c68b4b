package com.calbetra.wizard.navigation2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractListModel;

import com.calbetra.fk.api.wizard.WizardState;

/**
 * List model over the wizard states. The list given to setStates is held as is, not copied, so
 * later changes to it bypass the change events.
 */
public class WizardStateListModel extends AbstractListModel
{
	private static final long serialVersionUID = -8976824777087138899L;

	private List<WizardState> states = new ArrayList<WizardState>();

	public WizardStateListModel()
	{
		super();
	}

	public void setStates(List<WizardState> states, Locale l)
	{
		// Removal is announced while the old list is still held and addition once the new one is
		// in place. An empty old or new list fires nothing for that side.
		if (!this.states.isEmpty())
		{
			fireIntervalRemoved(this, 0, this.states.size() - 1);
		}

		this.states = states;

		if (!this.states.isEmpty())
		{
			fireIntervalAdded(this, 0, this.states.size() - 1);
		}
	}

	@Override
	public Object getElementAt(int index)
	{
		return (states.get(index));
	}

	@Override
	public int getSize()
	{
		return (states.size());
	}

	/**
	 * Gets the index of the given <code>wizardState</code> instance.
	 * @param wizardState A wizard state object, which must be present in the list, otherwise
	 * -1 index is returned.
	 * @return An index of the given wizard state in the list. If wizard state is not present, -1 is returned.
	 */
	public int indexOfState(WizardState wizardState)
	{
		return states.indexOf(wizardState);
	}
}
