/*
 * Pins down which input each checksum helper reacts to. It covers the plain list and map
 * checksums, which node fields each client variant and the server variant take into account, and
 * when AppUtils stores the checksums on a domain. Each case builds a domain from the base nodes,
 * changes one field and compares it with the base domain, so a field added to or dropped from a
 * variant shows up as a failure here.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class ChecksumUtilsTest {

    /**
     * Leaves every other node field unset, so domains differ only in what a test changes.
     */
    private static RealNode node(String ip, Boolean available) {
        RealNode node = new RealNode();
        node.setIp(ip);
        node.setAvailable(available);
        return node;
    }

    /**
     * Copies the nodes into an ArrayList so tests can change nodes in it. With no arguments it
     * gives an empty list, not null.
     */
    private static VipDomain domain(RealNode... nodes) {
        VipDomain domain = new VipDomain();
        domain.setName("app-pool.example");
        domain.setRealNodes(new ArrayList<RealNode>(Arrays.asList(nodes)));
        return domain;
    }

    @Test
    public void listChecksumIsNForNothingAndFollowsOrder() {
        // The cast picks the List overload. Null, an empty list and an empty map all give the
        // marker N rather than a hash.
        assertEquals("N", ChecksumUtils.checksum((java.util.List<String>) null));
        assertEquals("N", ChecksumUtils.checksum(Collections.<String>emptyList()));
        assertEquals("N", ChecksumUtils.checksum(new HashMap<String, String>()));
        // Equal elements in a different List class give the same checksum, while swapping the two
        // elements changes it, so callers must keep a stable order.
        assertEquals(ChecksumUtils.checksum(Arrays.asList("a", "b")), ChecksumUtils.checksum(new ArrayList<String>(Arrays.asList("a", "b"))));
        assertNotEquals(ChecksumUtils.checksum(Arrays.asList("a", "b")), ChecksumUtils.checksum(Arrays.asList("b", "a")));
        Map<String, String> map = new HashMap<String, String>();
        map.put("z1", "idc1");
        // A non-empty map's checksum is expected to be its hashCode as a decimal string, here for
        // the single entry z1 to idc1.
        assertEquals(String.valueOf(map.hashCode()), ChecksumUtils.checksum(map));
    }

    @Test
    public void eachVariantSeesItsOwnFields() {
        VipDomain base = domain(node("1.1.1.1", true), node("1.1.1.2", false));
        VipDomain down = domain(node("1.1.1.1", false), node("1.1.1.2", false));
        // Flipping one node's availability changes both the client and the server checksum.
        assertNotEquals(ChecksumUtils.checksumForClient(base), ChecksumUtils.checksumForClient(down));
        assertNotEquals(ChecksumUtils.checksumForServer(base), ChecksumUtils.checksumForServer(down));

        VipDomain withDc = domain(node("1.1.1.1", true), node("1.1.1.2", false));
        // A data center on the first node is ignored by the plain and new-version client checksums
        // but seen by the data-center client variant and by the server checksum.
        withDc.getRealNodes().get(0).setDataCenter("dc1");
        assertEquals(ChecksumUtils.checksumForClient(base), ChecksumUtils.checksumForClient(withDc));
        assertEquals(ChecksumUtilsNewVersion.checksumForClient(base), ChecksumUtilsNewVersion.checksumForClient(withDc));
        assertNotEquals(ChecksumUtilsDataCenterVersion.checksumForClient(base), ChecksumUtilsDataCenterVersion.checksumForClient(withDc));
        assertNotEquals(ChecksumUtils.checksumForServer(base), ChecksumUtils.checksumForServer(withDc));

        VipDomain withPort = domain(node("1.1.1.1", true), node("1.1.1.2", false));
        // Health check port 12200 on the second node is seen by the new-version client checksum
        // but not by the plain one.
        withPort.getRealNodes().get(1).setHealthCheckPort(12200);
        assertEquals(ChecksumUtils.checksumForClient(base), ChecksumUtils.checksumForClient(withPort));
        assertNotEquals(ChecksumUtilsNewVersion.checksumForClient(base), ChecksumUtilsNewVersion.checksumForClient(withPort));

        VipDomain withTag = domain(node("1.1.1.1", true), node("1.1.1.2", false));
        // Tags are ignored by the data-center variant and seen by the tags variant.
        withTag.getRealNodes().get(0).setTags(Collections.singletonMap("role", "master"));
        assertEquals(ChecksumUtilsDataCenterVersion.checksumForClient(base), ChecksumUtilsDataCenterVersion.checksumForClient(withTag));
        assertNotEquals(ChecksumUtilsTagsVersion.checksumForClient(base), ChecksumUtilsTagsVersion.checksumForClient(withTag));
        // A HashMap with the same single entry must give the same tags checksum as the singleton
        // map, so only the map's contents count, not its class.
        Map<String, String> sameTag = new HashMap<String, String>();
        sameTag.put("role", "master");
        VipDomain sameTagDomain = domain(node("1.1.1.1", true), node("1.1.1.2", false));
        sameTagDomain.getRealNodes().get(0).setTags(sameTag);
        assertEquals(ChecksumUtilsTagsVersion.checksumForClient(withTag), ChecksumUtilsTagsVersion.checksumForClient(sameTagDomain));

        // The same nodes in swapped order change the tags-variant checksum, so node order counts.
        VipDomain reordered = domain(node("1.1.1.2", false), node("1.1.1.1", true));
        assertNotEquals(ChecksumUtilsTagsVersion.checksumForClient(base), ChecksumUtilsTagsVersion.checksumForClient(reordered));
        VipDomain empty = domain();
        VipDomain noNodes = domain();
        noNodes.setRealNodes(null);
        // An empty node list and a null node list must give different client checksums.
        assertNotEquals(ChecksumUtils.checksumForClient(empty), ChecksumUtils.checksumForClient(noNodes));
    }

    @Test
    public void checksumsAreSetOnlyWhenEveryNodeHasAState() {
        // A node whose availability is null leaves the domain unready, so both stored checksums
        // stay null.
        VipDomain pending = domain(node("1.1.1.1", true), node("1.1.1.2", null));
        AppUtils.setupChecksumIfAllRealNodeAvailableNotNull(pending);
        assertNull(pending.getChecksumForClient());
        assertNull(pending.getChecksumForServer());

        VipDomain ready = domain(node("1.1.1.1", true), node("1.1.1.2", false));
        AppUtils.setupChecksumIfAllRealNodeAvailableNotNull(ready);
        // Once every node has a state, each stored checksum equals what its helper computes
        // directly.
        assertEquals(ChecksumUtils.checksumForClient(ready), ready.getChecksumForClient());
        assertEquals(ChecksumUtilsNewVersion.checksumForClient(ready), ready.getChecksumForClientNewVersion());
        assertEquals(ChecksumUtilsDataCenterVersion.checksumForClient(ready), ready.getChecksumForClientDataCenter());
        assertEquals(ChecksumUtils.checksumForServer(ready), ready.getChecksumForServer());
    }
}
