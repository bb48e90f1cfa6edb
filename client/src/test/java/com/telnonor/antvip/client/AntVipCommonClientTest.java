/*
 * Checks the process-wide shared client. Static setters fix its disk directory, app name,
 * datacenter and timeout before getInstance builds it. The client then syncs against the stub
 * registry server, and close makes later lookups fail. The poll assertions below expect the setter
 * values to appear in the requests the client sends.
 */
package com.telnonor.antvip.client;

import com.telnonor.antvip.client.exception.ClientClosedException;
import com.telnonor.antvip.common.transport.PollingRequest;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AntVipCommonClientTest extends RegistryStandInSupport {

    @Test
    public void theSharedClientStartsFromItsSettingsAndSyncs() throws Exception {
        final File cacheDir = tmp.newFolder("common-cache");
        // The disk directory is a fresh temporary folder, so the namelist and domains files
        // checked below can only have been written by this client.
        AntVipCommonClient.setDiskStoreDir(cacheDir.getPath());
        AntVipCommonClient.setAppName("common-client-test");
        AntVipCommonClient.setDatacenter("gz00a");
        AntVipCommonClient.setRequestTimeoutMs(2000);
        AntVipCommonClient client = AntVipCommonClient.getInstance();
        try {
            assertTrue(client.isInited());
            assertTrue(client.exist(ORDERS));
            assertEquals(Arrays.asList("10.1.0.1", "10.1.0.2"), ips(client.getRealServers(ORDERS)));
            waitFor("the name list and the domain on disk", () -> new File(cacheDir, "namelist").exists()
                    && new File(cacheDir, "domains/" + ORDERS + ".json").exists());
            waitFor("a background poll", () -> {
                PollingRequest request = server.getLastPollingRequest();
                // The app name travels in the extension parameters, while the datacenter has its
                // own field on the request.
                return request != null && request.isAllowPolling()
                        && "common-client-test".equals(request.getExtensionParams().get("appName"))
                        && "gz00a".equals(request.getDatacenter());
            });
        } finally {
            client.close();
        }
        // getInstance is not called again, so the same closed object must refuse lookups with
        // ClientClosedException.
        assertTrue(client.isClose());
        try {
            client.getRealServers(ORDERS);
            fail("closed");
        } catch (ClientClosedException expected) {
        }
    }
}
