/*
 * Represents an app process, built from its pid. Validation and classification happen once in the
 * constructor. When a process is accepted, foreground status and a priority come from two of its
 * control groups, with different path rules before and from Lollipop. Without a cgroup file they
 * come from the stat scheduling policy and the status VmSize. The package name defaults to the
 * first segment of the process name and can be overridden. Parcelling appends foreground, priority
 * and uid after the base name and pid, and the Parcel constructor reads them back in that order.
 */
package com.app.booster.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import app.core.DebugConfig;
import app.core.StringDecoder;

public class AndroidAppProcess extends AndroidProcess {

    private static final String PROC_TAG = StringDecoder.decode("");

    /**
     * Checked once at class load; it decides which classification branch every instance takes.
     */
    private static final boolean HAS_CGROUP_FILE = new File(StringDecoder.decode("")).exists();

    private static final Pattern PID_PATTERN = Pattern.compile(
            StringDecoder.decode(""));

    public final boolean isForeground;
    public final int priority;
    public final int uid;

    public AndroidAppProcess(int pid) throws IOException, InvalidProcessException {
        super(pid);
        uid = android.os.Process.getUidForPid(pid);
        // A null name, a name that fails PID_PATTERN, or a missing file named after the package
        // under a decoded directory each marks the pid as invalid.
        if (name == null || !PID_PATTERN.matcher(name).matches() ||
                !new File(StringDecoder.decode(""), getPackageName()).exists()) {
            throw new InvalidProcessException(pid);
        }
        boolean tempIsForeground;
        int tempPriority;
        if (HAS_CGROUP_FILE) {
            final Cgroup cgroup = getCgroup();
            final ControlGroup foreground = cgroup.findControlGroup(StringDecoder.decode(""));
            final ControlGroup fcg = cgroup.findControlGroup(StringDecoder.decode(""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Both control groups must be present and the foreground path must contain a
                // decoded marker; otherwise the process is rejected.
                if (fcg == null || foreground == null || !foreground.cgroupPath.contains(StringDecoder.decode(""))) {
                    throw new InvalidProcessException(pid);
                }

                tempIsForeground = !fcg.cgroupPath.contains(StringDecoder.decode(""));

                try {
                    final String[] split = foreground.cgroupPath.split(StringDecoder.decode(""));
                    // Priority is the second part of the split path with a decoded substring
                    // removed. Any failure, including a path with only one part, falls back to
                    // VmSize.
                    tempPriority = Integer.parseInt(split[1].replace(StringDecoder.decode(""), ""));
                } catch (Exception e) {
                    tempPriority = getStatus().getVmSize();
                }

                if (DebugConfig.DEBUG) {
                    Log.d(StringDecoder.decode(""), String.format(StringDecoder.decode(""),
                            this.name, pid, tempPriority, tempIsForeground, foreground.toString(), fcg.toString()));
                }
            }else {
                if (fcg == null || foreground == null || !fcg.cgroupPath.contains(StringDecoder.decode(""))) {
                    throw new InvalidProcessException(pid);
                }

                tempIsForeground = !fcg.cgroupPath.contains(StringDecoder.decode(""));

                try {
                    final String group2 = foreground.cgroupPath;
                    // Priority is the text after the last decoded separator in the path; if
                    // parsing fails, VmSize is used instead.
                    tempPriority = Integer.parseInt(group2.substring(group2.lastIndexOf(StringDecoder.decode("")) + 1));
                } catch (Exception e) {
                    tempPriority = getStatus().getVmSize();
                }

                Log.d(StringDecoder.decode(""), String.format(StringDecoder.decode(""),
                        this.name, pid, tempPriority, tempIsForeground, foreground.toString(), fcg.toString()));
            }
        } else {
            final Stat stat = getStat();
            final Status status = getStatus();

            // Without cgroup data, scheduling policy 0 counts as foreground and priority is
            // VmSize.
            tempIsForeground = (stat.policy() == 0);
            tempPriority = status.getVmSize();

            Log.d(StringDecoder.decode(""), String.format(StringDecoder.decode(""),
                    this.name, pid, tempPriority, tempIsForeground));
        }
        // Set through temporaries so that each final field is assigned exactly once across all
        // branches.
        isForeground = tempIsForeground;
        priority = tempPriority;
    }

    public PackageInfo getPackageInfo(Context context, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(getPackageName(), flags);
    }

    private String customPackageName;

    /**
     * Returns the package name set through {@link #setPackageName(String)} if any,
     * otherwise the first part of the process name.
     */
    public String getPackageName() {
        // A null or empty override falls back to the first part of the split name.
        if (TextUtils.isEmpty(customPackageName)) {
            return name.split(StringDecoder.decode(""))[0];
        }
        return customPackageName;
    }

    public void setPackageName(String customPackageName) {
        this.customPackageName = customPackageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written after the base fields; this order must match the Parcel constructor below.
        dest.writeByte((byte) (isForeground ? 1 : 0));
        dest.writeInt(priority);
        dest.writeInt(uid);
    }

    public static final Creator<AndroidAppProcess> CREATOR = new Creator<AndroidAppProcess>() {
        public AndroidAppProcess createFromParcel(Parcel source) {
            return new AndroidAppProcess(source);
        }

        public AndroidAppProcess[] newArray(int size) {
            return new AndroidAppProcess[size];
        }
    };

    public AndroidAppProcess(Parcel in) {
        super(in);
        isForeground = in.readByte() != 0;
        priority = in.readInt();
        uid = in.readInt();
    }

    /**
     * Thrown for a pid that fails validation; the message is formatted with the pid.
     */
    public static final class InvalidProcessException extends Exception {
        public InvalidProcessException(int pid) {
            super(String.format(StringDecoder.decode(""), pid));
        }
    }
}
