/*
 * Holds the server's runtime tuning values in one eager singleton that registers itself with the
 * DRM client under the "AntVip-Server" name. The values are a web host, a server-list threshold
 * and wait, raise and fall intervals, monitor intervals, thread-pool and queue sizes, and a
 * polling flag. Each annotated field starts from the matching AntVipConfigure value, read once
 * while the singleton is built, and can afterwards be replaced through its setter. Callers reach
 * the live values through getInstance() and the getters, and the before-update hook logs each
 * incoming key and value.
 */
package com.telnonor.antvip.common.conf;

import com.alipay.drm.client.DRMClient;
import com.alipay.drm.client.api.annotation.BeforeUpdate;
import com.alipay.drm.client.api.annotation.DAttribute;
import com.alipay.drm.client.api.annotation.DResource;
import com.telnonor.antvip.common.log.ConfigLogger;

/**
 * Uses its own resource id, distinct from DrmSyncControl's, although both objects register under
 * the same application name.
 */
@DResource(id = "DrmControl")
public class DrmControl {
    /**
     * Must stay above instance: static fields initialize in text order, so the logger already
     * exists when the constructor registers this object and when any before() call logs.
     */
    public static final ConfigLogger LOGGER = ConfigLogger.getInstance();
    /**
     * Created during class initialization, so the first use of DrmControl, even reading LOGGER,
     * reads every AntVipConfigure value and registers with the DRM client; AntVipConfigure must
     * already be usable at that moment.
     */
    private static final DrmControl instance = new DrmControl();

    /**
     * Private so the singleton is the only instance. Java runs every field initializer, including
     * those declared further down, before this body, so all attributes already hold their
     * AntVipConfigure values when register is called.
     */
    private DrmControl() {
        DRMClient drmClient = DRMClient.getInstance();
        drmClient.register(this, "AntVip-Server");
    }

    /**
     * Marked as the before-update hook; it changes nothing and only logs the key with the incoming
     * value, which appears as "null" in the message if the value is null.
     */
    @BeforeUpdate
    public void before(String key, Object value) {
        LOGGER.info(DrmControl.class, ">>>>>>>>>>> drm:" + key + ":" + value);
    }

    /**
     * Returns the same object on every call; no locking is needed because class initialization ran
     * the constructor exactly once.
     */
    public static DrmControl getInstance() {
        return instance;
    }



    /**
     * Every attribute here follows one pattern: a single read from AntVipConfigure at
     * construction, the same dependency value, and a plain getter and setter; a new attribute
     * should copy all three parts.
     */
    @DAttribute(dependency = 100)
    private String webHost = AntVipConfigure.getInstance().getWebHost();

    public String getWebHost() {
        return webHost;
    }

    /**
     * Replaces the host as given, with no check, so an empty or null host is stored as is.
     */
    public void setWebHost(String webHost) {
        this.webHost = webHost;
    }

    @DAttribute(dependency = 100)
    private int serverListThreshold = AntVipConfigure.getInstance().getServerListThreshold();

    @DAttribute(dependency = 100)
    private int waitServerListSec = AntVipConfigure.getInstance().getWaitServerListSec();

    /**
     * Raising and falling intervals are two separate millisecond values, so each can be tuned
     * without touching the other.
     */
    @DAttribute(dependency = 100)
    private long intervalMsWhenRaising = AntVipConfigure.getInstance().getIntervalMsWhenRaising();

    @DAttribute(dependency = 100)
    private long intervalMsWhenFalling = AntVipConfigure.getInstance().getIntervalMsWhenFalling();

    @DAttribute(dependency = 100)
    private int healthCheckSchedulerExecutorFixedPoolSize = AntVipConfigure.getInstance().getHealthCheckSchedulerExecutorFixedPoolSize();

    /**
     * Boss and worker counts are separate ints, and like every value here they are copied once, so
     * changing AntVipConfigure later does not reach these fields.
     */
    @DAttribute(dependency = 100)
    private int healthCheckBossCount = AntVipConfigure.getInstance().getHealthCheckBossCount();

    @DAttribute(dependency = 100)
    private int healthCheckWorkerCount = AntVipConfigure.getInstance().getHealthCheckWorkerCount();

    @DAttribute(dependency = 100)
    private int healthCheckTimeoutExecutorFixedPoolSize = AntVipConfigure.getInstance().getHealthCheckTimeoutExecutorFixedPoolSize();

    @DAttribute(dependency = 100)
    private int healthCheckTimeoutExecutorQueueSize = AntVipConfigure.getInstance().getHealthCheckTimeoutExecutorQueueSize();

    @DAttribute(dependency = 100)
    private long pollingWorkerIntervalMs = AntVipConfigure.getInstance().getPollingWorkerIntervalMs();

    @DAttribute(dependency = 100)
    private int printIfVipDomainChangedSizeLessThan = AntVipConfigure.getInstance().getPrintIfVipDomainChangedSizeLessThan();

    @DAttribute(dependency = 100)
    private long monitorTickDurationSec = AntVipConfigure.getInstance().getMonitorTickDurationSec();

    @DAttribute(dependency = 100)
    private long healthCheckMonitorIntervalSec = AntVipConfigure.getInstance().getHealthCheckMonitorIntervalSec();

    @DAttribute(dependency = 100)
    private long trServerMonitorIntervalSec = AntVipConfigure.getInstance().getTrServerMonitorIntervalSec();

    @DAttribute(dependency = 100)
    private long syncServerMonitorIntervalSec = AntVipConfigure.getInstance().getSyncServerMonitorIntervalSec();

    @DAttribute(dependency = 100)
    private long syncWebMonitorIntervalSec = AntVipConfigure.getInstance().getSyncWebMonitorIntervalSec();

    /**
     * Core, max and queue sizes of an executor are three separate attributes, each replaced by its
     * own setter call, so a reader can see a new core size next to the old max between two
     * updates.
     */
    @DAttribute(dependency = 100)
    private int pollWorkerExecutorCorePoolSize = AntVipConfigure.getInstance().getPollWorkerExecutorCorePoolSize();

    @DAttribute(dependency = 100)
    private int pollWorkerExecutorMaxPoolSize = AntVipConfigure.getInstance().getPollWorkerExecutorMaxPoolSize();

    @DAttribute(dependency = 100)
    private int pollWorkerExecutorQueueSize = AntVipConfigure.getInstance().getPollWorkerExecutorQueueSize();

    /**
     * Same three-part split as the poll-worker sizes, with the same chance of reading one new
     * value next to old ones.
     */
    @DAttribute(dependency = 100)
    private int trServerExecutorCorePoolSize = AntVipConfigure.getInstance().getTrServerExecutorCorePoolSize();

    @DAttribute(dependency = 100)
    private int trServerExecutorMaxPoolSize = AntVipConfigure.getInstance().getTrServerExecutorMaxPoolSize();

    @DAttribute(dependency = 100)
    private int trServerExecutorQueueSize = AntVipConfigure.getInstance().getTrServerExecutorQueueSize();

    /**
     * In milliseconds, unlike the monitor intervals above, which are in seconds; a value of 1000
     * here equals 1 in those fields.
     */
    @DAttribute(dependency = 100)
    private long islandCheckIntervalMs = AntVipConfigure.getInstance().getIslandCheckIntervalMs();

    /**
     * The only boolean attribute; its accessors use the is- prefix, matching AntVipConfigure's
     * isFrequentPollingControl.
     */
    @DAttribute(dependency = 100)
    private boolean frequentPollingControl = AntVipConfigure.getInstance().isFrequentPollingControl();

    /**
     * Accessors below just return or replace the field, so code that wants the current value must
     * call the getter each time instead of keeping its own copy.
     */
    public int getServerListThreshold() {
        return serverListThreshold;
    }

    public void setServerListThreshold(int serverListThreshold) {
        this.serverListThreshold = serverListThreshold;
    }

    public int getWaitServerListSec() {
        return waitServerListSec;
    }

    public void setWaitServerListSec(int waitServerListSec) {
        this.waitServerListSec = waitServerListSec;
    }

    public long getIntervalMsWhenRaising() {
        return intervalMsWhenRaising;
    }

    public void setIntervalMsWhenRaising(long intervalMsWhenRaising) {
        this.intervalMsWhenRaising = intervalMsWhenRaising;
    }

    public long getIntervalMsWhenFalling() {
        return intervalMsWhenFalling;
    }

    public void setIntervalMsWhenFalling(long intervalMsWhenFalling) {
        this.intervalMsWhenFalling = intervalMsWhenFalling;
    }

    public long getPollingWorkerIntervalMs() {
        return pollingWorkerIntervalMs;
    }

    public void setPollingWorkerIntervalMs(long pollingWorkerIntervalMs) {
        this.pollingWorkerIntervalMs = pollingWorkerIntervalMs;
    }

    public int getPrintIfVipDomainChangedSizeLessThan() {
        return printIfVipDomainChangedSizeLessThan;
    }

    public void setPrintIfVipDomainChangedSizeLessThan(int printIfVipDomainChangedSizeLessThan) {
        this.printIfVipDomainChangedSizeLessThan = printIfVipDomainChangedSizeLessThan;
    }

    public int getHealthCheckSchedulerExecutorFixedPoolSize() {
        return healthCheckSchedulerExecutorFixedPoolSize;
    }

    public void setHealthCheckSchedulerExecutorFixedPoolSize(int healthCheckSchedulerExecutorFixedPoolSize) {
        this.healthCheckSchedulerExecutorFixedPoolSize = healthCheckSchedulerExecutorFixedPoolSize;
    }

    public long getHealthCheckMonitorIntervalSec() {
        return healthCheckMonitorIntervalSec;
    }

    public void setHealthCheckMonitorIntervalSec(long healthCheckMonitorIntervalSec) {
        this.healthCheckMonitorIntervalSec = healthCheckMonitorIntervalSec;
    }

    public long getMonitorTickDurationSec() {
        return monitorTickDurationSec;
    }

    public void setMonitorTickDurationSec(long monitorTickDurationSec) {
        this.monitorTickDurationSec = monitorTickDurationSec;
    }

    public long getTrServerMonitorIntervalSec() {
        return trServerMonitorIntervalSec;
    }

    public void setTrServerMonitorIntervalSec(long trServerMonitorIntervalSec) {
        this.trServerMonitorIntervalSec = trServerMonitorIntervalSec;
    }

    public long getSyncServerMonitorIntervalSec() {
        return syncServerMonitorIntervalSec;
    }

    public void setSyncServerMonitorIntervalSec(long syncServerMonitorIntervalSec) {
        this.syncServerMonitorIntervalSec = syncServerMonitorIntervalSec;
    }

    public long getSyncWebMonitorIntervalSec() {
        return syncWebMonitorIntervalSec;
    }

    public void setSyncWebMonitorIntervalSec(long syncWebMonitorIntervalSec) {
        this.syncWebMonitorIntervalSec = syncWebMonitorIntervalSec;
    }

    public int getTrServerExecutorCorePoolSize() {
        return trServerExecutorCorePoolSize;
    }

    public void setTrServerExecutorCorePoolSize(int trServerExecutorCorePoolSize) {
        this.trServerExecutorCorePoolSize = trServerExecutorCorePoolSize;
    }

    public int getTrServerExecutorMaxPoolSize() {
        return trServerExecutorMaxPoolSize;
    }

    public void setTrServerExecutorMaxPoolSize(int trServerExecutorMaxPoolSize) {
        this.trServerExecutorMaxPoolSize = trServerExecutorMaxPoolSize;
    }

    public int getTrServerExecutorQueueSize() {
        return trServerExecutorQueueSize;
    }

    public void setTrServerExecutorQueueSize(int trServerExecutorQueueSize) {
        this.trServerExecutorQueueSize = trServerExecutorQueueSize;
    }

    public int getHealthCheckTimeoutExecutorFixedPoolSize() {
        return healthCheckTimeoutExecutorFixedPoolSize;
    }

    public void setHealthCheckTimeoutExecutorFixedPoolSize(int healthCheckTimeoutExecutorFixedPoolSize) {
        this.healthCheckTimeoutExecutorFixedPoolSize = healthCheckTimeoutExecutorFixedPoolSize;
    }

    public int getHealthCheckTimeoutExecutorQueueSize() {
        return healthCheckTimeoutExecutorQueueSize;
    }

    public void setHealthCheckTimeoutExecutorQueueSize(int healthCheckTimeoutExecutorQueueSize) {
        this.healthCheckTimeoutExecutorQueueSize = healthCheckTimeoutExecutorQueueSize;
    }

    public int getHealthCheckBossCount() {
        return healthCheckBossCount;
    }

    public void setHealthCheckBossCount(int healthCheckBossCount) {
        this.healthCheckBossCount = healthCheckBossCount;
    }

    public int getHealthCheckWorkerCount() {
        return healthCheckWorkerCount;
    }

    public void setHealthCheckWorkerCount(int healthCheckWorkerCount) {
        this.healthCheckWorkerCount = healthCheckWorkerCount;
    }

    public int getPollWorkerExecutorCorePoolSize() {
        return pollWorkerExecutorCorePoolSize;
    }

    public void setPollWorkerExecutorCorePoolSize(int pollWorkerExecutorCorePoolSize) {
        this.pollWorkerExecutorCorePoolSize = pollWorkerExecutorCorePoolSize;
    }

    public int getPollWorkerExecutorMaxPoolSize() {
        return pollWorkerExecutorMaxPoolSize;
    }

    public void setPollWorkerExecutorMaxPoolSize(int pollWorkerExecutorMaxPoolSize) {
        this.pollWorkerExecutorMaxPoolSize = pollWorkerExecutorMaxPoolSize;
    }

    public int getPollWorkerExecutorQueueSize() {
        return pollWorkerExecutorQueueSize;
    }

    public void setPollWorkerExecutorQueueSize(int pollWorkerExecutorQueueSize) {
        this.pollWorkerExecutorQueueSize = pollWorkerExecutorQueueSize;
    }

    public long getIslandCheckIntervalMs() {
        return islandCheckIntervalMs;
    }

    public void setIslandCheckIntervalMs(long islandCheckIntervalMs) {
        this.islandCheckIntervalMs = islandCheckIntervalMs;
    }

    public boolean isFrequentPollingControl() {
        return frequentPollingControl;
    }

    /**
     * Last setter; like the others it stores the value directly with no check.
     */
    public void setFrequentPollingControl(boolean frequentPollingControl) {
        this.frequentPollingControl = frequentPollingControl;
    }
}
