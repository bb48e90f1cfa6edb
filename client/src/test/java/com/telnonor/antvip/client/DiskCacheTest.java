/*
 * Checks the disk cache. A client that wrote its files can be replaced by a new one that answers
 * from them once the server is gone. With the cache disabled, nothing is written, and a restart
 * without the server fails.
 */
package com.telnonor.antvip.client;

import com.telnonor.antvip.common.exception.AntVipIOException;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DiskCacheTest extends RegistryStandInSupport {

    @Test
    public void aRestartWithTheServerDownServesTheCache() throws Exception {
        final File cacheDir = tmp.newFolder();
        DefaultAntVipClient first = client(config(cacheDir));
        first.getRealServers(ORDERS);
        // The background sync must have written all three files before the first client closes:
        // the domain file, the namelist and the zone list.
        waitFor("the cache files", () -> new File(cacheDir, "domains/" + ORDERS + ".json").exists()
                && new File(cacheDir, "namelist").exists() && new File(cacheDir, "zoneInfoList.json").exists());
        first.close();
        stopServer();

        // The new client shares only the directory with the first one. exist, the available
        // servers, all three nodes and their tags must all come from disk.
        DefaultAntVipClient restarted = client(config(cacheDir));
        assertTrue(restarted.exist(ORDERS));
        assertEquals(Arrays.asList("10.1.0.1", "10.1.0.2"), ips(restarted.getRealServers(ORDERS)));
        assertEquals(3, restarted.getAllRealServers(ORDERS).size());
        assertEquals("master", restarted.getAllRealServers(ORDERS).get(0).getTag("role"));
    }

    @Test
    public void withTheDiskCacheOffNothingIsWrittenOrRead() throws Exception {
        // The directory is not created up front, so the last assertion shows the client never
        // created it.
        File cacheDir = new File(tmp.getRoot(), "never");
        AntVipConfigure config = config(cacheDir);
        config.setDiskCacheEnable(false);
        DefaultAntVipClient client = client(config);
        assertTrue(client.exist(ORDERS));
        client.getRealServers(ORDERS);
        client.close();
        stopServer();

        DefaultAntVipClient restarted = client(config);
        try {
            restarted.getRealServers(ORDERS);
            fail("no cache, no server");
        } catch (AntVipIOException expected) {
        }
        assertFalse(cacheDir.exists());
    }
}
