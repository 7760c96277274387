/*
 * Declares worker-thread media lookups: one file record by name, which may be null, and a list of
 * items for a set of ids.
 */
package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.IOException;

@WorkerThread
public interface MediaLoader {
    @Nullable
    FileInfo findByName(String fileName) throws IOException;

    ItemList getByIds(int... ids) throws IOException;
}
