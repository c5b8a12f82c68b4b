/*
 * Runs the kernel start sequence and then uses the resulting model. The sequence loads the
 * settings, initializes the config, loads the kernel versions the settings list, and starts with
 * debug off. The test then sets and reads values on the title and on the unit of an added items
 * row, and checks the root-locale label of the title.
 */
package com.calbetra.core.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.KernelConfig;
import com.calbetra.fk.api.KernelOption;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.impl.model.DefaultContextManager;

class KernelLoaderTest {

    /** The kernel start of IFDefaultApplication.startKernel, with the shipped settings and definition. */
    @Test
    void theShippedKernelGivesDocumentModels() throws Exception {
        Properties settings = KernelConfig.loadProperties();
        KernelConfig.initialize();
        // kernel.versions holds space-separated names, and split(" ") turns a value like "a b"
        // into two entries.
        KernelLoader.load(settings.getProperty("kernel.versions").split(" "));
        KernelConfig.start(settings, Collections.singletonMap(KernelOption.DEBUG, Boolean.FALSE));

        DefaultContextManager model = KernelLoader.createModel();
        DataModel title = (DataModel) model.getEntity(model.getReference("title", null));
        title.setValue("Plan");
        assertEquals("Plan", title.getValue());
        DataContext items = (DataContext) model.getEntity(model.getReference("items", null));
        // addRow(0) on the items context gives the row used as context for the "unit" reference,
        // so the unit is reached through that row.
        DataModel unit = (DataModel) model.getEntity(model.getReference("unit", items.addRow(0)));
        unit.setValue("day");
        assertEquals("Title", model.getMessages().getLabel(Locale.ROOT, title));
    }

    @Test
    void aVersionWithoutDefinitionStopsTheStart() {
        // A version name with no definition makes load throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> KernelLoader.load(new String[] { "no-such-version" }));
    }
}
