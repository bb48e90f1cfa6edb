/*
 * Checks the consistent-hash locator: lookups are stable, the share of keys follows the server
 * weights, and dropping a server moves only that server's keys. The static getTargetServer is
 * expected to pick the same server as an instance built from the same list.
 */
package com.telnonor.antvip.common.hash;

import com.telnonor.antvip.common.model.VipServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ConHashServerLocatorTest {

    @Test
    public void keysSpreadByWeightAndStayOnTheirServer() {
        VipServer heavy = new VipServer("10.0.0.1:9003", 3);
        VipServer light = new VipServer("10.0.0.2:9003");
        // A weight of 0 must keep this server off the ring.
        VipServer off = new VipServer("10.0.0.3:9003", 0);
        List<VipServer> servers = Arrays.asList(heavy, light, off);
        ConHashServerLocator locator = new ConHashServerLocator();
        locator.setServers(servers);

        Map<IHashModel, Integer> counts = new HashMap<IHashModel, Integer>();
        for (int i = 0; i < 4000; i++) {
            IHashModel server = locator.getServer("domain-" + i);
            assertSame(server, locator.getServer("domain-" + i));
            // The static lookup over the same list must agree with the instance.
            assertSame(server, ConHashServerLocator.getTargetServer("domain-" + i, servers));
            Integer n = counts.get(server);
            counts.put(server, n == null ? 1 : n + 1);
        }
        assertEquals(null, counts.get(off));
        // The expected share is 3 / (3 + 1) = 0.75, and the bounds of 0.65 and 0.85 allow for
        // hashing spread over 4000 keys.
        double heavyShare = counts.get(heavy) / 4000.0;
        assertTrue("share of weight 3 of 4: " + heavyShare, heavyShare > 0.65 && heavyShare < 0.85);
    }

    @Test
    public void removingAServerMovesOnlyItsKeys() {
        VipServer a = new VipServer("a");
        VipServer b = new VipServer("b");
        VipServer c = new VipServer("c");
        ConHashServerLocator locator = new ConHashServerLocator();
        locator.setServers(Arrays.asList(a, b, c));
        Map<String, IHashModel> before = new HashMap<String, IHashModel>();
        for (int i = 0; i < 500; i++) {
            before.put("k" + i, locator.getServer("k" + i));
        }
        // Server c is dropped after the first mapping was recorded.
        locator.setServers(Arrays.asList(a, b));
        for (Map.Entry<String, IHashModel> e : before.entrySet()) {
            IHashModel now = locator.getServer(e.getKey());
            assertNotEquals(c, now);
            if (e.getValue() != c) {
                // Keys that were not on c must keep their server, and only c's keys may move.
                assertSame(e.getValue(), now);
            }
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyServerListIsRefused() {
        // An empty server list is refused with IllegalArgumentException.
        new ConHashServerLocator().setServers(Collections.<VipServer>emptyList());
    }
}
