/*
 * A backend node of a VipDomain together with its health-check state. Probe results feed raise()
 * on success and fall() on failure; each keeps a streak counter and flips available only once the
 * streak reaches the domain's healthCheckRaise or healthCheckFall, returning true when the flag
 * changed or was first set. Thresholds and the default port are read through the vipDomain link,
 * which must be set before a call reaches those reads. Transient fields, including both counters
 * and that link, come back from Java deserialization as null or false, since their initializers do
 * not run then.
 */
package com.telnonor.antvip.common.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RealNode implements Serializable {
    private static final long serialVersionUID = -3801110359223547182L;
    private transient String domainName;
    private String ip;
    private transient String fqdn;
    private int weight = 1;
    //假如大于0,表示实际的healthCheckPort,假如小于等于0，表示探测端口使用VipDomain的healthCheckDefaultPort
    private Integer healthCheckPort = 0;
    private transient boolean enable = false;
    private String zone;
    //用来标记是否有问题，null表示未计算，true表示正常，false表示有问题
    private volatile Boolean available;
    //毫秒
    private long roundTripTime = -1L;
    private String reason;
    private Date lastHealthCheckTime;
    /**
     * 探测成功使得可用状态的由false变为true的累积次数,不会存储到db里面
     */
    private transient AtomicInteger raisingCount = new AtomicInteger(0);
    /**
     * 探测失败使得可用状态的由true变为false的累积次数,不会存储到db里面
     */
    private transient AtomicInteger fallingCount = new AtomicInteger(0);
    private transient VipDomain vipDomain;
    private String dataCenter;
    private Map<String, String> tags;

    public RealNode() {
        super();
    }

    public boolean isFalling() {
        return fallingCount.get() > 0;
    }

    public boolean isRaising() {
        return raisingCount.get() > 0;
    }

    //不用加锁，不会因为isFalling()判定是false而最后执行_markAvailable(true)
    public boolean raise() {
        try {
            // The first probe result sets the flag directly, with no threshold, and reports a
            // change.
            if (available == null) {
                available = true;
                return true;
            }
            // A success during a failure streak ends it; _markAvailable clears both counters and
            // returns true only if the node was marked down.
            if (this.isFalling()) {
                return _markAvailable(true);
            }
            if (this.isRaising()) {
                if (this.raisingCount.incrementAndGet() >= vipDomain.getHealthCheckRaise()) {
                    return _markAvailable(true);
                }
                return false;
            }
            // The first success while down starts the streak at 1; with the default
            // healthCheckRaise of 1 that already meets the threshold, so the node comes back at
            // once, while a threshold of 3 needs two more successes with no failure between.
            if (!available) {
                if (this.raisingCount.incrementAndGet() >= vipDomain.getHealthCheckRaise()) {
                    return _markAvailable(true);
                }
                return false;
            }
            // Already up with no streak: the counters are reset and false is returned, as nothing
            // changed.
            return _markAvailable(true);
        } finally {
            // Runs on every return path, including the first-probe branch.
            this.lastHealthCheckTime = new Date();
        }
    }

    // 不用加锁，不会因为isFalling()判定是false而最后执行_markAvailable(false)
    public boolean fall() {
        try {
            if (available == null) {
                available = false;
                return true;
            }
            if (this.isFalling()) {
                if (this.fallingCount.incrementAndGet() >= vipDomain.getHealthCheckFall()) {
                    return _markAvailable(false);
                }
                return false;
            }
            // A failure during a recovery streak marks the node down at once and clears the
            // streak.
            if (this.isRaising()) {
                return _markAvailable(false);
            }
            // For an up node with the default healthCheckFall of 3, consecutive failures return
            // false, false, then true on the third, which marks it down and clears the counter.
            if (available) {
                if (this.fallingCount.incrementAndGet() >= vipDomain.getHealthCheckFall()) {
                    return _markAvailable(false);
                }
                return false;
            }
            return _markAvailable(false);
        } finally {
            this.lastHealthCheckTime = new Date();
        }
    }

    /**
     * Clears both streaks on every call, so any opposite streak is discarded; it needs available
     * to be non-null, which raise and fall ensure before calling it.
     */
    private boolean _markAvailable(boolean _available) {
        this.raisingCount.set(0);
        this.fallingCount.set(0);
        if (available.booleanValue() != _available) {
            available = _available;
            return true;
        }
        return false;
    }

    public String getEffectiveHealtchCheckHost() {
        return ip + ":" + getEffectiveHealthCheckPort();
    }

    /**
     * A port of 0 or less falls back to the domain default, e.g. healthCheckPort 0 with the
     * VipDomain default 8080 gives the host ip:8080.
     */
    public int getEffectiveHealthCheckPort() {
        return healthCheckPort.intValue() <= 0 ? getVipDomain().getHealthCheckDefaultPort() : healthCheckPort.intValue();
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getFqdn() {
        return fqdn;
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public Integer getHealthCheckPort() {
        return healthCheckPort;
    }

    public void setHealthCheckPort(Integer healthCheckPort) {
        this.healthCheckPort = healthCheckPort;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }


    public long getRoundTripTime() {
        return roundTripTime;
    }

    public void setRoundTripTime(long roundTripTime) {
        this.roundTripTime = roundTripTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public VipDomain getVipDomain() {
        return vipDomain;
    }

    public void setVipDomain(VipDomain vipDomain) {
        this.vipDomain = vipDomain;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public Boolean getAvailable() {
        return available;
    }

    /**
     * Writes the flag directly without touching the streak counters.
     */
    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public AtomicInteger getRaisingCount() {
        return raisingCount;
    }

    public void setRaisingCount(AtomicInteger raisingCount) {
        this.raisingCount = raisingCount;
    }

    public AtomicInteger getFallingCount() {
        return fallingCount;
    }

    public void setFallingCount(AtomicInteger fallingCount) {
        this.fallingCount = fallingCount;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Treats the not-yet-computed null state as unavailable.
     */
    public boolean isAvailable() {
        return available != null && available.booleanValue();
    }

    public Date getLastHealthCheckTime() {
        return lastHealthCheckTime;
    }

    public void setLastHealthCheckTime(Date lastHealthCheckTime) {
        this.lastHealthCheckTime = lastHealthCheckTime;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        // Leaves out vipDomain and tags; printing vipDomain here would recurse, because
        // VipDomain.toString prints its realNodes.
        return String.format("RealNode [domainName=%s, ip=%s, fqdn=%s, weight=%s, healthCheckPort=%s, enable=%s, zone=%s, available=%s, roundTripTime=%s, reason=%s, lastHealthCheckTime=%s, raisingCount=%s, fallingCount=%s, dataCenter=%s]",
                domainName, ip, fqdn, weight, healthCheckPort, enable, zone, available, roundTripTime, reason, lastHealthCheckTime, raisingCount, fallingCount, dataCenter);
    }
}
