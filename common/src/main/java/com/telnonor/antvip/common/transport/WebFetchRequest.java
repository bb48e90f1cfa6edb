/*
 * Serializable request that names the VipDomains to fetch, plus the sender, extension params and
 * two timestamps. getTransmissionTime subtracts startTime from acceptTime, so both must be set to
 * get a meaningful value. toString prints the full name list rather than only its size.
 */
package com.telnonor.antvip.common.transport;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WebFetchRequest implements Serializable {

    private static final long serialVersionUID = 4799808762711584809L;

    private String from;

    private List<String/* VipDomain#name */> vipDomainNames;

    private long startTime;
    private long acceptTime;

    // 额外数据结构。
    private Map<String, Object> extensionParams;

    /**
     * startTime 1000 and acceptTime 1250 give 250. A stamp that is left unset enters the
     * difference as 0.
     */
    public long getTransmissionTime() {
        return acceptTime - startTime;
    }

    public WebFetchRequest() {
    }

    public List<String> getVipDomainNames() {
        return vipDomainNames;
    }

    public void setVipDomainNames(List<String> vipDomainNames) {
        this.vipDomainNames = vipDomainNames;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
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

    public Map<String, Object> getExtensionParams() {
        return extensionParams;
    }

    public void setExtensionParams(Map<String, Object> extensionParams) {
        this.extensionParams = extensionParams;
    }

    @Override
    public String toString() {
        // The label in the output reads FetchRequest, not the class name, so searches in logs must
        // use that label.
        return String.format("FetchRequest [from=%s, vipDomainNames=%s, extensionParams=%s, startTime=%s, acceptTime=%s]", from, vipDomainNames, extensionParams, startTime, acceptTime);
    }
}
