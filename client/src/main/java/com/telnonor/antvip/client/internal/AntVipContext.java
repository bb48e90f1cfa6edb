/*
 * Holds the state one client shares across its parts: the configuration, a concurrent map of
 * resolved VIP domains keyed by string, and the current name list holder. The holder field is
 * volatile, so a replacement set by one thread is seen by readers on others, and the map is handed
 * out directly rather than copied.
 */
package com.telnonor.antvip.client.internal;

import com.telnonor.antvip.client.AntVipConfigure;

import java.util.concurrent.ConcurrentHashMap;

public class AntVipContext {
    private final AntVipConfigure config;
    private final ConcurrentHashMap<String, VipDomainWithWeight> resolvedVipDomains = new ConcurrentHashMap<String, VipDomainWithWeight>();
    private volatile NameListHolder nameListHolder;

    public AntVipContext(AntVipConfigure config) {
        super();
        this.config = config;
    }

    public AntVipConfigure getConfig() {
        return config;
    }

    public void setNameListHolder(NameListHolder nameListHolder) {
        this.nameListHolder = nameListHolder;
    }

    public ConcurrentHashMap<String, VipDomainWithWeight> getResolvedVipDomains() {
        return resolvedVipDomains;
    }

    public NameListHolder getNameListHolder() {
        return nameListHolder;
    }

    public String getEndPoint() {
        return config.getEndPoint();
    }
}
