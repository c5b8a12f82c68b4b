package com.calbetra.preferences;

import com.calbetra.model.IFApplication;
import com.calbetra.model.IFPreferencesModel;
import com.calbetra.util.IFColorUtils;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class PreferencesModel implements IFPreferencesModel {

    protected String mApplicationName;

    protected int mApplicationVersion;

    protected String mCompanyName;

    private IFApplication mApplication;

    protected PreferencesModel(String applicationName, int applicationVersion) {
        // Uses a fixed company name; only the three-argument constructor sets a different one.
        this("Acme Software Inc.", applicationName, applicationVersion);
    }

    protected PreferencesModel(String companyName, String applicationName, int applicationVersion) {
        mCompanyName = companyName;
        mApplicationName = applicationName;
        mApplicationVersion = applicationVersion;
    }


    /**
     * Always returns a PropertiesPreferencesModel. It holds no configuration until load() is
     * called.
     */
    public static IFPreferencesModel createPrefsModel(int applicationVersion) {
        return new PropertiesPreferencesModel(applicationVersion);
    }

    @Override
    public boolean fileCreatedUponNew() {
        return false;
    }

    /**
     * Returns the application this models the dialog data for.
     **/
    public IFApplication getApplication() {
        return mApplication;
    }

    /**
     * Sets the application this dialog is for
     **/
    public void setApplication(IFApplication theApp) {
        mApplication = theApp;
    }


    protected String getApplicationName() {
        return mApplicationName;
    }


    @Override
    public boolean getBoolean(String theTag, boolean defaultValue) {
        // Boolean.parseBoolean yields true only for "true", ignoring case. Any other stored text,
        // such as "yes", gives false and not defaultValue.
        try {
            // Get string value
            String lValue = (String) getValue(theTag);

            // If not found then return default
            if (lValue == null) {
                return defaultValue;
            }

            // Convert to boolean
            return Boolean.parseBoolean(lValue);

        } catch (NullPointerException | ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public Color getColor(String theTag, Color defaultValue) {
        // A null or unparsable value falls back to defaultValue only when parseColor returns null
        // for it.
        try {
            // Get string value
            String lValue = (String) getValue(theTag);

            // Parse and return
            Color lResult = IFColorUtils.parseColor(lValue);
            return (lResult != null) ? lResult : defaultValue;

        } catch (ClassCastException e) {
            return defaultValue;
        }

    }

    @Override
    public Double getDouble(String theTag, Double defaultValue) {
        // Double.valueOf throws NullPointerException for a missing value and NumberFormatException
        // for text like "abc". Both are caught and yield defaultValue.
        try {
            // Get string value
            String lValue = (String) getValue(theTag);

            // Convert to double
            return Double.valueOf(lValue);

        } catch (NullPointerException | NumberFormatException | ClassCastException e) {
            return defaultValue;
        }

    }

    @Override
    public int getInt(String theTag, int defaultValue) {
        // Integer.parseInt throws NumberFormatException for null and for overflow, for example
        // "3000000000". Both give defaultValue.
        try {
            // Get string value
            String lValue = (String) getValue(theTag);

            // Convert to int
            return Integer.parseInt(lValue);

        } catch (NullPointerException | NumberFormatException | ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public Integer getInteger(String theTag, Integer defaultValue) {
        try {
            // Get string value
            String lValue = (String) getValue(theTag);

            // Convert to Integer
            return Integer.valueOf(lValue);

        } catch (NullPointerException | NumberFormatException | ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public String getString(String theTag, String defaultValue) {
        // An empty stored string is returned as it is. Only a missing value gives defaultValue.
        try {
            // Get string value
            String lValue = (String) getValue(theTag);
            return (lValue != null) ? lValue : defaultValue;

        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public List<String> getStringList(String theTag, List<String> defaultValue) {
        try {
            // Get string value
            String lValue = (String) getValue(theTag);

            // Get a list of values if found. else list stays null.
            java.util.List<String> lList = null;

            // If value found then convert into a list of values
            if (lValue != null) {
                // Build a list of values by going through the string
                // value and separating the values ("-" stands for null).
                lList = new ArrayList<>();

                // Scan through the string value, create a list of values
                StringTokenizer lScanner = new StringTokenizer(lValue, "|");
                // StringTokenizer skips empty tokens, and "-" means null. So "a|-|b" becomes ["a",
                // null, "b"], "a||b" becomes ["a", "b"], and a stored "" gives an empty list, not
                // defaultValue.
                while (lScanner.hasMoreTokens()) {
                    String lToken = lScanner.nextToken();
                    lList.add("-".equals(lToken) ? null : lToken);
                }

                // Return list
                return lList;
            }

            // Return default value
            return defaultValue;

        } catch (ClassCastException e) {
            return defaultValue;
        }
    }



    @Override
    public boolean isSaved() {
        return true;
    }


    @Override
    public boolean mustSave() {
        return false;
    }

    @Override
    public boolean neverSaved() {
        return false;
    }

    @Override
    public void processCommand(Component source, String theCommand, Object theCommandParameter) {
        // Commands are forwarded to the application. Without one set, they are silently dropped.
        if (getApplication() != null) {
            getApplication().processCommand(source, theCommand, theCommandParameter);
        }
    }


    @Override
    public void setBoolean(String theTag, boolean theValue) {
        setValue(theTag, String.valueOf(theValue));
    }

    /**
     * Stored as "{r, g, b}", so Color(255, 0, 128) becomes "{255, 0, 128}". Alpha is not kept. A
     * null color stores null.
     */
    @Override
    public void setColor(String theTag, Color theValue) {
        // Convert color object to string value
        String color = (theValue != null)
                ? ("{" + theValue.getRed() + ", " + theValue.getGreen() + ", " + theValue.getBlue() + "}")
                : null;

        // Save value in table
        setValue(theTag, color);
    }

    @Override
    public void setDouble(String theTag, Object theValue) {
        // Anything that is not a Number, including numeric text, stores null.
        setValue(theTag, (theValue instanceof Number) ? theValue.toString() : null);
    }

    @Override
    public void setInt(String theTag, int theValue) {
        setValue(theTag, String.valueOf(theValue));
    }

    @Override
    public void setInteger(String theTag, Object theValue) {
        setValue(theTag, (theValue instanceof Number) ? theValue.toString() : null);
    }

    @Override
    public void setString(String theTag, String theValue) {
        setValue(theTag, theValue);
    }

    /**
     * Mirrors getStringList: ["a", null] is stored as "a|-", and an empty list as "", which reads
     * back as an empty list. Elements containing "|" or equal to "-" do not read back
     * unchanged.
     */
    @Override
    public void setStringList(String theTag, List<String> theValue) {
        // If list has values
        if (theValue.size() != 0) {
            // Build a single string of values from the list, null elements become "-"
            String lValue = theValue.get(0);
            // The first element is handled apart so that "|" goes only between elements.
            if (lValue == null) {
                lValue = "-";
            }
            StringBuilder sb = new StringBuilder(lValue);
            for (int i = 1; i < theValue.size(); ++i) {
                String lElement = theValue.get(i);
                sb.append('|').append(lElement != null ? lElement : '-');
            }

            // Save value
            this.setValue(theTag, sb.toString());
        } else {
            this.setValue(theTag, "");
        }
    }
}
