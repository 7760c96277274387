/*
 * On API 28 and later, prepares WebView data directories for multi-process use. create names the
 * current process, gives non-main processes a WebView data directory suffix, and builds candidate
 * lock-file paths from the data dir and decoded path pieces. For the first existing path it meets,
 * tryLockOrRecreateFile probes an exclusive lock and, when another holder has it or opening fails,
 * deletes and recreates the file. Every exception is printed and swallowed.
 */
package com.app.booster.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

import app.core.NotNullValue;
import app.core.NullableValue;
import app.core.ProcessUtils;
import app.core.RomUtils;
import app.core.StartupTask;
import app.core.StringDecoder;

public class WebViewInitStartup extends StartupTask<String> {
    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    /**
     * Creates the file only when delete is true and the file is absent, so recreation follows only
     * a successful delete.
     */
    private static void createFile(File file, boolean delete) {
        try {
            if (delete) {
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(28)
    private static void tryLockOrRecreateFile(File targetFile) {
        try {
            RandomAccessFile raFile = new RandomAccessFile(targetFile, StringDecoder.decode(""));
            FileChannel channel = raFile.getChannel();

            // tryLock returns null when another process holds an overlapping lock; an acquired
            // lock is released at once, since this is only a probe.
            FileLock fileLock = channel.tryLock();
            if (fileLock != null) {
                fileLock.close();
            } else {
                // Locked elsewhere: delete and recreate an empty file.
                boolean success = targetFile.delete();
                createFile(targetFile, success);
            }

        } catch (Exception e) {
            e.printStackTrace();
            boolean success = false;
            // If opening or locking threw, an existing file is deleted and recreated.
            if (targetFile.exists()) {
                success = targetFile.delete();
            }
            createFile(targetFile, success);
        }
    }

    @NullableValue
    @Override
    public String create(@NotNullValue Context context) {
        // setDataDirectorySuffix exists only from API 28, so earlier versions do nothing.
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        }

        try {
            Set<String> dirs = new HashSet<>();
            String dataDir = context.getDataDir().getAbsolutePath();

            String prefix1 = StringDecoder.decode("");
            String prefix2 = StringDecoder.decode("");
            String suffix = StringDecoder.decode("");

            String processName = ProcessUtils.getProcessName(context);
            // The main process is the one whose name equals the package name.
            boolean isMainProcess = TextUtils.equals(context.getPackageName(), processName);
            if (!isMainProcess) {
                if (TextUtils.isEmpty(processName)) {
                    // An empty process name falls back to the package name, giving the suffix and
                    // paths a value.
                    processName = context.getPackageName();
                }
                // Android requires this before the process first uses WebView, which is why it
                // runs in a startup task.
                WebView.setDataDirectorySuffix(processName);

                String processDirPart = StringDecoder.decode("") + processName;

                dirs.add(dataDir + prefix1 + processDirPart + suffix);

                if (RomUtils.hasAltWebViewDir()) {
                    dirs.add(dataDir + prefix2 + processDirPart + suffix);
                }
            } else {
                String processDirPart = StringDecoder.decode("") + processName;

                // The main process checks both the unsuffixed path and the one with its own
                // process name.
                dirs.add(dataDir + prefix1 + suffix);
                dirs.add(dataDir + prefix1 + processDirPart + suffix);

                if (RomUtils.hasAltWebViewDir()) {
                    dirs.add(dataDir + prefix2 + suffix);
                    dirs.add(dataDir + prefix2 + processDirPart + suffix);
                }
            }
            // 只处理第一个已存在的目录锁文件
            for (String path : dirs) {
                File targetFile = new File(path);
                if (targetFile.exists()) {
                    tryLockOrRecreateFile(targetFile);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
