package com.calbetra.model;

/**
 * This interface is for the elements of a list with values.
 * Since the list can change, elements never know their
 * indices. They only know the list. If they need their index,
 * the method getIndex delivers the value. Never keep an instance
 * of on object that implements this interface.
 */


public interface IFListElement extends IFValueContainer
{



    /**
     * This method finds the value of this element in the list.
     * If the index of this element cannot be calculated because
     * the list does not know it, -1 is returned.
     */
    public int getIndex();
    
    /**
     * Returns the list this element lives in.
     */
    public IFList getList();
    

}
