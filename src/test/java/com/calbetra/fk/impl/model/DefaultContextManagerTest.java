/*
 * Tests DefaultContextManager, which holds the values of a model read from a definition. Values
 * are reached through references to an id and a context: null or GLOBAL for top-level values, and
 * a row for table columns. Each value is converted to its type and checked against its limits when
 * set. Tables add, move, remove and clean rows within their row limit and copy a working row's
 * values into each new row. The tests also cover change events, storing and loading through a
 * StreamBuffer, validation by severity, alerts for refused values, confirmation before overriding
 * an imported value, and message texts filled from model values.
 */
package com.calbetra.fk.impl.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.io.StreamBuffer;
import com.calbetra.fk.api.validation.Problem;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.impl.alert.ValidationAlert;
import com.calbetra.fk.impl.event.ModelChangedEvent;
import com.calbetra.model.ModelDefinition;

class DefaultContextManagerTest {

    /**
     * An enum with two values, a read-only text, a table of at most 2 rows, and two columns of
     * that table.
     */
    private static final String DEFINITION = String.join("\n",
            "model.name=test",
            "enum.unit=piece hour",
            "node.title=string maxlength=5 mandatory=true",
            "node.count=integer min=0 max=10",
            "node.rate=double",
            "node.fixed=text editable=false",
            "node.items=table maxrows=2",
            "node.unit=string enum=unit table=items",
            "node.amount=integer table=items");

    private DefaultContextManager model;

    @BeforeEach
    void setUp() throws IOException {
        ModelDefinition definition = ModelDefinition.read(new ByteArrayInputStream(DEFINITION.getBytes(StandardCharsets.UTF_8)));
        model = new DefaultContextManager(definition, new BundleMetaModel(definition, "model/1/messages"));
    }

    /**
     * A null context means the top level; a row context reaches that row's column values.
     */
    private DataModel value(String id, ModelContext context) throws InvalidContextException {
        return (DataModel) model.getEntity(model.getReference(id, context));
    }

    /**
     * The table itself is a DataContext reached through a global reference.
     */
    private DataContext items() throws InvalidContextException {
        return (DataContext) model.getEntity(model.getReference("items", null));
    }

    @Test
    void valuesAreConvertedToTheirTypeAndKeptWithinItsLimits() throws Exception {
        DataModel count = value("count", null);
        // The string "7" is converted and stored as the Integer 7.
        count.setValue("7");
        assertEquals(7, count.getValue());

        // 11 is above max=10; the exception carries the message key and the reference of the value
        // it refused.
        ValidationException tooBig = assertThrows(ValidationException.class, () -> count.setValue(11));
        assertEquals("validation.max", tooBig.getMessageKey());
        assertEquals(count.getReference(), tooBig.getReference());
        // 2.5 has a fractional part, so the integer type refuses it rather than rounding.
        assertEquals("validation.integer", assertThrows(ValidationException.class, () -> count.setValue(2.5)).getMessageKey());
        // "too long" has 8 characters, more than maxlength=5.
        assertEquals("validation.maxlength",
                assertThrows(ValidationException.class, () -> value("title", null).setValue("too long")).getMessageKey());
        assertEquals("validation.double", assertThrows(ValidationException.class, () -> value("rate", null).setValue("x")).getMessageKey());
        assertEquals("validation.readonly", assertThrows(ValidationException.class, () -> value("fixed", null).setValue("a")).getMessageKey());
        // None of the refused sets changed the stored 7.
        assertEquals(7, count.getValue(), "a refused value leaves the old one");

        // A new row gives the column a context in which it can be set.
        DataModel unit = value("unit", items().addRow(0));
        unit.setValue("hour");
        assertEquals("hour", unit.getValue());
        // "week" is not one of the enum's values "piece" and "hour".
        assertEquals("validation.enum", assertThrows(ValidationException.class, () -> unit.setValue("week")).getMessageKey());
    }

    @Test
    void entitiesOutsideTheirContextAreRefused() throws Exception {
        ModelContext row = items().addRow(0);
        // Each case below reaches an entity through a context it does not belong to, and each
        // throws InvalidContextException.
        assertThrows(InvalidContextException.class, () -> value("unit", model.resolve("G:other#1:")), "a column elsewhere");
        assertThrows(InvalidContextException.class, () -> value("title", row), "a global value at a row");
        assertThrows(InvalidContextException.class, () -> value("unit", model.resolve("G:items#99:")), "a row that does not exist");
        assertThrows(InvalidContextException.class, () -> model.getEntity(new com.calbetra.fk.impl.entity.ContextRef(row, "nothing")));
        // An unknown id fails earlier, at getReference, with IllegalArgumentException, and a path
        // without the context syntax fails the same way in resolve.
        assertThrows(IllegalArgumentException.class, () -> model.getReference("nothing", null));
        assertThrows(IllegalArgumentException.class, () -> model.resolve("no path"));
        // "first:" is refused for unit, which is a column and not a table.
        assertThrows(InvalidContextException.class, () -> model.applyOperation(ImportedValueHolder.GLOBAL, "first:unit"));
        items().removeRow(0);
        assertThrows(InvalidContextException.class, () -> value("unit", row), "a removed row");
        // Once its only row is removed, the table has no first row to give.
        assertThrows(InvalidContextException.class, () -> model.applyOperation(ImportedValueHolder.GLOBAL, "first:items"));

        // a column at its table's context is the whole column: read only
        DataModel column = value("unit", null);
        // At the table's own context the column stands for all its rows, so it is not editable.
        assertFalse(column.isEditable());
        assertEquals("validation.readonly", assertThrows(ValidationException.class, () -> column.setValue("hour")).getMessageKey());
        // The label comes from the message bundle given to the meta model.
        assertEquals("Unit", model.getMessages().getLabel(Locale.ROOT, column));
    }

    @Test
    void cleaningATableDropsItsEmptyRows() throws Exception {
        DataContext items = items();
        ModelContext empty = items.addRow(0);
        ModelContext filled = items.addRow(1);
        value("amount", filled).setValue(3);
        // cleanContent removes every row that holds no value and keeps the filled ones in order.
        items.cleanContent();
        assertEquals(List.of(filled), items.getRows());
        // The removed empty row is no longer in the table's scope.
        assertFalse(items.isInScope(empty));
    }

    @Test
    void tablesKeepTheirRowLimitAndRowValues() throws Exception {
        DataContext items = items();
        ModelContext first = items.addRow(0);
        ModelContext second = items.addRow(1);
        value("amount", first).setValue(1);
        value("amount", second).setValue(2);
        // With two rows already, maxrows=2 forbids a third, and addRow throws instead of growing
        // the table.
        assertFalse(items.canInsertRow(2), "maxrows=2");
        assertThrows(InvalidContextException.class, () -> items.addRow(2));

        // moveRow(1, 0) puts the second row first; a row's values move with it because they belong
        // to the row context.
        items.moveRow(1, 0);
        assertEquals(List.of(second, first), items.getRows());
        assertEquals(1, value("amount", first).getValue(), "a moved row keeps its values");
        // Index 2 is past the last row, so the move is refused.
        assertThrows(InvalidContextException.class, () -> items.moveRow(0, 2));

        // Index 0 now holds second, so removing it leaves only first.
        items.removeRow(0);
        assertEquals(List.of(first), items.getRows());
        // getCurrentEntity is the table's working row, separate from its listed rows.
        value("amount", items.getCurrentEntity()).setValue(9);
        ModelContext third = items.addRow(1);
        // The new row copied the working row's 9, and the working row was cleared afterwards.
        assertEquals(9, value("amount", third).getValue(), "a new row takes the working row's values");
        assertNull(value("amount", items.getCurrentEntity()).getValue());
        // "first:items" gives the table's first row, and "parent" applied to a row gives the
        // global context.
        assertEquals(first, model.applyOperation(ImportedValueHolder.GLOBAL, "first:items"));
        assertEquals(ImportedValueHolder.GLOBAL, model.applyOperation(third, "parent"));
    }

    @Test
    void listenersAreToldWhatChanged() throws Exception {
        List<ModelChangedEvent> events = new ArrayList<ModelChangedEvent>();
        model.addModelListener(events::add);
        DataModel count = value("count", null);
        count.setValue(3);
        // "3" converts to the same Integer 3, so no second event is fired.
        count.setValue("3");
        assertEquals(1, events.size(), "setting the same value again tells nobody");
        // The event names just the reference whose value changed.
        assertEquals(List.of(count.getReference()), new ArrayList<ModelReference>(events.get(0).getReferences()));

        items().addRow(0);
        // Adding a row fires an event with an empty reference set, which listeners must read as
        // "anything may have changed".
        assertTrue(events.get(1).getReferences().isEmpty(), "a new row may change everything");
    }

    @Test
    void storedDataLoadsBackWithTypesAndRows() throws Exception {
        ModelContext row = items().addRow(0);
        value("title", null).setValue("Hi");
        value("count", null).setValue(4);
        value("rate", null).setValue(2.0);
        value("amount", row).setValue(5);
        // The imported value "day" is outside the enum, yet it is taken and comes back after
        // loading.
        value("unit", row).setImportedValue("day");
        Buffer buffer = new Buffer();
        // store writes through the buffer's output stream; the bytes are kept only when that
        // stream is closed.
        model.store(buffer);

        // A new manager with the same definition and messages starts empty, which shows the data
        // below comes from load.
        model = new DefaultContextManager(model.getModelDefinition(), model.getMessages());
        assertNull(value("title", null).getValue());
        model.load(buffer);
        assertEquals("Hi", value("title", null).getValue());
        assertEquals(4, value("count", null).getValue());
        assertEquals(2.0, value("rate", null).getValue());
        // The loaded row is equal to the stored one, so references made before storing still find
        // its values.
        assertEquals(List.of(row), items().getRows());
        assertEquals(5, value("amount", row).getValue());
        assertEquals("day", value("unit", row).getImportedValue());
        // After loading, a new row is numbered past the loaded ones and never repeats an existing
        // row.
        assertFalse(items().addRow(1).equals(row), "a loaded model gives no row number twice");

        buffer.bytes = "{not data".getBytes(StandardCharsets.UTF_8);
        // Broken JSON makes load throw IOException, and the data held before the call stays in
        // place.
        assertThrows(IOException.class, () -> model.load(buffer));
        assertEquals("Hi", value("title", null).getValue(), "a failed load keeps the data");
    }

    @Test
    void validationFindsMissingMandatoryValues() throws Exception {
        DataModel title = value("title", null);
        DataModel count = value("count", null);
        List<ModelReference> refs = List.of(count.getReference(), title.getReference());

        // Checked at the WARNING threshold, only the empty mandatory title is reported, with
        // severity ERROR; the count is empty too, but it is not mandatory.
        List<Problem2> problems = model.getValidator().validate(refs, Problem.WARNING).getProblems();
        assertEquals(1, problems.size());
        assertEquals(Problem.ERROR, problems.get(0).getSeverity());
        assertEquals(title.getReference(), problems.get(0).getReference());
        // At the DIALOG_ERROR threshold the same ERROR is not reported.
        assertTrue(model.getValidator().validate(refs, Problem.DIALOG_ERROR).getProblems().isEmpty());

        title.setValue("ok");
        // Once the title has a value, nothing is reported even at INFO.
        assertTrue(model.getValidator().validate(refs, Problem.INFO).getProblems().isEmpty());
    }

    @Test
    void aRefusedValueGivesAnAlertMarkingItsEntity() {
        // -1 is below min=0, and the alert message is built from the value and its limit: "-1 is
        // less than 0.".
        ValidationException refused = assertThrows(ValidationException.class, () -> value("count", null).setValue(-1));
        ValidationAlert alert = (ValidationAlert) model.createValidationAlert(refused, Locale.ROOT);
        assertEquals("-1 is less than 0.", alert.getMessage());
        assertEquals(refused.getReference(), alert.getErrors().get(0).getReference());
        // keepsInput is true for this refusal, so the refused entry is kept rather than thrown
        // away.
        assertTrue(refused.keepsInput());
    }

    @Test
    void overridingAnImportedValueIsToBeConfirmed() throws Exception {
        DataModel count = value("count", null);
        // With no imported value there is nothing to confirm, and the check is null.
        assertNull(count.getUpdateCheck(5));
        count.setImportedValue(3);
        // After importing 3, setting 5 brings back an active check asking to confirm the override.
        assertTrue(count.getUpdateCheck(5).isActive());
        assertNull(count.getUpdateCheck("3"), "taking the imported value asks nothing");
        // getUpdateAction returns no further action; the value is then 5 and marked as overriding
        // the import.
        assertNull(count.getUpdateAction(5));
        assertEquals(5, count.getValue());
        assertTrue(count.isOverridden());
    }

    @Test
    void textsFillInTheValuesOfTheModel() throws Exception {
        ModelDefinition definition = model.getModelDefinition();
        // This bundle holds a "greeting" text with placeholders filled from model values.
        DefaultContextManager texts = new DefaultContextManager(definition,
                new BundleMetaModel(definition, "com/calbetra/fk/impl/model/texts"));
        ((DataModel) texts.getEntity(texts.getReference("title", null))).setValue("Ann");
        // {title} is filled with the stored "Ann", while {nothing} names no entity and is left as
        // written.
        assertEquals("Hello Ann, {nothing}",
                texts.getMessages().getMessage(Locale.ROOT, "greeting", texts, ImportedValueHolder.GLOBAL));
        // Enum values get their own labels, looked up by the enum id and the value.
        assertEquals("Hour", model.getMessages().getValueLabel(Locale.ROOT, "unit", new com.calbetra.fk.api.data.EnumValue("hour")));
    }

    /**
     * An in-memory StreamBuffer: each read starts a fresh stream over the current bytes, and a
     * write replaces those bytes when its stream is closed.
     */
    private static final class Buffer implements StreamBuffer {
        byte[] bytes = new byte[0];

        @Override
        public InputStream newInputStream() {
            return new ByteArrayInputStream(bytes);
        }

        @Override
        public OutputStream newOutputStream() {
            return new ByteArrayOutputStream() {
                @Override
                public void close() {
                    // The bytes are copied only on close, so a store that does not close its
                    // stream leaves the buffer unchanged.
                    bytes = toByteArray();
                }
            };
        }

        @Override
        public void release() {
            // release empties the buffer rather than dropping it, so a later read sees no data.
            bytes = new byte[0];
        }
    }
}
