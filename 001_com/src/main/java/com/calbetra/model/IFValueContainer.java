package com.calbetra.model;

/**
 * This interface defines the methods for containers with
 * values. The value can be set to any object, however,
 * only known implementers set it correctly to objects
 * of the proper type. Additionally valueContainers can
 * be enabled or disabled. This indicates that their current
 * value is valid or not valid resp. If a container is disabled,
 * this indicates that the value might not be or is not correct.
 * Nonetheless, a getValue should return something useful even
 * if the container is not enabled.
 *
 */


public interface IFValueContainer
{

    /**
     * This method add a ValueChangedListener to this dialog item.
     * If the value of this item changes, events are send to
     * all thes listeners.
     */
    public void addValueChangedListener(ValueChangedListener theListener);

    /**
     * This method delivers the value stored in this item. If no
     * value is stored for this element, null is returned (and not
     * some default value)
     */
    public Object getValue();

    /**
     * This method changes the current value stored in this item.
     * @param theValue The new value to be set. This can be null if
     * any former value should be removed.
     */
    public void setValue(Object theValue);


    /*	Is this value container's value valid for the dependant
     * objects or not. If no, this can be a flag to inactivate the containers
     * controller.
     */
    public boolean isEnabled();

    /**
     * Returns whether the current data of this item is mandatory or not.
     */
    public boolean isMandatory();

    /**
     * This method remover a ValueChangedListener to this dialog item.
     */
    public void removeValueChangedListener(ValueChangedListener theListener);
}
