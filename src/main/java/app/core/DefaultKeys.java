/*
 * Builds two fixed package sets once, when the class loads, from decoded strings. exactPackages is
 * what defaults returns; listedPackages plus one decoded prefix decide isAllowed. Both sets are
 * plain static HashSets shared by every caller. fromApps does not apply isAllowed itself: it maps
 * whatever list it gets to package names, in order.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The notification white list's defaults (AppPrefs.getKeySet): the exact packages, and the installed
 * apps whose package is listed or has the listed prefix.
 */
public class DefaultKeys {
	
	/**
	 * This set is filled only in the static block below. As a HashSet it has no order and keeps
	 * one copy of each decoded name, so its 43 add calls may leave fewer entries.
	 */
	private static Set<String> exactPackages = new HashSet<String>();
	/**
	 * isAllowed looks names up here by exact match. A name in this set passes even when it lacks
	 * the prefix.
	 */
	private static Set<String> listedPackages = new HashSet<String>();


	static {

		//included in exactPackages:

		exactPackages.add(StringDecoder.decode(""));
		// Each decode runs once, at class load. If a decode throws, class initialization fails and
		// every later use of DefaultKeys throws as well.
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
	
	/**
	 * A name passes when it starts with the decoded prefix or is in listedPackages, so a name with
	 * the prefix passes even if no set lists it. A null packageName throws a NullPointerException
	 * at startsWith. The prefix is decoded again on every call.
	 */
	public static boolean isAllowed(String packageName) {
		return (packageName.startsWith( StringDecoder.decode("")) || listedPackages.contains(packageName) );
	}
	
	/**
	 * Returns the live static set, not a copy. A caller that modifies it changes the defaults for
	 * every later caller.
	 */
	public static Set<String> defaults() {
		return exactPackages;
	}

	/** The package names of the given apps (the installed ones {@link #isAllowed} lets through). */
	public static List<String> fromApps(List<AppEntry> apps) {
		// Keeps the input order and any duplicates, and an empty list gives an empty list. A null
		// list or a null entry throws.
		List<String> names = new ArrayList<String>();
		for (AppEntry app : apps) {
			names.add(app.packageName);
		}
		return names;
	}
}
