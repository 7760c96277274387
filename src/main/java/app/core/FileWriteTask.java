/*
 * Writes a byte array to a file path on whatever thread runs it, then reports the outcome on the
 * callback owner's Handler. It creates missing parent directories, copies the bytes through a 1 KB
 * buffer, and posts either an ErrorMessageTask or a SuccessMessageTask. No report is posted when
 * the callback or that handler is null.
 */
package app.core;

import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileWriteTask implements Runnable {

    public final byte[] data;
    public final String path;
    public final WriteCallback callback;

    public FileWriteTask(byte[] data, String path, WriteCallback callback) {
        super();
        this.data = data;
        this.path = path;
        this.callback = callback;
    }

    public void run() {
        InputStream is = new ByteArrayInputStream(data);
        File file = new File(path);
        // The path must contain a slash: with none, lastIndexOf gives -1, substring throws before
        // the try block, and no callback is posted.
        String dirPath = path.substring(0, path.lastIndexOf("/"));
        File dir = new File(dirPath);
        // Directories are created only when the target file is missing. A failed mkdirs shows up
        // as the FileOutputStream exception caught below, which posts the error task.
        if(!file.exists())
            dir.mkdirs();
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int len;
            byte[] buf = new byte[1024];
            while((len = is.read(buf)) != -1)
                os.write(buf, 0, len);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            if(callback != null && callback.owner.component.handler != null)
                callback.owner.component.handler.post(new ErrorMessageTask(callback));
            // Returning here keeps the success task from being posted after a failure; the finally
            // block still closes the stream.
            return;
        } finally {
            if(os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if(callback != null && callback.owner.component.handler != null)
            callback.owner.component.handler.post(new SuccessMessageTask(callback));
    }
}
