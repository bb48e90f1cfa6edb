/*
 * Base class for the client tests. Before each test it starts a RegistryStubServer on the fixed
 * CommonConstants.HTTP_SERVER_PORT, serving the domains file. After each test it closes every
 * client built through client(...) and stops the server. Subclasses build configurations with
 * config, clients with client, and wait for background effects with waitFor.
 */
package com.telnonor.antvip.client;

import com.telnonor.antvip.common.CommonConstants;
import com.telnonor.antvip.common.transport.PollingRequest;
import com.telnonor.antvip.stub.server.RegistryStubServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.fail;

/**
 * Starts a fresh registry stand-in from stubs/server/domains.json for each test, and closes the
 * clients a test made. Each client keeps its disk cache in a temporary folder.
 */
public abstract class RegistryStandInSupport {

    protected static final String ORDERS = "orders-pool.example";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected RegistryStubServer server;

    /**
     * Clients made through client(...), so stopAll can close them even when a test fails halfway.
     */
    private final List<AntVipClient> clients = new ArrayList<AntVipClient>();

    @Before
    public void startServer() throws IOException {
        // The path is relative to the working directory, so these tests must run from the client
        // module's directory.
        server = RegistryStubServer.start(new File("../stubs/server/domains.json"), CommonConstants.HTTP_SERVER_PORT);
    }

    @After
    public void stopAll() {
        for (AntVipClient client : clients) {
            client.close();
        }
        stopServer();
    }

    protected void stopServer() {
        // The field is nulled after stopping, so a test that already stopped the server is not
        // stopped a second time in stopAll.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    protected AntVipConfigure config(File diskStoreDir) {
        // Starts from the default configuration, so the properties file's values apply unless a
        // test changes them.
        AntVipConfigure config = new AntVipConfigure();
        config.setDiskStoreDir(diskStoreDir.getPath());
        return config;
    }

    protected DefaultAntVipClient client(AntVipConfigure config) {
        DefaultAntVipClient client = new DefaultAntVipClient(config);
        clients.add(client);
        return client;
    }

    protected DefaultAntVipClient client() throws IOException {
        return client(config(tmp.newFolder()));
    }

    /** The last poll of the client with this appName; a closed client may still send one. */
    protected PollingRequest lastPollOf(String appName) {
        PollingRequest request = server.getLastPollingRequest();
        // The server keeps only its latest request; if another client polled after this one, the
        // result is null.
        return request != null && appName.equals(request.getExtensionParams().get("appName")) ? request : null;
    }

    protected static List<String> ips(List<RealServer> servers) {
        List<String> ips = new ArrayList<String>();
        for (RealServer server : servers) {
            ips.add(server.getIp());
        }
        return ips;
    }

    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Checks up to 100 times, 100 ms apart, about ten seconds in all, then fails with the
        // given description.
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("waited 10 s for " + what);
    }
}
