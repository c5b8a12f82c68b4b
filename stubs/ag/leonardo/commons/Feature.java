/*
 * Stand-in for the maker's library class ag.leonardo.commons.Feature, which cannot be had: a feature
 * flag read from the configuration.
 */
package ag.leonardo.commons;

import ag.leonardo.commons.config.ConfigLoader;

/**
 * A switch that is on when its property reads "true" (any case), off when it reads anything else, and
 * takes the default when the property is not set. It is read again at each question.
 */
public class Feature
{
    private final ConfigLoader mLoader;
    private final String mPropertyKey;
    private final boolean mDefaultValue;

    public Feature(ConfigLoader loader, String propertyKey, boolean defaultValue)
    {
        mLoader = loader;
        mPropertyKey = propertyKey;
        mDefaultValue = defaultValue;
    }

    public boolean isActive()
    {
        return mLoader.findProperty(mPropertyKey).map(v -> Boolean.parseBoolean(v.trim())).orElse(mDefaultValue);
    }
}
