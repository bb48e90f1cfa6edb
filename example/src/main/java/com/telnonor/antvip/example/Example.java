/*
 * Runs its calls in a fixed order against the shared AntVipCommonClient instance. The lookups come
 * first, and the listener is added before register so its callback for the new server can be seen.
 * A latch carries that sighting from the listener's thread back to main.
 */
package com.telnonor.antvip.example;

import com.telnonor.antvip.client.AntVipClient;
import com.telnonor.antvip.client.AntVipCommonClient;
import com.telnonor.antvip.client.AntVipInstanceInfo;
import com.telnonor.antvip.client.RealServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Looks up a domain, registers a server in it, shows the listener's callback for that change,
 * unregisters the server and closes. Usage: Example [domain].
 */
public class Example {

    public static void main(String[] args) throws Exception {
        final String domain = args.length > 0 ? args[0] : "orders-pool.example";
        final String ip = "10.9.0.1";
        AntVipClient client = AntVipCommonClient.getInstance();
        System.out.println("exist(" + domain + ") = " + client.exist(domain));
        System.out.println("available servers: " + describe(client.getRealServers(domain)));
        System.out.println("all servers:       " + describe(client.getAllRealServers(domain)));

        // Counted down on the listener's thread; main waits on it after register.
        final CountDownLatch registered = new CountDownLatch(1);
        AntVipInstanceInfo instanceInfo = new AntVipInstanceInfo();
        // The listener is keyed by instance id, set here to the domain name.
        instanceInfo.setInstanceId(domain);
        client.addListener(instanceInfo, servers -> {
            System.out.println("listener callback: " + describe(servers));
            for (RealServer server : servers) {
                // Callbacks may arrive before the new server shows up, so only one listing this ip
                // releases the latch; later counts do nothing.
                if (ip.equals(server.getIp())) {
                    registered.countDown();
                }
            }
        });
        System.out.println("register " + ip + ":8080 -> " + client.register(domain, ip, 8080));
        // A timeout only prints a note, and the example still unregisters and closes.
        if (!registered.await(10, TimeUnit.SECONDS)) {
            System.out.println("no callback showed " + ip + " within 10 s");
        }
        System.out.println("unregister " + ip + " -> " + client.unregister(domain, ip));
        client.close();
        System.out.println("closed: " + client.isClose());
    }

    /**
     * Builds one printable line per server, giving ip and health check port, weight, availability
     * and zone; it expects a non-null list.
     */
    private static List<String> describe(List<RealServer> servers) {
        List<String> lines = new ArrayList<String>();
        for (RealServer server : servers) {
            lines.add(server.getIp() + ":" + server.getHealthCheckPort() + " weight=" + server.getWeight()
                    + " available=" + server.isAvailable() + " zone=" + server.getZone());
        }
        return lines;
    }
}
