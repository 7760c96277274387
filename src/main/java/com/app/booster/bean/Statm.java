/*
 * Reads a process's statm file, splits it into fields and converts the first two page counts to
 * bytes; the public fields array also travels through the parcel after the path and content.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;
import java.util.Locale;

import app.core.StringDecoder;

public final class Statm extends ProcFile {
    public static final Creator<Statm> CREATOR = new Creator<Statm>() {

        public Statm createFromParcel(Parcel in) {
            return new Statm(in);
        }

        public Statm[] newArray(int size) {
            return new Statm[size];
        }
    };
    public final String[] fields;

    private Statm(String rawString) throws IOException {
        super(rawString);
        this.fields = this.content.split(StringDecoder.decode(""));
    }

    private Statm(Parcel in) {
        super(in);
        this.fields = in.createStringArray();
    }

    public static Statm ofPid(final int pid) throws IOException {
        return new Statm(String.format(Locale.ENGLISH, StringDecoder.decode(""), pid));
    }

    /**
     * Total resident set size.
     *
     * @return resident set size in bytes.
     */
    public long residentBytes() {
        // Field 1 is a page count multiplied by the system page size from sysconf; for example 250
        // pages with a 4096-byte page give 1,024,000 bytes.
        return Long.parseLong(this.fields[1]) * Os.sysconf(OsConstants._SC_PAGESIZE);
    }

    /**
     * Total size of process, includes text, data+stack, and library sizes.
     *
     * @return size in bytes.
     */
    public long sizeBytes() {
        // Same conversion with field 0; a parse failure or a short field array throws instead of
        // returning a default.
        return Long.parseLong(this.fields[0]) * Os.sysconf(OsConstants._SC_PAGESIZE);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(fields);
    }
}
