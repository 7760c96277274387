package app.core;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomDetector {

    /**
     * Property keys for groups A to I, in that order; each matched group reads its own key through
     * readPropertyOrDisplay.
     */
    private static final String primaryPropKey = StringDecoder.decode("");
    private static final String secondaryPropKey = StringDecoder.decode("");
    private static final String thirdPropKey = StringDecoder.decode("");
    private static final String fourthPropKey = StringDecoder.decode("");
    private static final String fifthPropKey = StringDecoder.decode("");
    private static final String sixthPropKey = StringDecoder.decode("");
    private static final String seventhPropKey = StringDecoder.decode("");
    private static final String eighthPropKey = StringDecoder.decode("");
    private static final String ninthPropKey = StringDecoder.decode("");
    /**
     * Fallback when brand, manufacturer or version is empty; readPropertyOrDisplay also treats a
     * property value equal to it as missing.
     */
    private static final String defaultValue = StringDecoder.decode("");


    /**
     * Marker groups tried in order A to T by detectRomInfo. The first element of each group is
     * also the name stored when that group matches, so a device matched by a second marker still
     * reports the first.
     */
    private static final String[] romMarkersA = {StringDecoder.decode("")};
    private static final String[] romMarkersB = {StringDecoder.decode("")};
    private static final String[] romMarkersC = {StringDecoder.decode("")};
    private static final String[] romMarkersD = {StringDecoder.decode("")};
    private static final String[] romMarkersE = {StringDecoder.decode(""), StringDecoder.decode("")};
    private static final String[] romMarkersF = {StringDecoder.decode(""), StringDecoder.decode("")};
    private static final String[] romMarkersG = {StringDecoder.decode("")};
    private static final String[] romMarkersH = {StringDecoder.decode("")};
    private static final String[] romMarkersI = {StringDecoder.decode("")};
    private static final String[] romMarkersJ = {StringDecoder.decode(""), StringDecoder.decode("")};
    private static final String[] romMarkersK = {StringDecoder.decode(""), StringDecoder.decode("")};
    private static final String[] romMarkersL = {StringDecoder.decode("")};
    private static final String[] romMarkersM = {StringDecoder.decode("")};
    private static final String[] romMarkersN = {StringDecoder.decode("")};
    private static final String[] romMarkersO = {StringDecoder.decode("")};
    private static final String[] romMarkersP = {StringDecoder.decode(""), StringDecoder.decode("")};
    private static final String[] romMarkersQ = {StringDecoder.decode("")};
    private static final String[] romMarkersR = {StringDecoder.decode("")};
    private static final String[] romMarkersS = {StringDecoder.decode(""), StringDecoder.decode("")};
    private static final String[] romMarkersT = {StringDecoder.decode("")};


    /**
     * Filled by the first detectRomInfo call and returned unchanged by every later call, so brand,
     * manufacturer and property reads happen once per process.
     */
    private static RomInfo cachedRomInfo = null;

    /**
     * Throwing here blocks instantiation even through reflection; the class is used only through
     * its static methods.
     */
    private RomDetector() {
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    /**
     * Each isRom check runs or reuses detection and compares the stored name with its group's
     * first marker.
     */
    public static boolean isRomB() {
        return romMarkersB[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomC() {
        return romMarkersC[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomG() {
        return romMarkersG[0].equals(RomInfo.readName(detectRomInfo()));
    }
    
    /**
     * Lowercased because markers are matched with case-sensitive contains; an empty or unreadable
     * value gives defaultValue.
     */
    private static String readBrand() {
        try {
            String brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                return brand.toLowerCase();
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    private static String readManufacturer() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                return manufacturer.toLowerCase();
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public static RomInfo detectRomInfo() {
        if (cachedRomInfo != null) return cachedRomInfo;
        cachedRomInfo = new RomInfo();

        final String brand = readBrand();
        final String manufacturer = readManufacturer();
        String versionStr;

        // The first group reads its version from a dedicated property; the rest fall back to the display id
        if (containsAnyMarker(brand, manufacturer, romMarkersA)) {
            RomInfo.setName(cachedRomInfo, romMarkersA[0]);
            versionStr = readPropertyOrDisplay(primaryPropKey);
            // Group A keeps only the second piece after splitting on a separator and drops any
            // later pieces; if the separator is absent, the whole string is kept.
            String[] parts = versionStr.split(StringDecoder.decode(""));
            if (parts.length > 1) {
                RomInfo.setVersion(cachedRomInfo, parts[1]);
            } else {
                RomInfo.setVersion(cachedRomInfo, versionStr);
            }
            return cachedRomInfo;
        } else if (containsAnyMarker(brand, manufacturer, romMarkersB)) {
            RomInfo.setName(cachedRomInfo, romMarkersB[0]);
            RomInfo.setVersion(cachedRomInfo, readPropertyOrDisplay(secondaryPropKey));
            return cachedRomInfo;
        } else if (containsAnyMarker(brand, manufacturer, romMarkersC)) {
            RomInfo.setName(cachedRomInfo, romMarkersC[0]);
            RomInfo.setVersion(cachedRomInfo, readPropertyOrDisplay(thirdPropKey));
            return cachedRomInfo;
        } else if (containsAnyMarker(brand, manufacturer, romMarkersD)) {
            RomInfo.setName(cachedRomInfo, romMarkersD[0]);
            RomInfo.setVersion(cachedRomInfo, readPropertyOrDisplay(fourthPropKey));
            return cachedRomInfo;
        } else if (containsAnyMarker(brand, manufacturer, romMarkersE)) {
            RomInfo.setName(cachedRomInfo, romMarkersE[0]);
            RomInfo.setVersion(cachedRomInfo, readPropertyOrDisplay(fifthPropKey));
            return cachedRomInfo;
        } else if (containsAnyMarker(brand, manufacturer, romMarkersF)) {
            RomInfo.setName(cachedRomInfo, romMarkersF[0]);
            RomInfo.setVersion(cachedRomInfo, readPropertyOrDisplay(sixthPropKey));
            return cachedRomInfo;
        } else if (containsAnyMarker(brand, manufacturer, romMarkersG)) {
            RomInfo.setName(cachedRomInfo, romMarkersG[0]);
            RomInfo.setVersion(cachedRomInfo, readPropertyOrDisplay(seventhPropKey));
            return cachedRomInfo;
        } else if (containsAnyMarker(brand, manufacturer, romMarkersH)) {
            RomInfo.setName(cachedRomInfo, romMarkersH[0]);
            RomInfo.setVersion(cachedRomInfo, readPropertyOrDisplay(eighthPropKey));
            return cachedRomInfo;
        } else if (containsAnyMarker(brand, manufacturer, romMarkersI)) {
            RomInfo.setName(cachedRomInfo, romMarkersI[0]);
            RomInfo.setVersion(cachedRomInfo, readPropertyOrDisplay(ninthPropKey));
            return cachedRomInfo;
        } else if (containsAnyMarker(brand, manufacturer, romMarkersJ)) {
            RomInfo.setName(cachedRomInfo, romMarkersJ[0]);
        } else if (containsAnyMarker(brand, manufacturer, romMarkersK)) {
            RomInfo.setName(cachedRomInfo, romMarkersK[0]);
        } else if (containsAnyMarker(brand, manufacturer, romMarkersL)) {
            RomInfo.setName(cachedRomInfo, romMarkersL[0]);
        } else if (containsAnyMarker(brand, manufacturer, romMarkersM)) {
            RomInfo.setName(cachedRomInfo, romMarkersM[0]);
        } else if (containsAnyMarker(brand, manufacturer, romMarkersN)) {
            RomInfo.setName(cachedRomInfo, romMarkersN[0]);
        } else if (containsAnyMarker(brand, manufacturer, romMarkersO)) {
            RomInfo.setName(cachedRomInfo, romMarkersO[0]);
        } else if (containsAnyMarker(brand, manufacturer, romMarkersP)) {
            RomInfo.setName(cachedRomInfo, romMarkersP[0]);
        } else if (containsAnyMarker(brand, manufacturer, romMarkersQ)) {
            RomInfo.setName(cachedRomInfo, romMarkersQ[0]);
        } else if (containsAnyMarker(brand, manufacturer, romMarkersR)) {
            RomInfo.setName(cachedRomInfo, romMarkersR[0]);
        } else if (containsAnyMarker(brand, manufacturer, romMarkersS)) {
            RomInfo.setName(cachedRomInfo, romMarkersS[0]);
        } else if (containsAnyMarker(brand, manufacturer, romMarkersT)) {
            RomInfo.setName(cachedRomInfo, romMarkersT[0]);
        } else {
            // Unmatched devices report their lowercased manufacturer, or defaultValue if that was
            // empty.
            RomInfo.setName(cachedRomInfo, manufacturer);
        }

        // An empty key skips every property read, so these groups get the lowercased display id or
        // defaultValue.
        RomInfo.setVersion(cachedRomInfo, readPropertyOrDisplay(""));

        return cachedRomInfo;
    }

    /**
     * Returns the property value if it is non-empty and differs from defaultValue. Otherwise it
     * returns the lowercased Build.DISPLAY if that is non-empty, and otherwise defaultValue.
     * Errors reading Build.DISPLAY are swallowed.
     */
    private static String readPropertyOrDisplay(String key) {
        String value = "";
        if (!TextUtils.isEmpty(key)) {
            value = readSystemProperty(key);
        }
        if (TextUtils.isEmpty(value) || value.equals(defaultValue)) {
            try {
                String display = Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) {
                    value = display.toLowerCase();
                }
            } catch (Throwable ignored) {
            }
        }
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Tries three sources in order and returns the first non-empty value: a shell command, the
     * system properties file, and, below API level 28, a reflective call. On API 28 and above, an
     * empty file result is returned as it is.
     */
    private static String readSystemProperty(String key) {
        String value = readPropertyFromShell(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        value = readPropertyFromSystemFile(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        if (Build.VERSION.SDK_INT < 28) {
            return readPropertyReflective(key);
        }
        return value;
    }

    /**
     * Looks up a static method taking two strings and calls it with the key and an empty default;
     * the receiver argument is ignored for static methods. Any failure, including a missing class
     * or method, yields an empty string.
     */
    private static String readPropertyReflective(String key) {
        try {
            Class<?> propertiesClass = Class.forName(StringDecoder.decode(""));
            Method method = propertiesClass.getMethod(StringDecoder.decode(""), String.class, String.class);
            return (String) method.invoke(propertiesClass, key, "");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Runs a command formed by appending the property name and returns only the first line of
     * output. It returns an empty string when there is no output or the command throws an
     * IOException.
     */
    private static String readPropertyFromShell(String propertyName) {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(StringDecoder.decode("") + propertyName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String data = reader.readLine();
            if (data != null) {
                return data;
            }
            return "";
        } catch (IOException ignored) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Parses a properties file under the system root directory and returns the key's value. It
     * returns an empty string when the key is absent or the file cannot be read or parsed.
     */
    private static String readPropertyFromSystemFile(String key) {
        try {
            Properties properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), StringDecoder.decode(""))));
            return properties.getProperty(key, "");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Substring match against either string, for example brand abcx with marker bc; an empty
     * marker list returns false.
     */
    private static boolean containsAnyMarker(String brand, String manufacturer, String... markers) {
        for (String marker : markers) {
            if (brand.contains(marker) || manufacturer.contains(marker)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRomA() {
        return romMarkersA[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomD() {
        return romMarkersD[0].equals(RomInfo.readName(detectRomInfo()));
    }

    /**
     * Group E has two markers, but detection stores only the first, so this check also returns
     * true for devices matched only by the second.
     */
    public static boolean isRomE() {
        return romMarkersE[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomF() {
        return romMarkersF[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomH() {
        return romMarkersH[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomI() {
        return romMarkersI[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomJ() {
        return romMarkersJ[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomK() {
        return romMarkersK[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomL() {
        return romMarkersL[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomM() {
        return romMarkersM[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomN() {
        return romMarkersN[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomO() {
        return romMarkersO[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomP() {
        return romMarkersP[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomQ() {
        return romMarkersQ[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomR() {
        return romMarkersR[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomS() {
        return romMarkersS[0].equals(RomInfo.readName(detectRomInfo()));
    }

    public static boolean isRomT() {
        return romMarkersT[0].equals(RomInfo.readName(detectRomInfo()));
    }

    /**
     * Holder for the detected name and version; the static setters return the value they store.
     */
    public static class RomInfo {
        private String name;
        private String version;

        public static String readName(RomInfo info) {
            return info.name;
        }

        public static String setName(RomInfo info, String name) {
            info.name = name;
            return name;
        }

        public static String setVersion(RomInfo info, String version) {
            info.version = version;
            return version;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Joins the name and version between fixed text pieces.
         */
        @Override
        public String toString() {
            return StringDecoder.decode("") + name + StringDecoder.decode("") + version + StringDecoder.decode("");
        }
    }

}
