/*
 * Checks IFDialog and IFScrollableDialog on the event thread, with the kernel started once for the
 * class. It covers how OK, CANCEL and the window close command end a dialog, how a tall scrollable
 * dialog is sized to the screen, and how a problem bound to the dialog colours the field of its
 * model entry until unbound.
 */
package com.calbetra.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetra.core.kernel.KernelLoader;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.validation.Problem;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.fk.impl.validation.ProblemImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A model-bound dialog reports the user's choice, fits the screen, scrolls, marks problems.
 */
class ModelDialogTest {

  @BeforeAll
  static void startKernel() throws Exception {
    ModelTests.startKernel();
  }

  @Test
  void okCancelAndCloseReportTheChoiceAndARefusedOkKeepsTheDialogOpen() throws Exception {
    ModelTests.onEventThread(() -> {
      IFDialog ok = new IFDialog();
      // pack() makes the dialog displayable, so isDisplayable() being false afterwards shows that
      // the command disposed it.
      ok.pack();
      ok.execute(null, "OK", null);
      assertTrue(ok.isOkPressed());
      assertFalse(ok.isDisplayable());

      IFDialog cancel = new IFDialog();
      cancel.pack();
      cancel.execute(null, "CANCEL", null);
      assertFalse(cancel.isOkPressed());
      assertFalse(cancel.isDisplayable());

      // closing the window runs the close command
      IFDialog closed = new IFDialog();
      closed.pack();
      closed.setCloseCommand("CLOSE");
      // processWindowEvent is called directly with WINDOW_CLOSING, so no real window event is
      // needed; the close command is expected to leave isOkPressed() true and dispose the dialog.
      closed.processWindowEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
      assertTrue(closed.isOkPressed());
      assertFalse(closed.isDisplayable());

      // a dialog that cannot accept stays open
      IFDialog dialog = new IFDialog() {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean canAccept() {
          return false;
        }
      };
      dialog.pack();
      dialog.execute(null, "OK", null);
      assertFalse(dialog.isOkPressed());
      assertTrue(dialog.isDisplayable());
      dialog.dispose();
    });
  }

  @Test
  void aScrollableDialogIsClampedToTheScreenAboveItsButtons() throws Exception {
    ModelTests.onEventThread(() -> {
      IFScrollableDialog dialog = new IFScrollableDialog() {
        private static final long serialVersionUID = 1L;

        @Override
        protected Component createContent() {
          JPanel rows = new JPanel(new GridLayout(0, 1));
          // Two hundred label rows make the content taller than the dialog may grow, which the
          // last check relies on to prove the content has to scroll.
          for (int i = 0; i < 200; i++) {
            rows.add(new JLabel("row " + i));
          }
          return rows;
        }

        @Override
        protected void populateBottomPanel(JPanel panel) {
          panel.add(new JLabel("buttons"));
        }
      };
      dialog.buildContentPane();
      assertTrue(dialog.showCentered());
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      // The message holds the dialog, screen and preferred sizes and the owner, so a failure shows
      // why the height was not clamped.
      assertTrue(dialog.getHeight() <= screen.height, dialog.getSize() + " on " + screen + ", preferred " + dialog.getPreferredSize() + ", owner " + dialog.getOwner());
      assertTrue(dialog.getScrollPane().getViewport().getView().getPreferredSize().height > dialog.getHeight());
      dialog.dispose();
    });
  }

  @Test
  void aProblemMarksItsFieldUntilUnbound() throws Exception {
    ModelTests.onEventThread(() -> {
      DefaultContextManager model = KernelLoader.createModel();
      IFDialog dialog = new IFDialog();
      TextInput title = new TextInput();
      title.setModelId("title");
      title.setDipId("title");
      dialog.getContentPane().add(title);
      title.update(model.getEntity(model.getReference("title", null)));
      dialog.pack();
      java.awt.Color plain = title.getBackground();
      ModelReference reference = model.getReference("title", null);
      // The problem points at the same "title" entry the field is bound to; the test expects its
      // background to change and to return to the colour read before.
      dialog.bindToModel(new ProblemImpl(Problem.ERROR, reference, "The title must not be empty."));
      assertFalse(plain.equals(title.getBackground()));
      dialog.unbindModel();
      assertEquals(plain, title.getBackground());
      dialog.dispose();
    });
  }

}
