/*
 * Tests ModelPreferenceAdapter, which copies values from the application's PreferenceStore into
 * fields of a model built from a ModelDefinition. The copy follows a map from preference key to
 * node id. loadPreferences puts string, boolean and integer values into the fields of matching
 * type, and createMappings refuses a text node with UnsupportedEntityTypeException. The keys
 * written to the shared user preferences are removed again in finally.
 */
package com.calbetra.preferences.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.calbetra.core.TestApplication;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.impl.model.BundleMetaModel;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.model.ModelDefinition;
import com.calbetra.preferences.JavaPreferenceStore;
import com.calbetra.preferences.PreferenceStore;
import com.calbetra.preferences.adapter.exception.UnsupportedEntityTypeException;

class ModelPreferenceAdapterTest {

	/**
	 * The nodes are of types string, boolean, integer, double and text; the mapping uses the first
	 * three, and the text node is the one refused.
	 */
	private static final String DEFINITION = String.join("\n", "model.name=prefs", "node.user=string maxlength=20",
			"node.rounding=boolean", "node.copies=integer min=0 max=9", "node.rate=double", "node.notes=text");

	private DefaultContextManager model() throws Exception {
		ModelDefinition definition = ModelDefinition.read(new ByteArrayInputStream(DEFINITION.getBytes(StandardCharsets.UTF_8)));
		return new DefaultContextManager(definition, new BundleMetaModel(definition, "model/1/messages"));
	}

	/**
	 * Resolves the node id to a reference, with null as the second argument, and reads the value
	 * of the entity as a DataModel.
	 */
	private Object value(DefaultContextManager model, String id) throws Exception {
		return ((DataModel) model.getEntity(model.getReference(id, null))).getValue();
	}

	@Test
	void storedPreferencesGoIntoTheModelFieldsByType() throws Exception {
		TestApplication[] app = new TestApplication[1];
		// TestApplication.get runs on the event thread; the one-element array carries its result
		// out of the lambda.
		SwingUtilities.invokeAndWait(() -> app[0] = TestApplication.get());
		PreferenceStore store = app[0].getPreferences();
		store.putString("test.pref.user", "Anna");
		store.putBoolean("test.pref.rounding", true);
		((JavaPreferenceStore) store).putInteger("test.pref.copies", 3);
		try {
			DefaultContextManager model = model();
			Map<String, String> mapping = new LinkedHashMap<String, String>();
			mapping.put("test.pref.user", "user");
			mapping.put("test.pref.rounding", "rounding");
			mapping.put("test.pref.copies", "copies");
			// Each preference key is read and its value is written into the node with the mapped
			// id.
			new ModelPreferenceAdapter().loadPreferences(model, mapping);

			assertEquals("Anna", value(model, "user"));
			assertEquals(true, value(model, "rounding"));
			// The expected int boxes to Integer, so the integer node must hold an Integer, not a
			// Long.
			assertEquals(3, value(model, "copies"));
		} finally {
			// Putting null removes each key, so the user preferences are not left with test
			// values.
			store.putString("test.pref.user", null);
			store.putString("test.pref.rounding", null);
			store.putString("test.pref.copies", null);
		}
	}

	@Test
	void aFieldOfAnotherTypeIsRefused() throws Exception {
		Map<String, String> mapping = Map.of("test.pref.notes", "notes");
		// createMappings alone raises the exception for the text node; the model is built inside
		// the lambda.
		assertThrows(UnsupportedEntityTypeException.class, () -> new ModelPreferenceAdapter().createMappings(model(), mapping));
	}
}
