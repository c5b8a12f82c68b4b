/*
 * Runs the desktop program: startGUI builds a main window with no document, and every created,
 * opened or imported document gets its own MainWindow, whose "document" and "notes" frames are
 * panels bound to the document's data through a SwingPanelController kept per form. Menu items of
 * every window send their command string to MainWindow.runTool, which handles the tools itself and
 * passes everything else to the application or the window. The auto-save interval comes from the
 * user preferences, then the configuration, then 5 minutes, and applyOptions changes it while the
 * program runs. openWindow registers and shows each window before creating its forms.
 */
package com.calbetra.core;

import ag.leonardo.iffc.gui.AboutPanel;
import ag.leonardo.iffc.license.LeonardoLicenseServiceConfiguration;

import com.calbetra.calculator.SimpleCalculatorDialog;
import com.calbetra.config.ApplicationConfig;
import com.calbetra.desktop.Alerts;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.document.Document2;
import com.calbetra.document.DocumentStore;
import com.calbetra.event.ObjectEvent;
import com.calbetra.event.SourceListener;
import com.calbetra.file.ExtensionFileFilter;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.i18n.Messages;
import com.calbetra.storage.file.DesktopFileChooser;
import com.calbetra.swing.DesktopDocumentFrame;
import com.calbetra.swing.DesktopWindow;
import com.calbetra.swing.ControllablePanel;
import com.calbetra.swing.DocumentFrame;
import com.calbetra.swing.EnumerationComboBox;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.MnemonicMenuItem;
import com.calbetra.swing.ModelTextArea;
import com.calbetra.swing.NotePanel;
import com.calbetra.swing.NumberInput;
import com.calbetra.swing.TextInput;
import com.calbetra.swing.WindowMenuBar;
import com.calbetra.swing.controller.SwingDialogController;
import com.calbetra.swing.controller.SwingPanelController;
import com.calbetra.swing.table.Column;
import com.calbetra.swing.table.ComboColumn;
import com.calbetra.swing.table.ExcelExporter;
import com.calbetra.swing.table.ExcelImporter;
import com.calbetra.swing.table.ModelTable;
import com.calbetra.swing.table.NumberColumn;
import com.calbetra.swing.table.TableEditor;
import com.calbetra.swing.table.TextColumn;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.action.SaveAction;
import com.calbetra.wizard.DocumentWizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The program's application: a main window (a {@link DesktopWindow} with the menus of the
 * application's and the window's commands and the tools), one window per document, whose forms
 * are bound to the document's data model.
 */
public class DesktopApplication extends IFDefaultApplication {

	/** preference: minutes without a save after which changed documents are saved (0: never) */
	public static final String AUTOSAVE_MINUTES = "autosave.minutes";

	public DesktopApplication() {
		// Registers DesktopFileChooser under DocumentStore.DOCUMENT, the key that chooseDocument
		// later passes to lookupAction.
		providerClasses.put(DocumentStore.DOCUMENT, DesktopFileChooser.class);
		// For example, no stored preference and a configuration value of 10 give 10 minutes; with
		// neither, the interval is 5.
		setIdleTimeoutMinutes(getPreferences().getInt(AUTOSAVE_MINUTES,
				ApplicationConfig.getInstance().getInt(AUTOSAVE_MINUTES, 5)));
	}

	@Override
	protected String getAppName2() {
		return ApplicationConfig.getInstance().getValue("application.name");
	}

	@Override
	public void startGUI(boolean createWindowImmediately) {
		// With no document, createJMenuBar disables Save, Save As and the document tools in this
		// window.
		MainWindow window = new MainWindow(null);
		window.setTitle(getAppName2());
		mainWindow = window;
		registerFrame(window);
		// When false the main window stays hidden, but the wizard below still opens in a window of
		// its own.
		if (createWindowImmediately) {
			window.setVisible(true);
		}
		if (ApplicationConfig.getInstance().isWizardAutostart()) {
			// The wizard runs in the window of a new untitled document, which openWindow returns,
			// not in the main window.
			openWindow(ModelDocument.create(nextUntitledName("", window.getLocale()))).runTool("WIZARD");
		}
	}

	@Override
	public void handleActivate() {
		bringToFront();
	}

	@Override
	public void handleOpenFile(File file) {
		openFile(file);
	}

	@Override
	public boolean getBoolean(String key, boolean def) {
		return getPreferences().getBoolean(key, def);
	}

	/**
	 * The about panel of the licence configuration over its background image.
	 */
	@Override
	public IFDialog createAboutDialog(Frame f) {
		// One configuration object feeds the panel, the painted background and the dialog icon.
		final LeonardoLicenseServiceConfiguration configuration = new LeonardoLicenseServiceConfiguration();
		JPanel background = new JPanel(new BorderLayout()) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// Drawn after super.paintComponent has cleared the panel and stretched to the
				// panel's current size on every paint, so the image fills the dialog at any size.
				g.drawImage(configuration.getBackgroundImage(), 0, 0, getWidth(), getHeight(), this);
			}
		};
		background.add(new AboutPanel(configuration), BorderLayout.CENTER);
		// createInfoDialog puts its buttons into BorderLayout.SOUTH, which this panel's
		// BorderLayout provides.
		IFDialog dialog = createInfoDialog(f, "menu.about", background);
		dialog.setIconImage(configuration.getIconImage());
		return dialog;
	}

	@Override
	public IFDialog createNewsDialog(Frame f) {
		NotePanel note = new NotePanel();
		// getVersion fills the parameter of the "news.text" message.
		note.add(new JLabel(Messages.getMessage(f.getLocale(), "news.text", getVersion())));
		return createInfoDialog(f, "menu.news", note);
	}

	/**
	 * A dialog showing content, closed by its OK button.
	 */
	private IFDialog createInfoDialog(Frame f, String titleKey, JComponent content) {
		IFDialog dialog = new IFDialog(f);
		// Menu texts mark their mnemonic with '_', which a title must not show; for example,
		// "_About" becomes "About".
		dialog.setTitle(Messages.getMessage(f.getLocale(), titleKey).replace("_", ""));
		JButton ok = new JButton(Messages.getMessage(f.getLocale(), "common.ok"));
		ok.setActionCommand(OK_COMMAND);
		// The dialog itself receives the OK_COMMAND action.
		ok.addActionListener(dialog);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Transparent so that the content's painted background shows behind the button row.
		buttons.setOpaque(false);
		buttons.add(ok);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		// Enter then presses OK.
		dialog.getRootPane().setDefaultButton(ok);
		// Packed before positioning because centring on f needs the final size.
		dialog.pack();
		dialog.setLocationRelativeTo(f);
		return dialog;
	}

	/**
	 * Asks for the auto-save minutes and keeps them in the preferences.
	 */
	@Override
	public void applyOptions(Component source, Map<String, Object> props) {
		// Pre-filled with the stored minutes (5 if none are stored); the result is null when the
		// dialog is cancelled.
		Object minutes = JOptionPane.showInputDialog(source,
				Messages.getMessage(source.getLocale(), "prefs.autosave"),
				Messages.getMessage(source.getLocale(), "menu.prefs").replace("_", ""), JOptionPane.QUESTION_MESSAGE,
				null, null, getPreferences().getInt(AUTOSAVE_MINUTES, 5));
		if (minutes != null) {
			try {
				// For example, " 15 " is stored as "15" and takes effect at once, while "abc" only
				// shows an error naming the input and changes nothing.
				int value = Integer.parseInt(minutes.toString().trim());
				getPreferences().putString(AUTOSAVE_MINUTES, String.valueOf(value));
				setIdleTimeoutMinutes(value);
			} catch (NumberFormatException e) {
				Alerts.showError(source, minutes.toString());
			}
		}
	}

	@Override
	public void createDocument(Component source, Params uipars) {
		// Every new document is untitled and opens in a window of its own.
		openWindow(ModelDocument.create(nextUntitledName("", source.getLocale())));
	}

	@Override
	public void openDocument(Component source, Document2 document2, Params uipars) {
		DocumentFrame window = findDocumentWindow(document2);
		// A document that is already shown is brought to the front rather than opened twice.
		if (window != null) {
			window.toFront();
			return;
		}
		try {
			ModelDocument document = ModelDocument.read(document2);
			// A null result opens no window and reports nothing.
			if (document != null) {
				openWindow(document);
			}
		} catch (IOException e) {
			// Read failures are reported against the chosen document rather than thrown.
			reportFileError(source, document2, e);
		}
	}

	@Override
	public void chooseAndOpen(Component source, Params uipars) {
		Document2 document2 = chooseDocument(source);
		// Nothing happens when no document was chosen.
		if (document2 != null) {
			openDocument(source, document2, uipars);
		}
	}

	/**
	 * A new document with the data of a chosen document file.
	 */
	@Override
	public void importDocument(Component source, Params uipars) {
		Document2 document2 = chooseDocument(source);
		if (document2 != null) {
			// The data is loaded into a new untitled document rather than opening the chosen one.
			ModelDocument document = ModelDocument.create(nextUntitledName("", source.getLocale()));
			try {
				ModelDocument.load(document.getData(), document2);
				// Marked dirty because the loaded data has not yet been saved under the new title.
				document.setDirty(true);
				openWindow(document);
			} catch (IOException e) {
				// On failure no window opens and the new document is dropped.
				reportFileError(source, document2, e);
			}
		}
	}

	@Override
	public void saveDocument(Component source, Document2 document) {
		DocumentFrame window = findDocumentWindow(document);
		// Saving goes through the document's window, whose SAVE command handles it; a document
		// with no window is not saved here.
		if (window != null) {
			window.execute(source, SAVE, null);
		}
	}

	/**
	 * Opens the PDF file named by the parameter PDF_FILENAME, else a chosen one, with the system.
	 */
	@Override
	public void showPdfViewer(Component source, String command, Params uipars) {
		Object path = CommandUtils.getParam(uipars, PARAM_PDF_FILENAME);
		// Without the parameter the user picks a .pdf file, and a null file opens nothing.
		File file = path != null ? new File(path.toString()) : SwingUtils.chooseFile(source,
				SwingUtils.FileDialogMode.OPEN, false, new ExtensionFileFilter("PDF", new String[] { ".pdf" }));
		if (file != null) {
			LookAndFeelSupport.openFile(file);
		}
	}

	private Document2 chooseDocument(Component source) {
		// A component inside a window uses its enclosing Frame as the dialog parent; with no
		// frame, the parent is null.
		Frame frame = source instanceof Frame ? (Frame) source : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, source);
		return lookupAction(DocumentStore.DOCUMENT).showOpenDialog(frame, null, ModelDocument.FILTER, null, null);
	}

	protected MainWindow openWindow(ModelDocument document) {
		MainWindow window = new MainWindow(document);
		// The window is registered and shown first, then openForms creates its frames through
		// createFrame.
		registerFrame(window);
		window.setVisible(true);
		window.openForms();
		// Returned so that startGUI can run the wizard in it.
		return window;
	}

	/**
	 * A window of the application: without a document the main window, else the window of one
	 * document, whose forms ("document": fields and the item table; "notes") are its frames.
	 */
	public static class MainWindow extends DesktopWindow {
		private static final long serialVersionUID = 1L;

		/**
		 * One controller per form id, filled by createFrame and read by getController and runTool.
		 */
		private final Map<String, SwingPanelController> controllers = new HashMap<String, SwingPanelController>();
		/**
		 * The item table of the last document form created; it is null until one exists and stays
		 * null in the main window.
		 */
		private ModelTable table;

		public MainWindow(final ModelDocument document) {
			// document is the DesktopWindow field that createFrame, the menus and runTool read;
			// null marks the main window.
			this.document = document;
			if (document != null) {
				// For example, a changed document "Offer" is titled "Offer *".
				setTitle(document.getTitle() + (document.isDirty() ? " *" : ""));
				// the title names the file (after Save As) and marks a changed document
				document.addChangeListener(new SourceListener() {
					@Override
					public void sourceChanged(ObjectEvent event) {
						String title = document.getTitle() + (document.isDirty() ? " *" : "");
						setTitle(title);
						// The "document" frame carries the same title as the window, so it is
						// retitled too while it is open.
						if (findFrame("document") != null) {
							findFrame("document").setTitle(title);
						}
					}
				});
			}
		}

		/**
		 * Opens the forms of the document; the first one gets the focus.
		 */
		public void openForms() {
			openFrame("document", getTitle());
			openFrameWithFocus("notes", Messages.getMessage(getLocale(), "form.notes"), false);
		}

		public ModelTable getTable() {
			return table;
		}

		public SwingPanelController getController(String form) {
			return controllers.get(form);
		}

		@Override
		protected DesktopDocumentFrame createFrame(String id, String title) {
			DesktopDocumentFrame frame = new DesktopDocumentFrame(title);
			frame.setName(id);
			// Only the id "notes" gets the notes form; any other id gets the document form.
			ControllablePanel panel = new ControllablePanel(id, "notes".equals(id) ? createNotesForm() : createDocumentForm());
			frame.setContentPane(panel);
			// Each frame's controller gets the document's data model and the panel of that frame.
			SwingPanelController controller = new SwingPanelController(null, document.getData(), null, this, panel);
			controller.isConnectable();
			// A second frame with the same id replaces the stored controller.
			controllers.put(id, controller);
			return frame;
		}

		private JComponent createDocumentForm() {
			// Rows 0 to 3 hold label and field pairs, and the table editor takes row 4 across both
			// columns.
			JPanel fields = new JPanel(new GridBagLayout());
			addField(fields, "title", new TextInput(false), 0);
			addField(fields, "kind", new EnumerationComboBox(), 1);
			addField(fields, "count", new NumberInput(false), 2);
			addField(fields, "rate", new NumberInput(false), 3);
			// Each call replaces the table field, so getTable and the TAB_ commands use the table
			// of the latest document form.
			table = new ModelTable();
			table.setModelId("items");
			table.addColumn(new TextColumn("name", label("name"), 14));
			table.addColumn(new NumberColumn("quantity", label("quantity"), 6));
			table.addColumn(new ComboColumn("unit", label("unit"), 8));
			table.addColumn(new NumberColumn("price", label("price"), 8));
			// All four columns are made sortable in one pass over the column model.
			for (Column column : table.getColumnModel().getColumns()) {
				column.setSortable(true);
			}
			// runTool hands the TAB_ commands to this table's actions.
			table.setExporter(new ExcelExporter());
			table.setImporter(new ExcelImporter());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 4;
			c.gridwidth = 2;
			// The weights and the BOTH fill give the table all the extra space of the form.
			c.weightx = 1;
			c.weighty = 1;
			c.fill = GridBagConstraints.BOTH;
			fields.add(new TableEditor(table), c);
			return fields;
		}

		private JComponent createNotesForm() {
			ModelTextArea notes = new ModelTextArea();
			notes.setModelId("notes");
			// Line breaks are allowed so that notes can span several lines; 8 rows and 30 columns
			// set the preferred size inside the scroll pane.
			notes.setLinebreaksAllowed(true);
			notes.setRows(8);
			notes.setColumns(30);
			JPanel form = new JPanel(new BorderLayout());
			form.add(new JScrollPane(notes), BorderLayout.CENTER);
			return form;
		}

		private String label(String id) {
			// For example, the id "count" reads the message "count.label" from the document's own
			// messages in the window's locale.
			return document.getData().getMessages().getMessage(getLocale(), id + ".label");
		}

		/**
		 * Every field passed in must implement ModelBound, or the cast throws ClassCastException;
		 * the label goes in column 0 and the field in column 1 of the given row.
		 */
		private void addField(JPanel panel, String id, JComponent field, int row) {
			((com.calbetra.swing.ModelBound) field).setModelId(id);
			// Text fields get 24 columns for "title" and 8 otherwise; other components keep their
			// own size.
			if (field instanceof JTextField) {
				((JTextField) field).setColumns(id.equals("title") ? 24 : 8);
			}
			GridBagConstraints c = new GridBagConstraints();
			c.gridy = row;
			c.insets = new Insets(2, 4, 2, 4);
			c.anchor = GridBagConstraints.WEST;
			c.gridx = 0;
			panel.add(new JLabel(label(id)), c);
			c.gridx = 1;
			panel.add(field, c);
		}

		@Override
		public JMenuBar createJMenuBar() {
			// The superclass's bar must be a WindowMenuBar, and any other type throws
			// ClassCastException.
			WindowMenuBar bar = (WindowMenuBar) super.createJMenuBar();
			JMenu file = menu(bar, "menu.file");
			item(file, "menu.new", NEW);
			item(file, "menu.open", OPEN);
			// Save uses a SaveAction on this window instead of a command string, so it does not
			// pass through runTool.
			file.add(new MnemonicMenuItem(new SaveAction(this))).setEnabled(document != null);
			item(file, "menu.saveas", SAVE_AS).setEnabled(document != null);
			item(file, "menu.import", IMPORT);
			item(file, "menu.close", CLOSE);
			file.addSeparator();
			item(file, "menu.quit", QUIT);
			JMenu tools = menu(bar, "menu.tools");
			item(tools, "menu.calculator", "CALCULATOR");
			// Commands that need a document are disabled in the main window, whose document is
			// null.
			item(tools, "menu.dialog", "DIALOG").setEnabled(document != null);
			item(tools, "menu.wizard", "WIZARD").setEnabled(document != null);
			item(tools, "menu.exportxml", "EXPORT_XML").setEnabled(document != null);
			item(tools, "menu.exportexcel", "TAB_EXPORT_DATA").setEnabled(document != null);
			item(tools, "menu.importexcel", "TAB_IMPORT_DATA").setEnabled(document != null);
			item(tools, "menu.openforeign", OPEN_FOREIGN_CMD);
			item(tools, "menu.pdf", PDF_VIEWER);
			JMenu windowMenu = createWindowMenu(bar);
			// CLOSE_ALL goes at position 2 of the menu that createWindowMenu builds, and that menu
			// gets its mnemonic here.
			windowMenu.insert(command("menu.closeall", "CLOSE_ALL"), 2);
			bar.add(mnemonic(windowMenu));
			JMenu help = menu(bar, "menu.help");
			item(help, "menu.about", ABOUT_COMMAND);
			item(help, "menu.news", NEWS_COMMAND);
			item(help, "menu.prefs", PREFS_COMMAND);
			item(help, "menu.update", CHECK_UPDATE_CMD);
			item(help, "menu.update.installer", CHECK_UPDATE_I4J_CMD);
			return bar;
		}

		private JMenu menu(JMenuBar bar, String key) {
			return bar.add(mnemonic(new JMenu(Messages.getMessage(getLocale(), key))));
		}

		/**
		 * The character after '_' in the menu's text is its mnemonic, as in MnemonicMenuItem.
		 */
		private JMenu mnemonic(JMenu menu) {
			String text = menu.getText();
			// Only the first '_' counts, so "_File" becomes "File" with mnemonic F; a trailing '_'
			// is left as it is.
			int index = text.indexOf('_');
			if (index >= 0 && index < text.length() - 1) {
				menu.setText(text.substring(0, index) + text.substring(index + 1));
				menu.setMnemonic(text.charAt(index + 1));
			}
			return menu;
		}

		private JMenuItem item(JMenu menu, String key, String command) {
			return menu.add(command(key, command));
		}

		private JMenuItem command(String key, final String command) {
			MnemonicMenuItem item = new MnemonicMenuItem(Messages.getMessage(getLocale(), key));
			item.setActionCommand(command);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Every menu command, including the application's, is routed through runTool
					// with its own command string.
					runTool(command);
				}
			});
			return item;
		}

		/**
		 * Runs a command of a menu: the tools, the window's commands, then the document's, then the
		 * application's.
		 */
		public void runTool(String command) {
			try {
				// The tool names and the TAB_ prefix are checked first; only then does a command
				// go to the application, if it has a handler, or else to this window.
				if ("CALCULATOR".equals(command)) {
					new SimpleCalculatorDialog(this).setVisible(true);
				} else if ("DIALOG".equals(command)) {
					showDocumentDialog();
				} else if ("WIZARD".equals(command)) {
					// The wizard is shown only when it can connect to the document's data.
					DocumentWizard wizard = new DocumentWizard(document.getData(), this);
					if (wizard.isConnectable()) {
						wizard.showDialog();
					}
				} else if ("EXPORT_XML".equals(command)) {
					// Exports the selected form, or the document form when no frame is selected,
					// then shows the path of form + ".xml" in the NAMED_PANEL directory.
					String form = getSelectedFrameId() != null ? getSelectedFrameId() : "document";
					getController(form).execute(this, command, null);
					Alerts.showInfo(this, new File(XMLWriter.ExportType.NAMED_PANEL.getDirectory(), form + ".xml").getAbsolutePath());
				} else if (command.startsWith("TAB_")) {
					// The command string itself names the table action; for example,
					// TAB_EXPORT_DATA.
					table.getAction(command).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
				} else if ("CLOSE_ALL".equals(command)) {
					closeAllFrames();
				} else if (OPEN_FOREIGN_CMD.equals(command)) {
					// The chosen path goes to the application as the "path" parameter, and a null
					// file sends nothing.
					File file = SwingUtils.chooseFile(this, SwingUtils.FileDialogMode.OPEN, true, null);
					if (file != null) {
						getApplication().execute(this, command, CommandUtils.createParams("path", file.getPath()));
					}
				} else if (getApplication().findHandler(command) != null) {
					getApplication().execute(this, command, null);
				} else {
					execute(this, command, null);
				}
			} catch (java.beans.PropertyVetoException e) {
				// a frame refused to close
			} catch (CommandAbortedException e) {
				// the user cancelled
			}
		}

		/**
		 * The data dialog of the document: its fields bound to the model through a dialog
		 * controller (OK keeps the input, Cancel brings the data back).
		 */
		private void showDocumentDialog() {
			IFDialog dialog = new IFDialog(this);
			// The dialog gets the id "document" and the same four fields with the same model ids
			// as the document form.
			dialog.setDialogId("document");
			dialog.setTitle(document.getTitle());
			JPanel fields = new JPanel(new GridBagLayout());
			addField(fields, "title", new TextInput(false), 0);
			addField(fields, "kind", new EnumerationComboBox(), 1);
			addField(fields, "count", new NumberInput(false), 2);
			addField(fields, "rate", new NumberInput(false), 3);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			for (String[] b : new String[][] { { "common.ok", OK_COMMAND }, { "common.cancel", CANCEL_COMMAND } }) {
				JButton button = new JButton(Messages.getMessage(getLocale(), b[0]));
				button.setActionCommand(b[1]);
				// Both buttons report to the dialog, which receives OK_COMMAND or CANCEL_COMMAND
				// as the action command.
				button.addActionListener(dialog);
				buttons.add(button);
			}
			JPanel content = new JPanel(new BorderLayout());
			content.add(fields, BorderLayout.CENTER);
			content.add(buttons, BorderLayout.SOUTH);
			dialog.setContentPane(content);
			ContextProvider model = document.getData();
			// The controller works on the document's data model for this dialog, and the dialog
			// keeps it through setController.
			SwingDialogController controller = new SwingDialogController(null, model, dialog, null, null, null);
			dialog.setController(controller);
			// Nothing is shown when the controller cannot connect to the model.
			if (controller.isConnectable()) {
				dialog.pack();
				dialog.setLocationRelativeTo(this);
				controller.showDialog();
			}
		}
	}
}
