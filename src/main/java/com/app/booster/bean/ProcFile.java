package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.core.DebugConfig;
import app.core.StringDecoder;

/**
 * representing a file in the Linux procfs.
 *
 */
public class ProcFile extends File implements Parcelable {
    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {

        public ProcFile createFromParcel(Parcel in) {
            return new ProcFile(in);
        }

        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };
    /**
     * file contents
     */
    public final String content;

    public ProcFile(final Parcel in) {
        super(in.readString());
        content = in.readString();
    }

    /**
     * Creates a new instance loading the file contents into the memory.
     *
     * @param fileName file to open.
     * @throws IOException if the file were not found or any I/O error occurred
     *                     while reading this file.
     */
    public ProcFile(final String fileName) throws IOException {
        super(fileName);
        this.content = readFile(fileName);
    }

    /**
     * Reads the file contents.
     *
     * @param fileName is the path to the file.
     * @return the file contents, lines joined by newlines.
     * @throws IOException if the file were not found or any I/O error occurred
     *                     while reading this file.
     */
    public static String readFile(final String fileName) throws IOException {
        BufferedReader reader = null;
        try {
            final StringBuilder builder = new StringBuilder();
            if (DebugConfig.enabled) {
                Log.d(ProcFile.class.getSimpleName(), StringDecoder.decode("") + fileName);
            }
            reader = new BufferedReader(new FileReader(fileName));

            String line = reader.readLine();
            String sep = "";
            while (line != null) {
                builder.append(sep);
                builder.append(line);
                line = reader.readLine();
                sep = "\n";
            }
            return builder.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    /* nothing to do here */
                }
            }
        }
    }

    @Override
    public long length() {
        return content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(content);
    }
}
