/*
 * Main application window that hosts internal document frames in a desktop panel. The constructor
 * sizes the window from configuration and centres it. showFrame builds new frames through
 * createFrame, registers this window as their listener and places them on a cascade. Internal
 * frame events keep a WindowListMenu menu bar and the TILE/CASCADE command states in step with the
 * open frames. Commands go first to the WindowCommand constants and then to the superclass.
 * closeWindow asks to save a dirty document, closes every frame and stores preferences. When the
 * close is aborted during an application quit, it calls saveState.
 */
package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.config.Preferences2;
import com.calbetra.core.CommandAbortedException;
import com.calbetra.core.CommandHandler;
import com.calbetra.core.CommandTarget;
import com.calbetra.core.CommandTarget.Params;
import com.calbetra.core.CommandUtils;
import com.calbetra.core.IDesktopApplication;
import com.calbetra.core.frame.DefaultFrameFactory;
import com.calbetra.core.frame.FrameFactory;
import com.calbetra.desktop.Alerts;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.progress.ProgressIndicator;
import com.calbetra.progress.ProgressIndicatorFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Desktop window to manage sub windows.
 * 
 */
public class DesktopWindow
    extends ApplicationWindow
    implements InternalFrameListener, WindowHost, VetoableChangeListener, MultiFrameWindow {
    private static final long serialVersionUID = 5025027327598440947L;

    private DesktopPanel desktop;

    /**
     * Position for the next resizable frame opened by showFrame. It moves by cascadeOffset after
     * each frame and wraps to 0 when the frame would pass the desktop edge.
     */
    private int nextX, nextY;

    private int cascadeOffset = 20;

    /**
     * Non-null only while internalFrameClosed runs, so updateMenuState can leave out a frame that
     * is still in the desktop's list.
     */
    private Object closingFrame = null;

    private FrameFactory frameFactory;

    private final static Dimension DEFAULT_SIZE = new Dimension(1014, 678);

    /**
     * Default constructor.
     */
    public DesktopWindow() {
        // A progress indicator is created for this window and registered before any content is
        // built.
        ProgressIndicator i2use =
            ProgressIndicatorFactory.getInstance().createIndicator(this);
        setIndicator(i2use);

        frameFactory = new DefaultFrameFactory();

        // take insets (i.e. taskbar size and location) into account
        Rectangle bounds = LookAndFeelSupport.getScreenBounds(getGraphics());
        Insets insets =
            Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
        // Available area is the screen bounds minus the insets; for example, a 1920x1080 screen
        // with a 40 pixel bottom inset gives 1920x1040.
        Rectangle avlBounds = new Rectangle();
        avlBounds.x = bounds.x + insets.left;
        avlBounds.y = bounds.y + insets.top;
        avlBounds.height = bounds.height - insets.top - insets.bottom;
        avlBounds.width = bounds.width - insets.left - insets.right;

        // DEFAULT_SIZE is used when "frame.dimension" is not configured.
        Dimension frameDially =
            ApplicationConfig.getInstance().getDimension("frame.dimension",
                DEFAULT_SIZE);

        if (LookAndFeelSupport.isHighResolution()) {
            double factor = 1.33;
            // High resolution screens scale the configured size by 1.33, and intValue truncates:
            // 1014x678 becomes 1348x901.
            Double width = frameDially.getWidth() * factor;
            Double height = frameDially.getHeight() * factor;
            frameDially = new Dimension(width.intValue(), height.intValue());
        }
        else if (avlBounds.width >= 1024) {
            // keep the configured size
        }
        else {
            // Screens narrower than 1024 available pixels ignore the configured size and use
            // 790x550.
            frameDially = new Dimension(790, 550);
        }

        // size can't be greater than the available screen area
        frameDially.width = Math.min(frameDially.width, avlBounds.width);
        frameDially.height = Math.min(frameDially.height, avlBounds.height);
        setSize(frameDially);

        // A second clamp uses the full screen size, which is also what the window is centred on.
        Dimension screenDisp = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();

        if (frameSize.height > screenDisp.height) {
            frameSize.height = screenDisp.height;
        }

        if (frameSize.width > screenDisp.width) {
            frameSize.width = screenDisp.width;
        }

        // For example, a 1014x678 window on a 1920x1080 screen is placed at (453, 201).
        setLocation((screenDisp.width - frameSize.width) / 2,
            (screenDisp.height - frameSize.height) / 2);
        JPanel content = new JPanel(new BorderLayout());
        desktop = new DesktopPanel();
        content.add(desktop, BorderLayout.CENTER);
        setContentPane(content);
        desktop.setBackground(Color.gray);
    }

    @Override
    public FrameFactory getFrameFactory() {
        // Falls back to the inherited factory when no factory is set.
        return null != frameFactory ? frameFactory : super.getFrameFactory();
    }

    /**
     * Each non-iconified frame is restored from maximized. Resizable ones get half the desktop
     * size, each shifted by cascadeOffset, and wrap to 0 on an axis once they would overflow. On
     * an 800x600 desktop, frames are 400x300 at (0,0), (20,20) and so on. Each placed frame is
     * selected in turn, so the last one ends up selected. A veto skips the rest of that frame's
     * steps.
     */
    public void cascadeFrames() {
        JInternalFrame[] frames = desktop.getAllFrames();
        int x = 0;
        int y = 0;
        // don't care about frames sizes
        int w = desktop.getWidth() / 2;
        int h = desktop.getHeight() / 2;
        for (int i = 0; i < frames.length; i++) {
            if (!frames[i].isIcon()) {
                try {
                    frames[i].setMaximum(false);
                    if (frames[i].isResizable()) {
                        frames[i].setBounds(x, y, w, h);
                        frames[i].setSelected(true);
                        x += cascadeOffset;
                        y += cascadeOffset;
                        // if not large enough, shift to upper left corner
                        if (x + w > desktop.getWidth()) {
                            x = 0;
                        }
                        if (y + h > desktop.getHeight()) {
                            y = 0;
                        }
                    }
                }
                catch (PropertyVetoException ex) {
                }
            }
        }
    }

    /**
     * The first vetoed close throws at once, which leaves later frames open. closeWindow relies on
     * this to abort.
     */
    public void closeAllFrames() throws PropertyVetoException {
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            frames[i].toFront();
            frames[i].setClosed(true);
        }
        repaint();
    }

    protected DesktopDocumentFrame createFrame(String id, String title) {
        return null;
    }

    /**
     * Opens a new frame in front and maximized, or activates the one with the same id.
     */
    protected void openFrame(String id, String title) {
        showFrame(id, title, true, true);
    }

    protected void openFrameWithFocus(String id, String title, boolean gainFocus) {
        showFrame(id, title, gainFocus, true);
    }

    /**
     * Ids are unique: when findFrame matches an existing frame, it is only activated if
     * bringToFront is set, and no new frame is created.
     */
    protected void showFrame(String id, String title, boolean bringToFront, boolean maximized) {

        // Check if the frame with the same name/id already exists
        JInternalFrame existingFrame = findFrame(id);
        if (null != existingFrame) {
            if (bringToFront) {
                try {
                    existingFrame.setSelected(true);
                    existingFrame.toFront();
                }
                catch (PropertyVetoException e) {
                }
            }
            return;
        }
        // top selected frame before the new one is opened
        JInternalFrame selectedFrame = getSelectedFrame();
        final DesktopDocumentFrame frame = createFrame(id, title);
        // The frame stays hidden while it is set up and positioned, and becomes visible only after
        // its bounds are set.
        frame.setVisible(false);
        frame.setWindow(this);
        frame.setOwner(getFrameOwner());
        // These registrations drive the internalFrame* callbacks; internalFrameClosed removes them
        // again.
        frame.addInternalFrameListener(this);
        frame.addVetoableChangeListener(this);
        if (LookAndFeelSupport.getPlatform() != LookAndFeelSupport.Platform.MACOS
            && getIconImage() != null) {
            frame.setFrameIcon(new ImageIcon(this.getIconImage()));
        }
        // The frame joins the desktop before prepareContent and before its size is taken.
        desktop.add(frame);
        frame.prepareContent();
        if (frame.isResizable()) {
            // Resizable frames take two thirds of the desktop at the cascade position; a 900x600
            // desktop gives 600x400.
            int width = (int) ((double) desktop.getSize().width / 1.5);
            int height = (int) ((double) desktop.getSize().height / 1.5);
            frame.reshape(nextX, nextY, width, height);
            nextX += cascadeOffset;
            nextY += cascadeOffset;
            // if not large enough, shift to upper left corner
            if (nextX + width > desktop.getWidth()) {
                nextX = 0;
            }
            if (nextY + height > desktop.getHeight()) {
                nextY = 0;
            }
        }
        else {
            frame.centerIn(desktop);
        }
        frame.setVisible(true);
        try {
            if (frame.isResizable()) {
                // Maximizes only when asked and when the frame allows it; otherwise the frame is
                // left restored.
                frame.setMaximum(maximized ? frame.isMaximizable() : false);
            }
        }
        catch (PropertyVetoException e) {
        }
        // With bringToFront false, selection and focus go back to the frame that was selected
        // before, so the new frame stays behind it.
        JInternalFrame top = bringToFront ? frame : selectedFrame;
        if (null != top) {
            try {
                top.setSelected(true);
                top.requestFocus();
            }
            catch (PropertyVetoException e) {
            }
        }

    }

    @Override
    public JMenuBar createJMenuBar() {
        JMenuBar menuBar = new WindowMenuBar(this);
        return menuBar;
    }

    public JMenu createWindowMenu(WindowMenuBar menuBar) {
        return menuBar.buildMenu();
    }

    @Override
    public void updateMenuState() {
        super.updateMenuState();

        JInternalFrame[] frames = desktop.getAllFrames();
        int windowCount = frames.length;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] == closingFrame
                || (!frames[i].isMaximum() && !frames[i].isResizable())) {
                windowCount--;
            }
        }
        setCommandEnabled("TILE", windowCount > 1);
        setCommandEnabled("CASCADE", windowCount > 1);
    }

    /**
     * Returns the first frame whose id matches according to MapUtils.matches, or null.
     */
    public JInternalFrame findFrame(String id) {
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (MapUtils.matches(getFrameId(frames[i]), id)) {
                return frames[i];
            }
        }
        return null;
    }

    protected String getFrameId(JInternalFrame frame) {
        return SwingUtils.getId2(frame);
    }

    /**
     * Returns the first selected frame in desktop order, or null when none is selected.
     */
    public JInternalFrame getSelectedFrame() {
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].isSelected()) {
                return frames[i];
            }
        }
        return null;
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent e) {
        JInternalFrame frame = (JInternalFrame) e.getSource();

        JMenuBar menuBar = getJMenuBar();
        if (menuBar instanceof WindowListMenu) {
            ((WindowListMenu) menuBar).setActiveWindow(getFrameId(frame));
        }
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        try {
            closingFrame = e.getSource();
            JInternalFrame frame = (JInternalFrame) e.getSource();
            frame.removeInternalFrameListener(this);
            frame.removeVetoableChangeListener(this);
            JMenuBar menuBar = getJMenuBar();
            if (menuBar instanceof WindowListMenu) {
                ((WindowListMenu) menuBar).removeWindow(getFrameId(frame));
            }
            updateMenuState();
        }
        finally {
            closingFrame = null;
            System.gc();
        }
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        prepareToClose();
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent e) {
        JInternalFrame frame = (JInternalFrame) e.getSource();
        JMenuBar menuBar = getJMenuBar();
        if (menuBar instanceof WindowListMenu) {
            ((WindowListMenu) menuBar).clearActiveWindow(getFrameId(frame));
        }
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent e) {
        JInternalFrame frame = (JInternalFrame) e.getSource();
        JMenuBar menuBar = getJMenuBar();
        if (menuBar instanceof WindowListMenu) {
            ((WindowListMenu) menuBar).addWindow(frame.getTitle(), getFrameId(frame));
        }

        updateMenuState();
    }

    @Override
    protected void closeWindow() {
        prepareToClose();
        if (null != getFocusOwner()) {
            // Focus is moved away from its current owner before the document is inspected and
            // closed.
            getFocusOwner().transferFocus();
        }
        IDesktopApplication app = getApplication();
        try {

            if (null != document) {
                // The selected frame id is read before closeAllFrames empties the desktop;
                // afterwards it would be null.
                String id = getSelectedFrameId();
                if (document.isDirty()) {
                    // confirm, then save
                    int answer = Alerts.askWithCheckbox(this, document.getTitle(),
                        app.isQuitting());
                    switch (answer) {
                    case 0:
                        closeAllFrames();
                        dispatchCommand(this, "SAVE", null);
                        break;
                    case 1:
                        closeAllFrames();
                        break;
                    case Integer.MAX_VALUE:
                        throw new CommandAbortedException();
                    }
                }
                // Only a document that is not new and has settings records its last path and open
                // frame id. Each setting is written only when its config flag parses as true, and
                // a flag defaults to false.
                if (!document.isNew() && null != document.getSettings()) {
                    if (Preferences2.BooleanValues
                        .parse(ApplicationConfig.getInstance().getValue("save.last.open.document.path"),
                            false)) {
                        app.getPreferences().putString("document.edited.last",
                            document.getSettings().getDisplayPath());
                    }
                    if (Preferences2.BooleanValues
                        .parse(ApplicationConfig.getInstance().getValue("save.last.open.formset"),
                            false)) {
                        document.getSettings().setProperty("lastOpenFormSet", id);
                    }
                }
                document.execute(this, "CLOSE", null);
            }
            // Reached only when nothing above threw, so any veto or abort leaves the window
            // undisposed.
            dispose();
        }
        catch (PropertyVetoException e) {
            // A veto keeps the window open. A quitting application saves its state, which stops
            // the quit.
            if (app.isQuitting()) {
                // recover
                app.saveState();
            }
        }
        catch (CommandAbortedException e) {
            if (app.isQuitting()) {
                // recover
                app.saveState();
            }
        }
        catch (final java.lang.Throwable err) {
            // keep the window open, stop a quit as the cases above do, and pass the error on
            if (app.isQuitting()) {
                app.saveState();
            }
            // Other errors are wrapped unchecked after the quit is stopped.
            throw new IllegalStateException(err);
        }
    }

    protected String getSelectedFrameId() {
        String id = null;
        JInternalFrame selFrame = getSelectedFrame();
        if (null != selFrame) {
            id = getFrameId(selFrame);
        }
        return id;
    }

    /**
     * Commands handled by the desktop window.
     */
    public enum WindowCommand
        implements
        CommandHandler {
        /**
         * Activates the frame named by the "iframe.id" parameter.
         */
        ACTIVATE("ACTIVATE") {
            @Override
            protected void executeOn(
                final DesktopWindow wnd,
                final Component source,
                final String key,
                final Params parameters) {
                wnd.activateFrame((String) parameters.get("iframe.id"));
            }
        },
        /**
         * Opens or activates the frame with "iframe.id" and "iframe.title". The frame comes to the
         * front unless "iframe.bringtofront" holds a Boolean false; a missing or non-Boolean value
         * counts as true.
         */
        CREATE("CREATE") {
            @Override
            protected void executeOn(
                final DesktopWindow wnd,
                final Component source,
                final String key,
                final Params parameters) {
                wnd.openFrameWithFocus(
                    (String) parameters.get("iframe.id"),
                    (String) parameters.get("iframe.title"),
                    parameters.get("iframe.bringtofront") instanceof Boolean
                        ? (Boolean) parameters.get("iframe.bringtofront") : true);
            }
        },
        TILE("TILE") {
            @Override
            protected void executeOn(
                final DesktopWindow wnd,
                final Component source,
                final String key,
                final Params parameters) {
                wnd.tileFrames();
            }
        },
        CASCADE("CASCADE") {
            @Override
            protected void executeOn(
                final DesktopWindow wnd,
                final Component source,
                final String key,
                final Params parameters) {
                wnd.cascadeFrames();
            }
        };

        private String label;

        private WindowCommand(final String str) {
            label = str;
        }

        @Override
        public boolean accepts(final String labelString, final CommandTarget currentWindow) {
            return MapUtils.matches(labelString, getName());
        }

        @Override
        public String getName() {
            return label;
        }

        @Override
        public <T extends CommandTarget> boolean handle(
            final T target,
            final Component source,
            final String commandString,
            final Params parameters) {
            if (target instanceof DesktopWindow) {
                final DesktopWindow wnd = (DesktopWindow) target;
                final ProgressIndicator blocker =
                    SwingUtils.getBlockerOfEither(source, wnd);
                SwingUtils.isBlocking(blocker);
                try {
                    executeOn(wnd, source, commandString, parameters);
                }
                finally {
                    SwingUtils.isBlockerActive(blocker);
                }
                return true;
            }
            return false;
        }

        /**
         * Each constant supplies its own action on the resolved window.
         */
        protected abstract void executeOn(
            DesktopWindow wnd,
            Component source,
            String key,
            Params parameters);

    }

    @Override
    public void dispatchCommand(
        final Component source,
        final String command,
        final Params parameters) {
        if (!CommandUtils.dispatch(this, WindowCommand.values(), source, command,
            parameters)) {
            super.dispatchCommand(source, command, parameters);
        }
    }

    @Override
    public CommandHandler resolveCommand(final String commandString) {
        CommandHandler result =
            CommandUtils.selectHandler(this, WindowCommand.values(), commandString);
        if (null == result) {
            result = super.resolveCommand(commandString);
        }
        return result;
    }

    /**
     * Returns true whenever the frame exists, even if a veto stopped its selection.
     */
    public boolean activateFrame(String id) {
        JInternalFrame frame = findFrame(id);
        if (frame != null) {
            try {
                frame.setSelected(true);
                frame.toFront();
            }
            catch (PropertyVetoException e) {
            }

            return true;
        }
        return false;
    }

    /**
     * The first pass restores every non-iconified frame and counts the resizable ones. Returning
     * on zero prevents a division by zero rows. The rows are the square root of the count,
     * truncated; the columns are count / rows, and extra is count % rows. Frames fill column by
     * column. After cols - extra full columns, rows grows by one, so each remaining column holds
     * one more frame. For 5 frames: rows=2, cols=2, extra=1. Column 0 holds 2 frames of height
     * H/2, and column 1 holds 3 of height H/3.
     */
    public void tileFrames() {
        JInternalFrame[] frames = desktop.getAllFrames();
        int staticFrames = 0;

        // just set the frames to non-maximized
        for (int i = 0; i < frames.length; i++) {
            if (!frames[i].isIcon()) {
                try {
                    frames[i].setMaximum(false);
                    if (frames[i].isResizable()) {
                        staticFrames++;
                    }
                }
                catch (PropertyVetoException ex) {
                }
            }
        }
        if (staticFrames == 0) {
            return;
        }
        // count rows, columns etc.
        int rows = (int) Math.sqrt(staticFrames);
        int cols = staticFrames / rows;
        int extra = staticFrames % rows;
        int rowCount = 0, colCount = 0;
        int w = desktop.getWidth() / cols;
        int h = desktop.getHeight() / rows;
        for (int i = 0; i < frames.length; i++) {
            if (!frames[i].isIcon()) {
                try {
                    frames[i].setMaximum(false);
                    if (frames[i].isResizable()) {
                        frames[i].setBounds(colCount * w, rowCount * h, w, h);
                        rowCount++;
                        if (rowCount == rows) {
                            rowCount = 0;
                            colCount++;
                            if (colCount == cols - extra) {
                                // adjust rows
                                rows++;
                                h = desktop.getHeight() / rows;
                            }
                        }
                    }
                }
                catch (PropertyVetoException ex) {
                }
            }
        }
    }

    @Override
    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
    }

    public JDesktopPane getDesktop() {
        return desktop;
    }

    public boolean canCloseAll() {
        return false;
    }

    public boolean validateFrameData(
        String id,
        String title,
        ModelContext context,
        boolean validationFailedOrNot) {
        return false;
    }

    /**
     * Returns true only when the frame exists and closing it was not vetoed.
     */
    public boolean closeFrame(String id) {
        JInternalFrame frame = findFrame(id);
        if (frame != null) {
            try {
                frame.toFront();
                frame.setClosed(true);

                return true;
            }
            catch (PropertyVetoException e) {
                return false;
            }

        }
        return false;
    }
}
