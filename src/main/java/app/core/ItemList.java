package app.core;

import java.util.ArrayList;

/** Beside MediaLoader: the files found for a set of ids. */
public class ItemList extends ArrayList<FileInfo> {
}
