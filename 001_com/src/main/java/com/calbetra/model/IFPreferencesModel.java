package com.calbetra.model;

import java.awt.Color;
import java.util.List;
import java.util.Set;

/**
 * Preferences are stored per tag. Every typed getter returns its defaultValue when the tag has no
 * stored value. The documented setters persist the whole preferences map immediately, so each call
 * may write to storage.
 */
public interface IFPreferencesModel extends IFModel {

    /**
     * Releases the preferences store. Implementations may do nothing here.
     */
    public void close();

    /**
     * Returns the boolean-value associated with the passed-in tag, if found.
     * @param theTag the tag associated with the desried boolean-value.
     * @param defaultValue the value to be returned when the user preferences do not contain
     * a value for the given field.
     * @return the value associated with the passed-in tag if it exists. Otherwise, returns defaultValue.
     */
    public boolean getBoolean(String theTag, boolean defaultValue);

    /**
     * Returns the color-value associated with the passed-in tag, if found.
     * @param theTag the tag associated with the desired color-value
     * @param defaultValue the value to be returned when the user preferences do not contain
     * a value for the given field.
     * @return the value associated with the passed-in tag if it exists. Otherwise, returns defaultValue.
     */
    public Color getColor(String theTag, Color defaultValue);

    /**
     * @param theTag the tag associated with the desired double value.
     * @param defaultValue the value to be returned when the user preferences do not contain
     * a value for the given field.
     * @return the value associated with the passed-in tag if it exists. Otherwise, returns defaultValue.
     */
    public Double getDouble(String theTag, Double defaultValue);

    /**
     * @param theTag the tag associated with the desired integer-value.
     * @param defaultValue the value to be returned when the user preferences do not contain
     * a value for the given field.
     * @return the value associated with the passed-in tag if it exists. Otherwise, returns defaultValue.
     */
    public int getInt(String theTag, int defaultValue);

    /**
     * @param theTag the tag associated with the desired integer-value.
     * @param defaultValue the value to be returned when the user preferences do not contain
     * a value for the given field.
     * @return the value associated with the passed-in tag if it exists. Otherwise, returns defaultValue.
     */
    public Integer getInteger(String theTag, Integer defaultValue);

    /**
     * @param theTag the tag associated with the desired string-value.
     * @param defaultValue the value to be returned when the user preferences do not contain
     * a value for the given field.
     * @return the value associated with the passed-in tag if it exists. Otherwise, returns defaultValue.
     */
    public String getString(String theTag, String defaultValue);

    /**
     * Returns the list stored under the tag, or defaultValue when the tag has no value. How a list
     * is encoded is up to the implementation, so read it back with this method and not with
     * getString.
     */
    public List<String> getStringList(String theTag, List<String> defaultValue);

    /**
     * Loads the preferences map from persistence, if it is supported by the implementation.
     */
    public void load();

    /**
     * Associates the passed-in tag with the passed-in value in the user preferences map.
     * Persists the preferences map immediately.
     *
     * @param theTag the tag to be associated with the desired boolean-value.
     * @param theValue the value to be associated with the passed-in tag.
     */
    public void setBoolean(String theTag, boolean theValue);

    /**
     * If the passed-in Color is null, the underlying preference value is set to null.
     *
     * Associates the passed-in tag with the passed-in value in the user preferences map.
     * Persists the preferences map immediately.
     *
     * @param theTag the tag to be associated with the desired color-value.
     * @param theValue the value to be associated with the passed-in tag.
     */
    public void setColor(String theTag, Color theValue);

    /**
     * Associates the passed-in tag with the passed-in value (converted to a String) in the user preferences map.
     * Persists the preferences map immediately.
     *
     * @param theTag the tag to be associated with the desired double-value.
     * @param theValue the value to be associated with the passed-in tag.
     */
    public void setDouble(String theTag, Object theValue);

    /**
     * Associates the passed-in tag with the passed-in value in the user preferences map.
     * Persists the preferences map immediately.
     *
     * @param theTag the tag to be associated with the desired integer-value.
     * @param theValue the value to be associated with the passed-in tag.
     */
    public void setInt(String theTag, int theValue);

    /**
     * Associates the passed-in tag with the passed-in value (converted to a String) in the user preferences map.
     * Persists the preferences map immediately.
     *
     * @param theTag the tag to be associated with the desired integer-value.
     * @param theValue the value to be associated with the passed-in tag.
     */
    public void setInteger(String theTag, Object theValue);

    /**
     * Associates the passed-in tag with the passed-in value in the user preferences map.
     * Persists the preferences map immediately.
     *
     * @param theTag the tag to be associated with the desired string-value.
     * @param theValue the value to be associated with the passed-in tag.
     */
    public void setString(String theTag, String theValue);

    /**
     * Stores a list under the tag so that getStringList can read it back.
     */
    public void setStringList(String theTag, List<String> theValue);

    /**
     * Tells whether persisted preferences already exist, for example to detect a first start
     * before load() is called.
     */
    boolean preferencesExists();

    /**
     * Returns the tags currently held in the preferences map.
     */
    Set<String> stringPropertyNames();

}
