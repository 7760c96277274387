/*
 * Writes a bitmap to a file at quality 100 on an AsyncTask background thread and reports the
 * result to a SaveCallback. A write failure stores its cause in error and cancels the task.
 * Cancellation makes AsyncTask call onCancelled instead of onPostExecute, so the callback receives
 * exactly one of onSaved or onCancelled.
 */
package app.core;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaveTask extends AsyncTask<Void, Void, Void> 
{

    public SaveException error;
    public final File file;
    public final Bitmap bitmap;
    public final Bitmap.CompressFormat format;
    public final SaveCallback callback;

    public BitmapSaveTask(File file, Bitmap bitmap, Bitmap.CompressFormat format, SaveCallback callback) 
    {
        this.file = file;
        this.bitmap = bitmap;
        this.format = format;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... params) 
    {
        FileOutputStream out = null;

        try 
        {
            try 
            {
                out = new FileOutputStream(file);
                // A false result from compress becomes an IOException, so it takes the same
                // failure path as a stream error.
                if (!bitmap.compress(format, 100, out)) throw new IOException();
            } 
            catch (IOException e) 
            {
                this.error = new SaveException(e);
                this.cancel(true);
            }
        } 
        finally 
        {
            // The stream is closed on both success and failure. Errors from flush or close are
            // only printed and do not change the callback outcome.
            if (out != null) 
            {
                try 
                {
                    out.flush();
                    out.close();
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    public void onCancelled() 
    {
        callback.onCancelled();
    }

    @Override
    public void onPostExecute(Void aVoid) 
    {
        callback.onSaved();
    }
}
