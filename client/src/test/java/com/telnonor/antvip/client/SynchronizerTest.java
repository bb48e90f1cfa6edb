/*
 * Tests polling. A full client must apply the server's zone list, domain and name-list changes,
 * and its park interval. A hand-built VipServerHttpSynchronizer is then fed error and empty
 * responses to check retry timing and the resulting park interval. HttpUtil must also refuse a 404
 * answer.
 */
package com.telnonor.antvip.client;

import com.telnonor.antvip.client.internal.AntVipContext;
import com.telnonor.antvip.client.internal.NameListHolder;
import com.telnonor.antvip.client.internal.transport.HttpUtil;
import com.telnonor.antvip.client.internal.transport.VipServerHttpSynchronizer;
import com.telnonor.antvip.common.CommonConstants;
import com.telnonor.antvip.common.exception.DomainNotFoundException;
import com.telnonor.antvip.common.transport.PollingRequest;
import com.telnonor.antvip.common.transport.PollingResponse;
import com.telnonor.antvip.common.utils.ChecksumUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SynchronizerTest extends RegistryStandInSupport {

    /**
     * The zone list from the domains file, each entry written as zone:IDC:city. With local zone
     * gz00b, the local IDC asserted below is idc-gz1.
     */
    private static final List<String> ZONES = Arrays.asList("gz00a:idc-gz1:guangzhou", "gz00b:idc-gz1:guangzhou",
            "gz00c:idc-gz2:guangzhou", "sh00a:idc-sh1:shanghai");

    @Test
    public void pollsApplyNameListDomainAndZoneChanges() throws Exception {
        final File cacheDir = tmp.newFolder();
        AntVipConfigure config = config(cacheDir);
        config.setDatacenter("gz00b");
        // Starts at 30, so reading 1 after the first sync shows that the polls changed it.
        config.getDrmSyncControl().setSuccessHttpParkIntervalSeconds(30);
        final DefaultAntVipClient client = client(config);
        assertEquals(Arrays.asList("10.2.0.1"), ips(client.getRealServers("payments.example")));
        final File payments = new File(cacheDir, "domains/payments.example.json");
        waitFor("the zone list and the domain on disk", () -> payments.exists()
                && new File(cacheDir, "zoneInfoList.json").exists());
        // ExtensionParamsCache is static, so this checks what the client's sync stored there. The
        // checksum must equal ChecksumUtils over the same list.
        assertEquals(ChecksumUtils.checksum(ZONES), ExtensionParamsCache.getZoneInfoListChecksum());
        assertEquals("idc-gz1", ExtensionParamsCache.getLocalIdc());
        assertEquals(1, config.getDrmSyncControl().getSuccessHttpParkIntervalSeconds());

        // Removing the domain on the server must, in turn, drop its name, delete its file on disk
        // and make lookups fail.
        server.removeDomain("payments.example");
        waitFor("the removed name to go", () -> !client.exist("payments.example"));
        waitFor("the removed domain's file to go", () -> !payments.exists());
        try {
            client.getRealServers("payments.example");
            fail("a removed domain was served");
        } catch (DomainNotFoundException expected) {
        }
    }

    @Test
    public void errorsRetryAtTheirOwnPaceAndASilentServerMeansNormalPolls() throws Exception {
        AntVipConfigure config = config(tmp.newFolder());
        AntVipContext context = new AntVipContext(config);
        // Starts with an empty name list and no client around it. The synchronizer is driven
        // directly through handleResponse and reports name lists to the nameLists collector.
        context.setNameListHolder(new NameListHolder(Collections.<String>emptyList()));
        VipServerHttpSynchronizer synchronizer = new VipServerHttpSynchronizer(context);
        final List<List<String>> nameLists = new CopyOnWriteArrayList<List<String>>();
        synchronizer.addVipDomainNameListListener(nameLists::add);
        try {
            PollingResponse denied = new PollingResponse();
            denied.setErrorCode(PollingResponse.ERROR_AUTH);
            // After an auth error, the test expects no name list within 1.5 s.
            synchronizer.handleResponse(denied);
            Thread.sleep(1500);
            assertTrue("an auth error waits before it asks again", nameLists.isEmpty());

            PollingResponse timedOut = new PollingResponse();
            timedOut.setErrorCode(PollingResponse.ERROR_SOCKET_READ_TIMEOUT);
            // After a read timeout, a retry must follow soon. The first list delivered holds the
            // three names from the domains file, in this order.
            synchronizer.handleResponse(timedOut);
            waitFor("the retry after a read timeout", () -> !nameLists.isEmpty());
            assertEquals(Arrays.asList(ORDERS, "payments.example", "000001-ACVIP"), nameLists.get(0));

            // The test expects a response with no error code to leave the park interval at 30.
            synchronizer.handleResponse(new PollingResponse());
            assertEquals(30, config.getDrmSyncControl().getSuccessHttpParkIntervalSeconds());

            try {
                // The stub answers this unknown path with a 404, and HttpUtil.request must throw
                // IOException instead of returning a reply.
                HttpUtil.request("http://127.0.0.1:" + CommonConstants.HTTP_SERVER_PORT + "/unknown", new PollingRequest());
                fail("a 404 answer was taken as a reply");
            } catch (IOException expected) {
            }
        } finally {
            synchronizer.close();
        }
    }
}
