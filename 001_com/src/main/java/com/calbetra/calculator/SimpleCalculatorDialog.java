/*
 * Builds a non-modal, fixed-size dialog that hosts a SimpleCalculatorPanel under a menu bar. The
 * bar has an Edit menu with copy and paste and a Verzinsung menu with the Einfach and Zinseszins
 * check items. Each component is created lazily by its getter and cached in its ivj field, so a
 * getter may be called many times. initialize assembles the menu bar and content pane, registers
 * the dialog as listener on the four menu items, then packs and positions the window.
 * processCommand matches each item's action command string and forwards copy, paste or the linear
 * flag to the panel, passing anything else to IFDialog.
 */
package com.calbetra.calculator;

import com.calbetra.iffc.messages.CalculatorMessages;
import com.calbetra.swing.IFCheckBoxMenuItem;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.IFMenuBar;
import com.calbetra.swing.IFMenuItem;
import com.calbetra.util.IFAlert;
import com.calbetra.util.IFPlatformUtils;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JMenu;
import javax.swing.JPanel;

/**
*	A simple calculator dialog
*
*	This class is a simple UI front-end to SimpleCalculatorPanel
*/
public class SimpleCalculatorDialog extends IFDialog {

	/**
	 * Each field stays null until its getter first runs; reach these components through the
	 * getters so each is built and configured once.
	 */
	private IFMenuItem ivjCopyItem;
	private JMenu ivjEditMenu;
	private JPanel ivjIFDialogContentPane;
	private IFMenuItem ivjPasteItem;
	private IFMenuBar ivjSimpleCalculatorDialogIFMenuBar;
	private SimpleCalculatorPanel ivjCalcPanel;
	private IFCheckBoxMenuItem ivjEinfachItem;
	private JMenu ivjVerzinsungMenu;
	private IFCheckBoxMenuItem ivjZinseszinsItem;

	/**
	*	Default constructor
	*/
	public SimpleCalculatorDialog() {
		initialize();
	}

	/**
	*	Constructor with a parent frame
	*/
	public SimpleCalculatorDialog(Frame owner) {
		// The owner is passed to the superclass before initialize, so it is known when the dialog
		// is positioned at the end of initialize.
		super(owner);
		initialize();
	}

	/**
	* Debug main method.
	*/
	public static void main(String[] args) {
		// Standalone launcher: the native look and feel is installed before the dialog is built so
		// its components pick it up, and any exception is logged instead of propagating.
		try {
			// install native look & feel
			IFPlatformUtils.setNativeLAF();

			// create new dialog to test
			SimpleCalculatorDialog aSimpleCalculatorDialog;
			aSimpleCalculatorDialog = new SimpleCalculatorDialog();
			// Closing the test dialog ends the whole process.
			aSimpleCalculatorDialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			aSimpleCalculatorDialog.setVisible(true);

		} catch (Exception exception) {
			IFAlert.logError(exception);
		}
	}

	private SimpleCalculatorPanel getCalcPanel() {
		if (ivjCalcPanel == null) {
			ivjCalcPanel = new SimpleCalculatorPanel();
			ivjCalcPanel.setName("CalcPanel");
		}
		return ivjCalcPanel;
	}

	/**
	 * The action command set here is the string processCommand matches to trigger a copy on the
	 * panel.
	 */
	private IFMenuItem getCopyItem() {
		if (ivjCopyItem == null) {
			ivjCopyItem = new IFMenuItem();
			ivjCopyItem.setName("CopyItem");
			ivjCopyItem.setText(CalculatorMessages.getString("menu.copy"));
			ivjCopyItem.setShortcut('c');
			ivjCopyItem.setActionCommand("COPY");
		}
		return ivjCopyItem;
	}

	private JMenu getEditMenu() {
		if (ivjEditMenu == null) {
			ivjEditMenu = new JMenu();
			ivjEditMenu.setName("EditMenu");
			ivjEditMenu.setText(CalculatorMessages.getString("mbar.edit"));
			ivjEditMenu.add(getCopyItem());
			ivjEditMenu.add(getPasteItem());
		}
		return ivjEditMenu;
	}

	/**
	 * Starts unselected while the Zinseszins item starts selected; processCommand keeps the two in
	 * opposite states.
	 */
	private IFCheckBoxMenuItem getEinfachItem() {
		if (ivjEinfachItem == null) {
			ivjEinfachItem = new IFCheckBoxMenuItem();
			ivjEinfachItem.setName("EinfachItem");
			ivjEinfachItem.setText(CalculatorMessages.getString("menu.einfach"));
			ivjEinfachItem.setActionCommand("EINFACH");
		}
		return ivjEinfachItem;
	}

	private JPanel getIFDialogContentPane() {
		if (ivjIFDialogContentPane == null) {
			ivjIFDialogContentPane = new JPanel();
			ivjIFDialogContentPane.setName("IFDialogContentPane");
			ivjIFDialogContentPane.setLayout(new GridBagLayout());
			GridBagConstraints constraintsCalcPanel = new GridBagConstraints();
			constraintsCalcPanel.gridx = 0; constraintsCalcPanel.gridy = 0;
			constraintsCalcPanel.fill = GridBagConstraints.BOTH;
			constraintsCalcPanel.insets = new Insets(8, 8, 8, 8);
			// The nested getter call returns the pane just stored in the field, so no second pane
			// is built.
			getIFDialogContentPane().add(getCalcPanel(), constraintsCalcPanel);
		}
		return ivjIFDialogContentPane;
	}

	private IFMenuItem getPasteItem() {
		if (ivjPasteItem == null) {
			ivjPasteItem = new IFMenuItem();
			ivjPasteItem.setName("PasteItem");
			ivjPasteItem.setText(CalculatorMessages.getString("menu.paste"));
			ivjPasteItem.setShortcut('v');
			ivjPasteItem.setActionCommand("PASTE");
		}
		return ivjPasteItem;
	}

	/**
	 * Menus appear in the order they are added: Edit, then Verzinsung.
	 */
	private IFMenuBar getSimpleCalculatorDialogIFMenuBar() {
		if (ivjSimpleCalculatorDialogIFMenuBar == null) {
			ivjSimpleCalculatorDialogIFMenuBar = new IFMenuBar();
			ivjSimpleCalculatorDialogIFMenuBar.setName("SimpleCalculatorDialogIFMenuBar");
			ivjSimpleCalculatorDialogIFMenuBar.add(getEditMenu());
			ivjSimpleCalculatorDialogIFMenuBar.add(getVerzinsungMenu());
		}
		return ivjSimpleCalculatorDialogIFMenuBar;
	}

	private JMenu getVerzinsungMenu() {
		if (ivjVerzinsungMenu == null) {
			ivjVerzinsungMenu = new JMenu();
			ivjVerzinsungMenu.setName("VerzinsungMenu");
			ivjVerzinsungMenu.setText(CalculatorMessages.getString("mbar.verzinsung"));
			ivjVerzinsungMenu.add(getEinfachItem());
			ivjVerzinsungMenu.add(getZinseszinsItem());
		}
		return ivjVerzinsungMenu;
	}

	private IFCheckBoxMenuItem getZinseszinsItem() {
		if (ivjZinseszinsItem == null) {
			ivjZinseszinsItem = new IFCheckBoxMenuItem();
			ivjZinseszinsItem.setName("ZinseszinsItem");
			ivjZinseszinsItem.setSelected(true);
			ivjZinseszinsItem.setText(CalculatorMessages.getString("menu.zinseszins"));
			ivjZinseszinsItem.setActionCommand("ZINSESZINS");
		}
		return ivjZinseszinsItem;
	}

	/**
	* Construct the container for this dialog
	*/
	private void initialize() {
		setName("SimpleCalculatorDialog");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(CalculatorMessages.getString("calculator.title"));
		setModal(false);
		setJMenuBar(getSimpleCalculatorDialogIFMenuBar());
		setSize(426, 299);
		setResizable(false);
		setContentPane(getIFDialogContentPane());

		// listen to menus
		getCopyItem().addActionListener(this);
		getPasteItem().addActionListener(this);
		getEinfachItem().addActionListener(this);
		getZinseszinsItem().addActionListener(this);

		// pack resizes the dialog to its layout's preferred size, replacing the size set above, so
		// it must run after the menu bar and content pane are installed.
		pack();
		// Positioning comes after pack so it uses the final size.
		positionRelativeTo(getOwnerFrame());
	}

	/**
	*	Process commands from dialog .
	*
	*	@param source The source of the action
	*	@param command The command of the action
	*	@param param An Object containing extra information
	*/

	public void processCommand(Component source, String command, Object param) {
		// command must not be null, since equals is called on it; matching is exact and
		// case-sensitive.
		if (command.equals("COPY")) 
		{
			getCalcPanel().copy();
		} 
		else if (command.equals("PASTE")) 
		{
			getCalcPanel().paste();
		} 
		else if (command.equals("EINFACH")) 
		{
			// Both check items are set explicitly so that, after either is chosen, exactly one of
			// the pair is checked.
			getCalcPanel().setLinear(true);
			getEinfachItem().setSelected(true);
			getZinseszinsItem().setSelected(false);
		} 
		else if (command.equals("ZINSESZINS")) 
		{
			getCalcPanel().setLinear(false);
			getEinfachItem().setSelected(false);
			getZinseszinsItem().setSelected(true);
		} 
		else 
		{
			// Commands not matched here go to IFDialog.processCommand.
			super.processCommand(source, command, param);
		}
	}
}
