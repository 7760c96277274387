package app.core;

/** A junk entry that is also a media store row. */
public class FileItem extends TrashFile {
    public long mediaId;
    public long lastModified;
    public String mimeType;
}
