/*
 * Unit tests for VipDomainWithWeight, built straight from VipDomain and RealNode objects with no
 * server. They cover weighted round robin, preference for the local zone, IDC and city, the
 * restrain window that keeps picks within a subset of servers, and the protect threshold that
 * lends out unavailable servers. The zone table and local zone live in the static
 * ExtensionParamsCache, which is reset before each test.
 */
package com.telnonor.antvip.client.internal;

import com.telnonor.antvip.client.ExtensionParamsCache;
import com.telnonor.antvip.client.RealServer;
import com.telnonor.antvip.client.exception.AntVipInitializedException;
import com.telnonor.antvip.client.internal.drm.DrmControl;
import com.telnonor.antvip.client.internal.store.NoopStore;
import com.telnonor.antvip.common.exception.DomainNotFoundException;
import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class VipDomainWithWeightTest {

    @Before
    public void zones() {
        // The local zone is zone-a. zone-b shares its IDC, idc1, zone-c shares only its city,
        // city1, and zone-d shares neither.
        ExtensionParamsCache.init(new NoopStore(), "zone-a");
        ExtensionParamsCache.resolveZoneInfo(Arrays.asList("zone-a:idc1:city1", "zone-b:idc1:city1",
                "zone-c:idc2:city1", "zone-d:idc3:city2"));
    }

    private static RealNode node(String ip, String zone, int weight, boolean available) {
        RealNode node = new RealNode();
        node.setIp(ip);
        node.setZone(zone);
        node.setWeight(weight);
        node.setAvailable(available);
        return node;
    }

    private static VipDomain domain(String name, int protectThreshold, RealNode... nodes) {
        VipDomain domain = new VipDomain();
        domain.setName(name);
        domain.setProtectThreshold(protectThreshold);
        domain.setRealNodes(new ArrayList<RealNode>(Arrays.asList(nodes)));
        for (RealNode node : nodes) {
            node.setVipDomain(domain);
        }
        return domain;
    }

    /**
     * Counts picks per IP; an IP never picked has no entry, so its count reads null.
     */
    private static Map<String, Integer> count(List<RealServer> picks) {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (RealServer server : picks) {
            Integer n = counts.get(server.getIp());
            counts.put(server.getIp(), n == null ? 1 : n + 1);
        }
        return counts;
    }

    @Test
    public void roundRobinFollowsWeightsAndLocalZonesComeFirst() throws Exception {
        VipDomainWithWeight domain = new VipDomainWithWeight(domain("app-pool.example", 50,
                node("a1", "zone-a", 2, true), node("b1", "zone-b", 1, true),
                node("c1", "zone-c", 1, true), node("d1", "zone-d", 1, false)), new DrmControl());
        List<RealServer> picks = new ArrayList<RealServer>();
        // The available weights are a1=2, b1=1 and c1=1, for a total of 4, and d1 is unavailable.
        // Eight picks are therefore two full rounds, giving counts of 4, 2 and 2, with d1 never
        // picked.
        for (int i = 0; i < 8; i++) {
            picks.add(domain.getRealServer());
        }
        Map<String, Integer> counts = count(picks);
        assertEquals(Integer.valueOf(4), counts.get("a1"));
        assertEquals(Integer.valueOf(2), counts.get("b1"));
        assertEquals(Integer.valueOf(2), counts.get("c1"));
        assertEquals(null, counts.get("d1"));
        assertEquals(3, domain.getAvailableRealServers().size());
        assertEquals(4, domain.getAllRealServers().size());
        // getLocalZoneRS prefers the local zone, zone-a, so a1 is returned.
        assertEquals("a1", domain.getLocalZoneRS(false).getIp());

        // With no zone-a server, b1 in zone-b, which shares zone-a's IDC, is chosen over zone-c.
        // Its zone is written "ZONE-B", so zone names must match regardless of case.
        VipDomainWithWeight sameIdc = new VipDomainWithWeight(domain("idc", 0,
                node("b1", "ZONE-B", 1, true), node("c1", "zone-c", 1, true)), new DrmControl());
        assertEquals("b1", sameIdc.getLocalZoneRS(false).getIp());
        // With neither zone-a nor its IDC present, zone-c in the same city wins over zone-d in
        // another city.
        VipDomainWithWeight sameCity = new VipDomainWithWeight(domain("city", 0,
                node("c1", "zone-c", 1, true), node("d1", "zone-d", 1, true)), new DrmControl());
        assertEquals("c1", sameCity.getLocalZoneRS(false).getIp());
        VipDomainWithWeight farAway = new VipDomainWithWeight(domain("far", 0,
                node("d1", "zone-d", 1, true)), new DrmControl());
        // With only a server in another city, getLocalZoneRS(true) still returns it, while
        // getLocalCityRS(false) throws DomainNotFoundException.
        assertEquals("d1", farAway.getLocalZoneRS(true).getIp());
        try {
            farAway.getLocalCityRS(false);
            fail("no server in the local city");
        } catch (DomainNotFoundException expected) {
        }

        // With no local zone set, an IDC lookup throws AntVipInitializedException instead of
        // choosing a server.
        ExtensionParamsCache.init(new NoopStore(), null);
        VipDomainWithWeight noZone = new VipDomainWithWeight(domain("none", 0, node("a1", "zone-a", 1, true)), new DrmControl());
        try {
            noZone.getLocalIdcRS(true);
            fail("local zone is not set");
        } catch (AntVipInitializedException expected) {
        }
    }

    @Test
    public void theRestrainWindowKeepsConsecutiveServers() {
        DrmControl drm = new DrmControl();
        drm.setRestrainEnable(true);
        drm.setRestrainStrategy("app:1|-1|50");
        RealNode[] nodes = { node("s1", "zone-a", 2, true), node("s2", "zone-a", 1, true), node("s3", "zone-a", 1, true) };
        VipDomainWithWeight restrained = new VipDomainWithWeight(domain("app-pool.example", 50, nodes), drm);
        VipDomainWithWeight otherApp = new VipDomainWithWeight(domain("other-pool.example", 50, nodes), drm);
        VipDomainWithWeight noApp = new VipDomainWithWeight(domain("app.example", 50, nodes), drm);
        Set<String> window = new HashSet<String>();
        Set<String> other = new HashSet<String>();
        Set<String> plain = new HashSet<String>();
        // In a plain round, twelve picks are enough to see all three servers, whose total weight
        // is 4. The test expects this strategy to hold app-pool.example to two servers.
        // other-pool.example and app.example both see all three.
        for (int i = 0; i < 12; i++) {
            window.add(restrained.getRealServerWithRestrain().getIp());
            other.add(otherApp.getRealServerWithRestrain().getIp());
            plain.add(noApp.getRealServerWithRestrain().getIp());
        }
        assertEquals(2, window.size());
        assertEquals(3, other.size());
        assertEquals(3, plain.size());

        // Under "*:1|-1|10", the test expects any domain to get a window of one server, so six
        // more picks return the same RealServer object.
        drm.setRestrainStrategy("*:1|-1|10");
        VipDomainWithWeight wildcard = new VipDomainWithWeight(domain("other-pool.example", 50, nodes), drm);
        RealServer first = wildcard.getRealServerWithRestrain();
        for (int i = 0; i < 6; i++) {
            assertSame(first, wildcard.getRealServerWithRestrain());
        }

        // A window of one server: in one of these two orders it holds only the weight-0 server.
        RealNode zero = node("zero", "zone-a", 0, true);
        RealNode one = node("one", "zone-a", 1, true);
        // In both orders the pick must be the weight-1 server.
        assertEquals("one", new VipDomainWithWeight(domain("app-pool.example", 0, zero, one), drm).getRealServerWithRestrain().getIp());
        assertEquals("one", new VipDomainWithWeight(domain("app-pool.example", 0, one, zero), drm).getRealServerWithRestrain().getIp());
    }

    @Test
    public void theProtectThresholdLendsUnavailableServers() {
        // One of the four nodes is available, that is 25%.
        RealNode[] nodes = { node("u1", "zone-a", 1, false), node("u2", "zone-a", 1, false),
                node("u3", "zone-a", 1, false), node("ok", "zone-a", 1, true) };
        // The test expects threshold 50 to raise the list to two servers, half of four. Threshold
        // 10 is below the 25% already available, so it leaves the single available server.
        assertEquals(2, new VipDomainWithWeight(domain("t50", 50, nodes), new DrmControl()).getAvailableRealServers().size());
        assertEquals(1, new VipDomainWithWeight(domain("t10", 10, nodes), new DrmControl()).getAvailableRealServers().size());
        // With no node available and threshold 0, both unavailable servers are returned rather
        // than none.
        VipDomainWithWeight none = new VipDomainWithWeight(domain("t0", 0, node("x", "zone-a", 1, false),
                node("y", "zone-a", 1, false)), new DrmControl());
        assertEquals(2, none.getAvailableRealServers().size());
        DrmControl allAvailable = new DrmControl();
        // allAvailable counts every node as available, giving all four whatever the threshold.
        allAvailable.setAllAvailable(true);
        VipDomainWithWeight all = new VipDomainWithWeight(domain("all", 10, nodes), allAvailable);
        assertEquals(4, all.getAvailableRealServers().size());
        // These nodes set no port of their own, yet the test expects 8080 as the health-check
        // port.
        assertEquals(Integer.valueOf(8080), all.getAvailableRealServers().get(0).getHealthCheckPort());
    }
}
