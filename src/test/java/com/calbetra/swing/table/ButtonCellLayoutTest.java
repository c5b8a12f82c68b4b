/*
 * Checks where ButtonCellLayout puts a cell and its button in a 100 by 16 panel for each
 * alignment. The button is always a square as tall as the panel, even though its minimum size asks
 * for 20 pixels.
 */
package com.calbetra.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calbetra.swing.layout.Alignment;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ButtonCellLayoutTest {

	private JLabel cell;
	private JButton button;

	/**
	 * Makes new components on each call, so the cell and button fields always refer to the latest
	 * panel.
	 */
	private JPanel layOut(Alignment alignment) {
		JPanel panel = new JPanel(new ButtonCellLayout(alignment));
		cell = new JLabel("12.50");
		cell.setMinimumSize(new Dimension(40, 16));
		button = new JButton();
		button.setMinimumSize(new Dimension(20, 20));
		panel.add(cell, ButtonCellLayout.CELL);
		panel.add(button, ButtonCellLayout.BUTTON);
		panel.setSize(100, 16);
		panel.doLayout();
		return panel;
	}

	@Test
	void theButtonIsASquareBesideOrOnTheCell() {
		layOut(Alignment.RIGHT);
		// With the button on the right, the cell gets 100 - 16 = 84 pixels and the button starts
		// at x = 84.
		assertEquals(new Rectangle(0, 0, 84, 16), cell.getBounds());
		assertEquals(new Rectangle(84, 0, 16, 16), button.getBounds());
		layOut(Alignment.LEFT);
		assertEquals(new Rectangle(16, 0, 84, 16), cell.getBounds());
		assertEquals(new Rectangle(0, 0, 16, 16), button.getBounds());
		// a centred button leaves the cell its place
		layOut(Alignment.CENTER);
		assertEquals(new Rectangle(0, 0, 100, 16), cell.getBounds());
		// The centred button sits at (100 - 16) / 2 = 42, over the full-width cell.
		assertEquals(new Rectangle(42, 0, 16, 16), button.getBounds());
	}
}
