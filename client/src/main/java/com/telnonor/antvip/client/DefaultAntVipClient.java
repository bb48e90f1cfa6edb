/*
 * Keeps a client-side cache of VIP domains and their real servers, which a background synchronizer
 * keeps in step with the server. The constructor first loads the domain name list, trying the
 * server and then the disk. It then loads previously resolved domains from disk, registers this
 * client and the disk store as listeners on the synchronizer, and starts it. Lookups read the
 * resolved-domain map held in the shared context. They fall back to a blocking server fetch when a
 * domain is missing or has no servers, and fetched domains are inserted only if absent. Pushed
 * changes replace map entries or prune dropped names, and user listeners run on a single-thread
 * executor; an atomic closed flag guards lookups and listener registration.
 */
package com.telnonor.antvip.client;

import com.telnonor.antvip.client.exception.AntVipInitializedException;
import com.telnonor.antvip.client.exception.ClientClosedException;
import com.telnonor.antvip.client.internal.AntVipContext;
import com.telnonor.antvip.client.internal.NameListHolder;
import com.telnonor.antvip.client.internal.NoAvailableServerException;
import com.telnonor.antvip.client.internal.VipDomainWithWeight;
import com.telnonor.antvip.client.internal.log.Loggers;
import com.telnonor.antvip.client.internal.statistics.ApiStatistics;
import com.telnonor.antvip.client.internal.store.ClientDiskStore;
import com.telnonor.antvip.client.internal.store.NoopStore;
import com.telnonor.antvip.client.internal.transport.HttpUtil;
import com.telnonor.antvip.client.internal.transport.VipServerHttpSynchronizer;
import com.telnonor.antvip.client.island.IslandListener;
import com.telnonor.antvip.common.CommonConstants;
import com.telnonor.antvip.common.enums.AntVipServerTag;
import com.telnonor.antvip.common.exception.AntVipAuthencationException;
import com.telnonor.antvip.common.exception.AntVipException;
import com.telnonor.antvip.common.exception.AntVipIOException;
import com.telnonor.antvip.common.exception.DomainNotFoundException;
import com.telnonor.antvip.common.listener.VipDomainListener;
import com.telnonor.antvip.common.listener.VipDomainNameListListener;
import com.telnonor.antvip.common.model.VipDomain;
import com.telnonor.antvip.common.store.Store;
import com.telnonor.antvip.common.thread.AntVipUncaughtExceptionHandler;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.telnonor.antvip.common.transport.RegisterRequest;
import com.telnonor.antvip.common.transport.UnRegisterRequest;
import com.telnonor.antvip.common.utils.AntVipUtils;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * Serves lookups and also receives the synchronizer's name-list and domain callbacks, so the same
 * instance both reads and updates the shared map in the context.
 */
public class DefaultAntVipClient implements AntVipClient, VipDomainNameListListener, VipDomainListener {

    /**
     * 执行listener的线程池
     */
    private final ThreadPoolExecutor clientListenerExecutor;

    /**
     * 异步加在domain的线程池
     */
    private final ThreadPoolExecutor asyncInitDomainExecutor;

    /**
     * 磁盘备份
     */
    private final Store diskStore;

    /**
     * Fetches the name list and domains on demand during init and lookups; once started, it pushes
     * changes to the four listeners registered in the constructor.
     */
    private final VipServerHttpSynchronizer vipServerHttpSynchronizer;

    /**
     * domainName与listener的映射，用于查找对应的回调函数。
     */
    private final Map<String, AntVipListener> listeners = new ConcurrentHashMap<String, AntVipListener>();
    /**
     * Holds the listeners registered through addListeners, where one domain can have several; the
     * copy-on-write lists let the dispatch task iterate while new listeners are appended.
     */
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<AntVipListener>> multiListeners = new ConcurrentHashMap<String, CopyOnWriteArrayList<AntVipListener>>();
    /**
     * Switched from false to true once by close; compareAndSet there makes the shutdown steps run
     * a single time even if close is called concurrently.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Counts success, failure and not-found per domain from the lookup paths; the statistics
     * thread prints and clears it each interval.
     */
    private final ApiStatistics apiStatistics;
    private final Thread apiStatisticsThread;
    /**
     * client依赖的运行时环境
     */
    private final AntVipContext context;

    /**
     * Order matters: the name list is loaded before the disk domains, because
     * loadResolvedVipDomains drops cached domains missing from that list. Listeners are attached
     * only after both loads, and the synchronizer is started last.
     */
    public DefaultAntVipClient(final AntVipConfigure config) {
        Loggers.STARTUP.info("================== Init started ==================");
        long startTime = System.currentTimeMillis();
        // The context class loader is swapped to this class's loader for the whole init and
        // restored in finally, including when init throws, such as on a null config.
        ClassLoader oldContextClassLoader = Thread.currentThread().getContextClassLoader();
        try {
            Thread.currentThread().setContextClassLoader(DefaultAntVipClient.class.getClassLoader());
            if (null == config) {
                throw new AntVipException("config is null!");
            }
            context = new AntVipContext(config);
            context.getConfig().print();
            apiStatistics = new ApiStatistics();

            // One builder serves both pools; setNameFormat is called again before each build, so
            // each pool gets its own thread name. Daemon threads do not keep the JVM alive.
            ThreadFactoryBuilder threadFactoryBuilder = new ThreadFactoryBuilder();
            threadFactoryBuilder.setDaemon(true);
            threadFactoryBuilder.setUncaughtExceptionHandler(AntVipUncaughtExceptionHandler.INSTANCE);
            // One thread and an unbounded queue mean listener tasks run one at a time in
            // submission order; allowCoreThreadTimeOut lets that thread exit after 60 idle seconds
            // and be recreated on the next task.
            clientListenerExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactoryBuilder.setNameFormat("AntVip-ClientListenerExecutor").build());
            clientListenerExecutor.allowCoreThreadTimeOut(true);

            // Same shape as the listener pool, so asyncInit batches also run one after another.
            asyncInitDomainExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactoryBuilder.setNameFormat("AntVip-AsyncInitDomainExecutor").build());
            asyncInitDomainExecutor.allowCoreThreadTimeOut(true);

            // Both IO failure types are wrapped in AntVipInitializedException, so a disk or server
            // error here aborts construction.
            try {
                // With the disk cache disabled, a no-op store is used, so every later store and
                // delete call can be made unconditionally.
                if (context.getConfig().isDiskCacheEnable()) {
                    this.diskStore = new ClientDiskStore(context.getConfig().getDiskStoreDir());
                } else {
                    this.diskStore = new NoopStore();
                }
                vipServerHttpSynchronizer = new VipServerHttpSynchronizer(context);
                // 同步加载NameList和VipDomains，app启动后才能正常使用
                loadNameList();
                ExtensionParamsCache.init(diskStore,context.getConfig().getDatacenter());
                loadResolvedVipDomains();
            } catch (AntVipIOException e) {
                throw new AntVipInitializedException(e.getMessage(), e);
            } catch (IOException e) {
                throw new AntVipInitializedException(e.getMessage(), e);
            }

            // The client and the disk store both listen, so every pushed change updates the
            // in-memory map and is also handed to the disk copy.
            vipServerHttpSynchronizer.addVipDomainListener(this);
            vipServerHttpSynchronizer.addVipDomainNameListListener(this);
            vipServerHttpSynchronizer.addVipDomainListener(diskStore);
            vipServerHttpSynchronizer.addVipDomainNameListListener(diskStore);
            vipServerHttpSynchronizer.start();
            // Reads the interval on every pass, so a changed setting applies from the next sleep;
            // for example, 30 seconds gives a 30000 ms sleep. On interrupt the flag is set again,
            // one last print runs, and the loop check then ends the thread; close triggers this
            // through interrupt.
            apiStatisticsThread = new Thread() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            Thread.sleep(context.getConfig().getDrmControl().getPrintStatInfoIntervalSec() * 1000L);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            Loggers.DEFAULT.info("Interrupted in apiStatisticsThread, thread will quit");
                        }
                        apiStatistics.printAndClearStatInfo();
                    }
                }
            };
            apiStatisticsThread.setName("AntVip-ApiStatisticsThread");
            apiStatisticsThread.setDaemon(true);
            apiStatisticsThread.start();
        } finally {
            Thread.currentThread().setContextClassLoader(oldContextClassLoader);
        }
        Loggers.STARTUP.info("================== Init done (elapsed %sms). ==================", (System.currentTimeMillis() - startTime));
    }

    @Override
    public void addIslandListener(IslandListener listener) {
        if (isClose()) {
            throw new ClientClosedException();
        }
        if (null == listener) {
            throw new AntVipException("listener should not be null!");
        }
    }

    /**
     * 加载磁盘上的已解析的VipDomain
     */
    private void loadResolvedVipDomains() throws IOException {
        // load本地VipDomains
        List<VipDomain> vipDomains = diskStore.loadVipDomains();
        if (vipDomains.size() > 0) {
            int count = 0;
            for (int i = 0; i < vipDomains.size(); i++) {
                VipDomain vipDomain = vipDomains.get(i);
                // A cached domain is kept only when the name list is empty or contains it. For
                // example, with the name list [a, b] and a and c on disk, a is resolved and put
                // into the map, c is deleted from disk asynchronously, and the log shows 1.
                if (context.getNameListHolder().getNameList().size() > 0 && !context.getNameListHolder().contains(vipDomain.getName())) {
                    diskStore.asyncDeleteVipDomain(vipDomain.getName());
                } else {
                    AntVipUtils.resolveVipDomain(vipDomain);
                    VipDomainWithWeight weightedVipDomain = new VipDomainWithWeight(vipDomain, context.getConfig().getDrmControl());
                    // put overwrites, so if the disk yields two entries with one name, the later
                    // one stays.
                    context.getResolvedVipDomains().put(vipDomain.getName(), weightedVipDomain);
                    count++;
                }
            }
            //load日志统计
            Loggers.STARTUP.info("Loaded local VipDomains size is %s", count);
        }
    }

    private void loadNameList() throws IOException, AntVipIOException, NoAvailableServerException {
        // The list from the server is kept; the disk copy serves when the server gave none, or
        // when the main switch is off and nothing is fetched.
        List<String> nameList = context.getConfig().getDrmControl().isMainSwitch() ? loadNameListSync()
                : Collections.<String>emptyList();
        // An empty list here means the switch is off, or the server failed or sent nothing.
        if (nameList.size() <= 0) {
            nameList = diskStore.loadDomainNameList();
            Loggers.STARTUP.info("Loaded local nameList, size is %s", nameList.size());
        }
        // Reached only when both the server and the disk gave nothing; with the switch on, the
        // server is asked again and that result, even if empty, is used.
        if (nameList.size() <= 0) {
            if (!context.getConfig().getDrmControl().isMainSwitch()) {
                Loggers.STARTUP.info("Main switch is off, wont't fetch 'nameList' from server");
                nameList = Collections.<String>emptyList();
            } else {
                // 步骤2. 如果本地nameList为空，直接同步拉一次
                nameList = loadNameListSync();
            }
        }
        // The holder is replaced as a whole; pruning in loadResolvedVipDomains and
        // onNameListChanged is skipped while its list is empty.
        context.setNameListHolder(new NameListHolder(nameList));
    }

    /**
     * Errors are logged, not thrown, so startup continues without a server, and the list is then
     * empty. Only a non-empty list is persisted, so an empty reply leaves the disk copy untouched.
     */
    private List<String> loadNameListSync() {
        try {
            // Uses the configured request timeout, the same one that lookups without an explicit
            // timeout use.
            List<String> nameList = vipServerHttpSynchronizer.getVipDomainNameList(context.getConfig().getRequestTimeoutMs());
            if (nameList != null && nameList.size() > 0) {
                diskStore.asyncStoreDomainNameList(nameList);
                return nameList;
            }
        } catch (AntVipIOException e) {
            // Authentication failures differ from other IO errors only in the log message; both
            // fall through to the empty list.
            if (e instanceof AntVipAuthencationException) {
                Loggers.STARTUP.error("Error when loading nameList from server, authencation failed", e);
            } else {
                Loggers.STARTUP.error("Error when loading nameList from server, loaded empty nameList", e);
            }
        }
        return Collections.<String>emptyList();
    }

    /**
     * Builds the client from a default AntVipConfigure, so all of its settings take their default
     * values.
     */
    public DefaultAntVipClient() {
        this(new AntVipConfigure());
    }

    @Override
    public List<RealServer> getRealServers(String domainName) throws AntVipIOException, DomainNotFoundException {
        return getRealServers(domainName, context.getConfig().getRequestTimeoutMs());
    }

    /**
     * May block up to timeoutMs when the domain must be fetched; which servers count as available
     * is decided by VipDomainWithWeight.
     */
    @Override
    public List<RealServer> getRealServers(String domainName, long timeoutMs) throws AntVipIOException, DomainNotFoundException {
        // 步骤1. 从VipDomain中筛选可用的RealServers
        VipDomainWithWeight weightedVipDomain = _getVipDomain(domainName, timeoutMs);
        return weightedVipDomain.getAvailableRealServers();
    }

    @Override
    public List<RealServer> getRealServers(AntVipInstanceInfo instanceInfo) throws AntVipIOException, DomainNotFoundException {
        // Lookups by instance use getRealInstanceId as the domain name, the same key under which
        // addListener and addListeners register.
        return getRealServers(instanceInfo.getRealInstanceId());
    }

    @Override
    public List<RealServer> getRealServers(AntVipInstanceInfo instanceInfo, long timeoutMs) throws AntVipIOException, DomainNotFoundException {
        return getRealServers(instanceInfo.getRealInstanceId(), timeoutMs);
    }

    @Override
    public List<RealServer> getAllRealServers(String domainName) throws AntVipIOException, DomainNotFoundException {
        return getAllRealServers(domainName, context.getConfig().getRequestTimeoutMs());
    }

    /**
     * Starts from the available servers with the default timeout. If that list is empty, or the
     * key or value is blank, it is returned unfiltered. The data-center and zone keys compare
     * dedicated fields, and any other key compares getTag; for example, zone value z1 over servers
     * in z1 and z2 keeps only the z1 server. StringUtils.equals is null-safe, so a server missing
     * the field never matches.
     */
    @Override
    public List<RealServer> getFilteredRealServers(String domainName, String tagKey, String expectTagValue) throws AntVipIOException, DomainNotFoundException {
        List<RealServer> allServers = getRealServers(domainName);
        if (CollectionUtils.isEmpty(allServers) || StringUtils.isBlank(tagKey) || StringUtils.isBlank(expectTagValue)) {
            return allServers;
        }
        List<RealServer> filteredServers = Lists.newLinkedList();
        if (AntVipServerTag.DATA_CENTER.getTagKey().equals(tagKey)) {
            for (RealServer realServer : allServers) {
                if (StringUtils.equals(realServer.getDataCenter(), expectTagValue)) {
                    filteredServers.add(realServer);
                }
            }
            return filteredServers;
        }
        if (AntVipServerTag.ZONE.getTagKey().equals(tagKey)) {
            for (RealServer realServer : allServers) {
                if (StringUtils.equals(realServer.getZone(), expectTagValue)) {
                    filteredServers.add(realServer);
                }
            }
            return filteredServers;
        }
        for (RealServer realServer : allServers) {
            if (StringUtils.equals(realServer.getTag(tagKey),expectTagValue)) {
                filteredServers.add(realServer);
            }
        }
        return filteredServers;
    }

    @Override
    public List<RealServer> getAllRealServers(String domainName, long timeoutMs) throws AntVipIOException, DomainNotFoundException {
        // Unlike getRealServers, this returns every server of the domain, not only the available
        // ones.
        VipDomainWithWeight weightedVipDomain = _getVipDomain(domainName, timeoutMs);
        return weightedVipDomain.getAllRealServers();
    }

    @Override
    public boolean register(String product, String ip, int port) throws AntVipIOException {
        // Sends the request to the endpoint on the fixed HTTP port; any IOException becomes an
        // AntVipIOException that names the endpoint. Success is judged only by whether the reply
        // text starts with "success".
        RegisterRequest request = new RegisterRequest();
        request.setProduct(product);
        request.setIp(ip);
        request.setPort(port);
        String response;
        try {
            response = HttpUtil.request(getHttpUrl("/telnonor/antvip/register"), request);
        } catch (IOException e) {
            throw new AntVipIOException(String.format("Vip(%s) endpoint might be wrong"
                    , context.getEndPoint()));
        }
        return response.startsWith("success");
    }

    @Override
    public boolean unregister(String product, String ip) throws AntVipIOException {
        // Mirrors register, but without a port.
        UnRegisterRequest request = new UnRegisterRequest();
        request.setProduct(product);
        request.setIp(ip);
        String response;
        try {
            response = HttpUtil.request(getHttpUrl("/telnonor/antvip/unregister"), request);
        } catch (IOException e) {
            throw new AntVipIOException(String.format("Vip(%s) endpoint might be wrong"
                    , context.getEndPoint()));
        }
        return response.startsWith("success");
    }

    private String getHttpUrl(String prefix) {
        return new StringBuilder().append("http://").append(context.getEndPoint()).append(":").append(CommonConstants.HTTP_SERVER_PORT).append(prefix).toString();
    }

    /**
     * Synchronized, and a second call for the same domain replaces the earlier single listener.
     * The domain is put in the map with no nodes if absent; nothing is written to disk for it.
     * Because it has no servers, the next lookup still fetches it from the server.
     */
    @Override
    public synchronized void addListener(AntVipInstanceInfo instanceInfo, AntVipListener listener) {
        if (isClose()) {
            throw new ClientClosedException();
        }
        if (null == listener) {
            throw new AntVipException("listener info should not be null!");
        }
        if (null == instanceInfo || StringUtils.isBlank(instanceInfo.getInstanceId())) {
            throw new AntVipException("instanceInfo is null or instanceId is null");
        }

        // A domain that is already resolved keeps its entry; only the listener mapping changes.
        if (!context.getResolvedVipDomains().containsKey(instanceInfo.getRealInstanceId())) {
            VipDomain vipDomain = new VipDomain();
            vipDomain.setName(instanceInfo.getRealInstanceId());
            vipDomain.setRealNodes(Collections.EMPTY_LIST);
            putIfAbsent(vipDomain);
        }
        listeners.put(instanceInfo.getRealInstanceId(), listener);
    }

    /**
     * 同时增加多个listener到一个域名中
     */
    @Override
    public void addListeners(AntVipInstanceInfo instanceInfo, AntVipListener listener) {
        if (isClose()) {
            throw new ClientClosedException();
        }
        if (null == listener) {
            throw new AntVipException("listeners info should not be null!");
        }
        if (null == instanceInfo || StringUtils.isBlank(instanceInfo.getInstanceId())) {
            throw new AntVipException("instanceInfo is null or instanceId is null");
        }
        if (!context.getResolvedVipDomains().containsKey(instanceInfo.getRealInstanceId())) {
            VipDomain vipDomain = new VipDomain();
            vipDomain.setName(instanceInfo.getRealInstanceId());
            vipDomain.setRealNodes(Collections.EMPTY_LIST);
            putIfAbsent(vipDomain);
        }
        CopyOnWriteArrayList<AntVipListener> listeners = multiListeners.get(instanceInfo.getRealInstanceId());
        // The method itself is not synchronized, so list creation is double-checked under the
        // instance lock; two first calls for one domain then share one list instead of one
        // overwriting the other.
        if (listeners == null) {
            synchronized (this) {
                listeners = multiListeners.get(instanceInfo.getRealInstanceId());
                if (listeners == null) {
                    listeners = new CopyOnWriteArrayList<AntVipListener>();
                    multiListeners.put(instanceInfo.getRealInstanceId(), listeners);
                }
            }
        }
        listeners.add(listener);
    }

    /**
     * Replaces the holder, then removes from the map, and from disk asynchronously, every domain
     * not in the new list. For example, a new list [a] removes a cached b, while an empty new list
     * removes nothing.
     */
    @Override
    public void onNameListChanged(List<String> vipDomainNameList) {
        if (isClose()) {
            return;
        }
        // 更新nameList
        context.setNameListHolder(new NameListHolder(vipDomainNameList));
        // 删除不在名单中的vipDomain
        Iterator<Map.Entry<String, VipDomainWithWeight>> iterator = context.getResolvedVipDomains().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VipDomainWithWeight> entry = iterator.next();
            String domainName = entry.getKey();
            if (context.getNameListHolder().getNameList().size() > 0 && !context.getNameListHolder().contains(domainName)) {
                // Removal goes through the entry-set iterator, which a ConcurrentHashMap allows
                // while other threads read or write.
                iterator.remove();
                diskStore.asyncDeleteVipDomain(domainName);
            }
        }
    }

    /**
     * Entries are replaced unconditionally, unlike putIfAbsent, and listeners are notified later
     * on the listener executor. Each listener gets getRealServers read at call time through
     * _getVipDomain. If the client has closed by then, or the domain has no servers and the fetch
     * fails, the exception is caught and logged like any listener error.
     */
    @Override
    public void onVipDomainChanged(List<VipDomain> vipDomains) {
        if (isClose()) {
            return;
        }
        // 1.先更新ResolvedVipDomains
        for (VipDomain vipDomain : vipDomains) {
            context.getResolvedVipDomains().put(vipDomain.getName(), new VipDomainWithWeight(vipDomain, context.getConfig().getDrmControl()));
        }
        // 2.收集domainNames
        final List<String> domainNames = new ArrayList<String>(vipDomains.size());
        for (VipDomain vipDomain : vipDomains) {
            domainNames.add(vipDomain.getName());
        }
        // 3.调度listener
        clientListenerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Single listeners are all notified before any of the multi-listeners, for the
                // whole batch.
                for (String domainName : domainNames) {
                    AntVipListener listener = listeners.get(domainName);
                    if (null == listener) {
                        Loggers.CLIENT_LISTENER.info("No listener for instanceId: %s", domainName);
                        continue;
                    }
                    // 切换context ClassLoader
                    ClassLoader tcl = Thread.currentThread().getContextClassLoader();
                    try {
                        // Each callback runs with the listener's own class loader as the context
                        // loader. Throwable is caught, so one failing listener does not stop the
                        // others.
                        Thread.currentThread().setContextClassLoader(listener.getClass().getClassLoader());
                        listener.onChanged(getRealServers(domainName));
                    } catch (Throwable e) {
                        Loggers.CLIENT_LISTENER.error(e, "Error on AntVipListener(class:%s)", listener.getClass());
                    } finally {
                        Thread.currentThread().setContextClassLoader(tcl);
                    }
                }
                for (String domainName : domainNames) {
                    List<AntVipListener> listeners = multiListeners.get(domainName);
                    if (null == listeners) {
                        Loggers.CLIENT_LISTENER.info("No listener for instanceId: %s", domainName);
                        continue;
                    }
                    // 切换context ClassLoader
                    ClassLoader tcl = Thread.currentThread().getContextClassLoader();
                    for (AntVipListener listener : listeners) {
                        try {
                            Thread.currentThread().setContextClassLoader(listener.getClass().getClassLoader());
                            listener.onChanged(getRealServers(domainName));
                        } catch (Throwable e) {
                            Loggers.CLIENT_LISTENER.error(e, "Error on AntVipListener(class:%s)", listener.getClass());
                        } finally {
                            Thread.currentThread().setContextClassLoader(tcl);
                        }
                    }
                }
            }
        });
    }

    /**
     * The flag is set first, so later callbacks and lookups are refused. shutdown lets queued
     * listener tasks still run, but their getRealServers calls then throw ClientClosedException,
     * which is logged. The interrupt ends the statistics thread after one last print.
     */
    @Override
    public void close() {
        if (closed.compareAndSet(false, true)) {
            vipServerHttpSynchronizer.close();
            diskStore.close();
            clientListenerExecutor.shutdown();
            asyncInitDomainExecutor.shutdown();
            apiStatisticsThread.interrupt();
            Loggers.STARTUP.info(DefaultAntVipClient.class, "close.");
        }
    }

    @Override
    public boolean isClose() {
        return closed.get();
    }

    /**
     * With the switch off this returns false without counting a miss; otherwise it checks only the
     * name list, not the resolved map, and each miss is recorded as not-exist.
     */
    @Override
    public boolean exist(String domainName) {
        if (isClose()) {
            throw new ClientClosedException();
        }
        if (!context.getConfig().getDrmControl().isMainSwitch()) {
            return false;
        }
        boolean contains = context.getNameListHolder().contains(domainName);
        if (!contains) {
            apiStatistics.statNotExist(domainName);
        }
        return contains;
    }

    /**
     * Returns at once and does nothing when the switch is off or the list is null or empty. The
     * input is copied, so later changes by the caller do not affect the task.
     */
    @Override
    public void asyncInit(final List<String> domainNames) {
        if (isClose()) {
            throw new ClientClosedException();
        }
        if (!context.getConfig().getDrmControl().isMainSwitch()) {
            return;
        }
        if (null == domainNames || domainNames.size() == 0) {
            return;
        }
        final List<String> list = new ArrayList<String>(domainNames);
        asyncInitDomainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The HashSet removes duplicate names. Names already in the map are skipped
                    // even if their entry has no servers, so an empty placeholder left by
                    // addListener is not refetched here.
                    Set<String> _domainNames = new HashSet<String>();
                    for (String domainName : list) {
                        if (!context.getResolvedVipDomains().containsKey(domainName)) {
                            _domainNames.add(domainName);
                        }
                    }
                    if (_domainNames.size() > 0) {
                        // All missing names go to the server in one request; failures are only
                        // logged, and the caller never sees them.
                        List<VipDomain> vipDomains = vipServerHttpSynchronizer.getVipDomains(_domainNames, context.getConfig().getRequestTimeoutMs());
                        for (VipDomain vipDomain : vipDomains) {
                            putIfAbsent(vipDomain);
                        }
                    }
                } catch (Throwable e) {
                    Loggers.DEFAULT.error("Error in asyncInit()", e);
                }
            }
        });
    }

    /**
     * Checks run in this order: closed, main switch, blank name. A blank name throws with an empty
     * domain name and is not counted in the statistics.
     */
    public VipDomainWithWeight _getVipDomain(String domainName, long timeoutMs) throws AntVipIOException, DomainNotFoundException {
        if (isClose()) {
            throw new ClientClosedException();
        }
        if (!context.getConfig().getDrmControl().isMainSwitch()) {
            throw new DomainNotFoundException(domainName, "Main switch is off");
        }
        if (StringUtils.isBlank(domainName)) {
            throw new DomainNotFoundException("", "domain should not be blank.");
        }
        VipDomainWithWeight weightedVipDomain = context.getResolvedVipDomains().get(domainName);
        // A cached entry with at least one server is returned without a server call; a missing or
        // empty entry triggers a blocking fetch.
        if ((weightedVipDomain == null) || (weightedVipDomain.getAllRealServers().size() == 0)) {
            try {
                // putIfAbsent returns the entry already in the map when another caller stored one
                // with servers first.
                weightedVipDomain = putIfAbsent(vipServerHttpSynchronizer.getVipDomain(domainName, timeoutMs));
            } catch (AntVipIOException e) {
                apiStatistics.statFail(domainName);
                throw e;
            } catch (DomainNotFoundException e) {
                apiStatistics.statNotExist(domainName);
                throw e;
            }
        }
        // Counted for cache hits and for successful fetches alike.
        apiStatistics.statSuccess(domainName);
        return weightedVipDomain;
    }

    /**
     * 缓存到本地Map中
     */
    private VipDomainWithWeight putIfAbsent(VipDomain vipDomain) {
        // Inserts only when the name is absent. If an entry with servers already exists, that
        // entry is returned and the new one is dropped; for example, an existing entry with 2
        // servers wins over a fresh fetch. Otherwise the new wrapper is returned and, if it has
        // nodes, stored to disk asynchronously.
        VipDomainWithWeight weightedVipDomain = new VipDomainWithWeight(vipDomain, context.getConfig().getDrmControl());
        VipDomainWithWeight exist = context.getResolvedVipDomains().putIfAbsent(weightedVipDomain.getVipDomain().getName(), weightedVipDomain);
        if (exist == null || exist.getAllRealServers().size() == 0) {
            if (vipDomain.getRealNodes() != null && !vipDomain.getRealNodes().isEmpty()) {
                diskStore.asyncStoreVipDomain(weightedVipDomain.getVipDomain());
            }
        } else {
            weightedVipDomain = exist;
        }
        return weightedVipDomain;
    }

    @Override
    public boolean getIsland() {
        // Returns the constant false; no state or config is consulted.
        return false;
    }

    @Override
    public boolean getCityIsland() {
        // Same constant result as getIsland, independent of config.
        return false;
    }

}
