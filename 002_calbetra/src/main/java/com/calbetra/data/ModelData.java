/*
 * Keeps a model's values in three hash maps keyed by context and id: plain values, imported
 * values, and, for each table, the ordered row numbers that ImportedValueHolder turns into row
 * contexts. Every mutator notifies the model listeners after changing the maps. It passes the
 * changed references, or an empty list for row changes and loads. store and load convert all three
 * maps, plus the row counter, to and from one JSON object whose keys join a context path with an
 * id.
 */
package com.calbetra.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.impl.entity.ContextRef;
import com.calbetra.fk.impl.event.ModelChangedEvent;
import com.calbetra.fk.impl.event.ModelListener;
import com.calbetra.fk.impl.model.ImportedValueHolder;

/**
 * The values of one data model: for each context and id a value and an imported value, and for
 * each table at a context its rows. Listeners are told of every change. The data is stored and
 * loaded as JSON text.
 */
public class ModelData {

    /**
     * Keys pair a context with an id; in the rows map, the id is the table name.
     */
    private final Map<ContextRef, Object> values = new HashMap<ContextRef, Object>();
    private final Map<ContextRef, Object> imported = new HashMap<ContextRef, Object>();
    private final Map<ContextRef, List<Integer>> rows = new HashMap<ContextRef, List<Integer>>();
    /**
     * Shared by every table and counted up only by addRow, so rows get distinct numbers; load
     * restores it from the stored "next" value.
     */
    private int nextRow = 1;
    /**
     * Copy-on-write, so a listener may unregister itself while an event is being delivered.
     */
    private final List<ModelListener> listeners = new CopyOnWriteArrayList<ModelListener>();

    public void addModelListener(ModelListener listener) {
        listeners.add(listener);
    }

    public void removeModelListener(ModelListener listener) {
        listeners.remove(listener);
    }

    public Object getValue(ModelContext context, String id) {
        return values.get(new ContextRef(context, id));
    }

    /**
     * Sets a value (null removes it); the listeners are told when it changed.
     */
    public void setValue(ModelContext context, String id, Object value) {
        ContextRef ref = new ContextRef(context, id);
        // put or remove returns the previous value, which decides whether to fire: setting 5 over
        // 5, or null over nothing, stays silent.
        Object old = value == null ? values.remove(ref) : values.put(ref, value);
        if (old == null ? value != null : !old.equals(value))
            fire(Collections.<ModelReference>singletonList(ref));
    }

    public Object getImportedValue(ModelContext context, String id) {
        return imported.get(new ContextRef(context, id));
    }

    public void setImportedValue(ModelContext context, String id, Object value) {
        ContextRef ref = new ContextRef(context, id);
        Object old = value == null ? imported.remove(ref) : imported.put(ref, value);
        if (old == null ? value != null : !old.equals(value))
            fire(Collections.<ModelReference>singletonList(ref));
    }

    /**
     * The contexts of the rows of the table at the context, in their order.
     */
    public List<ModelContext> getRows(ModelContext context, String table) {
        // A missing table gives an empty list, never null; the list is new each time, so changing
        // it does not touch the data.
        List<Integer> numbers = rows.get(new ContextRef(context, table));
        List<ModelContext> result = new ArrayList<ModelContext>();
        if (numbers != null) {
            for (Integer number : numbers)
                result.add(ImportedValueHolder.row(context, table, number));
        }
        return result;
    }

    /**
     * Inserts an empty row at the index and gives its context.
     *
     * @throws IndexOutOfBoundsException when the index is not in 0..row count
     */
    public ModelContext addRow(ModelContext context, String table, int index) {
        List<Integer> numbers = rows.computeIfAbsent(new ContextRef(context, table), k -> new ArrayList<Integer>());
        // With rows [1, 2] and nextRow 3, index 1 gives [1, 3, 2] and sets nextRow to 4, while
        // index 2 would append.
        int number = nextRow++;
        numbers.add(index, number);
        fireAll();
        return ImportedValueHolder.row(context, table, number);
    }

    /**
     * Moves the row at one index to another.
     *
     * @throws IndexOutOfBoundsException when an index is not the index of a row
     */
    public void moveRow(ModelContext context, String table, int from, int to) {
        List<Integer> numbers = rows.getOrDefault(new ContextRef(context, table), new ArrayList<Integer>());
        // to is checked against the size before from is removed, so it may name the last place:
        // with rows [a, b, c], moving 0 to 2 gives [b, c, a]. For a table with no rows, the
        // default list is empty, so every to throws.
        if (to < 0 || to >= numbers.size())
            throw new IndexOutOfBoundsException("No row " + to + " in " + table);
        numbers.add(to, numbers.remove(from));
        fireAll();
    }

    /**
     * Removes the row at the index with all values at or below its context.
     *
     * @throws IndexOutOfBoundsException when the index is not the index of a row
     */
    public void removeRow(ModelContext context, String table, int index) {
        List<Integer> numbers = rows.getOrDefault(new ContextRef(context, table), new ArrayList<Integer>());
        // The row number is mapped back to its context so that everything inside the row goes too:
        // values, imported values and nested tables.
        ModelContext row = ImportedValueHolder.row(context, table, numbers.remove(index).intValue());
        removeBelow(row);
        fireAll();
    }

    /**
     * Removes the rows of the table at the context that hold no value, no imported value and no
     * rows of their own.
     */
    public void removeEmptyRows(ModelContext context, String table) {
        List<Integer> numbers = rows.get(new ContextRef(context, table));
        if (numbers == null)
            return;
        // Each row is tested against every key of all three maps, so the cost grows with the
        // number of rows times the number of stored entries.
        boolean removed = numbers.removeIf(number -> isEmpty(ImportedValueHolder.row(context, table, number)));
        if (removed)
            fireAll();
    }

    private boolean isEmpty(ModelContext row) {
        // A row counts as non-empty when the context of any key lies within it, including keys of
        // rows of nested tables.
        for (Map<ContextRef, ?> map : List.of(values, imported, rows)) {
            for (ContextRef ref : map.keySet()) {
                if (row.contains(ref.getContext()))
                    return false;
            }
        }
        return true;
    }

    /**
     * Copies the values and imported values at one row context to another.
     */
    public void copyValues(ModelContext from, ModelContext to) {
        List<ModelReference> changed = new ArrayList<ModelReference>();
        // Only entries whose context equals from exactly are copied, not those of nested rows;
        // entries already at to with the same id are overwritten.
        copy(values, from, to, changed);
        copy(imported, from, to, changed);
        fire(changed);
    }

    /**
     * Moves the values and imported values at one row context to another.
     */
    public void moveValues(ModelContext from, ModelContext to) {
        List<ModelReference> changed = new ArrayList<ModelReference>();
        copy(values, from, to, changed);
        copy(imported, from, to, changed);
        // Sources are removed only after both maps have been copied, and one event lists both the
        // new references and the removed ones.
        for (Map<ContextRef, ?> map : List.of(values, imported)) {
            for (ContextRef ref : new ArrayList<ContextRef>(map.keySet())) {
                if (ref.getContext().equals(from)) {
                    map.remove(ref);
                    changed.add(ref);
                }
            }
        }
        fire(changed);
    }

    private static void copy(Map<ContextRef, Object> map, ModelContext from, ModelContext to, List<ModelReference> changed) {
        // Iterates over a snapshot because put may add keys to the map being scanned.
        for (Map.Entry<ContextRef, Object> entry : new ArrayList<Map.Entry<ContextRef, Object>>(map.entrySet())) {
            if (entry.getKey().getContext().equals(from)) {
                ContextRef target = new ContextRef(to, entry.getKey().getId());
                map.put(target, entry.getValue());
                changed.add(target);
            }
        }
    }

    private void removeBelow(ModelContext row) {
        // Also clears the row-number lists of nested tables, so their rows vanish from the data as
        // well.
        for (Map<ContextRef, ?> map : List.of(values, imported, rows))
            map.keySet().removeIf(ref -> row.contains(ref.getContext()));
    }

    /**
     * Writes the data as JSON text.
     */
    public void store(OutputStream out) throws IOException {
        JSONObject json = new JSONObject();
        // Each map becomes an object keyed by context path followed by id; each table's rows
        // become an array of row numbers.
        json.put("values", toJson(values));
        json.put("imported", toJson(imported));
        JSONObject rowJson = new JSONObject();
        for (Map.Entry<ContextRef, List<Integer>> entry : rows.entrySet())
            rowJson.put(key(entry.getKey()), new JSONArray(entry.getValue()));
        json.put("rows", rowJson);
        // The counter is stored so that rows added after a reload do not reuse stored numbers.
        json.put("next", nextRow);
        // Indented by one space and encoded as UTF-8; the stream is flushed but left open for the
        // caller.
        out.write(json.toString(1).getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * Gives a value read back its class (JSON text does not tell 2.0 from 2).
     */
    public interface Converter {
        /**
         * Called during load with the id and the parsed JSON value of every value and imported
         * value.
         */
        Object convert(String id, Object value);
    }

    /**
     * Replaces the data with the data read from JSON text written by {@link #store(OutputStream)}.
     *
     * @throws IOException when the text cannot be read or is not such data
     */
    public void load(InputStream in, Converter converter) throws IOException {
        // Everything is parsed into fresh maps first, so a malformed or incomplete text throws
        // before the current data is touched.
        Map<ContextRef, Object> newValues = new HashMap<ContextRef, Object>();
        Map<ContextRef, Object> newImported = new HashMap<ContextRef, Object>();
        Map<ContextRef, List<Integer>> newRows = new HashMap<ContextRef, List<Integer>>();
        int next;
        try {
            JSONObject json = new JSONObject(new JSONTokener(in));
            fromJson(json.getJSONObject("values"), newValues, converter);
            fromJson(json.getJSONObject("imported"), newImported, converter);
            JSONObject rowJson = json.getJSONObject("rows");
            for (String key : rowJson.keySet()) {
                JSONArray array = rowJson.getJSONArray(key);
                List<Integer> numbers = new ArrayList<Integer>();
                for (int i = 0; i < array.length(); i++)
                    numbers.add(array.getInt(i));
                newRows.put(ref(key), numbers);
            }
            next = json.getInt("next");
        } catch (JSONException | IllegalArgumentException e) {
            throw new IOException("Not the data of a model: " + e.getMessage(), e);
        }
        values.clear();
        values.putAll(newValues);
        imported.clear();
        imported.putAll(newImported);
        rows.clear();
        rows.putAll(newRows);
        nextRow = next;
        fireAll();
    }

    private static JSONObject toJson(Map<ContextRef, Object> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<ContextRef, Object> entry : map.entrySet())
            json.put(key(entry.getKey()), entry.getValue());
        return json;
    }

    private static void fromJson(JSONObject json, Map<ContextRef, Object> map, Converter converter) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            ContextRef ref = ref(key);
            map.put(ref, converter.convert(ref.getId(), json.get(key)));
        }
    }

    private static String key(ContextRef ref) {
        // The path is written directly before the id, with no separator; ref relies on the path
        // ending with ':' and the id containing none.
        return ref.getContext().getPath() + ref.getId();
    }

    private static ContextRef ref(String key) {
        // Splits after the last ':', so "x:y" gives the context of path "x:" and the id "y"; a key
        // ending in ':' has no id and is rejected.
        int end = key.lastIndexOf(':');
        ModelContext context = ImportedValueHolder.forPath(key.substring(0, end + 1));
        if (context == null || end == key.length() - 1)
            throw new IllegalArgumentException("bad key " + key);
        return new ContextRef(context, key.substring(end + 1));
    }

    private void fireAll() {
        // Row changes and loads name no single reference, so listeners get an empty list.
        fire(Collections.<ModelReference>emptyList());
    }

    private void fire(Collection<ModelReference> changed) {
        ModelChangedEvent event = new ModelChangedEvent(this, changed);
        for (ModelListener listener : listeners)
            listener.modelChanged(event);
    }
}
