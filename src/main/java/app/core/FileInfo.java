package app.core;

/** Beside MediaLoader: one stored file. */
public class FileInfo {
}
