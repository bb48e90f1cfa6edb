/*
 * Reports the local host name and address, and decides once, at class load, whether the process
 * runs in PRE or PROD by matching the canonical host name against a pattern. getEnv, isProd and
 * isPre then read that stored label, while getEnv(zone) classifies a zone name by its own rule.
 * Local-host lookup failures are rethrown as AntVipException, except during environment detection,
 * which falls back to PROD.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.exception.AntVipException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class EnvUtil {

	public static final String         PROD            = "PROD";
	public static final String         PRE             = "PRE";

	private static String              currentEnv      = null;

	/**
	 * Caches the host-name match after the first isPreEvn call; null means it has not been
	 * computed yet.
	 */
	private static volatile AtomicBoolean   isPre      = null;

	/**
	 * Must stay declared above the static block, which uses it during class initialization in
	 * textual order.
	 */
	private static final Pattern regexPtn = Pattern.compile("-99-\\d+");
	
	
	public static InetAddress getInetAddress() {
	        try {
	            return InetAddress.getLocalHost();
	        } catch (UnknownHostException e) {
	            throw new AntVipException(e);
	        }
	    }

	    public static String getHostIp() {
	        try {
	            InetAddress inetAddress = InetAddress.getLocalHost();
	            if (null == inetAddress) {
	                return null;
	            }
	            return inetAddress.getHostAddress();
	        } catch (UnknownHostException e) {
	            throw new AntVipException(e);
	        }
	    }

	    public static String getLocalHost() {
	        try {
	            InetAddress inetAddress = InetAddress.getLocalHost();
	            if (null == inetAddress) {
	                return null;
	            }
	            return inetAddress.getHostName();
	        } catch (UnknownHostException e) {
	            throw new AntVipException(e);
	        }
	    }
	    public static String getHostnameOrIp(){
	    	String hostname=getLocalHost();
	    	// Falls back to the numeric address when the host name is null or empty.
	    	if (StringUtils.isEmpty(hostname)) {
				return getHostIp();
			}
	    	return hostname;
	    }

	static {
		try {
			// Example: a canonical host name such as host-99-12 matches and sets PRE; one with no
			// -99-digits sequence sets PROD.
			currentEnv = isPreEvn() ? PRE : PROD;
		} catch (UnknownHostException e) {
			currentEnv = PROD;
		}
	}

	public static boolean isPreEvn() throws UnknownHostException {
		if (null != isPre) {
			return isPre.get();
		}
		String hostName = getPreHost();
		// find() matches anywhere in the name, not only the whole string.
		boolean isMatch = regexPtn.matcher(hostName).find();
		isPre = new AtomicBoolean(isMatch);
		return isMatch;
	}

	public static String getPreHost() throws UnknownHostException {
		return InetAddress.getLocalHost().getCanonicalHostName();

	}

	public static String getEnv() {
		return currentEnv;
	}

	public static boolean isProd() {
		return isProd(getEnv());
	}

	public static boolean isProd(String env) {
		// The comparison is case-insensitive, and a null env gives false.
		return StringUtils.equalsIgnoreCase(env, PROD);
	}

	public static boolean isPre() {
		return isPre(getEnv());
	}

	public static boolean isPre(String env) {
		return StringUtils.equalsIgnoreCase(env, PRE);
	}

	public static String getEnv(String zone) {
		if (StringUtils.isBlank(zone)) {
			return "";
		}
		// Any occurrence of 99 counts, so zones containing 199 or 990 are also classed PRE; a
		// blank zone returns the empty string, which is neither PRE nor PROD.
		boolean isMatch = StringUtils.contains(zone, "99");
		return isMatch ? PRE : PROD;
	}

}
