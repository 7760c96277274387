/*
 * Static helpers that read facts about the device: memory class, total memory from a text file,
 * model, a build description, telephony ids, API-level checks and build-fingerprint checks. Most
 * results are cached in public static fields, so each costly lookup runs once per process. A cache
 * field counts as unset while it holds its sentinel (null, 0, -1, or a string shorter than four
 * characters). Because the fields are public, assigning one from outside changes what later calls
 * return. No method synchronizes, so two threads may both compute the same value.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DeviceInfo {
  private static final String TAG = StringDecryptor.decrypt("");
  /**
   * -1 means not yet computed; isLowHeap fills it with total memory in MB.
   */
  public static int heapMb = -1;
  /**
   * 0 means not yet read. getTotalMemoryKb stores the parsed value here, and a failed read leaves
   * 0, so the next call tries again.
   */
  public static long totalMemKb = 0L;
  /**
   * Any value at or below 0 counts as unset, so getMemoryClass queries the system again.
   */
  public static int memoryClass = -1;
    public static String deviceInfo = null;
    /**
     * These Boolean caches use null to mean not yet checked, and each check method fills its own
     * field on its first call.
     */
    private static Boolean cachedFingerprintTokenA = null;
    private static Boolean cachedFingerprintTokenB = null;
    public static Boolean isEmulator = null;
    public static Boolean isGenericBuild = null;
    public static Boolean isEmulatorBuild = null;
    public static Boolean isEmulatorModel = null;
    /**
     * A value is kept only once it holds at least four characters. A null or shorter id is fetched
     * again on the next call.
     */
    public static String deviceId = null;
    public static String subscriberId = null;
    public static String model = null;

  public static boolean isLowMemory(Context paramContext)
  {
	  // The memory class is in MB, and 20 or less counts as low. hasSmallMemoryClass uses a looser
	  // bound (below 30), so a class of 24 is small but not low.
	  return getMemoryClass(paramContext) <= 20;
  }
  
  public static String getDeviceInfo()
  {
    if (deviceInfo == null)
    {
        // Each build property goes on its own tab-indented line after a decoded label. The text is
        // built once and reused, since Build values do not change while the process runs.
        StringBuffer paramString = new StringBuffer();
        paramString.append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.MANUFACTURER).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.MODEL).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.PRODUCT).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.DEVICE).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.BOARD).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.BRAND).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.CPU_ABI).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.DISPLAY).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.FINGERPRINT).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.HARDWARE).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.RADIO).append('\n');
        int i = Build.VERSION.SDK_INT;
        // Build.SERIAL first exists in API 9, so it is appended only from that level, and older
        // devices get one line fewer.
        if (i >= 9)
            paramString.append('\t').append(StringDecryptor.decrypt("")).append(Build.SERIAL).append('\n');
      // The SDK level itself is the last line, after the tags and type.
      deviceInfo = paramString.append('\t').append(StringDecryptor.decrypt("")).append(Build.TAGS).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(Build.TYPE).append('\n').append('\t').append(StringDecryptor.decrypt("")).append(i).append('\n').toString();
    }
    return deviceInfo;
  }
    public static String getModel()
    {
        // Build.MODEL is fixed for the process, so the first read is kept.
        if (model == null)
            model = Build.MODEL;
        return model;
    }
  
  public static int getMemoryClass(Context paramContext)
  {
	  if (memoryClass <= 0)
	  {
	      // getMemoryClass gives the per-app heap limit in MB. It is cached here, so later calls
	      // skip the system service lookup.
	      memoryClass = ((ActivityManager)paramContext.getApplicationContext().getSystemService(StringDecryptor.decrypt(""))).getMemoryClass();
	      Log.i(TAG, StringDecryptor.decrypt("")+memoryClass);
	    
	  }
	    return memoryClass;
  }
    public static String getDeviceId(Context context)
    {
        String id = deviceId;
        // If the telephony call returns null without throwing, null is returned and the lookup is
        // retried on the next call.
        if (id == null || id.length() < 4)
        { 
            TelephonyManager tm = (TelephonyManager)context.getApplicationContext().getSystemService(StringDecryptor.decrypt(""));
            try{
                // If the telephony call throws, for example without the needed permission, the id
                // becomes a decoded prefix followed by the build fingerprint, which is never null.
                deviceId = tm.getDeviceId();
            }catch(Exception e){
                deviceId =  StringDecryptor.decrypt("")+Build.FINGERPRINT;
            }
        }
        return deviceId;
    }
    public static String getSubscriberId(Context context)
    {
        String subscriberId = DeviceInfo.subscriberId;
        // Uses the same scheme as getDeviceId, including the fingerprint-based fallback when the
        // call throws.
        if (subscriberId == null || subscriberId.length() < 4)
        { 
            TelephonyManager tm = (TelephonyManager)context.getApplicationContext().getSystemService(StringDecryptor.decrypt(""));
            try{
                DeviceInfo.subscriberId = tm.getSubscriberId();
            }catch(Exception e){
            	DeviceInfo.subscriberId =  StringDecryptor.decrypt("")+Build.FINGERPRINT;
            }
        }
        return DeviceInfo.subscriberId;
    }
  public static Long getTotalMemoryKb(Context paramContext)
  {
    long result;
    // Only the first successful parse is kept; until then, each call rereads the file.
    if (totalMemKb == 0)
    {
    	StringDecryptor.decrypt("");
    	FileInputStream fis1 = null;
    	InputStreamReader ir1 = null;
    	BufferedReader br1 = null;
      try
      {
    	  fis1 = new FileInputStream(StringDecryptor.decrypt(""));
    	  ir1 = new InputStreamReader(fis1);
    	  br1 = new BufferedReader(ir1);
        String line1;
          // Reading stops at end of file or at the first empty line, so a matching line after a
          // blank one is never seen.
          while(((line1 = br1.readLine()) != null) && (line1.length() > 0) ) {
	        
	        if (line1.startsWith(StringDecryptor.decrypt(""))){
	        	// the value is the number before the first space
	        	String Inf = line1.substring(StringDecryptor.decrypt("").length()).trim();
	        	// indexOf(32) finds the first space, so a trimmed text of "3891232 kB" gives
	        	// 3891232. A line with no space gives -1, substring throws, the catch swallows it,
	        	// and the value stays 0.
	        	result = Long.parseLong(Inf.substring(0,Inf.indexOf(32)));
	        	totalMemKb = result;
	        	break;
	        }
          }

      }
      catch (Exception e)
      {
    	  
      }
      finally
      {
        // Each reader is closed through closeQuietly, so an error from one close is ignored and
        // the other two still get closed.
        closeQuietly(fis1);
        closeQuietly(ir1);
        closeQuietly(br1);
      }
    }
	// Returns 0 when the file could not be read or parsed.
	result = totalMemKb;
	return Long.valueOf(result);
  }
  
  public static boolean isApi8OrLater()
  {
    // Each isApiNOrLater compares the running SDK level with N. On API 16, for example,
    // isApi16OrLater is true and isApi19OrLater is false.
    return Build.VERSION.SDK_INT >= 8;
  }
  
  public static boolean isApi9OrLater()
  {
    return Build.VERSION.SDK_INT >= 9;
  }
  
  public static boolean isApi11OrLater()
  {
    return Build.VERSION.SDK_INT >= 11;
  }
  
  public static boolean isApi12OrLater()
  {
    return Build.VERSION.SDK_INT >= 12;
  }
  
  public static boolean isApi16OrLater()
  {
    return Build.VERSION.SDK_INT >= 16;
  }
  
  public static boolean isApi19OrLater()
  {
    return Build.VERSION.SDK_INT >= 19;
  }
  
  public static boolean isEmulator()
  {
	  String text = "";
      if (isEmulator == null)
      {

          text = StringDecryptor.decrypt("");
          text = StringDecryptor.decrypt("");
          // The result, true or false, is stored before it is returned, so the fingerprint is
          // tested only once per process.
          if (Build.FINGERPRINT.equals(StringDecryptor.decrypt("")) || Build.FINGERPRINT.contains(StringDecryptor.decrypt("")))
              return (isEmulator = Boolean.valueOf(true)).booleanValue();
          else
              return (isEmulator = Boolean.valueOf(false)).booleanValue();
          
      }
      return isEmulator;
  }
  
  public static boolean isGenericBuild()
  {
	  String generic = "";
      if (isGenericBuild == null)
      {
          generic = StringDecryptor.decrypt("");
          if (Build.FINGERPRINT.equals(StringDecryptor.decrypt("")))
              return (isGenericBuild = Boolean.valueOf(true)).booleanValue();
          else
              return (isGenericBuild = Boolean.valueOf(false)).booleanValue();
      }
      return isGenericBuild;
  }
  public static boolean hasFingerprintTokenA()
  {
      if (cachedFingerprintTokenA == null) {
          String fingerprint = Build.FINGERPRINT;
          // A null fingerprint counts as no match. These two checks test for null, unlike
          // isEmulator, isGenericBuild and isEmulatorBuild.
          cachedFingerprintTokenA = (fingerprint != null) && fingerprint.contains(StringDecryptor.decrypt(""));
      }

      return cachedFingerprintTokenA;
  }
  public static boolean hasFingerprintTokenB()
  {
      if (cachedFingerprintTokenB == null) {
          String fingerprint = Build.FINGERPRINT;
          cachedFingerprintTokenB = (fingerprint != null) && fingerprint.contains(StringDecryptor.decrypt(""));
      }

      return cachedFingerprintTokenB;
  }
  public static boolean isEmulatorBuild()
  {
	  String text ="";
      if (isEmulatorBuild  == null)
      {

          text = StringDecryptor.decrypt("");
          text = StringDecryptor.decrypt("");
          if (Build.FINGERPRINT.equals(StringDecryptor.decrypt("")) || Build.FINGERPRINT.contains(StringDecryptor.decrypt("")))
              return (isEmulatorBuild = Boolean.valueOf(true)).booleanValue();
          else
              return (isEmulatorBuild = Boolean.valueOf(false)).booleanValue();
          
      }
      return isEmulatorBuild;
  }
  /**
   * The two marker checks are not cached and run again on every call.
   */
  public static boolean hasFingerprintMarkerA()
  {
	  boolean result = false;
      String fingerprint = Build.FINGERPRINT;
      if(fingerprint != null){
    	  if(fingerprint.indexOf(StringDecryptor.decrypt("")) != -1)result = true;
      }
      return result;
  }
  public static boolean hasFingerprintMarkerB()
  {
	  boolean result = false;
      String fingerprint = Build.FINGERPRINT;
      if(fingerprint != null){
    	  if(fingerprint.indexOf(StringDecryptor.decrypt("")) != -1)result = true;
      }
      return result;
  }
  public static boolean isEmulatorModel()
  {
      if (isEmulatorModel == null)
      {
          String model = StringDecryptor.decrypt("");
          // isHoneycombOrLater is true only from API 11, so on older devices only the model test
          // applies.
          if ((isHoneycombOrLater() && Build.FINGERPRINT.contains(StringDecryptor.decrypt(""))) || Build.MODEL.contains(model))
              return (isEmulatorModel = Boolean.valueOf(true)).booleanValue();
          else
              return (isEmulatorModel = Boolean.valueOf(false)).booleanValue();
      }
      return isEmulatorModel;
  }
  public static boolean isGingerbreadOrEarlier()
  {
    return Build.VERSION.SDK_INT <= 10;
  }
  
  public static boolean hasSmallMemoryClass(Context paramContext)
  {
    int i = getMemoryClass(paramContext);
    return i < 30;
  }
  
  public static boolean isLowHeap(Context context)
  {
    if (heapMb == -1) {
      // Dividing total memory in kB by 1024 gives MB: 2,097,152 kB gives 2048, which is not low.
      // If the read failed, 0 gives 0, which counts as low. That 0 then stays cached, because only
      // -1 triggers a recompute.
      heapMb = (int)(getTotalMemoryKb(context).longValue() / 1024L);
    }
    return heapMb < 300;
  }
  
  public static boolean isHoneycombOrLater()
  {
    // True above API 10, the exact opposite of isGingerbreadOrEarlier.
    return Build.VERSION.SDK_INT > 10;
  }
  
  /**
   * A null argument is skipped, and any Throwable thrown by close is swallowed.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (Throwable t) {}
    }
  }
}
