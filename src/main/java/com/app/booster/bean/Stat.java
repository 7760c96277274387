/*
 * Parses a process's stat file from procfs into fields and exposes each field by zero-based index
 * through typed accessors. ofPid builds the path from a pid, and the ProcFile constructor reads
 * the whole file at once, so a process that has gone away surfaces as an IOException there rather
 * than later. The content is split once, and every accessor parses its token again on each call.
 * Instances cross process boundaries as Parcelables: writeToParcel appends the field array after
 * the path and content that ProcFile writes, and the Parcel constructor reads them back in that
 * same order.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

import app.core.DebugConfig;
import app.core.StringDecoder;

public final class Stat extends ProcFile {
    public static final Creator<Stat> CREATOR = new Creator<Stat>() {

        public Stat createFromParcel(Parcel in) {
            return new Stat(in);
        }

        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };
    /**
     * Tokens of the file content after splitting with the decoded separator; index 0 is read as
     * the pid, 1 as comm, 2 as state, and so on up to 51 for the exit code.
     */
    private final String[] fields;

    private Stat(String rawString) throws IOException {
        super(rawString);
        this.fields = this.content.split(StringDecoder.decode(""));
    }

    /**
     * Must consume the parcel exactly as writeToParcel produced it: super reads the path and
     * content, then the string array is read, so the fields are restored without splitting again.
     */
    private Stat(Parcel in) {
        super(in);
        this.fields = in.createStringArray();
    }

    public static Stat ofPid(final int pid) throws IOException {
        // The decoded format string takes the pid as its only argument, with Locale.ENGLISH so the
        // number is written in ASCII digits whatever the device locale.
        String fileStat = String.format(Locale.ENGLISH, StringDecoder.decode(""), pid);
        if (DebugConfig.enabled) {
            Log.d(Stat.class.getSimpleName(), StringDecoder.decode("") + fileStat);
        }
        return new Stat(fileStat);
    }

    public long guestTime() {
        // Each numeric accessor parses on demand, so a non-numeric token throws
        // NumberFormatException and content with fewer tokens than the index (43 are needed here)
        // throws ArrayIndexOutOfBoundsException; nothing is validated at construction.
        return Long.parseLong(this.fields[42]);
    }

    public long itrealValue() {
        return Long.parseLong(this.fields[20]);
    }

    public long kstkEip() {
        return Long.parseLong(this.fields[29]);
    }

    public long kstkEsp() {
        return Long.parseLong(this.fields[28]);
    }

    public long majorFaults() {
        return Long.parseLong(this.fields[11]);
    }

    public long minorFaults() {
        return Long.parseLong(this.fields[9]);
    }

    public int nice() {
        return Integer.parseInt(this.fields[18]);
    }

    public long nswap() {
        return Long.parseLong(this.fields[35]);
    }

    public long numThreads() {
        return Long.parseLong(this.fields[19]);
    }

    public int parentPid() {
        return Integer.parseInt(this.fields[3]);
    }

    public int pid() {
        return Integer.parseInt(this.fields[0]);
    }

    public int policy() {
        return Integer.parseInt(this.fields[40]);
    }

    public int processGroupId() {
        return Integer.parseInt(this.fields[4]);
    }

    public int processor() {
        return Integer.parseInt(this.fields[38]);
    }

    public long priority() {
        return Long.parseLong(this.fields[17]);
    }

    public long argEnd() {
        return Long.parseLong(this.fields[48]);
    }

    public long argStart() {
        return Long.parseLong(this.fields[47]);
    }

    public long blocked() {
        return Long.parseLong(this.fields[31]);
    }

    public long delayacctBlkioTicks() {
        return Long.parseLong(this.fields[41]);
    }

    public int exitCode() {
        return Integer.parseInt(this.fields[51]);
    }

    public long startData() {
        return Long.parseLong(this.fields[44]);
    }

    public long endData() {
        return Long.parseLong(this.fields[45]);
    }

    public long startCode() {
        return Long.parseLong(this.fields[25]);
    }

    public long endCode() {
        return Long.parseLong(this.fields[26]);
    }

    public long startStack() {
        return Long.parseLong(this.fields[27]);
    }

    public long envEnd() {
        return Long.parseLong(this.fields[50]);
    }

    public long startTime() {
        return Long.parseLong(this.fields[21]);
    }

    public long envStart() {
        return Long.parseLong(this.fields[49]);
    }

    public int exitSignal() {
        return Integer.parseInt(this.fields[37]);
    }

    public int rtPriority() {
        return Integer.parseInt(this.fields[39]);
    }

    public long rss() {
        return Long.parseLong(this.fields[23]);
    }

    public long rssLimit() {
        return Long.parseLong(this.fields[24]);
    }

    public int session() {
        return Integer.parseInt(this.fields[5]);
    }

    public long sigcatch() {
        return Long.parseLong(this.fields[33]);
    }

    public long sigignore() {
        return Long.parseLong(this.fields[32]);
    }

    public long signal() {
        return Long.parseLong(this.fields[30]);
    }

    public char state() {
        // Returns only the first character of the token; an empty token would make charAt throw
        // StringIndexOutOfBoundsException.
        return this.fields[2].charAt(0);
    }

    public long cguestTime() {
        return Long.parseLong(this.fields[43]);
    }

    public long cmajorFaults() {
        return Long.parseLong(this.fields[12]);
    }

    public long cminorFaults() {
        return Long.parseLong(this.fields[10]);
    }

    public long cnswap() {
        return Long.parseLong(this.fields[36]);
    }

    public long cstime() {
        return Long.parseLong(this.fields[16]);
    }

    public long cutime() {
        return Long.parseLong(this.fields[15]);
    }

    public String comm() {
        // Removes every occurrence of two decoded substrings from the raw token before returning
        // it.
        return this.fields[1].replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "");
    }

    public int flags() {
        return Integer.parseInt(this.fields[8]);
    }

    public long startBrk() {
        return Long.parseLong(this.fields[46]);
    }

    public long utime() {
        return Long.parseLong(this.fields[13]);
    }

    public long vsize() {
        return Long.parseLong(this.fields[22]);
    }

    public long stime() {
        return Long.parseLong(this.fields[14]);
    }

    public long wchan() {
        return Long.parseLong(this.fields[34]);
    }

    public int tpgid() {
        return Integer.parseInt(this.fields[7]);
    }

    public int ttyNr() {
        return Integer.parseInt(this.fields[6]);
    }

    public void writeToParcel(final Parcel dest, final int flags) {
        // Order matters: ProcFile writes path and content first, and the private Parcel
        // constructor reads the array last.
        super.writeToParcel(dest, flags);
        dest.writeStringArray(fields);
    }


}
