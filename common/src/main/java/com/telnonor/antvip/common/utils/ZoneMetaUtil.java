/*
 * Parses colon-separated zone:idc:city strings into ZoneMeta objects keyed by the lower-cased zone
 * name.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.model.ZoneMeta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ZoneMetaUtil {
	
	/**
	 * ap131:ali.beijing:beijing.0
	 */
	private static final String SEPERATOR = ":";

	//前面是zoneName
	private static final int zone_index = 0;
	private static final int idc_index = 1;
	private static final int city_index = 2;

	public static Map<String, ZoneMeta> dealZoneInfos(List<String> zoneInfos) {
		Map<String, ZoneMeta> zoneMetas = new HashMap<String, ZoneMeta>();
		for (String zoneInfo : zoneInfos) {
			String zoneString = StringUtils.lowerCase(zoneInfo);
			// Split drops empty tokens, so a::b gives two items and is skipped; strings with fewer
			// than three items are ignored, and items past the third are unused.
			String[] items = StringUtils.split(zoneString, SEPERATOR);
			if (items.length < 3) {
				continue;
			}
			// Example: AP131:ALI.BEIJING:BEIJING.0 becomes key ap131 with idc ali.beijing and city
			// beijing.0.
			ZoneMeta zoneMeta = new ZoneMeta(items[zone_index],items[idc_index], items[city_index]);
			// A repeated zone name overwrites the earlier entry.
			zoneMetas.put(items[zone_index],zoneMeta);
		}
		return zoneMetas;
	}

}
