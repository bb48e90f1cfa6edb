/*
 * Checks how AntVipConfigure assembles its settings. The default properties file is read first,
 * and selected system properties then replace some of its values. A missing file falls back to
 * built-in defaults, and a non-numeric timeout aborts construction.
 */
package com.telnonor.antvip.client;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AntVipConfigureTest {

    /**
     * System properties are process-wide, so each one a test may set is cleared here; otherwise it
     * would leak into later tests that build a configuration.
     */
    @After
    public void clear() {
        System.clearProperty("com.telnonor.antvip.appName");
        System.clearProperty("com.telnonor.antvip.requestTimeoutMs");
        System.clearProperty("com.telnonor.antvip.endpoint");
        System.clearProperty("com.alipay.datacenter");
        System.clearProperty("com.telnonor.acvip.instanceId");
    }

    @Test
    public void theFileIsReadThenSystemPropertiesWin() {
        AntVipConfigure fromFile = new AntVipConfigure();
        assertEquals("127.0.0.1", fromFile.getEndPoint());
        assertEquals("antvip-client-test", fromFile.getAppName());
        assertEquals(3000, fromFile.getRequestTimeoutMs());
        assertTrue(fromFile.isDiskCacheEnable());
        assertEquals("000001", fromFile.getSharedMiddlewareInstanceId());

        System.setProperty("com.telnonor.antvip.appName", "from-system");
        System.setProperty("com.telnonor.antvip.endpoint", "10.9.9.9");
        System.setProperty("com.alipay.datacenter", "GZ00A");
        System.setProperty("com.telnonor.acvip.instanceId", "000042");
        AntVipConfigure overlaid = new AntVipConfigure();
        assertEquals("from-system", overlaid.getAppName());
        assertEquals("127.0.0.1", overlaid.getEndPoint());
        // The datacenter was set as "GZ00A" and comes back lower case, as "gz00a".
        assertEquals("gz00a", overlaid.getDatacenter());
        assertEquals("000042", overlaid.getSharedMiddlewareInstanceId());

        AntVipConfigure noFile = new AntVipConfigure("absent.properties");
        assertEquals("AntVipDefaultAppName", noFile.getAppName());
        assertEquals("10.9.9.9", noFile.getEndPoint());
        assertTrue(noFile.getDiskStoreDir().endsWith("acvip-java-client-cache4app/"));
    }

    @Test
    public void aBadNumberStopsTheConfiguration() {
        // The bad value surfaces as a RuntimeException whose cause is the NumberFormatException,
        // not as a default timeout.
        System.setProperty("com.telnonor.antvip.requestTimeoutMs", "soon");
        try {
            new AntVipConfigure();
            fail("a non-numeric timeout is refused");
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof NumberFormatException);
        }
    }
}
