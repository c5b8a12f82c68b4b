/*
 * Writes typed values through JavaPreferenceStore, reads them back with a new store for the same
 * owner, and checks which changes reached a listener. After every test the user preferences node
 * of this package is removed, so values never carry over to the next test or the next run.
 */
package com.calbetra.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JavaPreferenceStoreTest {

	private final JavaPreferenceStore store = new JavaPreferenceStore(this);

	@AfterEach
	void removeNode() throws Exception {
		// Without this, keys written here would stay in the user's preferences and a later run
		// would read them as if they had just been stored.
		Preferences.userNodeForPackage(getClass()).removeNode();
	}

	@Test
	void storesTypedValuesAndTellsListeners() {
		List<String> changes = new ArrayList<String>();
		PreferenceListener listener = (key, value) -> changes.add(key + "=" + value);
		store.addListener(listener);

		store.putString("test.name", "Offer");
		store.putBoolean("test.flag", true);
		store.putColor("test.color", new Color(10, 20, 30));
		store.putStringList("test.list", Arrays.asList("a", null, "b"));
		// The listener is removed before the last put, so only the four puts above reach it, which
		// the size check below depends on.
		store.removeListener(listener);
		store.putString("test.name", "Order");

		// The fresh store must see every value: the list with its null in the middle and all three
		// color components.
		JavaPreferenceStore reread = new JavaPreferenceStore(this);
		assertEquals("Order", reread.getString("test.name", null));
		assertEquals(true, reread.getBoolean("test.flag", false));
		assertEquals(new Color(10, 20, 30), reread.getColor("test.color", null));
		assertEquals(Arrays.asList("a", null, "b"), reread.getStringList("test.list", null));
		// A key that was never written gives back the default, boxed as an Integer.
		assertEquals(Integer.valueOf(5), reread.getInteger("test.missing", 5));
		assertEquals(4, changes.size());
		assertEquals("test.name=Offer", changes.get(0));

		// An empty list must read back as empty, not as the null default.
		reread.putStringList("test.list", new ArrayList<String>());
		assertEquals(new ArrayList<String>(), new JavaPreferenceStore(this).getStringList("test.list", null));
	}

	@Test
	void aNullValueRemovesTheKey() {
		store.putString("test.name", "x");
		// Putting null removes the key, so the getter falls back to its null default.
		store.putString("test.name", null);
		assertNull(store.getString("test.name", null));
	}
}
