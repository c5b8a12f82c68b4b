/*
 * Base Swing desktop application that holds the program-wide state: a preference store, the
 * registered frames and the active one, cached document stores, a splash screen and a
 * once-a-second ticker thread. The constructor sets these up in a fixed order: message providers,
 * vmoptions.properties entries, look and feel, preferences, splash, ticker, then titled-border UI
 * defaults. Commands arrive as strings through execute and are dispatched to ApplicationCommand
 * constants, each of which calls one application method, many of them abstract for subclasses.
 * Frames register and unregister themselves, and window events keep the active frame current.
 * Removing the last frame triggers quit, which closes frames, shuts down and exits. startKernel
 * separately builds a KernelOption map and loads and starts the kernels.
 */
package com.calbetra.core;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.config.Preferences2;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.desktop.Alerts;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.messages.ApplicationMessages;
import com.calbetra.i18n.Messages;
import com.calbetra.messages.StandardMessages;
import com.calbetra.document.Document2;
import com.calbetra.document.DocumentChooser;
import com.calbetra.document.DocumentStore;
import com.calbetra.document.FileDocument;
import com.calbetra.storage.file.FileStorage;
import com.calbetra.event.DateEvent;
import com.calbetra.event.DateListener;
import com.calbetra.fk.api.KernelConfig;
import com.calbetra.fk.api.KernelOption;
import com.calbetra.build.BuildInfo;
import com.calbetra.core.kernel.KernelLoader;
import com.calbetra.logging.DipSource;
import com.calbetra.launch.Launcher;
import com.calbetra.preferences.JavaPreferenceStore;
import com.calbetra.preferences.PreferenceKeys;
import com.calbetra.preferences.PreferenceListener;
import com.calbetra.preferences.PreferenceStore;
import com.calbetra.progress.ProgressIndicator;
import com.calbetra.platform.PlatformHooks;
import com.calbetra.swing.DocumentFrame;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.dip.DipRegistry;
import com.calbetra.ui.SplashScreen;
import com.calbetra.update.UpdateCheck;
import com.calbetra.update.UpdateDispatcher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;

public abstract class IFDefaultApplication implements IDesktopApplication,
		PreferenceKeys, WindowListener, DipSource {
	/**
	 * Each constant binds one command name to one application method. accepts compares names
	 * through MapUtils.matches. handle acts only when the receiver is an IFDefaultApplication and
	 * returns false otherwise, so the dispatcher can report the command as unhandled.
	 */
	public enum ApplicationCommand implements CommandHandler {
		QUIT("QUIT") {
			@Override
			protected void run(IFDefaultApplication fdApp, Component window,
					String command, Params params) {
				fdApp.quit();
			}
		},
		ABOUT("ABOUT") {
			@Override
			protected void run(IFDefaultApplication fdApp, Component window,
					String command, Params params) {
				fdApp.showAboutDialog(window);
			}
		},
		NEWS("NEWS") {
			@Override
			protected void run(IFDefaultApplication fdApp, Component window,
					String command, Params params) {
				fdApp.showNewsDialog(window);
			}
		},
		PREFERENCES("PREFS") {
			@Override
			protected void run(IFDefaultApplication fdApp, Component window,
					String command, Params params) {
				fdApp.applyOptions(window, params);
			}
		},
		OPEN("OPEN") {
			@Override
			protected void run(IFDefaultApplication fdApp, Component window,
					String command, Params uipars) {
				// A "storage.item" entry selects a specific document and is removed before the
				// rest is passed on. If nothing else remains, the params become null; for example
				// {"storage.item": doc} leads to openDocument(window, doc, null). Without that
				// entry the user is asked to choose.
				Document2 document2 = null;
				if (uipars != null) {
					document2 = (Document2) uipars
							.remove("storage.item");
					if (uipars.isEmpty()) {
						uipars = null;
					}
				}
				if (document2 != null) {
					fdApp.openDocument(window, document2, uipars);
				} else {
					fdApp.chooseAndOpen(window, uipars);
				}
			}
		},
		NEW("NEW") {
			@Override
			protected void run(IFDefaultApplication fdApp, Component window,
					String command, Params params) {
				fdApp.createDocument(window, params);
			}
		},
		IMPORT("IMPORT") {
			@Override
			protected void run(IFDefaultApplication fdApp, Component window,
					String command, Params params) {
				fdApp.importDocument(window, params);
			}
		},
		PDF_VIEWER("PDF_VIEWER") {
			@Override
			protected void run(IFDefaultApplication fdApp, Component window,
					String command, Params params) {
				fdApp.showPdfViewer(window, command, params);
			}
		},
		CHECK_UPDATE("CHECK_UPDATE") {
			@Override
			protected void run(IFDefaultApplication fdApp, Component window,
					String command, com.calbetra.core.CommandTarget.Params params) {
				fdApp.checkForUpdates(window);

			}
		},
		CHECK_UPDATE_I4J("CHECK_UPDATE_I4J_CMD") {
			@Override
			protected void run(IFDefaultApplication fdApp, Component window,
					String command, com.calbetra.core.CommandTarget.Params params) {
				fdApp.checkForUpdatesI4j(window, params);

			}
		},
		OPEN_FOREIGN("OPEN_FOREIGN") {
			@Override
			protected void run(IFDefaultApplication fdApp, Component window,
					String command, com.calbetra.core.CommandTarget.Params params) {
				// OPEN_FOREIGN expects params carrying a String under "path", which openPath hands
				// to the platform to open.
				String path = (String) params.get("path");
				fdApp.openPath(window, path);
			}

		};
		private String commandName;

		private ApplicationCommand(String commandName) {
			this.commandName = commandName;
		}

		@Override
		public String getName() {
			return commandName;
		}

		@Override
		public boolean accepts(String command, CommandTarget reciever) {
			return MapUtils.matches(command, getName());
		}

		@Override
		public <T extends CommandTarget> boolean handle(T reciever, Component window,
				String command, Params params) {
			if (reciever instanceof IFDefaultApplication) {
				IFDefaultApplication fdApp = (IFDefaultApplication) reciever;
				// The blocker is taken from the window, called once before run and again in
				// finally, so the second call also happens when run throws.
				ProgressIndicator blocker = SwingUtils.getBlocker(window);
				SwingUtils.isBlocking(blocker);
				try {
					run(fdApp, window, command, params);
				} finally {
					SwingUtils.isBlockerActive(blocker);
				}
				return true;
			}
			return false;
		}

		protected abstract void run(IFDefaultApplication fdApp,
				Component window, String command, Params params);
	}

	/**
	 * Static, so the ticker and its listeners are shared by every instance; the loop in tickThread
	 * keeps going while running is true.
	 */
	private static Thread tickThread;
	protected static boolean running;
	private static List<DateListener> tickListeners;
	/**
	 * Set by quit and cleared by saveState. quit rechecks it after each document frame closes, so
	 * clearing it during a CLOSE stops the shutdown.
	 */
	private boolean quitting = false;
	private boolean busy = false;

	private PreferenceStore preferences;
	/**
	 * Registered frames in registration order; quit walks this list from last to first.
	 */
	private List<Frame> frames;
	private Frame activeFrame;
	private Image iconImage;
	private String titleSuffix;
	private SplashScreen splashScreen;
	protected DocumentFrame mainWindow;
	/**
	 * Number appended to the next untitled name; starts at 1 and grows with each call to
	 * nextUntitledName.
	 */
	protected int untitledCounter = 1;
	private Launcher launcher;
	private AutoSaver idleTimer;
	/**
	 * Four-character code passed to each FileStorage that createDefaultProvider makes; it is
	 * replaced only by a configured value of exactly four characters.
	 */
	private String signature = "????";
	/**
	 * Document stores cached by name; findCommand fills this lazily.
	 */
	protected Map<String, DocumentStore> openedProviders = new HashMap<String, DocumentStore>();
	/**
	 * Chooser classes keyed by store name, instantiated by createAction; nothing is put here by
	 * this class.
	 */
	protected Map<String, Class<? extends DocumentChooser>> providerClasses = new HashMap<String, Class<? extends DocumentChooser>>();
	private static IFDefaultApplication instance;
	protected static long idCounter = 0L;
	DipRegistry dipSupport = null;

	/**
	 * Overridable methods called here, such as registerProviders, getSettingsOwner and
	 * createSplashScreen, run before a subclass's own field initializers. loadVmOptions runs early
	 * so its entries are already in the system properties when startKernel reads debug and
	 * debugFlags.
	 */
	public IFDefaultApplication() {
		registerProviders();
		// Assigned before the rest of construction, so getInstance returns this object even during
		// the remaining setup; a later construction replaces it.
		instance = this;

		loadVmOptions();

		LookAndFeelSupport.init();
		final String signatureText = ApplicationConfig.getInstance().getValue(
				"macos.signature");
		if (signatureText != null && signatureText.length() == 4)
			signature = signatureText;

		preferences = new JavaPreferenceStore(getSettingsOwner());
		if (getPreferences() != null) {
			int param = getPreferences().getInt("debug", -1);
			// A stored value of -1, or no value at all, leaves the debug level unchanged.
			if (param != -1) {
				ObjectDescriber.setDebugLevel(param);
			}
		}
		frames = new ArrayList<Frame>();
		LookAndFeelSupport.configure(this);

		// PlatformHooks is installed on every platform except macOS.
		if (LookAndFeelSupport.getPlatform() != LookAndFeelSupport.Platform.MACOS) {
			PlatformHooks.install(this);
		}
		splashScreen = createSplashScreen();
		if (splashScreen != null) {
			if (getPreferences() != null)
				splashScreen.applyPreferences(getPreferences());
			splashScreen.setVisible(true);
		}
		running = true;
		// addTickListener and removeTickListener use this list, so they work only after an
		// instance has been constructed.
		tickListeners = new ArrayList<DateListener>();

		// Notifies the tick listeners on the event thread once a second.
		tickThread = new Thread() {

			@Override
			public void run() {
				try {

					while (running) {
						// The event is built and delivered on the Swing event thread, so listeners
						// may touch components directly.
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								DateEvent event = new DateEvent(this,
										new Date(System.currentTimeMillis()));
								for (Iterator<DateListener> iter = tickListeners
										.iterator(); iter.hasNext();) {
									DateListener listener = iter.next();
									listener.dateChanged(event);
								}
							}
						});
						// Sleeping after each scheduling gives about one event per second; an
						// interrupt ends the loop through the catch below.
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {

				}
			}

		};
		tickThread.start();
		try {
			// Only probes whether the HSQLDB driver class can be loaded and logs the result; a
			// missing driver does not stop startup.
			Class.forName("org.hsqldb.jdbcDriver");
			getLogger().debug("HSQLDB engine available.");
		} catch (ClassNotFoundException cnfe) {
			getLogger().error("HSQLDB engine NOT available.");
		}
		Border configuredBorder = ApplicationConfig.getInstance().getBorder(
				"border.titledborder");
		if (configuredBorder != null) {
			UIManager.put("TitledBorder.border", configuredBorder);
		}

		// The current TitledBorder font is offered as the default for the config lookup only when
		// it really is a Font.
		final Object uiManagerFont = UIManager.get("TitledBorder.font");
		Font defaultFont = ApplicationConfig.getInstance().getFont(
				"border.titledborder.font",
				uiManagerFont != null
						&& (uiManagerFont instanceof Font) ? (Font) uiManagerFont
						: null);
		if (defaultFont != null) {
			UIManager.put("TitledBorder.font", defaultFont);
		}

		Color configuredColor = ApplicationConfig.getInstance().getColor(
				"border.titledborder.color");
		if (configuredColor != null) {
			UIManager.put("TitledBorder.titleColor", configuredColor);
		}

	}

	/**
	 * Message providers are added before anything else in the constructor, so later steps can
	 * already resolve messages.
	 */
	protected void registerProviders() {
		Messages.addProvider(StandardMessages.getInstance());
		Messages.addProvider(ApplicationMessages.getInstance());
	}

	/**
	 * Owner object handed to JavaPreferenceStore; it is called from the constructor, so overrides
	 * must not depend on subclass fields.
	 */
	protected Object getSettingsOwner() {
		return this;
	}

	public static IFDefaultApplication getInstance() {
		return instance;
	}

	/**
	 * A null listener is ignored. Duplicates are kept, so a listener added twice is notified twice
	 * per tick.
	 */
	public static void addTickListener(DateListener listener) {
		if (listener == null)
			return;
		tickListeners.add(listener);
	}

	public static Date now() {
		return new Date(System.currentTimeMillis());
	}

	public static void removeTickListener(DateListener listener) {
		tickListeners.remove(listener);
	}

	@Override
	public void saveState() {
		quitting = false;
	}

	public abstract IFDialog createAboutDialog(Frame f);

	public IFDialog createNewsDialog(Frame f) {
		return null;
	}

	public com.calbetra.ui.SplashScreen createSplashScreen() {
		return null;
	}

	@Override
	public boolean isQuitting() {
		return quitting;
	}

	/**
	 * Joins the current time in milliseconds, a dot and a counter that increases on each call; for
	 * example, a time of 5000 with counter 3 gives "5000.3".
	 */
	public static String generateUniqueId() {
		StringBuffer buf = new StringBuffer();
		buf.append(System.currentTimeMillis());
		buf.append(".");
		buf.append(idCounter++);
		return buf.toString();
	}

	/**
	 * Compares the argument with getSettings() of each DocumentFrame's document and returns the
	 * first window that matches, or null. The argument must not be null.
	 */
	public synchronized DocumentFrame findDocumentWindow(Document2 document) {
		List<Frame> frames = getFrames();
		for (Frame f : frames) {
			if (f instanceof DocumentFrame) {
				DocumentFrame window = (DocumentFrame) f;
				com.calbetra.core.Document2 doc = window.getDocument();
				if (doc != null) {
					if (document.equals(doc.getSettings()))
						return window;
				}
			}
		}
		return null;
	}

	@Override
	public Frame getMainFrame() {
		return activeFrame;
	}

	/**
	 * With version "2.1" and the empty vendor from getVendor, this gives "2.1 - ".
	 */
	@Override
	public String getAppName() {
		return getVersion() + " - " + getVendor();
	}

	@Override
	public String getVersion() {
		return BuildInfo.getVersion();
	}

	@Override
	public String getVendor() {
		return "";
	}

	@Override
	public String getHomeDir() {
		return ApplicationConfig.getInstance().getValue("version");
	}

	public String getTitleSuffix() {
		return titleSuffix;
	}

	/**
	 * Returns a read-only view backed by the live list, not a snapshot, so later register and
	 * unregister calls show through it.
	 */
	@Override
	public synchronized List<Frame> getFrames() {
		List<Frame> copy = Collections.unmodifiableList(frames);
		return copy;
	}

	@Override
	public PreferenceStore getPreferences() {
		return preferences;
	}

	public String getDefaultPreference(String key) {
		return "";
	}

	public String getSignature() {
		return signature;
	}

	public SplashScreen getSplashScreen() {
		return splashScreen;
	}

	/**
	 * Returns the stored value or else getDefaultPreference, which is "" here; returns null only
	 * when there is no store.
	 */
	@Override
	public String getString(String key) {
		if (preferences != null)
			return preferences.getString(key,
					getDefaultPreference(key));
		return null;
	}

	/**
	 * The extension is appended directly, so it should include its dot. For example, name
	 * "Untitled", counter 3 and ".cal" give "Untitled 3.cal", and the counter then becomes 4.
	 */
	public String nextUntitledName(String extension, Locale locale) {
		return getUntitledName(locale) + " " + untitledCounter++ + extension;
	}

	protected String getDefaultUntitledName(Locale locale) {
		return Messages.getMessage(locale, "untitled.name");
	}

	protected String getUntitledName(Locale locale) {
		// A configured name overrides the localized message.
		String name = ApplicationConfig.getInstance().getValue("untitled.name");
		if (name != null)
			return name;

		return getDefaultUntitledName(locale);
	}

	public void bringToFront() {
		if (activeFrame != null) {
			activeFrame.toFront();
		}
	}

	/**
	 * Opens the file only when the store named "DOCUMENT" is a FileStorage; otherwise nothing
	 * happens.
	 */
	public void openFile(File file) {
		DocumentStore store = findCommand("DOCUMENT");
		if (store instanceof FileStorage) {
			FileDocument document = ((FileStorage) store).openFile(file);
			openDocument(getMainFrame(), document, null);
		}
	}

	public void showAbout() {
		execute(getMainFrame(), ApplicationCommand.ABOUT.getName(), null);
	}

	@Override
	public boolean isBusy() {
		return quitting;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	@Override
	public boolean isStarted() {
		return busy;
	}

	/**
	 * The target is cast to Frame, and createAboutDialog must return a dialog, because the result
	 * is shown without a null check.
	 */
	public void showAboutDialog(Component target) {
		IFDialog aboutDialog = createAboutDialog((Frame) target);
		aboutDialog.setVisible(true);
		
		target.repaint();
	}

	public void showNewsDialog(Component target) {
		IFDialog newsDialog = createNewsDialog((Frame) target);
		if (newsDialog != null) {
			newsDialog.setVisible(true);
			target.repaint();
		}
	}

	/**
	 * Tries each ApplicationCommand in turn; a command that none of them handles is only logged as
	 * a warning.
	 */
	@Override
	public void execute(Component window, String command, Params params) {
		if (!CommandUtils.dispatch(this, ApplicationCommand.values(), window, command,
				params))
			getLogger().warn("Unknown command:{}", command);
	}

	@Override
	public CommandHandler findHandler(String command) {
		return CommandUtils.selectHandler(this, ApplicationCommand.values(),
				command);
	}

	public abstract void saveDocument(Component source, Document2 document);

	public abstract void createDocument(Component source, Params uipars);

	public abstract void openDocument(Component source, Document2 document2,
			Params uipars);

	public void openPath(Component source, String path) {
		LookAndFeelSupport.openFile(path);
	}

	public abstract void chooseAndOpen(Component source, Params uipars);

	public abstract void importDocument(Component source, Params uipars);

	public abstract void showPdfViewer(Component source, String command,
			Params uipars);

	/**
	 * No-op hook; PREFERENCES passes its params here as the property map.
	 */
	public void applyOptions(Component source, Map<String, Object> props) {
	}

	/**
	 * The source is cast to DocumentFrame, so this command must come from a document window.
	 */
	public void checkForUpdates(Component source) {
		String url = ApplicationConfig.getInstance().getValue("update.check");
		UpdateDispatcher.handleDispatch((DocumentFrame) source, url, getHomeDir(), getAppName(), null);
	}

	public void checkForUpdatesI4j(Component source, Params params) {
		String url = BuildInfo.getProperty("update.descriptor.url");
		String launcherId = BuildInfo.getProperty("update.launcher.id");
		DocumentFrame frame = (DocumentFrame) source;
		// The "no update" reaction stays on unless the params carry Boolean.FALSE under
		// UpdateCheck.s_reactionNoUpdateAvailable.
		boolean checkIfNoUpdateAvailable = true;
		if (params!=null && Boolean.FALSE.equals(params.get(UpdateCheck.s_reactionNoUpdateAvailable))) {
			checkIfNoUpdateAvailable = false;
		}
		UpdateCheck.checkForUpdates(frame, url, launcherId, checkIfNoUpdateAvailable);
	}

	/**
	 * Closes frames in reverse order, skipping mainWindow; walking backwards keeps the indices of
	 * the remaining frames valid as unregisterFrame removes them. A DocumentFrame gets a CLOSE
	 * command and is unregistered only if quitting is still set afterwards. Clearing quitting ends
	 * the loop and leaves the remaining frames open. Other frames are disposed outright. Only if
	 * quitting survives the whole loop does shutdown run, followed by launcher.quit or
	 * System.exit(0).
	 */
	public void quit() {
		quitting = true;
		for (int i = frames.size(); quitting && i > 0; --i) {
			Frame frame = frames.get(i - 1);
			if (frame != mainWindow) {
				if (frame instanceof DocumentFrame) {
					((DocumentFrame) frame).execute(null,
							"CLOSE", null);
					if (quitting)
						unregisterFrame(frame);
				} else {
					frame.dispose();
					unregisterFrame(frame);
				}
			}
		}
		if (quitting) {
			shutdown();
			if (launcher != null)
				launcher.quit();
			else
				System.exit(0);
		}
	}

	/**
	 * Disposes the main window and stops the autosaver by passing 0 to setIdleTimeoutMinutes.
	 * Clearing running lets the ticker leave its loop after its current sleep, and join waits for
	 * that for up to one second.
	 */
	protected void shutdown() {
		if (mainWindow != null) {
			mainWindow.dispose();
			mainWindow = null;
		}
		LookAndFeelSupport.initialize();
		this.setIdleTimeoutMinutes(0);
		running = false;
		try {
			tickThread.join(1000L);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Registering a frame twice has no effect. A new frame gets the icon and this listener and
	 * becomes the active frame.
	 */
	public synchronized void registerFrame(Frame frame) {
		if (frames.contains(frame)) {
			return;
		}
		frames.add(frame);
		frame.setIconImage(iconImage);
		frame.addWindowListener(this);
		activeFrame = frame;

	}

	/**
	 * Minutes are converted to milliseconds, so 5 gives 300000. Zero or a negative value halts and
	 * drops the timer, and the next positive value creates a new one.
	 */
	public void setIdleTimeoutMinutes(long idleTimeout) {
		if (idleTimeout > 0) {
			if (idleTimer == null) {
				idleTimer = new AutoSaver(this);
				idleTimer.setInterval(idleTimeout * 1000 * 60);
				idleTimer.start();
			} else {
				idleTimer.setInterval(idleTimeout * 1000 * 60);
			}
		} else if (idleTimer != null) {
			idleTimer.halt();
			idleTimer = null;
		}
	}

	public void setIconImage(Image iconImage) {
		this.iconImage = iconImage;
	}

	public void setTitleSuffix(String titleSuffix) {
		this.titleSuffix = titleSuffix;
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void setString(String key, String value) {
		if (preferences != null)
			preferences.putString(key, value);
	}

	@Override
	public void addPreferenceListener(PreferenceListener listener) {
		getPreferences().addListener(listener);
	}

	@Override
	public void removePreferenceListener(PreferenceListener listener) {
		getPreferences().removeListener(listener);
	}

	public void setAnimated(boolean animate) {
	}

	/**
	 * The mainWindow and activeFrame references and the listener are cleared even when the frame
	 * was never in the list. When the last frame goes and no quit is running, quit is started;
	 * quit's own calls arrive with quitting already set, so they do not start it again.
	 */
	public synchronized void unregisterFrame(Frame window) {
		if (window == mainWindow) {
			mainWindow = null;
		}
		if (window == activeFrame) {
			activeFrame = null;
		}
		window.removeWindowListener(this);
		if (!frames.contains(window)) {
			return;
		}
		frames.remove(window);

		if (frames.size() == 0 && !quitting) {
			quit();
		}
	}

	public void restoreIcons() {
		// Runs on each window deactivation and, on platforms other than macOS, resets the icon of
		// every AWT frame except document frames.
		if (LookAndFeelSupport.getPlatform() != LookAndFeelSupport.Platform.MACOS) {
			for (Frame frame : Frame.getFrames()) {
				if (!(frame instanceof DocumentFrame)) {
					frame.setIconImage(iconImage);
				}
			}
		}
	}

	@Override
	public void windowActivated(WindowEvent e) {
		activeFrame = (Frame) e.getSource();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		unregisterFrame((Frame) e.getSource());
	}

	@Override
	public void windowClosing(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		restoreIcons();
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
		// The first window to open dismisses the splash screen.
		if (splashScreen != null) {
			splashScreen.dispose();
			splashScreen = null;
		}
		activeFrame = (Frame) e.getSource();
	}

	public Image getIconImage() {
		return iconImage;
	}

	public void requestNew() {
		if (!isQuitting()) {
			execute(getMainFrame(), ApplicationCommand.NEW
					.getName(), null);
		}
	}

	public void onFileDropped(File file) {
	}

	public void requestQuit() {
		execute(getMainFrame(), ApplicationCommand.QUIT
				.getName(), null);
	}

	public void showPreferences() {
		execute(getMainFrame(), ApplicationCommand.PREFERENCES
				.getName(), null);
	}

	@Override
	public DocumentStore findCommand(String string) {
		// Store names are cached, so each name gets one provider. The name is stored on the
		// provider so that createAction can find the chooser class for it.
		DocumentStore provider = openedProviders.get(string);
		if (provider == null) {
			provider = createDefaultProvider(string);
			if (provider != null) {
				provider.setCurrentName(string);
				openedProviders.put(string, provider);
			}
		}
		return provider;
	}

	@Override
	public DocumentChooser lookupAction(String string) {
		DocumentStore store = findCommand(string);
		return createAction(store);
	}

	/**
	 * Returns null when no class is registered for the store's name or when instantiation fails;
	 * failures, including a null provider, are logged at debug level. A chooser class needs a
	 * no-argument constructor, because newInstance is used.
	 */
	@Override
	public DocumentChooser createAction(DocumentStore provider) {
		DocumentChooser task = null;
		try {
			Class<? extends DocumentChooser> c = providerClasses
					.get(provider.getCurrentName());
			if (c == null)
				return task;
			task = c.newInstance();
			task.setFileStore(provider);
		} catch (Exception e) {
			getLogger().debug("", provider, e);
		}
		return task;
	}

	protected DocumentStore createDefaultProvider(String string) {
		return new FileStorage(getSignature());
	}

	public void reportSaveError(Component source, Document2 document2,
			IOException ioError) {
		Alerts.showIoError(source, ioError);
	}

	public void reportFileError(Component source, Document2 document2,
			IOException ioError) {
		// Unlike reportSaveError, this names the document in the alert, so document2 must not be
		// null.
		Alerts.showFileAccessError(source, document2.getDisplayName(), ioError);
	}

	// Copies the entries of vmoptions.properties, if present, into the system properties.
	protected void loadVmOptions() {
		FileInputStream fis = null;
		Properties props = new Properties();
		String fileName = "vmoptions.properties";
		// A missing file returns silently; a read failure is logged and does not stop
		// construction.
		if (!(new File(fileName).exists()))
			return;
		try {

			fis = new FileInputStream(fileName);
			props.load(fis);
		} catch (IOException ioe) {
			getLogger().error("Error reading system properties.", ioe);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioe) {

				}
			}
		}
		if (props != null) {
			for (Map.Entry<Object, Object> entry : props.entrySet()) {

				if (entry.getKey() != null && entry.getValue() != null) {
					System.setProperty(entry.getKey().toString(), entry
							.getValue().toString());
				}

			}
		}
	}

	protected abstract String getAppName2();

	protected String getAppVersion() {
		return BuildInfo.getVersion();
	}

	protected Calendar getCreationDate() {
		Calendar creationDate = new GregorianCalendar();
		creationDate.setTime(BuildInfo.getBuildDate());
		return creationDate;
	}

	protected void addKernelOptions(Map<KernelOption, Object> options) {

	}

	/**
	 * Steps run in order: the base params, then the debug and debugFlags system properties, then
	 * addKernelOptions last so that a subclass can override both. After that the config is loaded,
	 * the versions are read, and the kernel is initialized, loaded and started. A missing config
	 * file exits with -1 and any other I/O error with -2. The FileNotFoundException catch must
	 * stay first because it is a subclass of IOException.
	 */
	public void startKernel() {
		// Tooltips stay visible until the pointer leaves the component.
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
		try {
			Map<KernelOption, Object> fkParams = buildKernelParams();
			SystemPropertyOption.applyAll(this, fkParams);
			addKernelOptions(fkParams);
			Properties kernelConfig = KernelConfig.loadProperties();
			String[] kernelVersions = getKernelVersions(kernelConfig);
			KernelConfig.initialize();
			loadKernels(kernelVersions);
			KernelConfig.start(kernelConfig, fkParams);
		} catch (FileNotFoundException fnfe) {
			getLogger().error("Config file not found.", fnfe);
			System.exit(-1);
		} catch (IOException ioError) {
			getLogger().error("Error reading config file {}",
					"/config/functional_kernel.properties", ioError);
			System.exit(-2);
		}

	}

	protected void loadKernels(String[] kernelVersions) {

		KernelLoader.load(kernelVersions);
	}

	public String[] getKernelVersions(Properties kernelConfig) {
		// "kernel.versions" is split on single spaces, so "1.0 1.1" gives {"1.0", "1.1"}, while a
		// double space produces an empty entry.
		return kernelConfig.getProperty("kernel.versions").split(" ");
	}

	/**
	 * DEBUG starts as false. Entries from getExtraKernelOptions overwrite the base values, and
	 * null keys are skipped.
	 */
	private Map<KernelOption, Object> buildKernelParams() {
		Map<KernelOption, Object> fkParams = new HashMap<KernelOption, Object>();
		fkParams.put(KernelOption.APPLICATION_NAME, getAppName2());
		fkParams.put(KernelOption.APPLICATION_VERSION, getAppVersion());
		fkParams.put(KernelOption.APPLICATION_CREATION_DATE, getCreationDate());
		fkParams.put(KernelOption.DEBUG, Boolean.FALSE);
		Map<KernelOption, Object> extraOptions = getExtraKernelOptions();
		if (extraOptions != null) {
			for (KernelOption option : extraOptions.keySet()) {
				if (option != null)
					fkParams.put(option, extraOptions.get(option));
			}
		}
		return fkParams;
	}

	protected Map<KernelOption, Object> getExtraKernelOptions() {
		return Collections.emptyMap();
	}

	public DipRegistry getDipSupport() {
		// The registry is created lazily, only when "dip.support" parses as true (false when
		// absent). Once created, it is kept even if that setting later reads false.
		if (Preferences2.BooleanValues.parse(ApplicationConfig
				.getInstance().getValue("dip.support"), false)
				&& dipSupport == null) {
			dipSupport = new DipRegistry(DipLocator.locate(getHomeDir()));
		}
		return dipSupport;
	}

	@Override
	public String getDipValue(String id) {
		DipRegistry support = getDipSupport();
		if (support != null) {
			return support.mapId(id);
		}
		return null;
	}

	/**
	 * Each constant reads one system property and applies it to the kernel params and
	 * ObjectDescriber. An absent property gives null, and nothing changes.
	 */
	public enum SystemPropertyOption {
		DEBUG("debug") {
			@Override
			protected void applyValue(Object value,
					Map<KernelOption, Object> fkParams) {
				if (value != null) {
					// Boolean.parseBoolean is true only for "true" in any case, so any other text
					// turns debugging off.
					boolean debugEnabled = Boolean.parseBoolean(value
							.toString());
					fkParams.put(KernelOption.DEBUG, debugEnabled);
					ObjectDescriber.setDebug(debugEnabled);
				}
			}
		},
		DEBUG_FLAGS("debugFlags") {
			@Override
			protected void applyValue(Object value,
					Map<KernelOption, Object> fkParams) {
				if (value != null) {
					// Splits on ";", so "a;b" gives {"a", "b"}; split never returns null.
					String[] flags = value.toString().split(LIST_SEPARATOR);
					if (flags != null) {
						ObjectDescriber.setDebugFlags(flags);
					}
				}
			}
		};
		public static final String LIST_SEPARATOR = ";";
		private String propertyName;

		private SystemPropertyOption(String propertyName) {
			this.propertyName = propertyName;
		}

		public static void applyAll(IDesktopApplication desktopapp,
				Map<KernelOption, Object> fkParams) {
			// Applies the constants in declaration order, DEBUG before DEBUG_FLAGS.
			for (SystemPropertyOption oneOption : values()) {
				oneOption.applyValue(
						System.getProperty(oneOption.propertyName), fkParams);
			}
		}

		protected abstract void applyValue(Object value,
				Map<KernelOption, Object> fkParams);
	}

}
