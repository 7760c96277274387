/*
 * Reads device facts such as free and total memory, storage space, lines from system files,
 * command output, a system feature and sensors, and returns each one raw or as text. A single
 * instance is created by the first getInstance call and keeps that call's context for reaching
 * system services. The methods read files, start child processes through ProcessBuilder, or query
 * ActivityManager, StatFs, PackageManager and SensorManager. getMemoryUsageRatio combines
 * getTotalMemory and getAvailableMemory. Several readers catch their exceptions and return a
 * fallback value instead of throwing.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备信息工具类，提供各项设备指标的读取与格式化
 */
public class DeviceStatusReader {
    private static final String TAG = "";
    private static DeviceStatusReader instance = null;

    private Context context;

    /**
     * 单例构造
     *
     * @param context 上下文
     */
    private DeviceStatusReader(Context context) {
        this.context = context;
    }

    /**
     * 获取单例
     *
     * @param context 上下文
     * @return DeviceStatusReader实例
     */
    public static DeviceStatusReader getInstance(Context context) {
        // Only the first caller's context is kept. Contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new DeviceStatusReader(context);
        }
        return instance;
    }

    /**
     * 获取可用内存（字节）
     *
     * @return 可用内存字节数
     */
    public long getAvailableMemory() {
        // 取得ActivityManager
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        // 创建内存信息对象
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 获取内存状态
        am.getMemoryInfo(mi);
        // 日志记录
        if (DebugConfig.enabled)
            Log.d(TAG, StringDecoder.decode("") + mi.availMem);
        // availMem is a byte count filled in by getMemoryInfo.
        return mi.availMem;
    }

    /**
     * 读取系统信息文件，将解析出的字段存入Map
     *
     * @return 系统信息Map，读取失败时为null
     */
    public Map<String, String> readCpuInfo() {
        try {
            Map<String, String> infomap = new HashMap<String, String>();
            FileReader fr = new FileReader(StringDecoder.decode(""));
            BufferedReader br = new BufferedReader(fr);

            // The first line is read apart from the rest; its second field is stored once the loop
            // ends.
            String num = br.readLine();
            StringBuffer sb = new StringBuffer();
            String temp = "";

            // Every later line is scanned against two prefixes. A line can match both checks, and
            // a matching line stores the text after its first separator.
            while ((temp = br.readLine()) != null) {
                if (temp.startsWith(StringDecoder.decode(""))) {
                    // The limit of 2 keeps any further separators inside the value. A matching
                    // line without the separator leaves ss[1] out of range, which sends the method
                    // to the catch and makes it return null.
                    String[] ss = temp.split(StringDecoder.decode(""), 2);
                    infomap.put(StringDecoder.decode(""), ss[1]);
                    if (DebugConfig.enabled)
                        Log.d(TAG, StringDecoder.decode("") + ss[1]);
                }
                if (temp.startsWith(StringDecoder.decode(""))) {
                    String[] ss = temp.split(StringDecoder.decode(""), 2);
                    infomap.put(StringDecoder.decode(""), ss[1]);
                    if (DebugConfig.enabled)
                        Log.d(TAG, StringDecoder.decode("") + ss[1]);
                }
                sb.append(temp + "\n");
            }
            if (DebugConfig.enabled)
                Log.d(TAG, StringDecoder.decode("") + sb.toString());
            // When the first line has no separator, ss2[1] throws. The exception is caught, so the
            // whole map is dropped and null comes back.
            String[] ss2 = num.split(StringDecoder.decode(""), 2);
            for (int i1 = 0; i1 < ss2.length; i1++) {}
            infomap.put(StringDecoder.decode(""), ss2[1]);

            return infomap;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unreadable file or a missing field, gives null rather than a
            // partly filled map.
            return null;
        }
    }

    /**
     * 获取内存占用比例
     *
     * @return 内存占用比例
     */
    public float getMemoryUsageRatio() {
        // The value is the used share of total memory. For example, a total of 4 GiB with 1 GiB
        // free gives (4 − 1) / 4 = 0.75. getTotalMemory reads its file on each of its two calls
        // here. When it returns 0, the float division does not throw.
        float ret = (getTotalMemory() - getAvailableMemory()) / (((float) getTotalMemory()));
        if (DebugConfig.enabled)
            Log.d(TAG, StringDecoder.decode("") + ret);
        return ret;
    }

    /**
     * 读取文件首行
     *
     * @return 首行内容
     */
    public String readFirstLine() {
        String line = StringDecoder.decode("");
        try {
            FileReader fr = new FileReader(StringDecoder.decode(""));
            BufferedReader br = new BufferedReader(fr);
            String num = br.readLine();
            // A decoded suffix is appended to the trimmed first line. If reading fails, the
            // decoded default set above is returned.
            line = num.trim() + StringDecoder.decode("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * 执行命令并读取输出，输出为纯数字时超过1000则按千缩放
     *
     * @return 命令输出字符串
     */
    public String readCpuFrequency() {
        String ret = "";

        try {

            String[] args={StringDecoder.decode(""), StringDecoder.decode("") };
            ProcessBuilder cmd=new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re=new byte[1024];
            // Output is gathered chunk by chunk until the process closes its stream.
            while(in.read(re) != -1)
            {
                ret = ret + new String(re);
            }
            in.close();
            // Only output made entirely of digits is rescaled. Empty output also passes
            // isDigitsOnly, but then parseInt throws and the catch supplies the fallback text.
            if (TextUtils.isDigitsOnly(ret.trim())) {
                int freq = Integer.parseInt(ret.trim());
                // Integer division by 1000 drops the remainder; for example, 1800000 becomes 1800
                // and 1800999 also becomes 1800. Values up to 1000 are kept as they are. Both get
                // the decoded suffix.
                if (freq > 1000) {
                    ret = freq / 1000 + StringDecoder.decode("");
                } else {
                    ret = freq + StringDecoder.decode("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Start, read and parse failures all fall back to one decoded string.
            ret = StringDecoder.decode("");
        }

        return ret;
    }

    /**
     * 读取shell命令输出
     *
     * @return 输出内容
     */
    public String readShellOutput() {
        String ret = "";

        try {
            String[] args={StringDecoder.decode(""), StringDecoder.decode("")};
            ProcessBuilder cmd=new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            int count;
            // Only the count of bytes actually read is turned into text, so each 24-byte chunk
            // adds exactly what arrived.
            while((count = in.read(re)) != -1) {
                ret = ret + new String(re, 0, count);
            }
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
            ret = StringDecoder.decode("");
        }

        // The output, or the fallback, is trimmed and then a decoded suffix is added.
        return ret.trim() + StringDecoder.decode("");
    }

    /**
     * 获取存储空间统计信息（总量、可用、已用，单位字节）
     *
     * @return [总量, 可用, 已用]
     */
    public long[] getStorageStats() {
        long[] attach = new long[3];
        File file = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(file.getPath());
        // 获取单个数据块的大小（Byte）
        long blockSize = sf.getBlockSize();
        // 空闲的数据块的数量
        long availableBlocks = sf.getAvailableBlocks();
        // 获取所有数据块数
        long allBlocks = sf.getBlockCount();
        // 设置显示的格式
        DecimalFormat format = new DecimalFormat();
        format.setGroupingSize(3);
        // The block values are held in long variables, so these products are computed in long. For
        // example, 4096-byte blocks with 1,000,000 in total and 250,000 available give
        // 4,096,000,000 total, 1,024,000,000 available and 3,072,000,000 used.
        attach[0] = blockSize * allBlocks;
        attach[1] = blockSize * availableBlocks;
        // Used is taken as total blocks minus available blocks, so the three entries always
        // satisfy total = available + used.
        attach[2] = blockSize * (allBlocks - availableBlocks);

        return attach;
    }

    /**
     * 获取总内存（字节）
     *
     * @return 总内存字节数
     */
    public long getTotalMemory() {
        String str1 = StringDecoder.decode("");
        long mb = 0;
        try {
            FileReader fr = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            // 读取第一行
            String[] array = localBufferedReader.readLine().split(StringDecoder.decode(""));
            for (String w : array) {
                if (DebugConfig.enabled)
                    Log.i(StringDecoder.decode(""), w + "\t");
            }
            // The second field of the first line is parsed as an int. Any read or parse failure
            // leaves mb at 0.
            mb = Integer.valueOf(array[1]).intValue();
            localBufferedReader.close();
        } catch (Exception e) {
        }
        if (DebugConfig.enabled)
            Log.d(TAG, StringDecoder.decode("") + mb);

        // The parsed number is counted in 1024-byte units, so for example 3,900,000 becomes
        // 3,993,600,000 bytes, and a failed read gives 0.
        return mb * 1024;
    }

    /**
     * 检查两个标记文件中是否有任意一个存在
     *
     * @return 是否存在
     */
    public boolean isRooted() {
        boolean exists = false;
        try {
            // Either decoded path existing is enough for true. An exception while checking counts
            // as false.
            if ((new File(StringDecoder.decode("")).exists())
                    || new File(StringDecoder.decode("")).exists()) {
                exists = true;
            }
        } catch (Exception e) {
        }
        return exists;
    }

    /**
     * 检查设备是否支持指定的系统特性
     *
     * @param context 上下文
     * @return 是否支持
     */
    public boolean supportsMultiTouch(Context context) {
        PackageManager pm = context.getPackageManager();
        // This uses the context passed to the method, not the one kept by the instance. The
        // feature name is decoded at call time.
        boolean supported = pm.hasSystemFeature(StringDecoder.decode(""));
        return supported;
    }

    /**
     * 检查指定类型传感器是否可用
     *
     * @param sensorType 传感器类型
     * @return 是否可用
     */
    public boolean hasSensor(int sensorType) {
        boolean result = false;
        SensorManager mSensorManager = (SensorManager) context.getSystemService(StringDecoder.decode(""));
        List<Sensor> sensors = mSensorManager.getSensorList(sensorType);
        // A null or empty sensor list both count as unavailable.
        if ((sensors != null) && (sensors.size() != 0)) {
            result = true;
        }
        return result;
    }

}
