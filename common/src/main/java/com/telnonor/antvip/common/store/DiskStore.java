/*
 * Persists the domain name list, VipDomain records, the server list and named string lists as
 * files under a root directory, with one JSON file per domain in a domains subdirectory. Loads
 * read a file, strip notes through AntVipFileUtils and parse it with fastjson; a missing or
 * unreadable file is logged and yields an empty list or null rather than an exception. Stores pass
 * a temp file name and a destination name to AntVipFileUtils. Each async method queues the
 * matching store or delete on a single daemon thread, so these tasks run one at a time in
 * submission order and their failures are only logged.
 */
package com.telnonor.antvip.common.store;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.telnonor.antvip.common.fastjson.AntvipJSON;
import com.telnonor.antvip.common.log.DiskStoreLogger;
import com.telnonor.antvip.common.model.VipDomain;
import com.telnonor.antvip.common.model.VipServer;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.telnonor.antvip.common.utils.AntVipFileUtils;
import com.telnonor.antvip.common.utils.AntVipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

public class DiskStore implements Store {
    
    private final static String             SERVER_LIST          = "serverList";
    /**
     * Unlike the other base names, the name list is written as plain lines to a file named exactly
     * namelist, with no .json extension.
     */
    private final static String             NAMELIST             = "namelist";
    /**
     * Public base names for the string-list methods, which turn e.g. zoneInfoList into
     * zoneInfoList.tmp and zoneInfoList.json in the root directory.
     */
    public final static String              ISLAND_CHECK_DOMAINS = "islandCheckDomains";
    public final static String              ZONE_INFO_LIST       = "zoneInfoList";
    
    private final static String             TMP_EXTENSION        = "tmp";
    private final static String             JSON_EXTENSION       = "json";
    private final ThreadPoolExecutor        executor;
    private final File                      rootDiskStoreDir;
    private final File                      domainDiskStoreDir;
    /**
     * Applied only when writing VipDomain files; the server list and string lists are serialized
     * without them.
     */
    private final SerializeFilter[]         filters;
    
    public DiskStore(String diskStoreDir, SerializeFilter[] filters) {
        this.rootDiskStoreDir = new File(diskStoreDir);
        this.domainDiskStoreDir = new File(rootDiskStoreDir, "domains");
        mkdirs();
        ThreadFactoryBuilder threadFactoryBuilder = new ThreadFactoryBuilder();
        threadFactoryBuilder.setDaemon(true);
        // One thread at most and an unbounded queue, so tasks are never rejected for lack of
        // capacity and never overlap. allowCoreThreadTimeOut lets that thread exit after 60 idle
        // seconds, and a new one starts on the next submit. The thread is a daemon, so it does not
        // keep the JVM alive.
        this.executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                                               threadFactoryBuilder.setNameFormat("AntVip-StoreExecutor").build());
        executor.allowCoreThreadTimeOut(true);
        this.filters = filters;
    }
    
    /**
     * Re-run before every store, so directories removed after construction are recreated before a
     * write.
     */
    private void mkdirs() {
        AntVipUtils.mkdirs(rootDiskStoreDir);
        AntVipUtils.mkdirs(domainDiskStoreDir);
    }
    
    @Override
    public List<String> loadDomainNameList() {
        // Returned as is when the file is missing or cannot be read, so callers get an empty list
        // in both cases.
        List<String> list = new ArrayList<String>();
        File file = new File(rootDiskStoreDir, NAMELIST);
        if (file.exists()) {
            try {
                list = AntVipFileUtils.filterNote(file);
            }
            catch (Throwable e) {
                //此处不抛异常，返回空列表。
                DiskStoreLogger.getInstance().error(e,
                    "Error when loaded 'domainNameList' from disk, it's ignored and return empty.");
            }
        }
        return list;
    }
    
    @Override
    public VipDomain loadVipDomain(String domainName) {
        // The domain name becomes the file name directly, e.g. "a.b" maps to domains/a.b.json;
        // storeVipDomain and deleteVipDomain build the same path.
        File file = new File(domainDiskStoreDir, domainName + "." + JSON_EXTENSION);
        if (file.exists()) {
            try {
                String json = AntVipFileUtils.filterJsonNote(file);
                return JSON.parseObject(json, VipDomain.class);
            }
            catch (Throwable e) {
                //此处不抛异常，忽略坏点，返回null。
                DiskStoreLogger.getInstance().error(e, "Error when load VipDomain(%s) from disk, it's ignored",
                    domainName);
                // A bad file and a missing file both yield null, so callers cannot tell the two
                // apart.
                return null;
            }
        }
        return null;
    }
    
    @Override
    public List<VipDomain> loadVipDomains() {
        List<VipDomain> list = new ArrayList<VipDomain>();
        // Lists only .json files directly inside domains (no recursion), so leftover .tmp files
        // are skipped.
        Collection<File> files = FileUtils.listFiles(domainDiskStoreDir, new String[] { "json" }, false);
        for (File file : files) {
            // Declared outside the try so the error log can show the content read before a parse
            // failure; it is still null if reading itself failed.
            String json = null;
            try {
                json = AntVipFileUtils.filterJsonNote(file);
                VipDomain domain = JSON.parseObject(json, VipDomain.class);
                list.add(domain);
            }
            catch (Throwable e) {
                //此处不抛异常，忽略坏点，继续加载其余VipDomain。
                DiskStoreLogger.getInstance().error(e,
                    "Error when loaded 'VipDomain'(%s) from disk, it's ignored, file content is: %s", file.getName(),
                    json);
            }
        }
        DiskStoreLogger.getInstance().info("Loaded local VipDomains, size is %s", list.size());
        return list;
    }
    
    @Override
    public void onNameListChanged(List<String> domainNameList) {
        // The listener callback only queues the write. The catch covers failure to submit, such as
        // the RejectedExecutionException the executor throws after close; write errors are logged
        // inside the task.
        try {
            asyncStoreDomainNameList(domainNameList);
        }
        catch (Exception e) {
            //Disk失败不抛异常
            DiskStoreLogger.getInstance().error(DiskStore.class, e, "Error when onNameListChanged(size is %s).",
                domainNameList.size());
        }
    }
    
    @Override
    public void onVipDomainChanged(List<VipDomain> vipDomains) {
        try {
            asyncStoreVipDomains(vipDomains);
        }
        catch (Exception e) {
            //Disk失败不抛异常
            DiskStoreLogger.getInstance().error(DiskStore.class, e, "Error when onVipDomainChanged(vipDomains is %s).",
                vipDomains);
        }
    }
    
    @Override
    public void storeDomainNameList(List<String> domainNameList) throws IOException {
        mkdirs();
        DiskStoreLogger.getInstance().info("Store domainNameList, size is %s", domainNameList.size());
        String tmpFileName = NAMELIST + "." + TMP_EXTENSION;
        String desFileName = NAMELIST;
        AntVipFileUtils.storeLines(rootDiskStoreDir, tmpFileName, desFileName, domainNameList);
    }
    
    @Override
    public void asyncStoreDomainNameList(final List<String> domainNameList) {
        // The list is captured by reference and read later on the executor thread, so later
        // changes the caller makes to it can affect what gets written.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    storeDomainNameList(domainNameList);
                }
                catch (Throwable e) {
                    DiskStoreLogger.getInstance().error(e, "Error when asyncStoreDomainNameList(size is %s)",
                        domainNameList.size());
                }
            }
        });
    }
    
    @Override
    public void storeVipDomain(VipDomain vipDomain) throws IOException {
        mkdirs();
        DiskStoreLogger.getInstance().info("Store vipDomain: %s", vipDomain.getName());
        // Uses the configured filters through AntvipJSON. A domain named foo is written via
        // domains/foo.tmp to domains/foo.json.
        String fileContent = AntvipJSON.toJSONString(vipDomain, filters);
        String tmpFileName = vipDomain.getName() + "." + TMP_EXTENSION;
        String destFileName = vipDomain.getName() + "." + JSON_EXTENSION;
        AntVipFileUtils.storeJsonFile(domainDiskStoreDir, tmpFileName, destFileName, fileContent);
    }
    
    @Override
    public void asyncStoreVipDomain(final VipDomain vipDomain) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    storeVipDomain(vipDomain);
                }
                catch (Throwable e) {
                    DiskStoreLogger.getInstance().error(e, "Error when asyncStoreVipDomain:%s", vipDomain.getName());
                }
            }
        });
    }
    
    @Override
    public void asyncStoreVipDomains(final List<VipDomain> vipDomains) {
        // One task covers the whole list. Each domain has its own try, so one failed write is
        // logged and the remaining domains are still stored.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (VipDomain vipDomain : vipDomains) {
                    try {
                        storeVipDomain(vipDomain);
                    }
                    catch (Throwable e) {
                        DiskStoreLogger.getInstance().error(e,
                            "Error when async store domain(%s) in asyncStoreVipDomains(), this domain is ignored.",
                            vipDomain.getName());
                    }
                }
            }
        });
    }
    
    @Override
    public List<VipServer> loadServerList() throws IOException {
        // Stays empty unless parsing succeeds, because the assignment below happens only when
        // parseObject returns.
        ArrayList<VipServer> list = new ArrayList<VipServer>();
        // Read from serverList.json, the same name storeServerList writes.
        File file = new File(rootDiskStoreDir, SERVER_LIST + "." + JSON_EXTENSION);
        if (file.exists()) {
            try {
                String json = AntVipFileUtils.filterJsonNote(file);
                list = JSON.parseObject(json, new TypeReference<ArrayList<VipServer>>() {}, new Feature[0]);
            }
            catch (Throwable e) {
                DiskStoreLogger.getInstance().error(e,
                    "Error when loaded 'serverList' from disk, it's ignored and return %s.", list);
            }
        }
        return list;
    }
    
    @Override
    public List<String> loadStringList(String fileName) throws IOException {
        ArrayList<String> list = new ArrayList<String>();
        // fileName is a base name; ".json" is appended, matching storeStringList.
        File file = new File(rootDiskStoreDir, fileName + "." + JSON_EXTENSION);
        if (file.exists()) {
            try {
                String json = AntVipFileUtils.filterJsonNote(file);
                list = JSON.parseObject(json, new TypeReference<ArrayList<String>>() {}, new Feature[0]);
            }
            catch (Throwable e) {
                DiskStoreLogger.getInstance().error(e, "Error when loaded '%s' from disk, it's ignored and return %s.",
                    fileName, list);
            }
        }
        return list;
    }
    
    /**
     * Not declared in Store; callers of the interface reach it only through asyncStoreServerList.
     * It uses plain fastjson without the filters.
     */
    public void storeServerList(List<VipServer> serverList) throws IOException {
        mkdirs();
        DiskStoreLogger.getInstance().info("Store serverlist:%s", serverList);
        String tmpFileName = SERVER_LIST + "." + TMP_EXTENSION;
        String desFileName = SERVER_LIST + "." + JSON_EXTENSION;
        String fileContent = JSON.toJSONString(serverList);
        AntVipFileUtils.storeJsonFile(rootDiskStoreDir, tmpFileName, desFileName, fileContent);
    }
    
    /**
     * Pairs with loadStringList: the same fileName writes and reads one root-level JSON file.
     */
    public void storeStringList(List<String> stringList, String fileName) throws IOException {
        mkdirs();
        DiskStoreLogger.getInstance().info("Store %s TO file:%s", stringList, fileName);
        String fileContent = JSON.toJSONString(stringList);
        String tmpFileName = fileName + "." + TMP_EXTENSION;
        String desFileName = fileName + "." + JSON_EXTENSION;
        AntVipFileUtils.storeJsonFile(rootDiskStoreDir, tmpFileName, desFileName, fileContent);
    }
    
    @Override
    public void asyncStoreServerList(final List<VipServer> serverList) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    storeServerList(serverList);
                }
                catch (Throwable e) {
                    DiskStoreLogger.getInstance().error(e, "Error when asyncStoreServerList:%s", serverList);
                }
            }
        });
    }
    
    @Override
    public void asyncStoreStringList(final List<String> stringList, final String fileName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    storeStringList(stringList, fileName);
                }
                catch (Throwable e) {
                    DiskStoreLogger.getInstance().error(e, "Error when %s TO file:%s", stringList, fileName);
                }
            }
        });
    }
    
    @Override
    public void deleteVipDomain(String domainName) {
        // Logged before the attempt. deleteQuietly ignores a missing file and swallows failures,
        // so this never throws IOException despite the interface.
        DiskStoreLogger.getInstance().info("Deleted local VipDomain: %s", domainName);
        File file = new File(domainDiskStoreDir, domainName + "." + JSON_EXTENSION);
        FileUtils.deleteQuietly(file);
    }
    
    @Override
    public void asyncDeleteVipDomain(final String domainName) {
        // Because async tasks share one FIFO queue, a delete queued after a store of the same
        // domain runs after it, and the file ends up removed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteVipDomain(domainName);
                }
                catch (Throwable e) {
                    DiskStoreLogger.getInstance().error(e, "Error when asyncDeleteVipDomain:%s", domainName);
                }
            }
        });
    }
    
    @Override
    public void close() {
        // shutdownNow interrupts any running task and discards queued ones, so pending writes are
        // lost. Any later async call throws RejectedExecutionException; only the on... callbacks
        // catch it.
        executor.shutdownNow();
        DiskStoreLogger.getInstance().info(DiskStore.class, "close.");
    }
}
