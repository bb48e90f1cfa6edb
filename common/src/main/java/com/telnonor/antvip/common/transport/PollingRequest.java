/*
 * Serializable value object that a client fills in for one polling round. It carries the sender
 * and client version, the name-list checksum, an optional default datacenter, per-domain checksums
 * keyed by domain name, and free-form extension params. Two timestamps, startTime for when the
 * request is issued and acceptTime for when it is received, feed getTransmissionTime. Nothing here
 * sets them, so both setters must be called first. toString reports the checksum map only by its
 * size, or null when the map is unset.
 */
package com.telnonor.antvip.common.transport;

import com.telnonor.antvip.common.CommonConstants;

import java.io.Serializable;
import java.util.Map;

public class PollingRequest implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized requests readable across builds as long as field
     * changes stay serialization-compatible.
     */
    private static final long serialVersionUID = 4748591877572104691L;

    // Request超时时间（毫秒）
    private long requestTimeLimitMS = CommonConstants.POLLING_REQUEST_TIME_LIMIT_MS;

    private String from;
    private String clientVersion;
    /**
     * Defaults to true, so a request built with the no-arg constructor allows polling unless it is
     * cleared.
     */
    private boolean allowPolling = true;

    private String nameListChecksum;

    // 客户端的默认datacenter，允许为null
    private String datacenter;

    // key: vipDomainName，值：VipDomain的checksum
    private Map<String /* vipDomainName */, String> vipDomainName2ChecksumMap;

    // 额外数据结构。
    private Map<String, Object> extensionParams;

    // 请求发起时间
    private long startTime;

    // 服务端接受到该请求的时间
    private long acceptTime;

    public PollingRequest() {
    }

    /**
     * Plain difference of the two stamps: startTime 1000 and acceptTime 1250 give 250. With both
     * unset the result is 0, and with only startTime set it is negative.
     */
    public long getTransmissionTime() {
        return acceptTime - startTime;
    }

    public String getNameListChecksum() {
        return nameListChecksum;
    }

    public void setNameListChecksum(String nameListChecksum) {
        this.nameListChecksum = nameListChecksum;
    }

    public String getDatacenter() {
        return datacenter;
    }

    public void setDatacenter(String datacenter) {
        this.datacenter = datacenter;
    }

    public Map<String, String> getVipDomainName2ChecksumMap() {
        return vipDomainName2ChecksumMap;
    }

    public void setVipDomainName2ChecksumMap(Map<String, String> vipDomainName2ChecksumMap) {
        this.vipDomainName2ChecksumMap = vipDomainName2ChecksumMap;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Map<String, Object> getExtensionParams() {
        return extensionParams;
    }

    public void setExtensionParams(Map<String, Object> extensionParams) {
        this.extensionParams = extensionParams;
    }

    public long getRequestTimeLimitMS() {
        return requestTimeLimitMS;
    }

    public void setRequestTimeLimitMS(long requestTimeLimitMS) {
        this.requestTimeLimitMS = requestTimeLimitMS;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public boolean isAllowPolling() {
        return allowPolling;
    }

    public void setAllowPolling(boolean allowPolling) {
        this.allowPolling = allowPolling;
    }

    @Override
    public String toString() {
        // The map's size is read only when the map is non-null, so an unset map prints as "null"
        // instead of failing.
        return String
            .format(
                "PollingRequest [requestTimeLimitMS=%s, from=%s, clientVersion=%s, allowPolling=%s, "
                        + "nameListChecksum=%s, datacenter=%s, vipDomainName2ChecksumMap'size=%s, startTime=%s, acceptTime=%s, extensionParams=%s]",
                requestTimeLimitMS, from, clientVersion, allowPolling, nameListChecksum, datacenter, vipDomainName2ChecksumMap != null ? vipDomainName2ChecksumMap.size() : null, startTime,
                acceptTime, extensionParams);
    }
}
