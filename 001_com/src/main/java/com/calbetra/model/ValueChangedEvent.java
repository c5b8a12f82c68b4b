package com.calbetra.model;

import java.util.EventObject;

/**
 * This class represents an event that is fired if a value changed
 */

public class ValueChangedEvent extends EventObject
{
    /**
     * the value that replaces the oldvalue fot the listening object.
     */
    protected transient Object mNewValue;

    /**
     * Note that this has nothing to do with mandatory state.
     * Mandatory indicates that there must be any value for
     * a item. The disbledState indicates that a new value
     * or the old value of the item is valid or not.
     * No matter whether yes or no, the current value can still
     * be accessed via the valueItem methods (automatically).
     */
    protected boolean mIsEnabled;


    /**
     *
     * @param theSource Ususally the DialogItem that fired the change. THis
     *     is required since some listeners listen to many many objects and have to
     *     check who fired the change
     * @param theNew
     * @param isEnabled
     */
    public ValueChangedEvent (Object theSource,
            Object theNew, boolean isEnabled)
    {
        // EventObject rejects a null source with IllegalArgumentException, so every event must
        // name the object that fired it.
        super(theSource);
        // Transient, so this value is null after the event is deserialized.
        mNewValue = theNew;
        mIsEnabled = isEnabled;
    }

    /**
     * returns the new value of this event
     * @return the new value of this event
     */
    public Object getNewValue()
    {
        // May be null when the value was removed.
        return mNewValue;
    }


    /**
     * Returns the current enabled state. If the enabled is false the item
     * does not contain a valid value.
     */
    public boolean isEnabled()
    {
        // False means the value is not valid, though it can still be read.
        return mIsEnabled;
    }

}
