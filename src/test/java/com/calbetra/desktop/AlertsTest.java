/*
 * Tests the Alerts entry points without a user. Before each call, DialogClicker.answer arranges
 * for the next MessageDialog to be inspected and then closed with a chosen button or with Escape,
 * so the blocking call returns. The checks run on the event thread while the call blocks, so they
 * store what they see in AtomicReference holders, and the assertions read those holders after the
 * call returns. DialogClicker.seen then refers to the dialog that was answered.
 */
package com.calbetra.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.alert.Alert;
import com.calbetra.fk.api.alert.AlertKind;
import com.calbetra.message.alerts.AlertType;

class AlertsTest {

    @Test
    void alertReturnsThePressedButtonAndPreselectsTheAskedDefault() {
        AtomicReference<JButton> defaultButton = new AtomicReference<JButton>();
        // answer must be set up before showAlert, because showAlert does not return until the
        // dialog closes.
        DialogClicker.answer(1, d -> defaultButton.set(d.getRootPane().getDefaultButton()));
        Integer pressed = Alerts.showAlert(null, AlertType.QUESTION, "Export", "Export the table?",
            new String[] { "Export", "Skip" }, 1, -1);
        assertEquals(1, pressed);
        // assertSame checks button identity: the root pane's default button must be the very
        // button at index 1, the asked-for default.
        assertSame(DialogClicker.seen.buttons[1], defaultButton.get());
        assertEquals("Export", DialogClicker.seen.getTitle());
    }

    @Test
    void frameworkAlertShowsItsDetailsUnderTheDefaultLabel() {
        AlertModel model = new AlertModel(new Alert(AlertKind.WARNING, "Import", "Some values were not imported.", null, null));
        model.setDetailsText("Row 3: value too big\nRow 7: illegal date");
        AtomicReference<String> detailsLabel = new AtomicReference<String>();
        AtomicReference<Integer> detailsHeight = new AtomicReference<Integer>();
        DialogClicker.answer(0, d -> {
            detailsLabel.set(d.getShowDetailsLabel());
            // The details are opened before measuring so that the scroll pane's preferred height
            // reflects the shown details text.
            d.toggleDetails();
            detailsHeight.set(d.getDetailsScrollPane().getPreferredSize().height);
        });
        assertEquals(0, Alerts.showAlert(null, null, model));
        assertEquals("Details", detailsLabel.get());
        // A height of at least twice the label font size means both detail lines fit.
        assertTrue(detailsHeight.get() >= 2 * UIManager.getFont("Label.font").getSize(), "two lines of details fit: " + detailsHeight.get());
    }

    @Test
    void messageByKeyIsLocalizedWithItsParameters() {
        AtomicReference<String> message = new AtomicReference<String>();
        DialogClicker.answer(0, d -> message.set(d.getMessage()));
        // The message comes from the key "fileexists" with "offer.xlsx" as its parameter; pressing
        // button 0 makes the call return YES_OPTION.
        assertEquals(Alerts.YES_OPTION, Alerts.askYesNoCancel(null, "fileexists", new String[] { "offer.xlsx" }));
        assertTrue(message.get().contains("offer.xlsx"), message.get());
        assertFalse(message.get().contains("!"), message.get());
    }

    @Test
    void cancelAndEscapeReadAsCancel() {
        AtomicReference<JButton> defaultButton = new AtomicReference<JButton>();
        DialogClicker.answer(2, d -> defaultButton.set(d.getRootPane().getDefaultButton()));
        // Pressing index 2, the cancel button, makes the call return Integer.MAX_VALUE, while
        // NO_OPTION was asked for as the default button.
        assertEquals(Integer.MAX_VALUE, Alerts.askYesNoCancel(null, "Close", "Close the window?", Alerts.NO_OPTION));
        assertSame(DialogClicker.seen.buttons[Alerts.NO_OPTION], defaultButton.get());
        // A negative index sends Escape, and showInfo then returns false, the same result as no
        // confirmation.
        DialogClicker.answer(-1, null);
        assertFalse(Alerts.showInfo(null, "Saved", "The file was saved."));
    }

    @Test
    void warningOffersTheConfirmingAndACancellingButton() {
        AtomicReference<String> buttons = new AtomicReference<String>();
        // The captured text joins the first button's label with the default button's label, so one
        // string shows both.
        DialogClicker.answer(0, d -> buttons.set(d.buttons[0].getText() + " " + d.getRootPane().getDefaultButton().getText()));
        // the table's sort warning: 0 sorts, its default is the cancelling button
        assertEquals(0, Alerts.showWarning(null, "table.sort", "table.sort.ok", new String[] { "Name" }, Integer.MAX_VALUE));
        // "Sort Cancel": the first button reads Sort, while the default is the cancelling button,
        // as asked for by the Integer.MAX_VALUE argument.
        assertEquals("Sort Cancel", buttons.get());
        // the update check's save question: any answer but 0 cancels the update
        DialogClicker.answer(1, d -> buttons.set(d.buttons[0].getText() + " " + d.buttons[1].getText()));
        // Without its own button labels the warning offers OK and Cancel, and pressing index 1
        // gives a result other than 0.
        assertNotEquals(0, Alerts.showWarning(null, "Save Before Update", "Save the open documents first?"));
        assertEquals("OK Cancel", buttons.get());
    }

    @Test
    void unsavedChangesPromptNamesTheDocumentAndReturnsDontSave() {
        AtomicReference<String> message = new AtomicReference<String>();
        // The don't-save button yields 1, and the prompt text must name the document passed in.
        DialogClicker.answer(UnsavedChangesDialog.DONT_SAVE_BUTTON_INDEX, d -> message.set(d.getMessageText()));
        assertEquals(1, Alerts.askWithCheckbox(null, "budget.xyz", true));
        assertTrue(message.get().contains("budget.xyz"), message.get());
        DialogClicker.answer(UnsavedChangesDialog.CANCEL_BUTTON_INDEX, null);
        // Pressing the cancel button yields Integer.MAX_VALUE, the same cancel value
        // askYesNoCancel returns.
        assertEquals(Integer.MAX_VALUE, Alerts.askWithCheckbox(null, "budget.xyz", false));
    }
}
