/*
 * Traces how a node's availability flips under the raise and fall thresholds of its domain.
 * raise() and fall() return true only when a call changes availability, and a result of the
 * opposite kind cancels a streak that has begun.
 */
package com.telnonor.antvip.common.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RealNodeTest {

    /**
     * Builds a node whose domain has the given raise and fall thresholds and a default
     * health-check port of 8080.
     */
    private static RealNode node(int raise, int fall) {
        VipDomain domain = new VipDomain();
        domain.setHealthCheckRaise(raise);
        domain.setHealthCheckFall(fall);
        domain.setHealthCheckDefaultPort(8080);
        RealNode node = new RealNode();
        node.setIp("10.1.1.1");
        node.setVipDomain(domain);
        return node;
    }

    @Test
    public void fallTakesThreeFailuresAndASuccessCancelsIt() {
        RealNode node = node(1, 3);
        assertTrue(node.raise());
        assertTrue(node.isAvailable());
        // With a fall threshold of 3, two failures only mark the node as falling.
        assertFalse(node.fall());
        assertFalse(node.fall());
        assertTrue(node.isFalling());
        // A success resets the falling streak, so three more failures are needed before it goes
        // down.
        assertFalse(node.raise());
        assertFalse(node.isFalling());
        assertTrue(node.isAvailable());
        assertFalse(node.fall());
        assertFalse(node.fall());
        assertTrue(node.fall());
        assertFalse(node.isAvailable());
    }

    @Test
    public void raiseTakesItsThresholdAndAFailureCancelsIt() {
        RealNode node = node(2, 3);
        // A fresh node reports a change on its first fall here, even with a fall threshold of 3.
        assertTrue(node.fall());
        assertFalse(node.isAvailable());
        assertFalse(node.raise());
        assertTrue(node.isRaising());
        // The failure cancels the raise streak, so two new successes are needed.
        assertFalse(node.fall());
        assertFalse(node.isRaising());
        assertFalse(node.raise());
        assertTrue(node.raise());
        assertTrue(node.isAvailable());
        assertTrue(node.getLastHealthCheckTime() != null);
    }

    @Test
    public void effectivePortFallsBackToTheDomainDefault() {
        RealNode node = node(1, 3);
        assertEquals(8080, node.getEffectiveHealthCheckPort());
        // A port of -1 also falls back to the domain default, which is 8080.
        node.setHealthCheckPort(-1);
        assertEquals("10.1.1.1:8080", node.getEffectiveHealtchCheckHost());
        node.setHealthCheckPort(12200);
        assertEquals(12200, node.getEffectiveHealthCheckPort());
    }
}
