package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import app.core.StringDecoder;

/**
 * The control groups of a process, one per line of the read content.
 */
public final class Cgroup extends ProcFile {
    public final ArrayList<ControlGroup> controlGroups;

    /**
     * Reads the control groups of the process specified by the given PID.
     * @param pid The pid of the specified process.
     * @return An instance containing the parsed control groups.
     * @throws IOException Thrown if there were problems reading the file.
     */
    public static Cgroup readForPid(int pid) throws IOException {
        return new Cgroup(String.format(
                Locale.ENGLISH, StringDecoder.decode(""), pid));
    }

    private Cgroup(String content) throws IOException {
        super(content);

        final String[] lines = this.content.split("\n");
        controlGroups = new ArrayList<>();
        for (String line : lines) {
            try {
                controlGroups.add(new ControlGroup(line));
            } catch (Exception ignored) {}
        }
    }

    /**
     * Finds a control group with the given controller in the list.
     * @param controller The name of a controller.
     * @return Returns null if not found.
     */
    public ControlGroup findControlGroup(String controller) {
        for(ControlGroup cg : controlGroups) {
            String[] controllers = cg.controllers.split(StringDecoder.decode(""));
            for (String cgController : controllers) {
                if (cgController.equals(controller)) {
                    return cg;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(controlGroups);
    }

    public static final Parcelable.Creator<Cgroup> CREATOR = new Parcelable.Creator<Cgroup>() {
        public Cgroup createFromParcel(Parcel source) {
            return new Cgroup(source);
        }
        public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };

    private Cgroup(Parcel in) {
        super(in);
        controlGroups = in.createTypedArrayList(ControlGroup.CREATOR);
    }
}
