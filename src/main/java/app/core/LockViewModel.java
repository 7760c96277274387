package app.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by a lock screen and its input fragment: the fragment submits what the user drew or typed,
 * the screen observes the input and whether it matched the saved password.
 */
public class LockViewModel extends ViewModel {
    private final MutableLiveData<String> input = new MutableLiveData<>();
    private final MutableLiveData<Boolean> unlockResult = new MutableLiveData<>();

    /** 0 = pattern, 1 = digit PIN: the type of the saved password. */
    public int getLockType() {
        return LockManager.getInstance().getPasswordType();
    }

    public void submit(String value) {
        input.setValue(value);
        unlockResult.setValue(LockConfig.getInstance().matches(value));
    }

    public LiveData<String> getInput() {
        return input;
    }

    public LiveData<Boolean> getUnlockResult() {
        return unlockResult;
    }
}
