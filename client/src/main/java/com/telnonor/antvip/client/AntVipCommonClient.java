/*
 * Gives the whole process one lazily built AntVipClient. getInstance creates the real client from
 * a shared static AntVipConfigure on its first call, and every interface method forwards to that
 * inner client. The static setters write into that same config, so they must be called before the
 * first getInstance to shape the client. init settles the disk cache directory before building the
 * inner client: the configure's default, then this client's default, then a system property. Until
 * the inner client exists, each forwarding method throws IllegalStateException.
 */
package com.telnonor.antvip.client;

import com.telnonor.antvip.client.island.IslandListener;
import com.telnonor.antvip.common.exception.AntVipException;
import com.telnonor.antvip.common.exception.AntVipIOException;
import com.telnonor.antvip.common.exception.DomainNotFoundException;

import java.io.File;
import java.util.List;

public class AntVipCommonClient implements AntVipClient {
    /**
     * Built eagerly with an empty constructor; it is not usable until getInstance has created the
     * inner client.
     */
    private static AntVipCommonClient instance = new AntVipCommonClient();

    /**
     * Double-checked locking on the volatile client field: the unlocked check keeps later calls
     * lock-free, and the second check under the class lock makes concurrent first callers build
     * the inner client once. If init throws, client stays null, the exception reaches the caller,
     * and the next call tries again.
     */
    public static AntVipCommonClient getInstance() {
        if (null == client) {
            synchronized (AntVipCommonClient.class) {
                if (null == client) {
                    instance.init(config); // 初始化
                }
            }
        }
        return instance;
    }

    /**
     * Created when the class is initialized, so it already holds values from antvip.properties and
     * system properties before any setter runs.
     */
    private static AntVipConfigure config = new AntVipConfigure();
    /**
     * Volatile so that a thread which sees it non-null in getInstance's unlocked check also sees
     * the fully built client.
     */
    private static volatile AntVipClient client;

    private AntVipCommonClient() {
    }

    /**
     * Does nothing once the inner client exists; otherwise it changes the shared config in place
     * before handing it to DefaultAntVipClient.
     */
    private void init(AntVipConfigure config) {
        if (client == null) {
            if (null == config) {
                throw new AntVipException("config is null!");
            }
            // A missing or empty user.home falls back to /home/admin, and a trailing separator is
            // added, so user.home "/home/u" gives "/home/u/conf/acvip-java-client-cache/".
            String userHome = System.getProperty("user.home");
            if (userHome == null || userHome.isEmpty()) {
                userHome = "/home/admin";
            }
            if (!userHome.endsWith(File.separator)) {
                userHome = userHome + File.separator;
            }
            String diskStoreDir = userHome + "conf/" + "acvip-java-client-cache" + File.separator;
            // This replaces only AntVipConfigure's own default; a directory given through
            // setDiskStoreDir or the properties file is kept. The system property below wins.
            if ((userHome + "conf/" + "acvip-java-client-cache4app" + File.separator).equals(config.getDiskStoreDir())) {
                config.setDiskStoreDir(diskStoreDir);
            }
            // 叠加 ce 的环境目录，优先级高
            String diskStoreDir4CE = System.getProperty("com.telnonor.antvip.diskStoreDir4CE");
            // Any non-null value, even an empty string, replaces whatever directory the earlier
            // steps chose.
            if (diskStoreDir4CE != null) {
                config.setDiskStoreDir(diskStoreDir4CE);
            }

            client = new DefaultAntVipClient(config);
        }
    }

    /**
     * Reports only whether the inner client has been created; it does not trigger creation.
     */
    public synchronized boolean isInited() {
        if (null == client) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Every forwarding method below goes through here, so each fails with IllegalStateException
     * rather than a NullPointerException when no inner client exists.
     */
    private AntVipClient getInnerClient() {
        if (client == null) {
            throw new IllegalStateException("AntVipCommonClient is not inited.");
        }
        return client;
    }

    /**
     * Forwards unchanged, with the same arguments and exceptions, to the inner client; the methods
     * below up to asyncInit do the same.
     */
    @Override
    public List<RealServer> getRealServers(String domainName)
            throws AntVipIOException, DomainNotFoundException {
        return getInnerClient().getRealServers(domainName);
    }

    @Override
    public List<RealServer> getRealServers(String domainName, long timeoutMillis)
            throws AntVipIOException, DomainNotFoundException {
        return getInnerClient().getRealServers(domainName, timeoutMillis);
    }

    @Override
    public List<RealServer> getRealServers(final AntVipInstanceInfo instanceInfo)
            throws AntVipIOException, DomainNotFoundException {
        return getInnerClient().getRealServers(instanceInfo);
    }

    @Override
    public List<RealServer> getRealServers(final AntVipInstanceInfo instanceInfo,
            long timeoutMillis) throws AntVipIOException, DomainNotFoundException {
        return getInnerClient().getRealServers(instanceInfo, timeoutMillis);
    }

    @Override
    public List<RealServer> getAllRealServers(String domainName)
            throws AntVipIOException, DomainNotFoundException {
        return getInnerClient().getAllRealServers(domainName);
    }

    @Override
    public List<RealServer> getFilteredRealServers(String domainName, String tagKey,
            String expectTagValue) throws AntVipIOException, DomainNotFoundException {
        return getInnerClient().getFilteredRealServers(domainName, tagKey, expectTagValue);
    }

    @Override
    public List<RealServer> getAllRealServers(String domainName, long timeoutMillis)
            throws AntVipIOException, DomainNotFoundException {
        return getInnerClient().getAllRealServers(domainName, timeoutMillis);
    }

    @Override
    public boolean register(String product, String ip, int port) throws AntVipIOException {
        return getInnerClient().register(product, ip, port);
    }

    @Override
    public boolean unregister(String product, String ip) throws AntVipIOException {
        return getInnerClient().unregister(product, ip);
    }

    @Override
    public void addListener(final AntVipInstanceInfo instanceInfo, final AntVipListener listener) {
        getInnerClient().addListener(instanceInfo, listener);
    }

    @Override
    public void addListeners(final AntVipInstanceInfo instanceInfo,
            final AntVipListener listener) {
        getInnerClient().addListeners(instanceInfo, listener);
    }

    @Override
    public void addIslandListener(IslandListener listener) {
        getInnerClient().addIslandListener(listener);
    }

    @Override
    public boolean getIsland() {
        return getInnerClient().getIsland();
    }

    @Override
    public boolean getCityIsland() {
        return getInnerClient().getCityIsland();
    }

    @Override
    public boolean exist(String domainName) {
        return getInnerClient().exist(domainName);
    }

    @Override
    public void close() {
        getInnerClient().close();
    }

    @Override
    public boolean isClose() {
        return getInnerClient().isClose();
    }

    @Override
    public void asyncInit(List<String> domainNameList) {
        getInnerClient().asyncInit(domainNameList);
    }

    /**
     * Each static setter changes the shared config. A directory set through setDiskStoreDir
     * survives init, because init only swaps the configure's own default, though the
     * diskStoreDir4CE system property still overrides it.
     */
    public static void setAppName(String appName) {
        config.setAppName(appName);
    }

    public static void setDiskCacheEnable(boolean enableDiscCache) {
        config.setDiskCacheEnable(enableDiscCache);
    }

    public static void setDiskStoreDir(String diskStoreDir) {
        config.setDiskStoreDir(diskStoreDir);
    }

    public static void setRequestTimeoutMs(long requestTimeoutMs) {
        config.setRequestTimeoutMs(requestTimeoutMs);
    }

    public static void setEndPoint(String endPoint) {
        config.setEndPoint(endPoint);
    }

    public static void setDatacenter(String datacenter) {
        config.setDatacenter(datacenter);
    }

    public static void setAccessKey(String accessKey) {
        config.setAccessKey(accessKey);
    }

    public static void setAccessSecret(String accessSecret) {
        config.setAccessSecret(accessSecret);
    }
}
