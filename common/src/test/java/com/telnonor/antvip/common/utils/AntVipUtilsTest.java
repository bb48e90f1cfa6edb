/*
 * Checks the server-list helpers, the linking of nodes to their domain in a polling response, and
 * mkdirs. Server entries are parsed from "host,weight" or bare host text, the caller's own host is
 * skipped, and the same text is rebuilt from a server.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.exception.AntVipException;
import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;
import com.telnonor.antvip.common.model.VipServer;
import com.telnonor.antvip.common.transport.PollingResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AntVipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void serverListsParseConvertAndSkipTheirOwnHost() {
        // "SELF" matches the own host "self" without regard to case, so only two servers are
        // parsed.
        List<VipServer> parsed = AntVipUtils.parseServerList(new ArrayList<VipServer>(),
                Arrays.<Object>asList("10.0.0.1,3", "10.0.0.2", "SELF"), "self");
        assertEquals(2, parsed.size());
        assertEquals(3, parsed.get(0).getWeight());
        // A bare host gets a weight of 1.
        assertEquals(1, parsed.get(1).getWeight());
        assertEquals("10.0.0.1,3", AntVipUtils.convertToConfigString(parsed.get(0)));

        parsed.get(1).setAvaliable(false);
        List<VipServer> resolved = new ArrayList<VipServer>();
        AntVipUtils.resolveServerList(resolved, parsed, "10.0.0.1");
        assertEquals(1, resolved.size());
        assertEquals("10.0.0.2", resolved.get(0).getHost());
        assertFalse(resolved.get(0).isAvaliable());
    }

    @Test
    public void resolvingLinksNodesToTheirDomain() {
        VipDomain domain = new VipDomain();
        RealNode node = new RealNode();
        domain.setRealNodes(Arrays.asList(node));
        PollingResponse response = new PollingResponse();
        response.setVipDomains(Arrays.asList(domain));
        AntVipUtils.resolvePollingResponse(response);
        // After resolving, each node points back to the domain that holds it.
        assertSame(domain, node.getVipDomain());
    }

    @Test
    public void mkdirsCreatesAndRefusesAFile() throws Exception {
        File dir = new File(tmp.getRoot(), "a/b");
        AntVipUtils.mkdirs(dir);
        // A second call on an existing directory must not fail.
        AntVipUtils.mkdirs(dir);
        assertTrue(dir.isDirectory());
        try {
            // An existing plain file must raise AntVipException rather than being treated as a
            // directory.
            AntVipUtils.mkdirs(tmp.newFile("plain"));
            throw new AssertionError("a file is no directory");
        } catch (AntVipException expected) {
            assertTrue(expected.getMessage().contains("not directory"));
        }
    }
}
