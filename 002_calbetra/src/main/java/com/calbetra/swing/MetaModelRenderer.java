package com.calbetra.swing;

/**
 * A table column header that takes its texts from the meta model.
 */
public interface MetaModelRenderer extends MetaModelBound {
}
