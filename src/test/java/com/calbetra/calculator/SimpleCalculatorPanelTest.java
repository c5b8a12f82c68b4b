/*
 * Drives the calculator panel through processCommand key by key and reads the field named
 * "Display" after each sequence. One panel carries its state across the asserts of a test, so
 * sequences start with C where earlier input must not count.
 */
package com.calbetra.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;

import org.junit.jupiter.api.Test;

/**
 * The calculator panel computes with its keys, memory and interest keys.
 */
class SimpleCalculatorPanelTest {

	/**
	 * Depth-first search by component name; null when no DisplayField has it.
	 */
	private static DisplayField field(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (child instanceof DisplayField d && name.equals(d.getName())) {
				return d;
			}
			if (child instanceof Container inner) {
				DisplayField d = field(inner, name);
				if (d != null) {
					return d;
				}
			}
		}
		return null;
	}

	private static String press(SimpleCalculatorPanel panel, String... keys) {
		for (String key : keys) {
			panel.processCommand(panel, key, null);
		}
		return field(panel, "Display").getText();
	}

	@Test
	void computesWithOperatorsMemoryAndInterest() {
		SimpleCalculatorPanel panel = new SimpleCalculatorPanel();
		assertEquals("10.0", press(panel, "7", "+", "3", "="));
		assertEquals("2.5", press(panel, "C", "1", "0", "/", "4", "="));
		// C also drops a pending operator
		assertEquals("9.0", press(panel, "6", "*", "C", "9", "="));

		// MR gives the second operand; the first one stays.
		assertEquals("12.0", press(panel, "C", "7", "MS", "C", "5", "+", "3", "MR", "="));

		press(panel, "C", "1", "0", "0", "0");
		field(panel, "Zinssatz").setText("5.0");
		field(panel, "Jahre").setText("3");
		// 1157.625 is 1000 × 1.05 × 1.05 × 1.05 from the field values set above; ABZ then brings
		// the display back to 1000.
		assertEquals(1157.625, Double.parseDouble(press(panel, "AUFZ")), 1e-9);
		assertEquals(1000.0, Double.parseDouble(press(panel, "ABZ")), 1e-9);
		panel.setLinear(true);
		// After setLinear(true) the same inputs give 1000 × (1 + 0.05 × 3) = 1150.
		assertEquals(1150.0, Double.parseDouble(press(panel, "AUFZ")), 1e-9);
	}

	@Test
	void backspaceRemovesTheLastDigit() {
		SimpleCalculatorPanel panel = new SimpleCalculatorPanel();
		// "1", "2" and "<" leave 1.0 shown, and the next key 3 extends that 1, giving 13.0.
		assertEquals("1.0", press(panel, "1", "2", "<"));
		assertEquals("13.0", press(panel, "3"));
		// Backspace after "12.5" removes the 5; ".6" typed afterwards gives 12.6.
		assertEquals("12.0", press(panel, "C", "1", "2", ".", "5", "<"));
		assertEquals("12.6", press(panel, ".", "6"));
	}
}
