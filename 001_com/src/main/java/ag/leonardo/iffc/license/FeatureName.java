/*
 * Maps each licensed feature to the string key the license service checks, and toString returns
 * that key.
 */
package ag.leonardo.iffc.license;

public enum FeatureName {
    LEONARDO("leonardo-subscription"),
    SUVA("leo-suva"),
    MOBILIAR("leo-mobiliar"),
    UNI_BERN("leo-unibern"),
    VERTIGO("leo-vertigo");

    private final String name;

    FeatureName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
