/*
 * Stand-in for the maker's configuration library (ag.leonardo.commons.config.Configuration), which
 * cannot be had: a properties file held in memory, changed and saved back.
 */
package ag.leonardo.commons.config;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;

public class Configuration
{
    private final Properties mProperties;

    Configuration(Properties properties)
    {
        mProperties = properties;
    }

    public synchronized Optional<String> get(String key)
    {
        return Optional.ofNullable(mProperties.getProperty(key));
    }

    /**
     * Stores the value as text (null removes the key).
     *
     * @return true if this changed the stored value
     */
    public synchronized boolean setAsString(String key, Object value)
    {
        String lNew = value == null ? null : value.toString();
        String lOld = lNew == null ? (String) mProperties.remove(key) : (String) mProperties.setProperty(key, lNew);
        return lNew == null ? lOld != null : !lNew.equals(lOld);
    }

    public synchronized void remove(String key)
    {
        mProperties.remove(key);
    }

    public synchronized Set<String> keys()
    {
        return mProperties.stringPropertyNames();
    }

    /**
     * Writes all properties to the file, creating its folder if needed.
     */
    public synchronized void saveTo(Path file, String comment) throws IOException
    {
        Path lParent = file.toAbsolutePath().getParent();
        if (lParent != null)
        {
            Files.createDirectories(lParent);
        }
        try (Writer lWriter = Files.newBufferedWriter(file, StandardCharsets.UTF_8))
        {
            mProperties.store(lWriter, comment);
        }
    }
}
