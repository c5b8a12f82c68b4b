/*
 * Drives IFDialog and IFFrame against MapModel, a HashMap that implements IFModel and logs each
 * command it receives. Fields bound in LOAD_SAVE mode show the model values once the dialog gets
 * the model and keep edits to themselves until OK. Cancel drops those edits. Two frame tests check
 * what happens when closing is refused and how menu and toolbar commands are routed.
 */
package com.calbetra.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.calbetra.model.IFApplication;
import com.calbetra.model.IFModel;
import com.calbetra.model.IFValueContainer;
import com.calbetra.swing.event.IFModelListener;

/**
 * A dialog bound to a dialog model saves on OK and discards on Cancel; a frame forwards the
 * commands of its menu bar and toolbar to its model.
 */
class IFDialogTest {

	/** A document model over a map that records the commands it gets. */
	static final class MapModel extends HashMap<String, Object> implements IFModel {
		/**
		 * Every command passed to processCommand is appended in arrival order; the frame test
		 * compares the whole list.
		 */
		final List<String> commands = new ArrayList<>();
		/**
		 * mustSave returns this flag, so setting it makes the model report that it must be saved.
		 */
		boolean unsaved;

		public IFApplication getApplication() {
			return null;
		}

		public void setApplication(IFApplication app) {
		}

		public IFValueContainer getValueContainer(String id) {
			// Each call builds a new container over this model for the given id.
			return new IFAuxModelContainer(this, id);
		}

		/**
		 * getValue and setValue go straight to the map, which the assertions then read with get.
		 */
		public Object getValue(String id) {
			return get(id);
		}

		public void setValue(String id, Object value) {
			put(id, value);
		}

		public void processCommand(Component source, String command, Object param) {
			commands.add(command);
		}

		public void addModelListener(IFModelListener l) {
		}

		public boolean fileCreatedUponNew() {
			return false;
		}

		public String getDocumentPath() {
			return null;
		}

		public String getDocumentTitle() {
			return "Doc";
		}

		public boolean isSaved() {
			return true;
		}

		public boolean mustSave() {
			return unsaved;
		}

		public boolean neverSaved() {
			return false;
		}

		public void removeFile() {
		}

		public void removeModelListener(IFModelListener l) {
		}

		public void setChanged(boolean changed) {
		}
	}

	/**
	 * Searches nested containers depth-first for the first button with the given action command
	 * and returns null if none matches. The tests rely on IFOKCancelPanel holding buttons with the
	 * commands OK and CANCEL.
	 */
	static AbstractButton button(Container c, String command) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton b && command.equals(b.getActionCommand())) {
				return b;
			}
			if (child instanceof Container inner) {
				AbstractButton b = button(inner, command);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * Builds a dialog with two fields bound to the ids name and count in LOAD_SAVE mode, plus an
	 * OK/Cancel row.
	 */
	private static IFDialog dialogOn(MapModel model, IFTextField name, IFIntegerField count) {
		name.setModelId("name");
		name.setUpdateMode(IFComponent.LOAD_SAVE);
		count.setModelId("count");
		count.setUpdateMode(IFComponent.LOAD_SAVE);
		IFDialog dialog = new IFDialog();
		IFPanel panel = new IFPanel(new BorderLayout());
		panel.add(name, BorderLayout.NORTH);
		panel.add(count, BorderLayout.CENTER);
		panel.add(new IFOKCancelPanel(), BorderLayout.SOUTH);
		dialog.setContentPane(panel);
		// The model is set last, after the fields are in the content pane. The fields already show
		// the model values once this method returns.
		dialog.setModel(model);
		return dialog;
	}

	@Test
	void okSavesTheFieldsAndCancelDiscardsThem() {
		MapModel model = new MapModel();
		model.put("name", "alt");
		model.put("count", 5L);

		IFTextField name = new IFTextField(false);
		IFIntegerField count = new IFIntegerField(false);
		IFDialog dialog = dialogOn(model, name, count);
		assertEquals("alt", name.getText());
		assertEquals("5", count.getText());
		name.setText("neu");
		// The typed text is taken into the field, but the model keeps the old value.
		name.internalizeValue();
		count.setText("7");
		count.internalizeValue();
		// LOAD_SAVE fields write nothing to the model before OK.
		assertEquals("alt", model.get("name"));
		// OK sets isOkPressed and writes both fields; count arrives as the Long 7 parsed from "7".
		button(dialog.getContentPane(), "OK").doClick();
		assertTrue(dialog.isOkPressed());
		assertEquals("neu", model.get("name"));
		assertEquals(7L, model.get("count"));

		IFTextField name2 = new IFTextField(false);
		IFDialog dialog2 = dialogOn(model, name2, new IFIntegerField(false));
		name2.setText("verworfen");
		name2.internalizeValue();
		// Cancel leaves the model as the first dialog left it.
		button(dialog2.getContentPane(), "CANCEL").doClick();
		assertFalse(dialog2.isOkPressed());
		assertEquals("neu", model.get("name"));
	}

	@Test
	void dialogWithoutAutoPositionStaysWhereItWasPut() {
		IFDialog dialog = new IFDialog();
		dialog.setModal(false);
		// The dialog is non-modal so that setVisible returns. With auto positioning off, the
		// location set by hand must survive being shown.
		dialog.setAutoPosition(false);
		dialog.setLocation(7, 9);
		dialog.setVisible(true);
		assertEquals(new Point(7, 9), dialog.getLocation());
		dialog.dispose();
	}

	@Test
	void cancelledSavePromptKeepsAFrameThatDisposesOnClose() {
		MapModel model = new MapModel();
		// With mustSave returning true, closing the frame brings up a save prompt.
		model.unsaved = true;
		IFFrame frame = new IFFrame();
		frame.setModel(model);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		// closing the prompt answers Cancel
		Timer closer = new Timer(100, e -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					((Timer) e.getSource()).stop();
					window.dispose();
				}
			}
		});
		closer.start();
		frame.processWindowEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		// A cancelled prompt must keep the frame, even though DISPOSE_ON_CLOSE is set.
		assertTrue(frame.isDisplayable());
		frame.dispose();
	}

	@Test
	void frameForwardsMenuAndToolbarCommandsToItsModel() {
		MapModel model = new MapModel();
		IFFrame frame = new IFFrame();
		// The menu bar and toolbar get the frame when they are built, and the model is set only
		// after both are attached; commands still reach the model.
		IFMenuBar menuBar = new IFMenuBar(frame);
		JMenu menu = new JMenu("_Datei");
		menuBar.add(menu);
		IFMenuItem print = new IFMenuItem("_Drucken");
		print.setActionCommand("PRINT");
		menuBar.addItem(menu, print);
		frame.setJMenuBar(menuBar);
		IFToolBar toolBar = new IFToolBar(frame);
		JButton next = new JButton("Weiter");
		next.setActionCommand("NEXT");
		toolBar.add(next);
		frame.setToolbar(toolBar);
		frame.setModel(model);

		print.doClick();
		next.doClick();
		// Both commands arrive in click order, the menu item's first.
		assertEquals(List.of("PRINT", "NEXT"), model.commands);
		frame.dispose();
	}
}
