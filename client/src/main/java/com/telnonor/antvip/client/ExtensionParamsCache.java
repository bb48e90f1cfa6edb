/*
 * Keeps process-wide zone metadata in static fields: the local zone name, a map from lower-cased
 * zone to ZoneMeta giving IDC and city, and a checksum of the zone-info list the map was built
 * from. init must run first, because it sets the local zone and the Store and loads the last list
 * saved under "zoneInfoList". resolveZoneInfo later applies a newly received list and saves it
 * back asynchronously. Both go through dealZoneInfo, and the lookup methods read whatever map is
 * current, returning the empty string for unknown zones.
 */
package com.telnonor.antvip.client;

import com.telnonor.antvip.client.internal.log.Loggers;
import com.telnonor.antvip.common.model.ZoneMeta;
import com.telnonor.antvip.common.store.Store;
import com.telnonor.antvip.common.utils.ChecksumUtils;
import com.telnonor.antvip.common.utils.ZoneMetaUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Process zoneInfo.
 * 
 */
public class ExtensionParamsCache {
    private static Store diskStore;

    /**
     * Local datacenter
     */
    private static String localZone;

    /**
     * The key is {datacenter}, always in lower case.
     */
    private static Map<String, ZoneMeta> zoneInfoMap = new HashMap<String, ZoneMeta>();

    /**
     * Holds "N" whenever the last list applied was null or empty, and otherwise the checksum of
     * that list.
     */
    private static String zoneInfoListChecksum = "N";

    public static void init(Store store, String currentZoneName) {
        try {
            // These are assigned before the disk load, so the local zone and store stay set even
            // when loading fails with an IOException that is only logged.
            localZone = currentZoneName;
            diskStore = store;

            List<String> infoList = diskStore.loadStringList("zoneInfoList");
            dealZoneInfo(infoList);

            Loggers.STARTUP.info(
                    "Loaded local zoneInfoList(%s) from disk, localZone=%s",
                    new Object[] { infoList, localZone });
            Loggers.STARTUP.info("ExtensionParamsCache inited");
        }
        catch (IOException e) {
            Loggers.STARTUP.warn(ExtensionParamsCache.class,
                    "Load local zoneInfoList failed");
        }
    }

    public static void resolveZoneInfo(List<String> zoneInfoList) {
        dealZoneInfo(zoneInfoList);
        // Only a non-empty list is written to disk, so an empty push never overwrites the saved
        // list, although dealZoneInfo has already reset the checksum.
        if (null != zoneInfoList && zoneInfoList.size() > 0) {
            diskStore.asyncStoreStringList(zoneInfoList, "zoneInfoList");
            Loggers.CACHE
                    .info(ExtensionParamsCache.class,
                            ">>>>>>>>>>>>>>>>> Receive 'zoneInfoList', %s",
                            new Object[] { zoneInfoList });
        }
    }

    private static void dealZoneInfo(List<String> zoneInfoList) {
        if (null != zoneInfoList && zoneInfoList.size() > 0) {
            zoneInfoListChecksum = ChecksumUtils.checksum(zoneInfoList);
            zoneInfoMap = ZoneMetaUtil.dealZoneInfos(zoneInfoList);
        }
        else {
            // The map is left as it was, so lookups keep answering from the last non-empty list
            // while the checksum reports "N".
            zoneInfoListChecksum = "N";
        }
    }

    public static boolean isLocalZoneInitialized() {
        if (StringUtils.isEmpty(localZone)) {
            return false;
        }
        return true;
    }

    public static String getLocalZone() {
        return localZone;
    }

    public static String getLocalIdc() {
        return getIdcByZone(localZone);
    }

    public static String getLocalCity() {
        return getCityByZone(localZone);
    }

    public static String getIdcByZone(String dataCenter) {
        // Lower-casing the argument matches the lower-case keys, so "ZoneA" and "zonea" find the
        // same entry; an unknown zone yields the empty string, not null.
        ZoneMeta zoneMeta = zoneInfoMap.get(StringUtils.lowerCase(dataCenter));
        if (null != zoneMeta) {
            return zoneMeta.getIdc();
        }
        return StringUtils.EMPTY;
    }

    public static String getCityByZone(String dataCenter) {
        ZoneMeta zoneMeta = zoneInfoMap.get(StringUtils.lowerCase(dataCenter));
        if (null != zoneMeta) {
            return zoneMeta.getCity();
        }
        return StringUtils.EMPTY;
    }

    public static Map<String, ZoneMeta> getZoneInfoMap() {
        return zoneInfoMap;
    }

    public static String getZoneInfoListChecksum() {
        return zoneInfoListChecksum;
    }
}
