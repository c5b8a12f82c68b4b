package com.calbetra.wizard.subject;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.fk.api.wizard.navigation.subject.SubjectInfo;
import com.calbetra.fk.api.wizard.navigation.subject.SubjectStatus;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.logging.DipSource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * The Class SubjectPanel.
 */
public class SubjectPanel extends JPanel implements DipSource {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 739738758515816061L;

    /** The selected button. */
    private SubjectButton selectedButton;

    /** The buttons. */
    private List<SubjectButton> buttons = new ArrayList<SubjectButton>();

    /** The button panel. */
    private JPanel buttonPanel;

    /** The progress bar. */
    private ProgressBar progressBar;

    /** The navigation. */
    private SubjectNavigation navigation;

    /** The mouse over border. */
    private Border mouseOverBorder;

    /** The selected border. */
    private Border selectedBorder;

    /** The selected disabled border. */
    private Border selectedDisabledBorder;

    /** The default border. */
    private Border defaultBorder;

    /**
     * Instantiates a new subject panel.
     * 
     * @param navigation the navigation
     */
    public SubjectPanel(SubjectNavigation navigation) {
        this.navigation = navigation;
        buildLayout();
    }

    /**
     * Builds the layout.
     */
    protected void buildLayout() {
        loadBorders();
        setLayout(new GridBagLayout());
        setOpaque(true);
        setBackground(Color.white);
        // Borrows a default scroll pane border so the panel is framed like a scroll pane.
        setBorder(new JScrollPane().getBorder());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1d;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Button row goes in grid row 0 and the progress dots in row 1 below it. Both stretch to
        // the full width.
        add(getButtonPanel(), gbc);

        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 1;
        gbc2.weightx = 1d;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        // Leaves 4 pixels above the dots and 6 below.
        gbc2.insets = new Insets(4, 0, 6, 0);
        add(getProgressBar(), gbc2);
    }

    protected void loadBorders() {
        ApplicationConfig config = ApplicationConfig.getInstance();
        mouseOverBorder = config.getBorder("border.wizard.subject.mouseover");
        selectedBorder = config.getBorder("border.wizard.subject.selected");
        selectedDisabledBorder = config.getBorder("border.wizard.subject.selected.disabled");
        defaultBorder = config.getBorder("border.wizard.subject.default");
        // When no default border is configured but a mouse-over or selected border is, a default
        // border is derived from those two. If neither is configured, defaultBorder stays null.
        if (defaultBorder == null && (mouseOverBorder != null || selectedBorder != null)) {
            defaultBorder = SwingUtils.getEmptyBorder(MapUtils.merge(mouseOverBorder, selectedBorder), new SubjectButton());
        }
    }

    /**
     * Gets the selected id.
     * 
     * @return the selected id
     */
    public String getSelectedId() {
        // Null when nothing is selected.
        return selectedButton == null ? null : selectedButton.getSubjectId();
    }

    /**
     * Clear selection.
     */
    public void clearSelection() {
        if (selectedButton != null) {
            selectedButton.setSubjectSelected(false);
            selectedButton = null;
        }
    }

    /**
     * Select subject.
     * 
     * @param id the id
     */
    public void selectSubject(String id) {
        // id must not be null. The previous selection is not cleared here, so call clearSelection
        // first. An id with no matching button leaves selectedButton unchanged.
        for (SubjectButton button : buttons) {
            if (id.equals(button.getSubjectId())) {
                selectedButton = button;
                selectedButton.setSubjectSelected(true);
                break;
            }
        }
    }

    /**
     * Gets the button panel.
     * 
     * @return the button panel
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.setBackground(null);
            buttonPanel.setOpaque(false);
            // One row with any number of equal-width columns. ProgressBar centres each dot on its
            // button's bounds.
            buttonPanel.setLayout(new GridLayout(1, 0));
        }
        return buttonPanel;
    }

    /**
     * Updates the subject buttons based on the navigation path.
     * 
     * @param navigationPath the navigation path
     */
    public void updateSubjects(List<SubjectInfo> navigationPath) {
        // navigationPath must not be null. With fewer than two subjects the panel is hidden, every
        // button is dropped and the selection reference is cleared.
        if (navigationPath.size() < 2) {
            setVisible(false);
            getButtonPanel().removeAll();
            buttons.clear();
            selectedButton = null;
        } else {
            setVisible(true);
            int i;
            // Existing buttons are reused in order and only the tail changes. For example, with 3
            // buttons and 5 subjects, buttons 0 to 2 get new subjects and 2 are added. With 5
            // buttons and 3 subjects, the last 2 are removed.
            for (i = 0; i < buttons.size() && i < navigationPath.size(); i += 1) {
                buttons.get(i).setSubject(navigationPath.get(i));
            }
            if (i < navigationPath.size()) {
                for (; i < navigationPath.size(); i += 1) {
                    SubjectButton b = new SubjectButton();
                    b.setSubject(navigationPath.get(i));
                    buttons.add(b);
                    getButtonPanel().add(b);
                }
            } else if (i < buttons.size()) {
                // buttons.remove(i) shifts later entries down, so i stays fixed until the tail is
                // gone.
                while (i < buttons.size()) {
                    getButtonPanel().remove(buttons.get(i));
                    buttons.remove(i);
                }
            }
        }
        // Runs on both branches because the bar's dots and icons are derived from the current
        // button list.
        getProgressBar().refresh();
    }

    /**
     * Gets the progress bar.
     * 
     * @return the progress bar
     */
    private ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new ProgressBar();
        }
        return progressBar;
    }

    /**
     * Returns the navigation.
     * 
     * @return the navigation
     */
    protected SubjectNavigation getNavigation() {
        return navigation;
    }

    /**
     * Returns the icon specified by iconKey.
     * 
     * @param iconKey the icon key
     * @param subjectId the subject id
     * @return the image icon
     */
    protected ImageIcon loadIcon(String iconKey, String subjectId) {
        ImageIcon result = null;
        // Returns null when there is no key or resolver, the key does not resolve, or the resource
        // cannot be loaded. A missing resource yields a null URL, ImageIcon throws on it, and the
        // exception is caught and logged here.
        if (iconKey != null && getNavigation().getIconResolver() != null) {
            String path = getNavigation().getIconResolver().resolve(iconKey, getLocale());
            if (path != null) {
                try {
                    result = new ImageIcon(this.getClass().getResource(path));
                } catch (Exception e) {
                    getLogger().error("Subject {} references an icon with key '{}', which maps to path {}, but this file could not be found.", subjectId, iconKey, path, e);
                }
            } else {
                getLogger().error("Subject {} references an icon with key '{}', but path mapping can be found for this key.", subjectId, iconKey);
            }
        }
        return result;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Guards against a call made before the field initializer has run, for example from a
        // superclass constructor.
        if (buttons != null) {
            for (SubjectButton b : buttons) {
                b.setEnabled(enabled);
            }
        }
        getProgressBar().setEnabled(enabled);
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }

    /**
     * The Class ProgressBar.
     */
    protected class ProgressBar extends JPanel {

        /** The Constant serialVersionUID. */
        private static final long serialVersionUID = -1252611123448544994L;

        /** The Constant DEFAULT_DOT_SIZE. */
        private static final int DEFAULT_DOT_SIZE = 6;

        /** The Constant DOT_INSET. */
        private static final int DOT_INSET = 4;

        /** The Constant DOT_BORDER_WIDTH. */
        private static final int DOT_BORDER_WIDTH = 2;

        /** The dot size. */
        private int dotSize = DEFAULT_DOT_SIZE;

        /** The done background. */
        private Color doneBackground;

        /** The done foreground. */
        private Color doneForeground;

        /** The not done background. */
        private Color notDoneBackground;

        /** The not done foreground. */
        private Color notDoneForeground;

        /** The done disabled background. */
        private Color doneDisabledBackground;

        /** The done disabled foreground. */
        private Color doneDisabledForeground;

        /** The not done disabled background. */
        private Color notDoneDisabledBackground;

        /** The not done disabled foreground. */
        private Color notDoneDisabledForeground;

        /** The icons. */
        private List<ImageIcon> icons = new ArrayList<ImageIcon>();

        /** The done index. */
        private int doneIndex = -1;

        /**
         * Instantiates a new progress bar.
         */
        public ProgressBar() {
            ApplicationConfig config = ApplicationConfig.getInstance();
            doneBackground = config.getColor("color.wizard.progress.done.background");
            doneForeground = config.getColor("color.wizard.progress.done.foreground");
            notDoneBackground = config.getColor("color.wizard.progress.notdone.background");
            notDoneForeground = config.getColor("color.wizard.progress.notdone.foreground");
            doneDisabledBackground = config.getColor("color.wizard.progress.done.disabled.background");
            doneDisabledForeground = config.getColor("color.wizard.progress.done.disabled.foreground");
            notDoneDisabledBackground = config.getColor("color.wizard.progress.notdone.disabled.background");
            notDoneDisabledForeground = config.getColor("color.wizard.progress.notdone.disabled.foreground");
        }

        /**
         * Refresh.
         */
        public void refresh() {
            // doneIndex is the last OK subject before the first NOK one. Other statuses neither
            // advance it nor stop the scan. For example, the statuses OK, other, OK, NOK, OK give
            // doneIndex 2. With no OK subject it stays -1.
            int newDotSize = DEFAULT_DOT_SIZE;
            List<ImageIcon> newIcons = new ArrayList<ImageIcon>();
            int newDoneIndex = -1;
            boolean reachedNOK = false;
            for (int i = 0; i < buttons.size(); i++) {
                // Assumes the navigation returns a subject for every button id. A null here
                // throws.
                SubjectInfo subject = getNavigation().getSubject(buttons.get(i).getSubjectId());
                if (!reachedNOK) {
                    SubjectStatus status = subject.getStatus();
                    if (status == SubjectStatus.OK) {
                        newDoneIndex = i;
                    } else if (status == SubjectStatus.NOK) {
                        reachedNOK = true;
                    }
                }
                ImageIcon icon = loadIcon(subject.getProgressIconKey(), subject.getId());
                if (icon != null) {
                    // The dot grows to fit the tallest icon plus inset and border on both sides. A
                    // 16-pixel icon gives 16 + 8 + 4 = 28. It never drops below DEFAULT_DOT_SIZE.
                    newDotSize = Math.max(newDotSize, icon.getIconHeight() + DOT_INSET * 2 + DOT_BORDER_WIDTH * 2);
                }
                newIcons.add(icon);
            }
            //
            // refresh is called at the end of updateSubjects
            //
            dotSize = newDotSize;
            // New values are built locally, so an exception in the loop leaves the previous dots
            // intact.
            icons = newIcons;
            doneIndex = newDoneIndex;
        }

        @Override
        protected void paintComponent(Graphics g) {
            Color currentColor;
            int dx, dy, ds;
            Color fillColor;
            Color foregroundColor;
            SubjectButton s, s0;
            int x1, y1, x2, y2;
            int prevDx;
            Color currentColorF, currentColorB;
            int linePad = 1;
            try {
                // Vertical centre of the dot row. getDotY returns 0, so dots span 0 to dotSize.
                int y = dotSize / 2;
                currentColor = g.getColor();
                //
                // Enable anti-aliasing
                Graphics2D g2 = null;
                Object oldAntiAliasingValue = null;
                if (g instanceof Graphics2D) {
                    g2 = (Graphics2D) g;
                    // Saves the caller's antialiasing hint so it can be restored on the shared
                    // Graphics after painting.
                    oldAntiAliasingValue = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }
                //
                // Paint the dots, and a line from the previous dot to the current dot.
                for (int i = 0; i < icons.size(); i++) {
                    fillColor = getFillColor(i);
                    foregroundColor = getForegroundColor(i);
                    ds = dotSize;
                    dx = getDotX(i);
                    dy = getDotY(i);
                    fillDot(g, dx, dy, foregroundColor);
                    drawInnerDot(g, dx, dy, fillColor);
                    //
                    // If both colors are null, don't need to draw a line.
                    if (i > 0 && (foregroundColor != null || fillColor != null)) {
                        s = buttons.get(i - 1);
                        // Worked example with dotSize 6, a previous button at x 0 with width 60,
                        // and the next button at x 60. The previous dot spans 27 to 33, so x1 is
                        // 30. dx is 87, so the band width x2 is 87 - 33 + 6 = 60. The band
                        // therefore overlaps both dots by 3 pixels.
                        x1 = s.getX() + (s.getWidth() + ds) / 2 - DOT_INSET / 2 - linePad;
                        y1 = y - DOT_INSET / 2 - DOT_BORDER_WIDTH / 2;
                        y2 = y + DOT_INSET / 2 + DOT_BORDER_WIDTH / 2;
                        x2 = dx - (s.getWidth() + ds) / 2 - s.getX() + DOT_INSET + DOT_BORDER_WIDTH;
                        //
                        // Fill space between the two dots:
                        //
                        if (fillColor != null) {
                            g.setColor(fillColor);
                            // The band height is 2 * (2 + 1) = 6. With the default dotSize this
                            // equals the full dot height, starting at y1 = 0.
                            g.fillRect(x1, y1, x2, 2 * (DOT_INSET / 2 + DOT_BORDER_WIDTH / 2));
                        }
                        //
                        // 4 lines, to get a linewidth of 2.
                        // x1 + 1 to start line centered, since we offset by one pixel we may need to draw extra pixel
                        // at the end.
                        //
                        if (foregroundColor != null) {
                            g.setColor(foregroundColor);
                            // Two 2-pixel lines, one along the top edge (y1, y1 + 1) and one along
                            // the bottom edge (y2, y2 - 1) of the band, run up to the current dot.
                            g.drawLine(x1 + 1, y1, dx + 1, y1);
                            g.drawLine(x1 + 1, y1 + 1, dx + 1, y1 + 1);
                            g.drawLine(x1 + 1, y2, dx + 1, y2);
                            g.drawLine(x1 + 1, y2 - 1, dx + 1, y2 - 1);
                        }
                        //
                        // Re-paint the previous dot so the line does not draw over it.
                        //
                        prevDx = getDotX(i - 1);
                        currentColorF = getForegroundColor(i - 1);
                        currentColorB = getFillColor(i - 1);
                        if (currentColorF != null && currentColorF.equals(currentColorB)) {
                            fillDot(g, prevDx, dy, currentColorF);
                        }
                        drawInnerDot(g, prevDx, dy, currentColorB);
                    }
                }
                //
                // Paint the icons that go in the progress dots.
                for (int i = 0; i < icons.size(); i++) {
                    ImageIcon icon = icons.get(i);
                    s0 = buttons.get(i);
                    if (icon != null) {
                        // Centred on the button and on y. A 16x16 icon on a button at x 60 with
                        // width 60, with y 14, is drawn at (82, 6).
                        g.drawImage(icon.getImage(), s0.getX() + (s0.getWidth() - icon.getIconWidth()) / 2, y - (icon.getIconHeight()) / 2, null);
                    }
                }
                g.setColor(currentColor);
                if (g2 != null) {
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasingValue);
                }
            } catch (Exception e) {
                // A painting failure is logged instead of propagating out of the paint cycle.
                getLogger().error("Can't paint component on graphics:{}", g, e);
            }
        }

        /**
         * Returns the fill color for the given index.
         * 
         * @param index the index
         * @return the fill color
         */
        protected Color getFillColor(int index) {
            // doneIndex -1 makes every dot not-done. A null colour, from a missing configuration
            // entry, means that part is not drawn.
            return index <= doneIndex ? (isEnabled() ? doneBackground : doneDisabledBackground) : (isEnabled() ? notDoneBackground : notDoneDisabledBackground);
        }

        /**
         * Returns the foreground color for the given index.
         * 
         * @param index the index
         * @return the foreground color
         */
        protected Color getForegroundColor(int index) {
            return index <= doneIndex ? (isEnabled() ? doneForeground : doneDisabledForeground) : (isEnabled() ? notDoneForeground : notDoneDisabledForeground);
        }

        /**
         * Returns the x location of the dot.
         * 
         * @param index the index
         * @return the dot x
         */
        protected int getDotX(int index) {
            SubjectButton b = buttons.get(index);
            // Needs buttons and icons to have the same length. updateSubjects keeps them in step
            // by calling refresh after changing the buttons.
            return b.getX() + (b.getWidth() - dotSize) / 2;
        }

        /**
         * Returns the y location of the dot.
         * 
         * @param index the index
         * @return the dot y
         */
        protected int getDotY(int index) {
            return 0;
        }

        /**
         * Fill dot.
         * 
         * @param g the graphics
         * @param x the x location
         * @param y the y location
         * @param color the color
         */
        protected void fillDot(Graphics g, int x, int y, Color color) {
            if (color != null) {
                g.setColor(color);
                g.fillOval(x, y, dotSize, dotSize);
            }
        }

        /**
         * Draw inner dot.
         * 
         * @param g the graphics
         * @param x the x location
         * @param y the y location
         * @param color the color
         */
        protected void drawInnerDot(Graphics g, int x, int y, Color color) {
            if (color != null) {
                g.setColor(color);
                // The inner disc is inset by DOT_INSET / 2 on each side. A 6-pixel dot gets a
                // 2-pixel inner disc at offset 2.
                g.fillOval(x + DOT_INSET / 2, y + DOT_INSET / 2, dotSize - DOT_INSET, dotSize - DOT_INSET);
            }
        }

        @Override
        public Dimension getPreferredSize() {
            // Height is always dotSize, so icon-sized dots enlarge the bar. The minimum size is
            // the same, so the layout cannot shrink the bar below its dots.
            return new Dimension(super.getPreferredSize().width, dotSize);
        }

        @Override
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }
    }

    /**
     * The Class SubjectButton.
     */
    protected class SubjectButton extends JButton {

        /** The Constant serialVersionUID. */
        private static final long serialVersionUID = -3149671490467346111L;

        /** The subject id. */
        private String subjectId;

        /** The selected. */
        private boolean selected = false;

        /**
         * Instantiates a new subject button.
         */
        public SubjectButton() {
            // No content fill and no focus. The background shows only when updateStyle makes the
            // button opaque.
            setContentAreaFilled(false);
            setHorizontalTextPosition(JButton.CENTER);
            setVerticalTextPosition(JButton.BOTTOM);
            setDefaultCapable(false);
            setFocusable(false);
            setFocusTraversalPolicy(null);
            setFocusCycleRoot(false);
            setFocusPainted(false);
            addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Clicking the subject that is already selected does nothing. Other clicks ask
                    // the navigation to move there, and the selection is not changed here.
                    if (selectedButton != SubjectButton.this) {
                        getNavigation().navigateTo(getSubjectId());
                    }
                }
            });
            addMouseListener(new MouseAdapter() {

                @Override
                public void mouseEntered(MouseEvent e) {
                    // Hover styling is ignored while the button is disabled.
                    if (isEnabled()) {
                        updateStyle(true);
                        if (getNavigation().getMouseOverBackground() != null) {
                            setOpaque(true);
                            setBackground(getNavigation().getMouseOverBackground());
                        }
                    }
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    if (isEnabled()) {
                        updateStyle(false);
                    }
                }
            });
            updateStyle(false);
        }

        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            // Restyles because the selected border differs when the button is disabled.
            updateStyle(false);
        }

        /**
         * Sets the subject.
         * 
         * @param subject the new subject
         */
        public void setSubject(SubjectInfo subject) {
            subjectId = subject.getId();
            String l = subject.getLabel(getLocale());
            ImageIcon icon = loadIcon(subject.getIconKey(), subject.getId());
            //
            // Only resort to default label if both label and icon cannot be found
            //
            if (icon == null && l == null) {
                l = subject.getDefaultLabel(getLocale());
            }
            setText(TextUtils.escapeText(l));
            setIcon(icon);
        }

        /**
         * Sets the selected state of the subject.
         * 
         * @param selected the new selected
         */
        public void setSubjectSelected(boolean selected) {
            this.selected = selected;
            updateStyle(false);
        }

        /**
         * Update style.
         * 
         * @param mouseOver the mouse over
         */
        protected void updateStyle(boolean mouseOver) {
            // Mouse-over styling takes precedence, then selected styling (enabled or disabled
            // border), then the default border. For example, a selected button under the mouse
            // with no mouse-over background gets the selected background with the mouse-over
            // border. A null background makes the button transparent.
            Color b = null;
            Border d = null;
            if (mouseOver) {
                b = getNavigation().getMouseOverBackground();
                d = mouseOverBorder;
            }
            if (selected) {
                if (b == null) {
                    b = getNavigation().getSelectedBackground();
                }
                if (d == null) {
                    d = isEnabled() ? selectedBorder : selectedDisabledBorder;
                }
            }
            if (d == null) {
                d = defaultBorder;
            }
            setBackground(b);
            setOpaque(b != null);
            setBorder(d);
        }

        /**
         * Returns the subject id.
         * 
         * @return the subject id
         */
        public String getSubjectId() {
            return subjectId;
        }

        @Override
        public String toString() {
            return ObjectDescriber.describe(this, "subjectId", getSubjectId());
        }
    }
}
