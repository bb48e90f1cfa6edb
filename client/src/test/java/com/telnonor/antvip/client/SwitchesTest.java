/*
 * Checks the runtime switches. Turning the main switch off hides every domain, and turning it back
 * on restores them. Disabling sync stops polling, while direct lookups still work.
 */
package com.telnonor.antvip.client;

import com.telnonor.antvip.common.exception.DomainNotFoundException;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SwitchesTest extends RegistryStandInSupport {

    @Test
    public void theMainSwitchHidesEveryDomain() throws Exception {
        AntVipConfigure config = config(tmp.newFolder());
        DefaultAntVipClient client = client(config);
        assertTrue(client.exist(ORDERS));
        // The switch is changed on the configuration the client already holds, without rebuilding
        // the client, and takes effect on the next call.
        config.getDrmControl().setMainSwitch(false);
        assertFalse(client.exist(ORDERS));
        try {
            client.getRealServers(ORDERS);
            fail("the main switch is off");
        } catch (DomainNotFoundException expected) {
            assertTrue(expected.getMessage().contains("Main switch is off"));
        }
        config.getDrmControl().setMainSwitch(true);
        assertEquals(Arrays.asList("10.1.0.1", "10.1.0.2"), ips(client.getRealServers(ORDERS)));
    }

    @Test
    public void disabledSyncPollsNothingUntilItIsOn() throws Exception {
        AntVipConfigure config = config(tmp.newFolder());
        config.setAppName("switches-test");
        // Sync is off from the start and is checked again every second, so turning it on later
        // resumes within the wait.
        config.getDrmSyncControl().setDisableSync(true);
        config.getDrmSyncControl().setCheckIntervalWhenDisableSync(1);
        final DefaultAntVipClient client = client(config);
        // While sync is off, exist reports false for ORDERS, yet getRealServers below still
        // returns its servers.
        assertFalse(client.exist(ORDERS));
        Thread.sleep(1500);
        assertEquals(null, lastPollOf("switches-test"));
        assertEquals(Arrays.asList("10.1.0.1", "10.1.0.2"), ips(client.getRealServers(ORDERS)));

        config.getDrmSyncControl().setDisableSync(false);
        waitFor("the sync to resume", () -> client.exist(ORDERS));
        waitFor("a poll", () -> lastPollOf("switches-test") != null && lastPollOf("switches-test").isAllowPolling());
    }
}
