package com.calbetra.swing;

import com.calbetra.util.IFPlatformUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A button with an arrow button that shows a popup menu.
 * On Mac OS the popup opens when the mouse is pressed on the arrow,
 * elsewhere when it is released.
 * 
 * <p>The popup menu items can be managed by a combo box model:
 * 
 * <ul>
 * <li>For each String element of the model a JMenuItem is created.
 * <li>When a menu item is chosen, the model's selected item is set
 *  to that JMenuItem.
 * <li>The action command of the event fired for a menu item is the
 *  main button's action command followed by |&lt;index&gt;
 * </ul>
 */
public class IFPopupButton extends JPanel implements SwingConstants, ActionListener, MouseListener, PopupMenuListener, ListDataListener {

	/**
	 * The small arrow icon.
	 */
	private static Icon sArrow = new ImageIcon(IFPopupButton.class.getResource("/images/poparrow.gif"));

	/**
	 * The location of the small arrow. LEFT (2) is west, RIGHT (4) is east
	 */
	private int mArrowPosition = RIGHT;

	private JButton mMainButton;

	private JToggleButton mArrowButton;

	private JPopupMenu mPopup = new JPopupMenu();

	private transient ComboBoxModel<String> mModel;

	/** 
	 * Creates a popup button
	 */
	public IFPopupButton() {
		super(new BorderLayout());
		mPopup.addPopupMenuListener(this);
		mArrowButton = new JToggleButton(sArrow);
		mArrowButton.setMargin(new java.awt.Insets(-1,0,-1,0));
		mArrowButton.setFocusPainted(false);
		mArrowButton.setRequestFocusEnabled(false);
		mArrowButton.addMouseListener(this);
		mArrowButton.addActionListener(this);
		// East matches the initial mArrowPosition of RIGHT. setArrowPosition moves the button only
		// when the value changes, so these two must agree.
		add(mArrowButton, "East");
		mMainButton = new JButton();
		mMainButton.setMargin(new java.awt.Insets(0,0,0,0));
		mMainButton.setFocusPainted(false);
		mMainButton.setRequestFocusEnabled(false);
		// Keeps the main button from becoming the root pane's default button.
		mMainButton.setDefaultCapable(false);
		mMainButton.addActionListener(this);
		add(mMainButton, "Center");
	}
	
	/**
	 * Dispatches events from the arrow button, the main button
	 * and the menu items.
	 */
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == mArrowButton) {
			// The click has just toggled the arrow button; this overrides that so its selected
			// state reflects only whether the popup is showing.
			mArrowButton.getModel().setSelected(mPopup.isVisible());
		} else if (ev.getSource() == mMainButton) {
			// Main-button events are re-fired with this panel as the source and the same action
			// command.
			fireActionPerformed(ev);
		} else {
			menuItemActionPerformed(ev);
		}
		return;
	}

	/**
	 * Adds an ActionListener to the PopupButton.
	 * The listener receives notification when the main button
	 * is pressed or a menu item is selected. For menu items the
	 * action command of the event contains the main button's
	 * action command and the menu item index
	 */
	public void addActionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
		return;
	}
	
	/**
	 * Adds a new menu item to the popup button.
	 * @return the added item (for convenience)
	 */
	public JMenuItem addItem(JMenuItem item) {
		item.addActionListener(this);
		return mPopup.add(item);
	}
	
	/**
	 * Adds a JMenuItem to the popup for each
	 * element in the model's list.
	 */
	public void addItemsFromModel() {
		// Requires a non-null model; each String element becomes one menu item, in model order.
		int lSize = mModel.getSize();
		for (int i=0; i<lSize; i++) {
			addItem(new JMenuItem(mModel.getElementAt(i)));
		}
		return;
	}

	/**
	 * Called by the model whenever the contents change.
	 * We use a brute-force approach
	 * and delete all elements. Then we add all in the model.<br>
	 * @param ev a ListDataEvent
	 */
	public void contentsChanged(ListDataEvent ev) {
		removeAllItems();
		addItemsFromModel();
		// The arrow is enabled only when this panel is enabled and the popup holds at least one
		// item. Every method that changes the items repeats this rule.
		mArrowButton.setEnabled(isEnabled() && mPopup.getComponentCount() > 0);
		return;
	}
	
	/**
	 * Fires an action performed event to all registered
	 * action listeners. The source of the event will be
	 * this popup button.
	 */
	protected void fireActionPerformed (ActionEvent ev) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Recreate the ActionEvent and stuff it with correct source
		ActionEvent e = new ActionEvent (this, ActionEvent.ACTION_PERFORMED,
			ev.getActionCommand());
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ActionListener.class) {
				((ActionListener)listeners[i+1]).actionPerformed(e);
			}
		}
	}
	
	/**
	 * Returns the action command of the
	 * main button.
	 */
	public String getActionCommand() {
		return mMainButton.getActionCommand();
	}

	/**
	 * Sets the action command of the
	 * main button.
	 */
	public void setActionCommand(String command) {
		mMainButton.setActionCommand(command);
		return;
	}
	
	/**
	 * Returns the location of the small arrow.
	 * @return one of LEFT (2) or RIGHT (4)
	 */
	public int getArrowPosition() {
		return mArrowPosition;
	}
	
	/**
	 * Sets the location of the small arrow.
	 * @param position should be one of LEFT (2) or RIGHT (4)
	 * ({@link javax.swing.SwingConstants SwingConstants}). 
	 */
	public void setArrowPosition(int position) {
		if (mArrowPosition != position) {
			mArrowPosition = position;
			this.remove(mArrowButton);
			if (position == LEFT) {
				// Any position other than LEFT or RIGHT is still stored, but the arrow button
				// stays removed.
				this.add(mArrowButton, BorderLayout.WEST);
			} else if (position == RIGHT) {
				this.add(mArrowButton, BorderLayout.EAST);
			}
		}
		return;
	}
	
	/**
	 * @return the popup button's icon
	 * @see #setIcon
	 */
	public Icon getIcon() {
		return mMainButton.getIcon();
	}
	
	/**
	 * Sets the main button's icon.
	 * @param icon the icon to be displayed in this button
	 */
	public void setIcon(Icon icon) {
		mMainButton.setIcon(icon);
		return;
	}

	/**
	 * Gets the insets of this popup button. The insets
	 * are enlarged by 2 to the right.
	 * @return the insets -- left, top, right, bottom
	 */
	public Insets getInsets() {
		Insets lInsets = super.getInsets();
		// Adds 2 pixels of extra space on the right to whatever the border supplies.
		lInsets.right += 2;
		return lInsets;
	}

	/**
	 * Returns a reference to the main button.
	 * <P>You can use the main button to directly
	 * set icons, hover icons and other button settings.
	 */
	public JButton getMainButton() {
		return mMainButton;
	}
	
	/**
	 * Gets the popup button's maximum size
	 * @return the maximum size, which equals the minimum size
	 */
	public Dimension getMaximumSize() {
		// Making the maximum equal to the minimum keeps layouts that honour maximum size from
		// stretching the button.
		return getMinimumSize();
	}
	
	/**
	 * Returns the list model associated with the popup button.
	 */
	public ComboBoxModel<String> getPopupModel() {
		return mModel;
	}

	public void setPopupModel(ComboBoxModel<String> model) {
		// Detach from the old model before switching so its events no longer rebuild this popup.
		// Items are cleared only when there was an old model; items added by hand with no model in
		// place are kept.
		if (mModel != null) {
			mModel.removeListDataListener(this);
			this.removeAllItems();
		}
		mModel = model;
		if (mModel != null) {
			addItemsFromModel();
			mModel.addListDataListener(this);
		}
		mArrowButton.setEnabled(isEnabled() && mPopup.getComponentCount() > 0);
		return;
	}

	/**
	 * Returns the most recently selected item in the
	 * popup menu. Only valid if the popup menu is
	 * associated with a model.
	 * @return the selected JMenuItem
	 * <br>or <tt>null</tt> if nothing selected, there's no model or an error
	 * @see #setPopupModel
	 */
	public JMenuItem getSelectedItem() {
		try {
			if (mModel == null)
				return null;
			Object lItem = mModel.getSelectedItem();
			// The selection may be a JMenuItem (as set by menuItemActionPerformed) or a Number
			// indexing the popup. Anything else, such as a String element, yields null.
			if (lItem instanceof JMenuItem)
				return (JMenuItem) lItem;
			if (!(lItem instanceof Number))
				return null;
			int lIndex = ((Number) lItem).intValue();
			// An out-of-range index, or a component that is not a JMenuItem, throws and is turned
			// into null below.
			return (JMenuItem) mPopup.getComponent(lIndex);
		} catch (Exception e) {
			return null; // Ignore exceptions
		}
	}

	/**
	 * Inserts a JMenuItem into place.
	 */
	public void insertItem(Component item, int index) {
		mPopup.insert(item, index);
		return;
	}

	/**
	 * Called whenever elements are added to the popup
	 * model. The event information indicates where
	 * insertion starts and ends.
	 * For each new element a JMenuItem is created
	 * and inserted at the same location.
	 * @param ev a ListDataEvent
	 */
	public void intervalAdded(ListDataEvent ev) {
		// The range is inclusive, and items are inserted at the model's own indices, so popup
		// positions stay equal to model indices. This holds only if the two were in step before
		// the event.
		for (int i = ev.getIndex0(); i <= ev.getIndex1(); i++) {
			JMenuItem lItem = new JMenuItem(mModel.getElementAt(i));
			lItem.addActionListener(this);
			insertItem(lItem, i);
		}
		mArrowButton.setEnabled(isEnabled() && mPopup.getComponentCount() > 0);
		return;
	}

	/**
	 * Called whenever elements are removed from the
	 * popup model. A corresponding set of JMenuItems
	 * are removed as well.
	 * @param ev a ListDataEvent
	 */
	public void intervalRemoved(ListDataEvent ev) {
		// Removal runs from the highest index down so lower indices do not shift mid-loop; the i
		// >= 0 bound stops at index 0.
		for (int i = ev.getIndex1(); i >= ev.getIndex0() && i >= 0; i--) {
			removeItem(i);
		}
		mArrowButton.setEnabled(isEnabled() && mPopup.getComponentCount() > 0);
		return;
	}
	
	/**
	 * Handles a selected popup menu item: updates the model's
	 * selection and fires an action event with the item index.
	 * @param ev the action event object.
	 */
	public void menuItemActionPerformed(ActionEvent ev) {
		Object source;
		if ((source = ev.getSource()) instanceof JMenuItem) {
			JMenuItem lItem = (JMenuItem) source;
			// The index is the item's popup position, so the command becomes, for example, "fmt|2"
			// for the third item when the main command is "fmt". An item no longer in the popup
			// gives -1, and no event is fired. It is taken before the model is updated, because the
			// model's change event rebuilds the popup items.
			int lIndex = mPopup.getComponentIndex(lItem);
			// The model is updated before the event fires, so listeners that call getSelectedItem
			// already see this item.
			if (mModel != null) mModel.setSelectedItem(lItem);
			if (lIndex >= 0) {
				fireActionPerformed(new ActionEvent(this, 
					ActionEvent.ACTION_PERFORMED,
					mMainButton.getActionCommand() + "|" + lIndex));
			}
		}
		return;
	}

	/**
	 * Does nothing for now
	 */
	public void mouseClicked(MouseEvent ev) {
		return;
	}

	/**
	 * Does nothing for now
	 */
	public void mouseEntered(MouseEvent ev) {
		return;
	}

	/**
	 * Does nothing for now
	 */
	public void mouseExited(MouseEvent ev) {
		return;
	}

	/**
	 * Shows the popup menu on Mac OS.
	 */
	public void mousePressed(MouseEvent ev) {
		if (IFPlatformUtils.isMacOS() && mPopup != null && mArrowButton.isEnabled()) {
			if (mModel != null)
				mPopup.setSelected(getSelectedItem());
			// Opens below the whole panel, aligned with its left edge.
			mPopup.show(this, 0, getSize().height);
		}
		return;
	}

	/**
	 * Shows the popup menu. This method is not active for Macs.
	 */
	public void mouseReleased(MouseEvent ev) {
		// Non-Mac platforms open on release, so a press-and-release on Mac OS does not open the
		// popup twice.
		if (!IFPlatformUtils.isMacOS() && mPopup != null && mArrowButton.isEnabled()) {
			if (mModel != null)
				mPopup.setSelected(getSelectedItem());
			mPopup.show(this, 0, getSize().height);
		}
		return;
	}

	/**
	 * Called when the popup menu is cancelled
	 * @param ev a popup menu event
	 */
	public void popupMenuCanceled(PopupMenuEvent ev) {
		mArrowButton.getModel().setSelected(false);
		return;
	}

	/**
	 * Called when the popup menu is about to be
	 * closed.
	 * @param ev a popup menu event
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent ev) {
		// Clears the arrow's toggle state whenever the popup closes, however it was dismissed.
		mArrowButton.getModel().setSelected(false);
		return;
	}

	/**
	 * Called when the popup menu is about to be
	 * opened.
	 * @param ev a popup menu event
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent ev) {
		return;
	}
	
	/**
	 * Removes an ActionListener from the PopupButton's
	 * listener list.
	 */
	public void removeActionListener(ActionListener listener) {
		listenerList.remove(ActionListener.class, listener);
		return;
	}
	
	/**
	 * Removes all items.
	 */
	public void removeAllItems() {
		while (mPopup.getComponentCount() > 0) {
			// Removes index 0 until the popup is empty, detaching this listener from each item.
			removeItem(0);
		}
		return;
	}
	
	/**
	 * Removes the JMenuItem at index
	 */
	public void removeItem(int index) {
		// Every popup component must be a JMenuItem; a different Component added through
		// insertItem makes this cast throw.
		JMenuItem item = (JMenuItem) mPopup.getComponent(index);
		item.removeActionListener(this);
		mPopup.remove(index);
		return;
	}

	/**
	 * Removes a JMenuItem
	 */
	public void removeItem(JMenuItem item) {
		item.removeActionListener(this);
		mPopup.remove(item);
		return;
	}

	/**
	 * Sets the enabled state of the popup button
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Uses the same arrow rule as the model listeners, so re-enabling an empty button keeps
		// the arrow disabled.
		mArrowButton.setEnabled(enabled && mPopup.getComponentCount() > 0);
		mMainButton.setEnabled(enabled);
		return;
	}

	/**
	 * Sets the horizontal text position
	 * @see javax.swing.AbstractButton#setHorizontalTextPosition(int)
	 */
	public void setHorizontalTextPosition(int position) {
		mMainButton.setHorizontalTextPosition(position);
		return;
	}

	/**
	 * Sets the label displayed in the button
	 * @param text the label to be displayed
	 */
	public void setText(String text) {
		mMainButton.setText(text);
		return;
	}
	
	/**
	 * Sets the tool tip text for both the main
	 * button and the arrow button.
	 */
	public void setToolTipText(String text) {
		mMainButton.setToolTipText(text);
		mArrowButton.setToolTipText(text);
		return;
	}

	/**
	 * Sets the vertical text position
	 * @see javax.swing.AbstractButton#setVerticalTextPosition(int)
	 */
	public void setVerticalTextPosition(int position) {
		mMainButton.setVerticalTextPosition(position);
		return;
	}

}
