package app.core;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/**
 * An ad item of the content SDK in the news feed, with the feed's bookkeeping of its show: the loaded ad
 * type and row, whether it was shown and reported, where it came from and its style. The content comes
 * from the SDK's item class; the news stand-in serves no ad items.
 */
public abstract class CpuAdData implements IBasicCPUData {
    public String adType;
    public int position;
    public boolean shown;
    public boolean exposed;
    public String source;
    public int style;
    public Object reportData;
}
