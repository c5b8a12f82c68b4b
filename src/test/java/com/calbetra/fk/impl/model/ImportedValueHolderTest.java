/*
 * Exercises the context path rules in one test. A JSON row map and a literal path give equal
 * contexts, and containment follows path prefixes. From an inner row, the context a level up is
 * reached either by naming a table or by dropping the last path part.
 */
package com.calbetra.fk.impl.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONException;
import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.data.ModelContext;

class ImportedValueHolderTest {

    @Test
    void valueContextsAreContextPathsOrJsonRowNumbers() throws JSONException {
        // {"items":3} becomes "G:" followed by the single part "items#3:".
        ModelContext row = new ImportedValueHolder("{\"items\":3}");
        assertEquals("G:items#3:", row.getPath());
        assertEquals(row, new ImportedValueHolder("G:items#3:"));
        assertTrue(ImportedValueHolder.GLOBAL.contains(row));
        assertFalse(row.contains(ImportedValueHolder.GLOBAL));
        ModelContext inner = ImportedValueHolder.row(row, "parts", 1);
        assertEquals(row, ((ImportedValueHolder) inner).getParentContext("parts"));
        // The inner path is G:items#3:parts#1:, and cutting it before ":items#" leaves "G:", which
        // equals GLOBAL.
        assertEquals(ImportedValueHolder.GLOBAL, ((ImportedValueHolder) inner).getParentContext("items"));
        assertEquals(row, ImportedValueHolder.parentOf(inner));
        // Keys are ordered by where they first appear in the text, so items comes before parts and
        // the result equals the inner row.
        assertEquals(inner, new ImportedValueHolder("{\"items\":3,\"parts\":1}"));
        assertThrows(JSONException.class, () -> new ImportedValueHolder("items 3"));
        // The text parses as JSON, but "x" is no int, so getInt throws.
        assertThrows(JSONException.class, () -> new ImportedValueHolder("{\"items\":\"x\"}"));
    }
}
