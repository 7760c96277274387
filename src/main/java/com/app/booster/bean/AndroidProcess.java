/*
 * Holds a process id and its name, and reads per-process files whose path is built from a decoded
 * format with the pid and a suffix. The name comes from a command-line file. If that read fails or
 * is empty, it falls back to the comm field of Stat. The structured readers delegate to the Stat,
 * Statm, Status and Cgroup factories keyed by pid, and the integer readers parse the whole file
 * text. Parcelling writes name then pid, and the Parcel constructor reads them in the same order.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

import app.core.StringDecoder;

public class AndroidProcess implements Parcelable {
    public final String name;
    public final int pid;

    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        this.name = readProcessName(pid);
    }

    public static String readProcessName(int pid) throws IOException {
        String cmdline = null;
        try {
            // An IOException is swallowed here so that the Stat fallback below gets a chance.
            cmdline = ProcFile.readFile(String.format(Locale.ENGLISH, StringDecoder.decode(""), pid)).trim();
        } catch (IOException ignored) {}

        // Both a failed read, which leaves null, and an empty trimmed result fall through to Stat.
        if (TextUtils.isEmpty(cmdline)) {
            cmdline = Stat.ofPid(pid).comm();
        }

        return cmdline;
    }

    public String readSched() throws IOException {
        return readProcFile(StringDecoder.decode(""));
    }

    public Cgroup getCgroup() throws IOException {
        return Cgroup.readForPid(pid);
    }

    public String readWchan() throws IOException {
        return readProcFile(StringDecoder.decode(""));
    }

    public int readOomScore() throws IOException {
        // Integer.parseInt throws NumberFormatException on any text that is not a plain integer,
        // and that exception reaches the caller.
        return Integer.parseInt(readProcFile(StringDecoder.decode("")));
    }

    public int readNice() throws IOException {
        return Integer.parseInt(readProcFile(StringDecoder.decode("")));
    }

    public int readPriority() throws IOException {
        return Integer.parseInt(readProcFile(StringDecoder.decode("")));
    }

    public String readProcFile(String suffix) throws IOException {
        // The decoded format takes the pid and then the suffix, so each reader differs only by its
        // suffix.
        return ProcFile.readFile(String.format(Locale.ENGLISH, StringDecoder.decode(""), pid, suffix));
    }

    public Stat getStat() throws IOException {
        return Stat.ofPid(pid);
    }

    public Statm getStatm() throws IOException {
        return Statm.ofPid(pid);
    }

    public Status getStatus() throws IOException {
        return Status.ofPid(pid);
    }

    public String readEnviron() throws IOException {
        return readProcFile(StringDecoder.decode(""));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: name first, then pid.
        dest.writeString(this.name);
        dest.writeInt(this.pid);
    }

    public AndroidProcess(Parcel in) {
        this.name = in.readString();
        this.pid = in.readInt();
    }

    public static final Creator<AndroidProcess> CREATOR = new Creator<AndroidProcess>() {
        @Override
        public AndroidProcess createFromParcel(Parcel source) {
            return new AndroidProcess(source);
        }

        @Override
        public AndroidProcess[] newArray(int size) {
            return new AndroidProcess[size];
        }
    };
}
