/*
 * Stand-in for the maker's configuration library (ag.leonardo.commons.config.ConfigLoader), which
 * cannot be had. It really reads the properties sources it is given.
 */
package ag.leonardo.commons.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Properties;

import org.apache.commons.text.StringSubstitutor;

/**
 * Looks properties up in an ordered list of sources. A Java system property of the same key wins;
 * then the first source holding the key. A source is a properties file if that path exists, else a
 * properties resource of that name on the class path. The sources are read at each look-up, so a
 * file changed while the program runs is seen at once.
 */
public class ConfigLoader
{
    private static ConfigLoader sLeonardoConfig;

    private final List<String> mSources;

    private ConfigLoader(String[] sources)
    {
        mSources = Arrays.asList(sources.clone());
    }

    public static ConfigLoader createConfigInstance(String[] sources)
    {
        return new ConfigLoader(sources);
    }

    /**
     * The program's own settings: <code>leonardo.properties</code> (and the system properties).
     */
    public static synchronized ConfigLoader fetchLeonardoConfigInstance()
    {
        if (sLeonardoConfig == null)
        {
            sLeonardoConfig = createConfigInstance(new String[] { "leonardo.properties" });
        }
        return sLeonardoConfig;
    }

    /**
     * Opens a properties file for reading and writing; a missing file gives an empty configuration.
     */
    public static Configuration from(Path file)
    {
        return new Configuration(read(file));
    }

    public Optional<String> findProperty(String key)
    {
        String lValue = System.getProperty(key);
        if (lValue != null)
        {
            return Optional.of(lValue);
        }
        for (String lSource : mSources)
        {
            lValue = readSource(lSource).getProperty(key);
            if (lValue != null)
            {
                return Optional.of(lValue);
            }
        }
        return Optional.empty();
    }

    public Resolver resolve(String key)
    {
        return new Resolver(findProperty(key).orElse(null));
    }

    private static Properties readSource(String source)
    {
        Path lPath;
        try
        {
            lPath = Paths.get(source);
        }
        catch (RuntimeException e)
        {
            lPath = null;
        }
        if (lPath != null && Files.isRegularFile(lPath))
        {
            return read(lPath);
        }
        Properties lProperties = new Properties();
        try (InputStream lIn = ConfigLoader.class.getClassLoader().getResourceAsStream(source))
        {
            if (lIn != null)
            {
                lProperties.load(new InputStreamReader(lIn, StandardCharsets.UTF_8));
            }
        }
        catch (IOException e)
        {
            // an unreadable source holds no properties
        }
        return lProperties;
    }

    static Properties read(Path file)
    {
        Properties lProperties = new Properties();
        if (Files.isRegularFile(file))
        {
            try (Reader lReader = Files.newBufferedReader(file, StandardCharsets.UTF_8))
            {
                lProperties.load(lReader);
            }
            catch (IOException e)
            {
                // an unreadable file holds no properties
            }
        }
        return lProperties;
    }

    /**
     * A looked-up value on its way to a typed result: trimmed, compared without case, with
     * <code>${name}</code> replaced by the system property or environment variable of that name. An
     * empty value counts as missing.
     */
    public static class Resolver
    {
        private String mValue;
        private boolean mIgnoreCase;

        Resolver(String value)
        {
            mValue = value;
        }

        public Resolver trim()
        {
            if (mValue != null)
            {
                mValue = mValue.trim();
            }
            return this;
        }

        public Resolver ignoreCase()
        {
            mIgnoreCase = true;
            return this;
        }

        public Resolver expandVariables()
        {
            if (mValue != null)
            {
                mValue = new StringSubstitutor(name -> {
                    String lValue = System.getProperty(name);
                    return lValue != null ? lValue : System.getenv(name);
                }).replace(mValue);
            }
            return this;
        }

        /**
         * The value if it is one of the allowed ones.
         */
        public Optional<String> asStringIn(String... allowed)
        {
            return asString().filter(v -> contains(allowed, v));
        }

        /**
         * The value if it is none of the given ones.
         */
        public Optional<String> asStringNotIn(String... excluded)
        {
            return asString().filter(v -> !contains(excluded, v));
        }

        public Optional<Integer> asInt()
        {
            try
            {
                return asString().map(v -> Integer.valueOf(v.trim()));
            }
            catch (NumberFormatException e)
            {
                return Optional.empty();
            }
        }

        private Optional<String> asString()
        {
            return Optional.ofNullable(mValue).filter(v -> !v.isEmpty());
        }

        private boolean contains(String[] values, String value)
        {
            for (String lCandidate : values)
            {
                if (mIgnoreCase ? lCandidate.toLowerCase(Locale.ROOT).equals(value.toLowerCase(Locale.ROOT))
                        : lCandidate.equals(value))
                {
                    return true;
                }
            }
            return false;
        }
    }
}
