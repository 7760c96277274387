/*
 * Holds a boolean flag stored in an AtomicBoolean and a plain int code.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class StateHolder {

    private AtomicBoolean flag = new AtomicBoolean();

    private int code;

    public boolean getFlag() {
        return flag.get();
    }

    public int getCode() {
        return code;
    }

    public void setFlag(boolean f) {
        flag.set(f);
    }

    public void setCode(int c) {
        code = c;
    }
}
