/*
 * Checks how EnvUtil maps zone names and env strings to pre or prod, that the host's own
 * environment is exactly one of the two, and how ZoneMetaUtil parses colon-separated zone info
 * strings into a map keyed by zone.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.model.ZoneMeta;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class EnvAndZoneTest {

    @Test
    public void environmentComesFromTheZoneOrTheHost() throws Exception {
        // gz99b is expected to map to pre and gz00b to prod; a blank zone gives an empty string
        // instead of either.
        assertEquals(EnvUtil.PRE, EnvUtil.getEnv("gz99b"));
        assertEquals(EnvUtil.PROD, EnvUtil.getEnv("gz00b"));
        assertEquals("", EnvUtil.getEnv(" "));
        assertTrue(EnvUtil.isProd("prod"));
        assertFalse(EnvUtil.isPre(""));
        assertEquals(EnvUtil.isPreEvn() ? EnvUtil.PRE : EnvUtil.PROD, EnvUtil.getEnv());
        assertTrue(EnvUtil.isProd() ^ EnvUtil.isPre());
        assertNotNull(EnvUtil.getHostnameOrIp());
    }

    @Test
    public void zoneInfosParseLowerCasedAndSkipShortEntries() {
        // Zone GZ00A comes out lower-cased. bad:entry has too few parts and is dropped, and idc2
        // is still read as the idc despite the empty field. The later gz00a entry replaces the
        // first, leaving two zones.
        Map<String, ZoneMeta> zones = ZoneMetaUtil.dealZoneInfos(Arrays.asList(
                "GZ00A:IDC.GZ:City.South", "bad:entry", "gz00b::idc2:city2", "gz00a:idc9:city9"));
        assertEquals(2, zones.size());
        assertEquals("idc9", zones.get("gz00a").getIdc());
        assertEquals("city9", zones.get("gz00a").getCity());
        assertEquals("idc2", zones.get("gz00b").getIdc());
    }
}
