/*
 * Plain JUnit tests of the static FileUtils helpers, using real temporary files and in-memory
 * streams. The deletion tests build a tree with files at several depths plus an empty folder, then
 * check that nothing is left, and that missing or null input is taken without an exception. The
 * read test mixes "\n" and "\r\n" endings and expects one string with no breaks.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The file rules the junk clean rests on: a tree is removed whole, text is read back as one line. */
public class FileUtilsTest {

    @Test
    public void deleteRecursivelyRemovesNestedFoldersAndFiles() throws IOException {
        File root = Files.createTempDirectory("junk").toFile();
        File deep = new File(root, "a/b/c");
        assertTrue(deep.mkdirs());
        write(new File(root, "top.tmp"));
        write(new File(root, "a/mid.log"));
        write(new File(deep, "leaf.cache"));
        // An empty folder is included so removal must also handle folders that hold no files.
        assertTrue(new File(root, "a/empty").mkdirs());

        FileUtils.deleteRecursively(root);

        // Only the root is checked; it can only be gone if everything beneath it was removed
        // first.
        assertFalse(root.exists());
    }

    @Test
    public void deleteRecursivelyTakesSingleFilesAndIgnoresMissingOnes() throws IOException {
        File file = File.createTempFile("junk", ".apk");
        FileUtils.deleteRecursively(file);
        assertFalse(file.exists());

        // A second call on the already-deleted file, and a call with null, must both return
        // without throwing.
        FileUtils.deleteRecursively(file);
        FileUtils.deleteRecursively(null);
    }

    @Test
    public void readAllLinesConcatenatedJoinsLinesWithoutBreaks() {
        byte[] text = "first\nsecond\r\nthird".getBytes(StandardCharsets.UTF_8);
        assertEquals("firstsecondthird", FileUtils.readAllLinesConcatenated(new ByteArrayInputStream(text)));
        // A null stream gives null rather than an empty string.
        assertNull(FileUtils.readAllLinesConcatenated(null));
    }

    /**
     * Writes three bytes, so each test file is non-empty.
     */
    private static void write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
    }
}
