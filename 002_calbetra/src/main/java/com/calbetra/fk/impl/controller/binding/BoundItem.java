package com.calbetra.fk.impl.controller.binding;

/**
 * What a dialog is told about when its data is bound (see IFDialog.onDataBound).
 */
public interface BoundItem {
}
