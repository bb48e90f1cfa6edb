/*
 * Stand-in (stubs/) for the registry server, which can't be had. It keeps the domains, the name
 * list and the zone info list in memory, loaded from a data file, and answers the client's three
 * HTTP calls from that state: polling, register and unregister. It checks no signature.
 */
package com.telnonor.antvip.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telnonor.antvip.common.CommonConstants;
import com.telnonor.antvip.common.fastjson.AntVipPropertyFilter;
import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;
import com.telnonor.antvip.common.transport.PollingRequest;
import com.telnonor.antvip.common.transport.PollingResponse;
import com.telnonor.antvip.common.transport.RegisterRequest;
import com.telnonor.antvip.common.transport.UnRegisterRequest;
import com.telnonor.antvip.common.utils.ChecksumUtils;
import com.telnonor.antvip.common.utils.ChecksumUtilsTagsVersion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class RegistryStubServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Nodes go out without their link back to the domain, as the client stores them. */
    private static final SerializeFilter[] FILTERS;

    static {
        AntVipPropertyFilter nodeFilter = new AntVipPropertyFilter(RealNode.class);
        nodeFilter.getIncludes().addAll(Arrays.asList("ip", "weight", "healthCheckPort", "available", "zone", "dataCenter", "tags"));
        AntVipPropertyFilter domainFilter = new AntVipPropertyFilter(VipDomain.class);
        domainFilter.getIncludes().addAll(Arrays.asList("name", "healthCheckDefaultPort", "protectThreshold", "realNodes", "version"));
        FILTERS = new SerializeFilter[] { domainFilter, nodeFilter };
    }

    private final Map<String, VipDomain> domains = new LinkedHashMap<String, VipDomain>();
    private final List<String> zoneInfoList = new ArrayList<String>();
    private final HttpServer httpServer;
    private volatile PollingRequest lastPollingRequest;

    /**
     * Usage: RegistryStubServer [data file] [port]; the data file defaults to
     * stubs/server/domains.json and the port to the one the client uses.
     */
    public static void main(String[] args) throws IOException {
        File dataFile = new File(args.length > 0 ? args[0] : "stubs/server/domains.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : CommonConstants.HTTP_SERVER_PORT;
        start(dataFile, port);
        System.out.println("Registry stand-in listening on 127.0.0.1:" + port + " with " + dataFile);
    }

    public static RegistryStubServer start(File dataFile, int port) throws IOException {
        RegistryStubServer server = new RegistryStubServer(new String(Files.readAllBytes(dataFile.toPath()), UTF8), port);
        server.httpServer.start();
        return server;
    }

    private RegistryStubServer(String data, int port) throws IOException {
        JSONObject json = JSON.parseObject(data);
        for (VipDomain domain : json.getJSONArray("domains").toJavaList(VipDomain.class)) {
            domains.put(domain.getName(), domain);
        }
        zoneInfoList.addAll(json.getJSONArray("zoneInfoList").toJavaList(String.class));
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.createContext("/", this::handle);
    }

    public void stop() {
        httpServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String answer;
        if (CommonConstants.ANTVIP_HTTP_DOMAIN_PREFIX.equals(path)) {
            PollingRequest request = JSON.parseObject(body, PollingRequest.class);
            Map<String, Object> params = request.getExtensionParams();
            System.out.println(path + " appName=" + (params == null ? null : params.get(CommonConstants.APP_NAME)));
            lastPollingRequest = request;
            answer = poll(request);
        } else if (CommonConstants.ANTVIP_HTTP_REGISTER_PREFIX.equals(path)) {
            System.out.println(path);
            answer = register(JSON.parseObject(body, RegisterRequest.class));
        } else if (CommonConstants.ANTVIP_HTTP_UNREGISTER_PREFIX.equals(path)) {
            System.out.println(path);
            answer = unregister(JSON.parseObject(body, UnRegisterRequest.class));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(UTF8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0;) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), UTF8);
    }

    /**
     * Sends only what differs from the checksums the client holds, and asks it to poll again soon.
     * The answer is written under the lock, since it holds the live domains that register changes.
     */
    synchronized String poll(PollingRequest request) {
        PollingResponse response = new PollingResponse();
        response.setStartTime(request.getStartTime());
        List<String> nameList = new ArrayList<String>(domains.keySet());
        if (!ChecksumUtils.checksum(nameList).equals(request.getNameListChecksum())) {
            response.setNameList(nameList);
        }
        List<VipDomain> changed = new ArrayList<VipDomain>();
        if (request.getVipDomainName2ChecksumMap() != null) {
            for (Map.Entry<String, String> entry : request.getVipDomainName2ChecksumMap().entrySet()) {
                VipDomain domain = domains.get(entry.getKey());
                if (domain != null && !ChecksumUtilsTagsVersion.checksumForClient(domain).equals(entry.getValue())) {
                    changed.add(domain);
                }
            }
        }
        if (!changed.isEmpty()) {
            response.setVipDomains(changed);
        }
        Map<String, Object> extensionParams = new HashMap<String, Object>();
        Object zoneChecksum = request.getExtensionParams() == null ? null
                : request.getExtensionParams().get(CommonConstants.EXTENSION_ZONE_INFO_LIST);
        if (!ChecksumUtils.checksum(zoneInfoList).equals(zoneChecksum)) {
            extensionParams.put(CommonConstants.EXTENSION_ZONE_INFO_LIST, zoneInfoList);
        }
        extensionParams.put(CommonConstants.HTTP_LONG_POLL_SUPPORT, "true");
        response.setExtensionParams(extensionParams);
        return JSON.toJSONString(response, FILTERS);
    }

    synchronized String register(RegisterRequest request) {
        VipDomain domain = domains.get(request.getProduct());
        if (domain == null) {
            domain = new VipDomain();
            domain.setName(request.getProduct());
            domain.setRealNodes(new ArrayList<RealNode>());
            domains.put(domain.getName(), domain);
        }
        RealNode node = new RealNode();
        node.setIp(request.getIp());
        node.setHealthCheckPort(request.getPort());
        node.setAvailable(true);
        List<RealNode> nodes = domain.getRealNodes();
        int index = indexOf(nodes, request.getIp());
        if (index < 0) {
            nodes.add(node);
        } else {
            nodes.set(index, node);
        }
        return "success";
    }

    synchronized String unregister(UnRegisterRequest request) {
        VipDomain domain = domains.get(request.getProduct());
        if (domain == null) {
            return "failed: no domain " + request.getProduct();
        }
        int index = indexOf(domain.getRealNodes(), request.getIp());
        if (index < 0) {
            return "failed: no server " + request.getIp() + " in " + request.getProduct();
        }
        domain.getRealNodes().remove(index);
        return "success";
    }

    private static int indexOf(List<RealNode> nodes, String ip) {
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getIp().equals(ip)) {
                return i;
            }
        }
        return -1;
    }

    /** Drops a domain, and so its name, as an operator of the registry would. */
    public synchronized void removeDomain(String name) {
        domains.remove(name);
    }

    /** The last polling request received, with the client's extension parameters. */
    public PollingRequest getLastPollingRequest() {
        return lastPollingRequest;
    }
}
