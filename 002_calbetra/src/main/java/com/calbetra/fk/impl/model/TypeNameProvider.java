/*
 * Lets a data type supply the name that messages show for it.
 */
package com.calbetra.fk.impl.model;

/**
 * Names a data type in messages.
 */
public interface TypeNameProvider {

    String getTypeName();
}
