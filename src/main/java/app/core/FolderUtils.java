package app.core;

import java.io.File;

/** Folder measuring for the junk scan. */
public class FolderUtils {

    /** @return whether at least one of the paths is a readable folder */
    public static boolean hasValidRoots(String[] roots) {
        if (roots != null) {
            for (String root : roots) {
                if (root != null && new File(root).canRead()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** @return {file count, total bytes} of the files under {@code folder}, down to {@code maxDepth} levels */
    public static long[] measureFolder(File folder, int maxDepth) {
        long[] result = new long[2];
        measure(folder, maxDepth, result);
        return result;
    }

    private static void measure(File file, int depth, long[] result) {
        if (file.isFile()) {
            result[0]++;
            result[1] += file.length();
            return;
        }
        File[] children = depth > 0 ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                measure(child, depth - 1, result);
            }
        }
    }

    public static long getFolderSize(File folder, int maxDepth) {
        return measureFolder(folder, maxDepth)[1];
    }

    public static String formatSize(long bytes) {
        return FileSizeFormatter.format(bytes);
    }
}
