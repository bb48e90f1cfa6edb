/*
 * Exercises DefaultAntVipClient against the stub registry server. It covers lookups by domain name
 * and by instance, filtering, registration with listener callbacks, and argument checks. It also
 * covers pre-warming, closing, request signing and the statistics printout. Clients are made
 * through RegistryStandInSupport, so they share the test's one server and are closed after each
 * test.
 */
package com.telnonor.antvip.client;

import com.telnonor.antvip.client.exception.ClientClosedException;
import com.telnonor.antvip.client.island.IslandListener;
import com.telnonor.antvip.common.exception.AntVipException;
import com.telnonor.antvip.common.exception.AntVipIOException;
import com.telnonor.antvip.common.exception.DomainNotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DefaultAntVipClientTest extends RegistryStandInSupport {

    /**
     * Builds the instance key used by instance-based lookups and by listeners; the product may be
     * null or blank.
     */
    private static AntVipInstanceInfo instance(String instanceId, String product) {
        AntVipInstanceInfo info = new AntVipInstanceInfo();
        info.setInstanceId(instanceId);
        info.setProduct(product);
        return info;
    }

    /**
     * Passes only if the lookup throws DomainNotFoundException; any other exception propagates and
     * fails the test.
     */
    private static void notFound(DefaultAntVipClient client, String domain) throws Exception {
        try {
            client.getRealServers(domain);
            fail("found " + domain);
        } catch (DomainNotFoundException expected) {
        }
    }

    @Test
    public void lookupsReturnAvailableOrAllServers() throws Exception {
        DefaultAntVipClient client = client();
        assertEquals(Arrays.asList("10.1.0.1", "10.1.0.2"), ips(client.getRealServers(ORDERS)));
        assertEquals(Arrays.asList("10.1.0.1", "10.1.0.2"), ips(client.getRealServers(ORDERS, 2000)));
        List<RealServer> all = client.getAllRealServers(ORDERS);
        assertEquals(Arrays.asList("10.1.0.1", "10.1.0.2", "10.1.0.3"), ips(all));
        assertEquals(3, client.getAllRealServers(ORDERS, 2000).size());
        assertEquals(Integer.valueOf(12201), all.get(0).getHealthCheckPort());
        assertEquals(Integer.valueOf(12200), all.get(2).getHealthCheckPort());
        assertFalse(all.get(2).isAvailable());
        // getTag returns null both when a node has no tag map and when the map lacks the name, so
        // the third node's missing role reads as null.
        assertEquals("master", all.get(0).getTag("role"));
        assertNull(all.get(2).getTag("role"));
        assertEquals(Arrays.asList("10.2.0.1"), ips(client.getRealServers("payments.example")));

        // An instance resolves to a domain. ("000001", "ACVIP") reaches the 10.3.0.x pool. With a
        // blank product, the instance id alone, "payments.example", serves as the domain name.
        assertEquals(Arrays.asList("10.3.0.1", "10.3.0.2"), ips(client.getRealServers(instance("000001", "ACVIP"))));
        assertEquals(Arrays.asList("10.3.0.1", "10.3.0.2"), ips(client.getRealServers(instance("000001", "ACVIP"), 2000)));
        assertEquals(Arrays.asList("10.2.0.1"), ips(client.getRealServers(instance("payments.example", " "), 2000)));

        // A blank domain name is reported as not found, the same way as an unknown one.
        notFound(client, " ");
        notFound(client, "unknown.example");
        assertFalse(client.exist("unknown.example"));
    }

    @Test
    public void serversFilterByDatacenterZoneOrTag() throws Exception {
        DefaultAntVipClient client = client();
        // The first argument selects the attribute: "datacenter" and "zone" match those node
        // fields, and any other name, such as "role", is looked up as a tag.
        assertEquals(Arrays.asList("10.1.0.1", "10.1.0.2"), ips(client.getFilteredRealServers(ORDERS, "datacenter", "dc-gz")));
        assertEquals(Arrays.asList("10.1.0.2"), ips(client.getFilteredRealServers(ORDERS, "zone", "gz00b")));
        assertEquals(Arrays.asList("10.1.0.1"), ips(client.getFilteredRealServers(ORDERS, "role", "master")));
        // A filter that matches nothing yields an empty list, not DomainNotFoundException.
        assertEquals(Collections.emptyList(), ips(client.getFilteredRealServers(ORDERS, "datacenter", "dc-sh")));
        // A blank value applies no filter and returns both available servers.
        assertEquals(2, client.getFilteredRealServers(ORDERS, "role", " ").size());
    }

    @Test
    public void registeredServersReachListenersAndLeaveOnUnregister() throws Exception {
        DefaultAntVipClient client = client();
        AntVipInstanceInfo orders = instance(ORDERS, null);
        final List<List<String>> replaced = new CopyOnWriteArrayList<List<String>>();
        final List<List<String>> single = new CopyOnWriteArrayList<List<String>>();
        final List<List<String>> first = new CopyOnWriteArrayList<List<String>>();
        final List<List<String>> second = new CopyOnWriteArrayList<List<String>>();
        // A second addListener on the same instance replaces the first, so "replaced" must stay
        // empty. addListeners adds to the existing listeners, so both of those listeners fire.
        client.addListener(orders, servers -> replaced.add(ips(servers)));
        final AtomicReference<List<RealServer>> lastSeen = new AtomicReference<List<RealServer>>();
        client.addListener(orders, servers -> {
            lastSeen.set(servers);
            single.add(ips(servers));
        });
        client.addListeners(orders, servers -> first.add(ips(servers)));
        client.addListeners(orders, servers -> second.add(ips(servers)));

        assertTrue(client.register(ORDERS, "10.9.0.1", 8080));
        final List<String> expected = Arrays.asList("10.1.0.1", "10.1.0.2", "10.9.0.1");
        waitFor("the listeners", () -> single.contains(expected) && first.contains(expected) && second.contains(expected));
        assertTrue(replaced.isEmpty());
        // The callback receives the very list object that getRealServers returns afterwards, not a
        // copy.
        assertSame("the callback shows this client's servers", lastSeen.get(), client.getRealServers(ORDERS));
        // Index 3 is the registered server, placed after the three nodes from the domains file. It
        // gets weight 1, and the registration port 8080 becomes its health-check port.
        RealServer added = client.getAllRealServers(ORDERS).get(3);
        assertEquals(Integer.valueOf(8080), added.getHealthCheckPort());
        assertEquals(1, added.getWeight());

        // unregister returns false for an IP that is not in the domain and for an unknown domain,
        // and true when it removes a server.
        assertFalse(client.unregister(ORDERS, "10.9.9.9"));
        assertFalse(client.unregister("unknown.example", "10.9.0.1"));
        assertTrue(client.unregister(ORDERS, "10.9.0.1"));
        // Only the newest list delivered to "single" is checked, since earlier deliveries still
        // hold the registered server.
        waitFor("the server to leave", () -> single.get(single.size() - 1).equals(Arrays.asList("10.1.0.1", "10.1.0.2")));

        // Registering into a domain that does not exist yet creates it. exist turns true only
        // after some delay, so the test waits before looking the domain up.
        assertFalse(client.exist("fresh.example"));
        assertTrue(client.register("fresh.example", "10.9.0.2", 8080));
        waitFor("the new domain's name", () -> client.exist("fresh.example"));
        assertEquals(Arrays.asList("10.9.0.2"), ips(client.getRealServers("fresh.example")));
    }

    @Test
    public void listenersNeedAListenerAndAnInstance() throws Exception {
        DefaultAntVipClient client = client();
        AntVipListener listener = servers -> { };
        // Each row is a bad pair: a null listener, a null instance, or an instance with a blank
        // id. Every row is tried with both addListener (form 0) and addListeners (form 1), and
        // each call must throw AntVipException.
        Object[][] bad = { { instance(ORDERS, null), null }, { null, listener }, { instance(" ", "p"), listener } };
        for (Object[] args : bad) {
            for (int form = 0; form < 2; form++) {
                try {
                    if (form == 0) {
                        client.addListener((AntVipInstanceInfo) args[0], (AntVipListener) args[1]);
                    } else {
                        client.addListeners((AntVipInstanceInfo) args[0], (AntVipListener) args[1]);
                    }
                    fail("accepted " + Arrays.toString(args));
                } catch (AntVipException expected) {
                }
            }
        }
        try {
            client.addIslandListener(null);
            fail("accepted a null island listener");
        } catch (AntVipException expected) {
        }
        // A non-null island listener is accepted, and both island flags read false for this
        // client.
        client.addIslandListener(new IslandListener() { });
        assertFalse(client.getIsland());
        assertFalse(client.getCityIsland());
    }

    @Test
    public void asyncInitPreWarmsDomains() throws Exception {
        final File cacheDir = tmp.newFolder();
        DefaultAntVipClient client = client(config(cacheDir));
        // Duplicate names and an unknown domain in the list must not break pre-warming, and a null
        // list must be accepted without error.
        client.asyncInit(Arrays.asList("payments.example", "payments.example", "unknown.example"));
        client.asyncInit(null);
        waitFor("the pre-warmed domain on disk", () -> new File(cacheDir, "domains/payments.example.json").exists());
        // The server is stopped before the lookup, so the answer must come from what asyncInit
        // already loaded.
        stopServer();
        assertEquals(Arrays.asList("10.2.0.1"), ips(client.getRealServers("payments.example")));
    }

    @Test
    public void aClosedClientRefusesCalls() throws Exception {
        DefaultAntVipClient client = client();
        client.close();
        // A second close must not throw.
        client.close();
        assertTrue(client.isClose());
        List<Runnable> calls = new ArrayList<Runnable>();
        calls.add(() -> client.exist(ORDERS));
        calls.add(() -> client.asyncInit(Arrays.asList(ORDERS)));
        calls.add(() -> client.addListener(instance(ORDERS, null), servers -> { }));
        calls.add(() -> client.addListeners(instance(ORDERS, null), servers -> { }));
        calls.add(() -> client.addIslandListener(new IslandListener() { }));
        // getAllRealServers declares checked exceptions that a Runnable cannot throw. They are
        // rethrown as AssertionError, which escapes the ClientClosedException catch below and
        // fails the test.
        calls.add(() -> {
            try {
                client.getAllRealServers(ORDERS);
            } catch (AntVipIOException | DomainNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        // Every call, even the read-only exist, must throw ClientClosedException.
        for (Runnable call : calls) {
            try {
                call.run();
                fail("a closed client answered");
            } catch (ClientClosedException expected) {
            }
        }
    }

    @Test
    public void requestsAreSignedWhenAKeyAndSecretAreSet() throws Exception {
        // With an access key, secret and instance id set, the client's polls must carry the
        // signing parameters.
        AntVipConfigure config = config(tmp.newFolder());
        config.setAccessKey("ak-test");
        config.setAccessSecret("secret-test");
        config.setInstanceId("i-test");
        config.setAppName("signed-test");
        client(config);
        // Both clients in this test poll the same server, whose last request may come from either,
        // so the test waits until the last one carries this app name.
        waitFor("a signed poll", () -> lastPollOf("signed-test") != null);
        Map<String, Object> params = lastPollOf("signed-test").getExtensionParams();
        assertEquals("ak-test", params.get("accessKey"));
        assertEquals("i-test", params.get("accessInstanceId"));
        assertEquals("HmacSHA256", params.get("accessAlgorithm"));
        String content = (String) params.get("accessContent");
        // The signed content is the instance id followed by the timestamp, and the timestamp must
        // be a multiple of 300000.
        assertEquals("i-test" + params.get("accessTimestamp"), content);
        assertEquals(0, Long.parseLong((String) params.get("accessTimestamp")) % 300000);
        // Recomputes the signature and compares it with the one sent. It is HmacSHA256 over the
        // UTF-8 content, keyed by the UTF-8 secret, and Base64 encoded.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("secret-test".getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(Charset.forName("UTF-8"))));
        assertEquals(expected, params.get("accessSignature"));

        // Without a key and secret, the poll carries no accessSignature parameter.
        AntVipConfigure plain = config(tmp.newFolder());
        plain.setAppName("unsigned-test");
        client(plain);
        waitFor("an unsigned poll", () -> lastPollOf("unsigned-test") != null);
        assertFalse(lastPollOf("unsigned-test").getExtensionParams().containsKey("accessSignature"));
    }

    @Test
    public void theStatisticsThreadPrintsLookups() throws Exception {
        AntVipConfigure config = config(tmp.newFolder());
        // A one-second print interval makes the statistics appear well within the ten seconds
        // waitFor allows.
        config.getDrmControl().setPrintStatInfoIntervalSec(1);
        PrintStream oldErr = System.err;
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        // System.err is replaced by a buffer so the printout can be read, and the finally block
        // restores the original even if the wait fails.
        System.setErr(new PrintStream(err, true));
        try {
            DefaultAntVipClient client = client(config);
            client.getRealServers(ORDERS);
            notFound(client, "unknown.example");
            // The test expects one found lookup of ORDERS to print as "1,0,0" and one not-found
            // lookup to print as "0,1,0", each entry ended by a semicolon.
            waitFor("the statistics", () -> err.toString().contains(ORDERS + ":1,0,0;")
                    && err.toString().contains("unknown.example:0,1,0;"));
        } finally {
            System.setErr(oldErr);
        }
        assertTrue(err.toString().contains("[summary] totalQueryDomains:"));
    }
}
