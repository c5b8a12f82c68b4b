package com.calbetra.fk.impl.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.calbetra.fk.api.data.ModelContext;

/**
 * A model context, the global one or a row of a table (of a row...). Its path is "G:" followed by
 * one "table#row:" part a level, row being the number the row got when it was added (it stays the
 * same when rows move). A value context given as text is either such a path or a JSON object
 * naming the row of each table, e.g. {"items":3}.
 */
public class ImportedValueHolder implements ModelContext {

    private static final String ROOT = "G:";
    private static final Pattern PATH = Pattern.compile("G:([^:#]+#\\d+:)*");

    /**
     * The global context.
     */
    public static final ModelContext GLOBAL = new ImportedValueHolder(ROOT, true);

    private final String path;

    private ImportedValueHolder(String path, boolean checked) {
        this.path = path;
    }

    /**
     * Parses a value context: a context path or a JSON object of table ids and row numbers.
     *
     * @throws JSONException when the text is neither
     */
    public ImportedValueHolder(String valueContext) throws JSONException {
        this(parse(valueContext), true);
    }

    private static String parse(String text) throws JSONException {
        String trimmed = text.trim();
        if (PATH.matcher(trimmed).matches())
            return trimmed;
        JSONObject json = new JSONObject(trimmed);
        StringBuilder path = new StringBuilder(ROOT);
        // A JSONObject keeps no order, so the tables are taken in the order the text names them,
        // the outer table first.
        List<String> tables = new ArrayList<>(json.keySet());
        tables.sort(Comparator.comparingInt(table -> trimmed.indexOf(JSONObject.quote(table))));
        Iterator<String> keys = tables.iterator();
        while (keys.hasNext()) {
            String table = keys.next();
            path.append(table).append('#').append(json.getInt(table)).append(':');
        }
        if (!PATH.matcher(path).matches())
            throw new JSONException("Not a value context: " + text);
        return path.toString();
    }

    /**
     * The context with the given path, or null when the text is no context path.
     */
    public static ModelContext forPath(String path) {
        return path != null && PATH.matcher(path).matches() ? new ImportedValueHolder(path, true) : null;
    }

    /**
     * The context of the row with the number in the table at the given context.
     */
    public static ModelContext row(ModelContext parent, String table, int number) {
        return new ImportedValueHolder(parent.getPath() + table + '#' + number + ':', true);
    }

    /**
     * The context one level up; the global context stays global.
     */
    public static ModelContext parentOf(ModelContext context) {
        String p = context.getPath();
        if (p.equals(ROOT))
            return GLOBAL;
        int end = p.lastIndexOf(':', p.length() - 2);
        return new ImportedValueHolder(p.substring(0, end + 1), true);
    }

    /**
     * The context the rows of the given table lie in, taken from a row context of that table (or
     * from a context below such a row).
     */
    public ModelContext getParentContext(String table) {
        int at = path.indexOf(":" + table + "#");
        return at < 0 ? this : new ImportedValueHolder(path.substring(0, at + 1), true);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean contains(ModelContext other) {
        return other != null && other.getPath().startsWith(path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModelContext && path.equals(((ModelContext) o).getPath());
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
