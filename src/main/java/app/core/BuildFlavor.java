/*
 * Exposes a fixed build-type string through a constant and a static getter.
 */
package app.core;

@Deprecated
public class BuildFlavor {

    public static final String buildType = "development";

    public static String getBuildType() {
        return buildType;
    }
}
