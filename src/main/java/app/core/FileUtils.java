/*
 * Static helpers for files and streams: hashing a file's bytes, creating directories, deleting
 * whole trees, reading text, rewriting paths and copying a stream into a file. Every method is
 * stateless and shares only the log tag and the copy buffer size. Methods that open a stream close
 * it through closeQuietly, and copyStreamToFile also closes the stream it is given. Most failures
 * are logged and turned into null, except in digestFile, readTextStream and copyStreamToFile,
 * which throw IOException.
 */
package app.core;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FileUtils {
    private static final String TAG = StringDecryptor.decrypt("");

    private static final boolean DEBUG = false;

    /**
     * 32 << 10 is 32 * 1024 = 32768 bytes, used as the chunk size in copyStreamToFile.
     */
    private static final int BUFFER_SIZE = 32 << 10;

    /**
     * Null is ignored and a close failure is logged as a warning rather than thrown, so this can
     * run in finally blocks without hiding an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.w(TAG, StringDecryptor.decrypt(""), e);
        }
    }

    /**
     * Reads the file in 4096-byte chunks, so memory use does not grow with file size. A missing
     * digest algorithm is reported as an IOException, and the stream is closed on every path.
     */
    public static byte[] digestFile(File file) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecryptor.decrypt(""));
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, length);
            }
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(StringDecryptor.decrypt(""));
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Returns null when storage is not writable. The mkdirs result is not checked, so a returned
     * File may still not exist if creation failed.
     */
    public static File ensureDirectory(String path) {
        if (StorageState.isWritable()) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
        return null;
    }

    /**
     * Deletes a file or a whole directory tree without recursion, using an explicit stack for a
     * post-order walk.
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        if (file.isFile()) {
            file.delete();
            return;
        }

        // Holds directories already expanded, so that their second visit, after their
        // subdirectories are gone, deletes them.
        List<File> folderList = new ArrayList<>();
        Stack<File> fileStack = new Stack<>();
        fileStack.push(file);

        while (!fileStack.isEmpty()) {
            File mFile = fileStack.peek();
            if (folderList.contains(mFile)) {
                mFile.delete();
                fileStack.pop();
                folderList.remove(mFile);
            } else if (mFile.isFile()) {
                mFile.delete();
                fileStack.pop();
            } else if (mFile.isDirectory()) {
                File[] files = mFile.listFiles();
                // Plain files are deleted at once; only subdirectories are pushed, so they are
                // emptied before their parent.
                if (null != files && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            fileStack.push(files[i]);
                        } else {
                            files[i].delete();
                        }
                    }
                }
                // Identity check: if nothing was pushed, the top is still this directory, which
                // was emptied above and is deleted right away. Example: a root with files a and b
                // and subdir s pushes s, so root goes to folderList; s is removed next, then root
                // is seen again and deleted.
                if (mFile == fileStack.peek()) {
                    mFile.delete();
                    fileStack.pop();
                } else {
                    folderList.add(mFile);
                }
            } else {
                // Neither file nor directory, such as an entry already gone: delete is tried and
                // the entry popped so the loop cannot stall.
                mFile.delete();
                fileStack.pop();
            }
        }
    }

    /**
     * Resolves childFile against dirPath and removes it, whether it is a file or a directory.
     */
    public static void deleteChildFile(String dirPath, String childFile) {
        File file = new File(dirPath, childFile);
        deleteRecursively(file);
    }

    /**
     * Null and empty input are returned unchanged. Otherwise, after the manufacturer prefix swap,
     * every occurrence of one fixed substring is replaced and the result is wrapped between a
     * fixed prefix and suffix.
     */
    public static String sanitizePath(String path) {
        if (path == null) {
            return null;
        } else if (path.equals("")) {

            return path;
        }

        // For one manufacturer, a fixed 19-character prefix is swapped for another
        if (StringDecryptor.decrypt("").equalsIgnoreCase(Build.MANUFACTURER)
                && path.startsWith(StringDecryptor.decrypt(""))) {
            path = StringDecryptor.decrypt("") + path.substring(19);
        }

        path = path.replace(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        return new StringBuilder(StringDecryptor.decrypt(""))
                .append(path)
                .append(StringDecryptor.decrypt(""))
                .toString();
    }

    /**
     * The directory is created first when storage is writable, but that result is ignored, so the
     * File is returned even when the directory could not be made.
     */
    public static File getFileInDir(String directoryPath, String fileName) {
        ensureDirectory(directoryPath);
        return new File(directoryPath, fileName);
    }

    /**
     * Opens the file, reads it through readTextStream and closes it. A missing file or a read
     * error is logged and yields null rather than an exception.
     */
    public static String readTextFile(String path) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            return readTextStream(inputStream);
        } catch (FileNotFoundException e) {
            Log.w(TAG, StringDecryptor.decrypt(""), e);
            return null;
        } catch (IOException e) {
            Log.w(TAG, StringDecryptor.decrypt(""), e);
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Appends lines with no separator, so "a\nb" becomes "ab". Returns null for a null stream or a
     * read error, and the stream is not closed here.
     */
    public static String readAllLinesConcatenated(InputStream is) {
        if (is == null) {
            return null;
        }

        StringBuilder contentBuilder = new StringBuilder();
        BufferedReader bufferedReader =
                new BufferedReader(new InputStreamReader(is));
        try {
            String str = "";
            while ((str = bufferedReader.readLine()) != null) {
                contentBuilder.append(str);
            }
            return contentBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();

            if (DEBUG) {
                if (e instanceof SocketException) {
                } else if (e instanceof SocketTimeoutException) {
                } else if (e instanceof UnknownHostException) {
                }
            }
        }
        return null;
    }

    /**
     * Joins lines with '\n' between them but none at the end; readLine accepts \n, \r or \r\n, so
     * "x\r\ny\n" gives "x\ny". The caller keeps ownership of the stream, which is not closed.
     */
    public static String readTextStream(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StringDecryptor.decrypt("")));
        StringBuilder builder = new StringBuilder();
        String line;
        boolean firstLine = true;
        while ((line = reader.readLine()) != null) {
            if (firstLine) {
                firstLine = false;
            } else {
                builder.append('\n');
            }
            builder.append(line);
        }
        return builder.toString();
    }

    /**
     * Keeps everything up to and including the last dot and appends suffix: "a/b.txt" with "png"
     * gives "a/b.png". Returns null when there is no dot or the last dot is at index 0, as in
     * ".cfg".
     */
    public static String changeFileSuffix(String path, String suffix) {
        int lastIndexOfDot = path.lastIndexOf('.');
        if (lastIndexOfDot > 0) {
            return path.substring(0, lastIndexOfDot + 1) + suffix;
        }
        return null;
    }

    /**
     * dest must have a parent path, since getParentFile is dereferenced. Copies in 32768-byte
     * chunks and closes both the output and the input stream, even on failure, so the caller must
     * not reuse stream.
     */
    public static void copyStreamToFile(InputStream stream, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream outputStream = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
            outputStream.flush();
        } finally {
            closeQuietly(outputStream);
            closeQuietly(stream);
        }
    }
}
