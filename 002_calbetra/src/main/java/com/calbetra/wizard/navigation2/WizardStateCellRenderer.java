/*
 * Renders each WizardState row of a JList with one reused label. The text comes from the context's
 * message lookup, or from the raw title when there is no context. A row is enabled if it is
 * selected or its state is accessible. Selected rows get the label font, the configured foreground
 * and the blank icon. Unselected accessible states marked not completed get the lightbulb icon and
 * a red background. Any failure is logged and the row shows "-".
 */
package com.calbetra.wizard.navigation2;

import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.wizard.WizardState;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.logging.DipSource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class WizardStateCellRenderer extends JLabel implements ListCellRenderer, DipSource
{
	private static final long serialVersionUID = 2041032422201838958L;

	protected static Border DEFAULT_BORDER = new EmptyBorder(1, 1, 1, 1);

	private ContextProvider context = null;
	private ModelContext data = null;

	private ImageIcon emptyIcon = null;
	private ImageIcon lightbulbIcon = null;

	private Color selectedForeground = Color.BLACK;
	private String filterText;

	public WizardStateCellRenderer(ContextProvider context, ModelContext data, Color selectedForeground)
	{
		this(context, data);
		this.selectedForeground = selectedForeground;
	}

	public WizardStateCellRenderer(ContextProvider context, ModelContext data)
	{
		this.context = context;
		this.data = data;

		setOpaque(true);
		setBorder(DEFAULT_BORDER);

		// Both icons are resolved against this class's resources once, at construction, and every
		// row shares them.
		emptyIcon = new ImageIcon(getClass().getResource(LookAndFeelSupport.getIconPath("empty", 0, false)));
		lightbulbIcon = new ImageIcon(getClass().getResource(LookAndFeelSupport.getIconPath("lightbulb_on", 0, false)));
	}

	public void setFilterText(String filterText)
	{
		this.filterText = filterText;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		try
		{
			// A value that is not a WizardState throws ClassCastException here, which the catch
			// below turns into a "-" row.
			WizardState state = (WizardState) value;

			setForeground(list.getForeground());

			if (this.context != null) // format through the context's formatter
			{
				setText(context.getMessages().getMessage(getLocale(), state.getTitle(), context, data));
			}
			else
			// render text only
			{
				setText(state.getTitle());
			}

			boolean accessible = state.isAccessible();
			// Selection overrides accessibility, so the selected step is never greyed out even if
			// it is inaccessible.
			setEnabled((isSelected) || (accessible));

			if (isSelected)
			{
				// selected item
				setFont(LookAndFeelSupport.getLabelFont());
				setForeground(selectedForeground);
				setIcon(emptyIcon);
				setBackground(list.getBackground());
			}
			else
			{
				// unselected item
				setFont(LookAndFeelSupport.getDefaultFont());
				setForeground(Color.BLACK);

				if (accessible)
				{
					// Only an explicit FALSE counts as incomplete; a null completion flag draws a
					// plain row like TRUE.
					if (Boolean.FALSE.equals(state.getCompleted()))
					{
						setIcon(lightbulbIcon);
						setBackground(new Color(255, 128, 128));
					}
					else
					{
						setIcon(emptyIcon);
						setBackground(list.getBackground());
					}
				}
				else
				{
					setIcon(emptyIcon);
					setBackground(list.getBackground());
				}
			}
		}
		catch (Throwable t)
		{
			getLogger().error("Cell value:{}", value, t);
			// Only the text is reset, so icon, colours and font keep whatever the previous row set
			// on this shared label.
			setText("-");
		}

		// The same label serves every row, so each branch above must set icon, background and
		// foreground, or values leak from one row to the next.
		return (this);
	}
}
