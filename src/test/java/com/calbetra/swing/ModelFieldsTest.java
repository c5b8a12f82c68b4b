/*
 * Checks the model-bound input fields against a kernel model made fresh for every test, inside a
 * shown frame whose panel holds the fields. bind() stands in for the model controller: it gives a
 * field its ids, writes each committed value into the model entity of the same id, and fills the
 * field from that entity. The tests then drive the fields by events on the event thread and read
 * the model back.
 */
package com.calbetra.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetra.core.kernel.KernelLoader;
import com.calbetra.event.DataEvent;
import com.calbetra.event.DataListener;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.impl.model.DefaultContextManager;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Fields bound to the model take the value from the model and commit what the user
 * typed. Commits only happen in a showing window, so the fields sit in a small frame.
 */
class ModelFieldsTest {

  /**
   * Static because the static entity() reads it; each test still gets its own model from
   * openFrame().
   */
  private static DefaultContextManager model;
  private JFrame frame;
  private JPanel panel;

  @BeforeAll
  static void startKernel() throws Exception {
    ModelTests.startKernel();
  }

  @BeforeEach
  void openFrame() throws Exception {
    model = KernelLoader.createModel();
    // The frame is built and shown on the event thread and waited for, so it is showing before the
    // test starts.
    SwingUtilities.invokeAndWait(() -> {
      frame = new JFrame("fields");
      panel = new JPanel();
      frame.setContentPane(panel);
      frame.setSize(300, 200);
      frame.setVisible(true);
    });
  }

  @AfterEach
  void closeFrame() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  private static DataModel entity(String id) throws Exception {
    return (DataModel) model.getEntity(model.getReference(id, null));
  }

  /** What the model controller does with a committed value: write it into the model. */
  private <T extends ModelBound> T bind(T field, String id) throws Exception {
    field.setModelId(id);
    // (without an application the DIP id is not looked up)
    ((com.calbetra.swing.dip.DipComponent) field).setDipId(id);
    // The listener resolves the entity from the field's own model id on each commit, so one
    // listener serves every field; if writing fails, the field is told of a constraints error and
    // the exception does not reach the test.
    field.addInputValueListener(new DataListener() {
      @Override
      public void dataChanged(DataEvent event) {
        ModelBound source = (ModelBound) event.getSource();
        try {
          entity(source.getModelId()).setValue(source.getValue());
        } catch (Exception e) {
          source.notifyConstraintsError();
        }
      }
    });
    // The field is added to the showing panel before update() fills it from the entity.
    panel.add((java.awt.Component) field);
    field.update(entity(id));
    return field;
  }

  @Test
  void textFieldCommitsOnEnterAndFocusLossAndEscapeRestores() throws Exception {
    // The model value is set before the field is bound, so update() has a value to show.
    entity("title").setValue("Plan");
    ModelTests.onEventThread(() -> {
      TextInput title = bind(new TextInput(false), "title");
      assertEquals("Plan", title.getText());

      title.setText("Budget");
      // postActionEvent() acts as Enter; the next step uses a FOCUS_LOST event for the other way
      // of committing.
      title.postActionEvent();
      assertEquals("Budget", entity("title").getValue());

      title.setText("Budget 2027");
      title.processFocusEvent(new FocusEvent(title, FocusEvent.FOCUS_LOST));
      assertEquals("Budget 2027", entity("title").getValue());

      title.setText("typo");
      // Escape is expected to put back the last committed text and not to touch the model, which
      // keeps "Budget 2027".
      title.dispatchEvent(new KeyEvent(title, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
      assertEquals("Budget 2027", title.getText());
      assertEquals("Budget 2027", entity("title").getValue());
    });
  }

  @Test
  void numberFieldStoresTheCalculatedValue() throws Exception {
    ModelTests.onEventThread(() -> {
      NumberInput count = bind(new NumberInput(false), "count");
      // The text is an expression; the field is expected to store its result, 6, and then to show
      // the result instead of the expression.
      count.setText("2*3");
      count.processFocusEvent(new FocusEvent(count, FocusEvent.FOCUS_LOST));
      assertEquals(6, ((Number) entity("count").getValue()).intValue());
      assertEquals("6", count.getText());
    });
  }

  @Test
  void enumerationComboShowsLabelsStoresValuesAndSelectsByTyping() throws Exception {
    entity("kind").setValue("order");
    ModelTests.onEventThread(() -> {
      EnumerationComboBox kind = bind(new EnumerationComboBox(), "kind");
      assertEquals("order", kind.getValue());
      assertEquals("Order", String.valueOf(kind.getSelectedItem()));
      // type-ahead: the first item starting with the typed letter
      assertTrue(kind.selectWithKeyChar('i'));
      assertEquals("invoice", entity("kind").getValue());
    });
  }

  @Test
  void radioGroupStoresTheChosenFlag() throws Exception {
    ModelTests.onEventThread(() -> {
      RadioButtonPanel active = new RadioButtonPanel();
      // With FALSETRUE_BOOLEAN the order of adding matters: the first button added stands for
      // false and the second for true, as the clicks below show.
      active.setValueType(RadioButtonPanel.RadioValueType.FALSETRUE_BOOLEAN);
      ModelRadioButton no = new ModelRadioButton();
      ModelRadioButton yes = new ModelRadioButton();
      active.add(no);
      active.add(yes);
      bind(active, "active");
      yes.doClick();
      assertEquals(Boolean.TRUE, entity("active").getValue());
      no.doClick();
      assertEquals(Boolean.FALSE, entity("active").getValue());
    });
  }

  @Test
  void fileNameFieldAddsItsExtension() throws Exception {
    ModelTests.onEventThread(() -> {
      FileNameField file = new FileNameField();
      file.setExtension(".xml");
      // The extension is only added in the full name: "offer" gives "offer.xml", and an empty text
      // gives null and no value.
      file.setText("offer");
      assertEquals("offer.xml", file.getFullFileName());
      assertTrue(file.isValidFileName());
      file.setText("");
      assertEquals(null, file.getFullFileName());
      assertFalse(file.getValue() != null);
    });
  }

  @Test
  void f1AsksTheWindowForTheFieldsHelp() throws Exception {
    // The window's execute() runs on the event thread, so what it is asked is kept in an array and
    // checked after onEventThread returns.
    final Object[] asked = new Object[2];
    CommandTarget window = new CommandTarget() {
      private static final long serialVersionUID = 1L;

      @Override
      public void execute(java.awt.Component source, String command, Params params) {
        asked[0] = command;
        asked[1] = params;
      }

      @Override
      public com.calbetra.core.CommandHandler findHandler(String command) {
        return null;
      }

      @Override
      public com.calbetra.core.Document2 getDocument() {
        return null;
      }
    };
    ModelTests.onEventThread(() -> {
      TextInput title = new TextInput();
      title.setDipId("title");
      title.setHelpFileName("manual.pdf");
      title.setHelpBookmark("document.title");
      window.getContentPane().add(title);
      window.pack();
      window.setVisible(true);
      // F1 is expected to make the field ask its window to run PDF_VIEWER, with the help file name
      // and bookmark in the params.
      title.dispatchEvent(new KeyEvent(title, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
      window.dispose();
    });
    assertEquals("PDF_VIEWER", asked[0]);
    assertEquals("manual.pdf", ((java.util.Map<?, ?>) asked[1]).get("PDF_FILENAME"));
    assertEquals("document.title", ((java.util.Map<?, ?>) asked[1]).get("PDF_BOOKMARK"));
  }
}
