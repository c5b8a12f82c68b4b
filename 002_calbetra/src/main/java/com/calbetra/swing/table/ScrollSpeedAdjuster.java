/*
 * Makes a scroll pane around a ModelTable scroll in whole rows. Register it as a change listener
 * on the viewport. On the first change where the view is taller than the viewport and the table
 * has more than two rows, it measures row height and row gap from two rows that have height. It
 * then sets the vertical unit increment and UP/DOWN key actions to one row step. After that it
 * detaches itself and installs a ScrollSynchronizer, which snaps the scroll bar to row boundaries
 * and resizes the pane to show whole rows. rowHeight and rowGap are shared with the synchronizer;
 * -1 means not yet measured, and the synchronizer stays idle until both are set.
 */
package com.calbetra.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScrollSpeedAdjuster implements ChangeListener {

    /**
     * Set once, in stateChanged(), from the measured rows.
     */
    private int rowHeight = -1;

    private int rowGap = -1;

    private class ScrollSynchronizer implements ComponentListener, AdjustmentListener {
        @Override
        public void componentResized(final ComponentEvent e) {
            if (e.getSource() instanceof JScrollPane) {
                // Guards against unmeasured values. A gap of 0 is accepted, but a negative gap is
                // not.
                if (rowHeight <= 0 || rowGap <= -1) {
                    return;
                }

                final JScrollPane scrollPane = (JScrollPane) e.getSource();
                // Resizing applies only to ModelTable views with more than one row.
                if (scrollPane.getViewport().getView() instanceof ModelTable
                        && ((ModelTable) scrollPane.getViewport().getView()).getRowCount() > 1) {
                    final JViewport vp = scrollPane.getViewport();
                    final JViewport colHeaderviewport = scrollPane.getColumnHeader();
                    // Integer division floors the row count. For example, a preferred height of
                    // 230 with rowHeight 20 and rowGap 2 gives a step of 22, so 10 rows and a new
                    // height of 220.
                    int visibleRows = vp.getPreferredSize().height / (rowHeight + rowGap);
                    if (visibleRows > 0) {
                        final int newHeight = visibleRows * (rowHeight + rowGap);
                        // The vertical insets of the pane's border and of the column header are
                        // added so that the viewport itself gets exactly newHeight plus its own
                        // insets.
                        final int border = scrollPane.getBorder().getBorderInsets(colHeaderviewport).top
                                + scrollPane.getBorder().getBorderInsets(colHeaderviewport).bottom + colHeaderviewport.getInsets().top
                                + colHeaderviewport.getInsets().bottom;
                        scrollPane.setSize(new Dimension(scrollPane.getWidth(), newHeight + vp.getInsets().top + vp.getInsets().bottom
                                + border));
                        // Revalidate and repaint so the new size is laid out and drawn.
                        scrollPane.revalidate();
                        scrollPane.repaint();
                    }
                }
            }
        }

        @Override
        public void componentHidden(final ComponentEvent e) {
            // DO NOTHING
        }

        @Override
        public void componentMoved(final ComponentEvent e) {
            // DO NOTHING
        }

        @Override
        public void componentShown(final ComponentEvent e) {
            // DO NOTHING
        }

        @Override
        public void adjustmentValueChanged(final AdjustmentEvent e) {
            if (e.getSource() instanceof JScrollBar) {
                if (rowHeight <= 0 || rowGap <= -1) {
                    return;
                }
                final JScrollBar vertical = (JScrollBar) e.getSource();
                if (e.getSource().equals(vertical)) {
                    int value = vertical.getValue();
                    int incr = rowHeight + rowGap;
                    // Snaps to the nearest row boundary. With incr 22: value 50 gives diff 6 (less
                    // than 11), snapping to 44; value 60 gives diff 16, snapping to 66; diff 0
                    // leaves the value alone. The setValue call fires another adjustment, which
                    // then has diff 0 and stops.
                    int diff = value % incr;

                    if (diff > 0 && diff < incr / 2) {
                        vertical.setValue(value - diff);
                    } else if (diff >= incr / 2) {
                        vertical.setValue(value - diff + incr);
                    }
                }
            }
        }
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        if (e.getSource() instanceof JViewport) {
            // get required elements
            final JViewport viewport = (JViewport) e.getSource();
            // The viewport's parent is expected to be the JScrollPane.
            final JScrollPane scrollPane = (JScrollPane) viewport.getParent();

            // modify behavior only for tables
            if (viewport.getView() instanceof ModelTable) {
                // Acts only when the view is taller than the visible extent, which is when
                // scrolling is possible.
                if (viewport.getExtentSize().getHeight() < viewport.getView().getHeight()) {
                    final ModelTable table = (ModelTable) viewport.getView();
                    // Measuring needs more than two rows.
                    if (table.getRowCount() > 2) {
                        // get the location of 2 rows (to calculate row gap)
                        int firstRowBottom = Integer.MAX_VALUE;
                        int secondRowBottom = Integer.MAX_VALUE;

                        int firstRowIndex = -1;
                        int secondRowIndex = -1;

                        Component c1 = null;
                        Component c2 = null;
                        try {
                            // Rows with zero height are skipped. A remaining row whose bottom lies
                            // above the tracked values takes the first or second candidate slot.
                            for (int i = 0; i < table.getRowCount(); i++) {
                                Component c = (Component) table.getRowAt(i);

                                if (c.getHeight() > 0) {
                                    if (c.getBounds().getMaxY() < secondRowBottom) {
                                        if (c.getBounds().getMaxY() < firstRowBottom) {
                                            firstRowBottom = (int) Math.floor(c.getBounds().getMinY());
                                            firstRowIndex = i;
                                        } else {
                                            secondRowBottom = (int) Math.floor(c.getBounds().getMinY());
                                            secondRowIndex = i;
                                        }
                                    }
                                }
                            }
                            // Measurement goes ahead only when both candidate indexes were found.
                            if (firstRowIndex >= 0 && secondRowIndex >= 0) {
                                c1 = (Component) table.getRowAt(firstRowIndex);
                                c2 = (Component) table.getRowAt(secondRowIndex);
                            }
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            // in case there is no row #1, do nothing for rowGap
                            // we are ok
                        }

                        if (c1 != null && c2 != null) {
                            if (c1.getHeight() > 0 && c2.getHeight() > 0) {
                                rowHeight = c1.getHeight();
                                // The gap is the second row's top minus the first row's bottom,
                                // floored. For example, rows at y 0–20 and 22–42 give rowHeight
                                // 20, rowGap 2 and a step of 22.
                                rowGap = (int) Math.floor(c2.getBounds().getMinY() - c1.getBounds().getMaxY());

                                final int step = rowHeight + rowGap;
                                // Scroll bar unit scrolls, such as the arrow buttons, now move one
                                // row at a time.
                                scrollPane.getVerticalScrollBar().setUnitIncrement(step);
                                // UP and DOWN, while focus is inside the pane, are bound to the
                                // pane's own actions named below.
                                final InputMap im = scrollPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                                im.put(KeyStroke.getKeyStroke("UP"), "Arrow.up");
                                im.put(KeyStroke.getKeyStroke("DOWN"), "Arrow.down");

                                AbstractAction actionUp = new AbstractAction() {

                                    private static final long serialVersionUID = 2988656235511225348L;

                                    @Override
                                    public void actionPerformed(final ActionEvent e) {
                                        JScrollBar vsb = scrollPane.getVerticalScrollBar();
                                        // The step is fixed when measured; later changes to the
                                        // row layout do not update it.
                                        vsb.setValue(vsb.getValue() - step);
                                        vsb.revalidate();
                                        vsb.repaint();
                                    }
                                };

                                AbstractAction actionDown = new AbstractAction() {

                                    private static final long serialVersionUID = 446558798371475805L;

                                    @Override
                                    public void actionPerformed(final ActionEvent e) {
                                        JScrollBar vsb = scrollPane.getVerticalScrollBar();
                                        vsb.setValue(vsb.getValue() + step);
                                        vsb.revalidate();
                                        vsb.repaint();
                                    }
                                };

                                ActionMap actionMap = scrollPane.getActionMap();
                                actionMap.put("Arrow.up", actionUp);
                                actionMap.put("Arrow.down", actionDown);

                                // Removing the listener makes measuring and key binding happen
                                // only once per viewport.
                                viewport.removeChangeListener(this);
                                ScrollSynchronizer ss = new ScrollSynchronizer();
                                scrollPane.getVerticalScrollBar().addAdjustmentListener(ss);
                                scrollPane.addComponentListener(ss);
                                // A synthetic resize event makes the synchronizer size the pane
                                // immediately instead of waiting for a real resize.
                                scrollPane.dispatchEvent(new ComponentEvent(scrollPane, ComponentEvent.COMPONENT_RESIZED));

                            }
                        }
                    }
                }
            }
        }
    }
}
