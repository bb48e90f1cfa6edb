/*
 * Serializes a domain with a node and a tag map through the Hessian and gzip helpers, then checks
 * that every set field survives the round trip.
 */
package com.telnonor.antvip.common.serialize;

import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HessianGzipUtilsTest {

    @Test
    public void aDomainSurvivesTheRoundTrip() throws Exception {
        VipDomain domain = new VipDomain();
        domain.setName("app-pool.example");
        domain.setProtectThreshold(30);
        RealNode node = new RealNode();
        node.setIp("10.0.0.1");
        node.setWeight(2);
        node.setAvailable(true);
        node.setTags(Collections.singletonMap("role", "master"));
        domain.setRealNodes(Arrays.asList(node));

        byte[] bytes = HessianGzipUtils.serialize(domain);
        // 0x1f is the first byte of the gzip header, which shows the bytes are compressed.
        assertEquals(0x1f, bytes[0] & 0xff);
        VipDomain copy = (VipDomain) HessianGzipUtils.deserialize(bytes);
        assertEquals("app-pool.example", copy.getName());
        assertEquals(30, copy.getProtectThreshold());
        // The nested node and its tag map come back as well as the top-level fields.
        RealNode copiedNode = copy.getRealNodes().get(0);
        assertEquals("10.0.0.1", copiedNode.getIp());
        assertEquals(2, copiedNode.getWeight());
        assertTrue(copiedNode.isAvailable());
        assertEquals("master", copiedNode.getTags().get("role"));
    }
}
