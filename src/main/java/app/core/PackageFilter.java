package app.core;

import java.util.HashSet;
import java.util.Set;

public class PackageFilter {
	
	private static Set<String> exactPackages = new HashSet<String>();
	private static Set<String> listedPackages = new HashSet<String>();


	static {

		//included in exactPackages:

		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		exactPackages.add(StringDecoder.decode(""));
		//included in listedPackages:

		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
		listedPackages.add(StringDecoder.decode(""));
	
	}
	
	public static boolean isAllowedPackage(AppInfo appInfo) {
		return (appInfo.getAppPackageName().startsWith( StringDecoder.decode("")) || listedPackages.contains(appInfo.getAppPackageName()) );
	}
	
	public static boolean isExactPackage(AppInfo appInfo) {
		return exactPackages.contains(appInfo.getAppPackageName());
	}
}
