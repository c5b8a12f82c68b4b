/*
 * Checks that PresentationUndoManager names undo and redo from localized words. With no edit it
 * gives the plain word; after a NamedUndoableStateEdit it appends the edit's name. Value is a
 * StateEditable whose only stored state is its text.
 */
package com.calbetra.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;

import javax.swing.undo.StateEditable;

import org.junit.jupiter.api.Test;

class PresentationUndoManagerTest {

	private static class Value implements StateEditable {
		String text = "";

		@Override
		public void storeState(Hashtable<Object, Object> state) {
			state.put("text", text);
		}

		@Override
		public void restoreState(Hashtable<?, ?> state) {
			text = (String) state.get("text");
		}
	}

	@Test
	void undoAndRedoNamesAreLocalizedAndCarryTheEditName() {
		PresentationUndoManager manager = new PresentationUndoManager();
		assertEquals("Undo", manager.getUndoPresentationName());

		Value value = new Value();
		// The edit is taken while text is still empty and ended after the change, so undo puts
		// back the empty text.
		NamedUndoableStateEdit edit = new NamedUndoableStateEdit(value, "Typing");
		value.text = "abc";
		edit.end();
		manager.addEdit(edit);

		assertEquals("Undo Typing", manager.getUndoPresentationName());
		manager.undo();
		assertEquals("", value.text);
		assertEquals("Redo Typing", manager.getRedoPresentationName());
	}
}
