/*
 * Plain snapshot of one node's health result: server address, zone, availability, round-trip time
 * in milliseconds, failure reason and last check time, with fields matching those RealNode keeps
 * but without streak counters or a domain link.
 */
package com.telnonor.antvip.common.model;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class RealNodeStatus {
    private String serverIp;
    private String zone;
    /**
     * Boxed, so it can hold null as well as true and false.
     */
    private Boolean available;

    //毫秒
    private long roundTripTime;
    //失败原因
    private String reason;
    //最后一次健康检查的时间
    private Date lastHealthCheckTime;


    public RealNodeStatus() {
    }

    /**
     * Copies all six fields as given; no argument is checked.
     */
    public RealNodeStatus(String serverIp, String zone, Boolean available, long roundTripTime, String reason, Date lastHealthCheckTime) {
        this.serverIp = serverIp;
        this.zone = zone;
        this.available = available;
        this.roundTripTime = roundTripTime;
        this.reason = reason;
        this.lastHealthCheckTime = lastHealthCheckTime;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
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

    public void setAvailable(Boolean available) {
        this.available = available;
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

    public Date getLastHealthCheckTime() {
        return lastHealthCheckTime;
    }

    public void setLastHealthCheckTime(Date lastHealthCheckTime) {
        this.lastHealthCheckTime = lastHealthCheckTime;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
