/*
 * Loads a process's status file as text and looks up named lines on demand; nothing is parsed at
 * construction, and the parcel form carries only the path and content.
 */
package com.app.booster.bean;

import android.os.Parcel;

import java.io.IOException;
import java.util.Locale;

import app.core.StringDecoder;

public final class Status extends ProcFile {
    public static final Creator<Status> CREATOR = new Creator<Status>() {

        public Status createFromParcel(Parcel in) {
            return new Status(in);
        }

        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    private Status(String rawString) throws IOException {
        super(rawString);
    }

    private Status(Parcel in) {
        super(in);
    }

    public static Status ofPid(final int pid) throws IOException {
        return new Status(String.format(Locale.ENGLISH, StringDecoder.decode(""), pid));
    }

    public int getThreadCount() {
        try {
            // Takes the first token of the field's value; a missing field gives null from
            // findFieldValue, and that or any parse failure is caught and reported as -1.
            return Integer.parseInt(findFieldValue(StringDecoder.decode("")).split(StringDecoder.decode(""))[0]);
        } catch (Exception e) {
            return -1;
        }
    }

    public int getVmSize() {
        try {
            return Integer.parseInt(findFieldValue(StringDecoder.decode("")).split(StringDecoder.decode(""))[0]);
        } catch (Exception e) {
            return -1;
        }
    }

    public String findFieldValue(String wantedField) {
        // Scans line by line and returns the trimmed text after the first matching prefix, or null
        // when no line matches; the prefix is also passed to split, so it is treated as a regular
        // expression.
        for (String line : this.content.split("\n")) {
            if (line.startsWith(wantedField + StringDecoder.decode(""))) {
                return line.split(wantedField + StringDecoder.decode(""))[1].trim();
            }
        }
        return null;
    }
}
