/*
 * A linked list of device entries that reports whether any entry matches.
 */
package app.core;

import java.util.LinkedList;

public class DeviceList extends LinkedList<DeviceEntry>{
    // An empty list counts as a match.
    public boolean hasMatch() {
        if(isEmpty()) {
            return true;
        } else {
            int count = size();
            for (int i = 0; i < count; i++) {
                // Returns on the first matching entry, so later entries are not checked.
                if (get(i).matches())
                    return true;
            }
            return false;
        }
    }
}
