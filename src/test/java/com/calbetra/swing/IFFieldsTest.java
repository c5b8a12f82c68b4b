/*
 * Checks single IF components one at a time, several of them bound to MapModel from IFDialogTest.
 * CONNECT fields write on each internalize, while LOAD_SAVE fields wait for save. The other tests
 * cover float rounding, expansion of two-digit years, shortcut case, the popup command text, Tab
 * focus moves and HTML label text. The only state reaching beyond one test is the date format
 * locale, which the date test sets through a static call.
 */
package com.calbetra.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;

import org.junit.jupiter.api.Test;

import com.calbetra.swing.IFDialogTest.MapModel;
import com.calbetra.swing.layout.Alignment;

/**
 * Input fields bound to a model value, and the rules they apply to what is typed.
 */
class IFFieldsTest {

	@Test
	void connectedTextFieldShowsTheModelValueAndWritesAtOnce() {
		MapModel model = new MapModel();
		model.put("text", "aus dem Modell");
		IFTextField field = new IFTextField(false);
		field.setModelId("text");
		// In CONNECT mode there is no save step. After connect the field shows the model value,
		// and each internalizeValue writes to the model at once.
		field.setUpdateMode(IFComponent.CONNECT);
		field.setModel(model);
		field.connect();
		assertEquals("aus dem Modell", field.getText());

		field.setText("getippt");
		field.internalizeValue();
		assertEquals("getippt", model.get("text"));
	}

	@Test
	void comboBoxWritesTheChosenItemOnSave() {
		MapModel model = new MapModel();
		model.put("farbe", "rot");
		IFComboBox combo = new IFComboBox();
		combo.addItem("rot");
		combo.addItem("blau");
		combo.setModelId("farbe");
		// In LOAD_SAVE mode a changed selection reaches the model only when save is called.
		combo.setUpdateMode(IFComponent.LOAD_SAVE);
		combo.setModel(model);
		combo.connect();
		assertEquals("rot", combo.getSelectedItem());
		combo.setSelectedItem("blau");
		combo.save();
		assertEquals("blau", model.get("farbe"));
	}

	/**
	 * Types the text, takes it into the field and returns the parsed value, so each assertion
	 * reads as input and result.
	 */
	private static Object typed(IFFloatField field, String text) {
		field.setText(text);
		field.internalizeValue();
		return field.getValue();
	}

	@Test
	void commercialRoundingUsesStepsOfFiveInTheLastDigit() {
		IFFloatField twoDigits = new IFFloatField(false);
		twoDigits.setCommercialRounding(true);
		// 1.234 lies between the steps 1.20 and 1.25 and is 0.016 from 1.25 but 0.034 from 1.20,
		// so the asserted 1.25 is the nearest step of 0.05.
		assertEquals(1.25, typed(twoDigits, "1.234"));

		IFFloatField noDigits = new IFFloatField(false);
		noDigits.setMaximumFractionDigits(0);
		noDigits.setCommercialRounding(true);
		// With no fraction digits the step is 5. 12.3 is 2.3 from 10 and 2.7 from 15, giving 10;
		// 13 is 3 from 10 and 2 from 15, giving 15.
		assertEquals(10.0, typed(noDigits, "12.3"));
		assertEquals(15.0, typed(noDigits, "13"));
	}

	@Test
	void dateFieldExpandsTwoDigitYears() {
		// The locale is set before the field is built; under it "1.2.24" is read as day 1, month
		// 2.
		IFDateField.setFormatLocale(Locale.of("de", "CH"));
		IFDateField field = new IFDateField(false);
		field.setText("1.2.24");
		field.internalizeValue();
		Calendar date = (Calendar) field.getValue();
		// 24 becomes 2024 while 85 below becomes 1985, so the century is chosen from the two
		// digits.
		assertEquals(2024, date.get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, date.get(Calendar.MONTH));

		field.setText("3.4.85");
		field.internalizeValue();
		assertEquals(1985, ((Calendar) field.getValue()).get(Calendar.YEAR));
	}

	@Test
	void checkBoxMenuItemGivesBackItsShortcut() {
		IFCheckBoxMenuItem item = new IFCheckBoxMenuItem();
		item.setShortcut('s');
		assertEquals('s', item.getShortcut());
		// The shortcut comes back in the case it was set, so a capital letter is not folded to
		// lower case.
		item.setShortcut('S');
		assertEquals('S', item.getShortcut());
	}

	@Test
	void popupButtonFiresTheCommandOfTheChosenItem() {
		IFPopupButton button = new IFPopupButton();
		button.setActionCommand("FMT");
		DefaultComboBoxModel<String> items = new DefaultComboBoxModel<>(new String[] { "eins", "zwei" });
		button.setPopupModel(items);
		List<String> commands = new ArrayList<>();
		ActionListener listener = e -> commands.add(e.getActionCommand());
		button.addActionListener(listener);

		// The fired command is the button's command FMT, a bar, and 1, the value passed to
		// setSelectedItem here.
		items.setSelectedItem(1);
		// getSelectedItem returns a clickable item, which is clicked directly without opening the
		// popup.
		button.getSelectedItem().doClick();
		assertEquals(List.of("FMT|1"), commands);
	}

	@Test
	void textAreaMovesTheFocusBackOnShiftTab() {
		List<String> moves = new ArrayList<>();
		// The overrides only record focus moves, so no focus owner or shown window is needed.
		IFTextArea area = new IFTextArea() {
			@Override
			public void transferFocus() {
				moves.add("vor");
			}

			@Override
			public void transferFocusBackward() {
				moves.add("zurueck");
			}
		};
		// Shift+Tab must move focus backward and a plain Tab must move it forward, rather than
		// typing a tab into the area.
		area.processComponentKeyEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK,
				KeyEvent.VK_TAB, '\t'));
		area.processComponentKeyEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t'));
		assertEquals(List.of("zurueck", "vor"), moves);
	}

	@Test
	void labelFormatsTheTextItHadBeforeHtmlWasTurnedOn() {
		IconLabel label = new IconLabel();
		label.setText("Summe");
		// HTML is switched on after the text was set, and the alignment after that. The label must
		// still wrap the earlier text in a right-aligned div.
		label.setHtmlEnabled(true);
		label.setAlignment(Alignment.RIGHT);
		assertEquals("<html><div align=\"right\">Summe</div></html>", label.getText());
	}
}
