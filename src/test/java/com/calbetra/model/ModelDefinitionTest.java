/*
 * Tests ModelDefinition.read on its line-based text format. The format has "#" comments, a model
 * name, "enum." lines listing space-separated values and "node." lines of a type followed by
 * options. The first case checks parents, table row limits and enumeration types; the second
 * checks that faulty lines are refused with an IOException.
 */
package com.calbetra.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.data.RestrictedLengthType;
import com.calbetra.model.jaxb.AbstractBasicTableNode;

class ModelDefinitionTest {

    /**
     * Each argument becomes one line, joined by newlines and read as UTF-8 bytes, so line numbers
     * in error messages count the arguments from 1.
     */
    private static ModelDefinition read(String... lines) throws IOException {
        return ModelDefinition.read(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void columnsBelongToTheirTableAndEnumerationsToTheirTexts() throws Exception {
        // Node c names table t, so its parent is the table node; g names no table, so its parent
        // is the definition itself.
        ModelDefinition definition = read("# comment", "model.name=m", "enum.u=a b", "node.t=table maxrows=3",
                "node.c=string enum=u restricted=false table=t", "node.g=integer");
        AbstractBasicTableNode table = (AbstractBasicTableNode) definition.getNode("t");
        assertEquals(table, definition.getNode("c").getParent());
        assertEquals(definition, definition.getNode("g").getParent());
        assertEquals(3, table.getMaxRows());
        RestrictedLengthType type = (RestrictedLengthType) definition.getNode("c").getType();
        assertEquals("u", type.getMessageKey());
        // "a b" splits on the blank into two values.
        assertEquals(2, type.getValues().size());
        assertTrue(!type.isRestricted());
    }

    @Test
    void faultyDefinitionsAreRefusedWithTheirLine() {
        assertTrue(assertThrows(IOException.class, () -> read("node.a=integer", "node.b=colour")).getMessage().startsWith("Line 2"));
        // A column must come after its table; here t is defined below c.
        assertThrows(IOException.class, () -> read("node.c=integer table=t", "node.t=table"), "a column above its table");
        // The enumeration "none" has no "enum." line.
        assertThrows(IOException.class, () -> read("node.s=string enum=none"));
        // The same node id may not be defined twice.
        assertThrows(IOException.class, () -> read("node.a=integer", "node.a=double"));
        // A line without "=" is refused, as is a non-numeric min.
        assertThrows(IOException.class, () -> read("node.a integer"));
        assertThrows(IOException.class, () -> read("node.a=integer min=x"));
    }
}
