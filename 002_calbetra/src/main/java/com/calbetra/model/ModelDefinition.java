/*
 * Builds an in-memory model by reading key=value lines from top to bottom: model.* lines set the
 * name and version, enum.* lines register enumerations, and node.* lines create nodes. Every node
 * goes into an id map. It is also attached either to an earlier table as a column or to the
 * definition's global list, and its parent is set to match. References are resolved at the moment
 * a line is read, so an enumeration or table must appear above the nodes that use it. Any
 * malformed line stops reading with an IOException carrying its line number.
 */
package com.calbetra.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.calbetra.fk.api.data.BooleanType;
import com.calbetra.fk.api.data.DataType;
import com.calbetra.fk.api.data.DoubleType;
import com.calbetra.fk.api.data.IntegerType;
import com.calbetra.fk.api.data.MaxLengthType;
import com.calbetra.fk.api.data.RestrictedLengthType;
import com.calbetra.model.enumeration.EnumerationNode;
import com.calbetra.model.enumeration.IEnumerationNode;
import com.calbetra.model.jaxb.AbstractBasicTableNode;
import com.calbetra.model.jaxb.StringNode;

/**
 * A model definition: the values, tables and enumerations a data model holds. It is read from a
 * plain text file, one entry a line, in this form:
 *
 * <pre>
 * model.name=offer
 * model.version=1
 * enum.unit=piece hour day
 * node.title=string maxlength=60 mandatory=true
 * node.count=integer min=0 max=999
 * node.items=table maxrows=50
 * node.unit=string enum=unit table=items
 * </pre>
 *
 * The kinds are boolean, integer, double, text (free text), string (text, with enum= taken from an
 * enumeration; restricted=false also takes other texts) and table. Options: min, max, maxlength,
 * enum, restricted, label, mandatory, editable, enabled, visible, import (the action taking an imported
 * value over), table (the table a column belongs to, defined above it) and maxrows (of a table);
 * in option values '_' stands for a space. Lines starting with # are comments.
 */
public class ModelDefinition implements ModelComposite {

    /**
     * Defaults used when the text has no model.name or model.version line.
     */
    private String name = "model";
    private String version = "0";
    /**
     * Every node by id, columns included, in the order read.
     */
    private final Map<String, ModelNode> nodes = new LinkedHashMap<String, ModelNode>();
    private final Map<String, IEnumerationNode> enumerations = new HashMap<String, IEnumerationNode>();
    /**
     * Holds only nodes without a table option; columns live in their table.
     */
    private final List<ModelNode> globals = new ArrayList<ModelNode>();

    /**
     * Reads a definition.
     *
     * @throws IOException when the text cannot be read or a line is not a valid entry
     */
    public static ModelDefinition read(InputStream in) throws IOException {
        ModelDefinition definition = new ModelDefinition();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        int number = 0;
        while ((line = reader.readLine()) != null) {
            // Counted before blank and comment lines are skipped, so the reported numbers match
            // the file's own lines.
            number++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            // Splits at the first '=', so the value may hold more '=' signs, as node options do.
            int eq = line.indexOf('=');
            if (eq < 0)
                throw new IOException("Line " + number + ": no '=' in " + line);
            try {
                definition.add(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            } catch (IllegalArgumentException e) {
                throw new IOException("Line " + number + ": " + e.getMessage(), e);
            }
        }
        return definition;
    }

    private void add(String key, String value) {
        if (key.equals("model.name")) {
            name = value;
        } else if (key.equals("model.version")) {
            version = value;
        } else if (key.startsWith("enum.")) {
            String id = key.substring(5);
            // Values are split on whitespace, e.g. "piece hour day" gives three values; a later
            // enum line with the same id replaces the map entry.
            enumerations.put(id, new EnumerationNode(id, Arrays.asList(value.split("\\s+"))));
        } else if (key.startsWith("node.")) {
            addNode(key.substring(5), value.split("\\s+"));
        } else {
            throw new IllegalArgumentException("unknown entry " + key);
        }
    }

    private void addNode(String id, String[] words) {
        // Checked first, so a repeated id fails before anything on the line is built.
        if (nodes.containsKey(id))
            throw new IllegalArgumentException("node " + id + " defined twice");
        Map<String, String> options = new HashMap<String, String>();
        for (int i = 1; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            if (eq < 0)
                throw new IllegalArgumentException("option without '=': " + words[i]);
            // Only option values have '_' turned into a space, e.g. label=Unit_price becomes "Unit
            // price"; when an option key repeats, the last value wins.
            options.put(words[i].substring(0, eq), words[i].substring(eq + 1).replace('_', ' '));
        }
        String kind = words[0];
        ModelNode node;
        if (kind.equals("table")) {
            // Without maxrows the limit is Integer.MAX_VALUE.
            node = new AbstractBasicTableNode(id, Integer.parseInt(option(options, "maxrows", String.valueOf(Integer.MAX_VALUE))));
        } else if (kind.equals("string")) {
            IEnumerationNode enumeration = null;
            if (options.containsKey("enum")) {
                // The enumeration must already have been registered by a line above.
                enumeration = enumerations.get(options.get("enum"));
                if (enumeration == null)
                    throw new IllegalArgumentException("unknown enumeration " + options.get("enum"));
            }
            // A missing maxlength stays null, and restricted defaults to true.
            node = new StringNode(id, new RestrictedLengthType(integer(options.get("maxlength")), enumeration,
                    Boolean.parseBoolean(option(options, "restricted", "true")), options.get("label")));
        } else {
            node = new ModelNode(id, type(kind, options));
        }
        // These defaults (mandatory false, the other three true) match ModelNode's field defaults.
        node.setOptions(Boolean.parseBoolean(option(options, "mandatory", "false")),
                Boolean.parseBoolean(option(options, "editable", "true")),
                Boolean.parseBoolean(option(options, "enabled", "true")),
                Boolean.parseBoolean(option(options, "visible", "true")), options.get("import"));
        String table = options.get("table");
        if (table != null) {
            ModelNode parent = nodes.get(table);
            // Also fails when the id names a node that is not a table, or a table defined further
            // down.
            if (!(parent instanceof AbstractBasicTableNode))
                throw new IllegalArgumentException("no table " + table + " above " + id);
            ((AbstractBasicTableNode) parent).addColumn(node);
            node.setParent((AbstractBasicTableNode) parent);
        } else {
            globals.add(node);
            node.setParent(this);
        }
        // Registered last, after every check on the line has passed.
        nodes.put(id, node);
    }

    private static DataType type(String kind, Map<String, String> options) {
        String min = options.get("min");
        String max = options.get("max");
        switch (kind) {
        case "boolean":
            return new BooleanType();
        case "integer":
            // A bound that is not a whole number, e.g. min=0.5 for integer, throws
            // NumberFormatException from Long.valueOf.
            return new IntegerType(min == null ? null : Long.valueOf(min), max == null ? null : Long.valueOf(max));
        case "double":
            return new DoubleType(min == null ? null : Double.valueOf(min), max == null ? null : Double.valueOf(max));
        case "text":
            return new MaxLengthType(integer(options.get("maxlength")));
        default:
            // Reached for any kind but the four handled here, since table and string never call
            // this method.
            throw new IllegalArgumentException("unknown kind " + kind);
        }
    }

    private static String option(Map<String, String> options, String key, String defaultValue) {
        String value = options.get(key);
        return value == null ? defaultValue : value;
    }

    private static Integer integer(String text) {
        return text == null ? null : Integer.valueOf(text);
    }

    /**
     * The name of the model.
     */
    @Override
    public String getId() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The global nodes (values and tables outside any table).
     */
    @Override
    public List<ModelNode> getChildren() {
        // A read-only view of the live list.
        return Collections.unmodifiableList(globals);
    }

    /**
     * The node with the id; null when the definition has none.
     */
    public ModelNode getNode(String id) {
        // Finds columns as well as global nodes.
        return nodes.get(id);
    }
}
