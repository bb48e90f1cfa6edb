/*
 * Runs DiskStore against a temporary folder with property filters that limit what reaches disk.
 * Domains, name lists, string lists and server lists are written and read back, asynchronous
 * writes are polled for until they land, and an unparsable file is skipped on load. The file
 * helpers are checked for how they drop the leading note.
 */
package com.telnonor.antvip.common.store;

import com.alibaba.fastjson.serializer.SerializeFilter;
import com.telnonor.antvip.common.fastjson.AntVipPropertyFilter;
import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;
import com.telnonor.antvip.common.model.VipServer;
import com.telnonor.antvip.common.utils.AntVipFileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DiskStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DiskStore store;

    @Before
    public void setUp() {
        // Only the listed properties of each class are written, so zone and protectThreshold never
        // reach disk.
        AntVipPropertyFilter nodeFilter = new AntVipPropertyFilter(RealNode.class);
        nodeFilter.getIncludes().addAll(Arrays.asList("ip", "weight", "available", "tags"));
        AntVipPropertyFilter domainFilter = new AntVipPropertyFilter(VipDomain.class);
        domainFilter.getIncludes().addAll(Arrays.asList("name", "realNodes"));
        store = new DiskStore(tmp.getRoot().getPath(), new SerializeFilter[] { domainFilter, nodeFilter });
    }

    @After
    public void tearDown() {
        // Closes the store after each test, before the folder rule removes the files.
        store.close();
    }

    @Test
    public void domainsListsAndServersRoundTripThroughTheDisk() throws Exception {
        VipDomain domain = new VipDomain();
        domain.setName("app-pool.example");
        domain.setProtectThreshold(10);
        RealNode node = new RealNode();
        node.setIp("10.0.0.1");
        node.setWeight(3);
        node.setAvailable(true);
        node.setZone("zone-a");
        node.setTags(Collections.singletonMap("role", "master"));
        node.setVipDomain(domain);
        domain.setRealNodes(Arrays.asList(node));
        store.storeVipDomain(domain);

        // Each domain is stored as domains/<name>.json.
        File file = new File(tmp.getRoot(), "domains/app-pool.example.json");
        String text = FileUtils.readFileToString(file, "UTF-8");
        // The file opens with a // note line, which the loader must skip before parsing.
        assertTrue(text.startsWith("//"));
        assertFalse("filtered out: " + text, text.contains("zone-a") || text.contains("protectThreshold"));

        VipDomain loaded = store.loadVipDomain("app-pool.example");
        assertEquals("app-pool.example", loaded.getName());
        // protectThreshold was filtered out when stored, so the loaded value is the class default
        // of 50 rather than the 10 that was set.
        assertEquals(50, loaded.getProtectThreshold());
        RealNode loadedNode = loaded.getRealNodes().get(0);
        assertEquals("10.0.0.1", loadedNode.getIp());
        assertEquals(3, loadedNode.getWeight());
        assertTrue(loadedNode.isAvailable());
        assertEquals("master", loadedNode.getTags().get("role"));
        assertEquals(1, store.loadVipDomains().size());

        store.storeDomainNameList(Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), store.loadDomainNameList());
        // String lists are stored under a named key, here the zone info list.
        store.storeStringList(Arrays.asList("z1:idc1:c1"), DiskStore.ZONE_INFO_LIST);
        assertEquals(Arrays.asList("z1:idc1:c1"), store.loadStringList(DiskStore.ZONE_INFO_LIST));
        VipServer server = new VipServer("10.0.0.9", 2);
        server.setAvaliable(false);
        store.storeServerList(Arrays.asList(server));
        List<VipServer> servers = store.loadServerList();
        assertEquals("10.0.0.9", servers.get(0).getHost());
        assertEquals(2, servers.get(0).getWeight());
        // Availability is stored with the server, so false comes back as false.
        assertFalse(servers.get(0).isAvaliable());

        store.deleteVipDomain("app-pool.example");
        // A deleted domain loads as null instead of throwing.
        assertNull(store.loadVipDomain("app-pool.example"));
    }

    @Test
    public void asyncWritesLandAndBadFilesAreSkipped() throws Exception {
        VipDomain good = new VipDomain();
        good.setName("good");
        good.setRealNodes(Collections.<RealNode>emptyList());
        store.asyncStoreVipDomains(Arrays.asList(good));
        store.asyncStoreDomainNameList(Arrays.asList("good"));
        // Deleting a domain that has no file must not stop the queued writes.
        store.asyncDeleteVipDomain("missing");
        // Polls for up to 100 * 20 ms = 2 s, since the asynchronous writes land later.
        for (int i = 0; i < 100 && store.loadDomainNameList().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // A file that is not JSON after its note line.
        FileUtils.writeStringToFile(new File(tmp.getRoot(), "domains/bad.json"), "//note\n{not json", "UTF-8");
        // A file that fails to parse loads as null and is left out of the full list.
        assertNull(store.loadVipDomain("bad"));
        List<VipDomain> all = store.loadVipDomains();
        assertEquals(1, all.size());
        assertEquals("good", all.get(0).getName());
        assertEquals(Arrays.asList("good"), store.loadDomainNameList());
    }

    @Test
    public void fileHelpersDropOnlyTheLeadingNote() throws Exception {
        File dir = tmp.getRoot();
        AntVipFileUtils.storeLines(dir, "l.tmp", "lines", Arrays.asList("a", " ", "//b"));
        // The blank entry is gone, while a later line that starts with // is kept as data.
        assertEquals(Arrays.asList("a", "//b"), AntVipFileUtils.filterNote(new File(dir, "lines")));
        AntVipFileUtils.storeJsonFile(dir, "j.tmp", "j.json", "{\n\"a\":1}");
        // The lines are joined with a space after each one, and the temporary name is gone once
        // the store returns.
        assertEquals("{ \"a\":1} ", AntVipFileUtils.filterJsonNote(new File(dir, "j.json")));
        assertFalse(new File(dir, "j.tmp").exists());
    }
}
