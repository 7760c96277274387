package app.core;

/** One junk entry found by a scan: a file, a folder, or (for {@link TrashCategory#APP_MEM}) a running package. */
public class TrashFile {
    public TrashCategory category;
    public String path;
    public String name;
    public long size;
    public int fileCount;
    public boolean isDirectory;
    /** Checked for cleaning when first listed. */
    public boolean selected = true;
    public boolean hidden;
}
