/*
 * Builds, once when the class loads, two lists of included property names, one for VipDomain and
 * one for RealNode. It passes both lists, together with the directory given to the constructor, to
 * the shared DiskStore behaviour.
 */
package com.telnonor.antvip.client.internal.store;

import com.telnonor.antvip.common.fastjson.AntVipPropertyFilter;
import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;
import com.telnonor.antvip.common.store.DiskStore;

public class ClientDiskStore extends DiskStore {

    /**
     * This array is static, so every ClientDiskStore instance passes the same filter objects to
     * DiskStore.
     */
    private static final AntVipPropertyFilter[] FILTERS;

    static {
        AntVipPropertyFilter REALNODE_FILTER = new AntVipPropertyFilter(RealNode.class);
        AntVipPropertyFilter VIPDOMAIN_FILTER = new AntVipPropertyFilter(VipDomain.class);

        REALNODE_FILTER.getIncludes().add("ip");
        REALNODE_FILTER.getIncludes().add("weight");
        REALNODE_FILTER.getIncludes().add("healthCheckPort");
        REALNODE_FILTER.getIncludes().add("available");
        REALNODE_FILTER.getIncludes().add("zone");
        REALNODE_FILTER.getIncludes().add("dataCenter");
        REALNODE_FILTER.getIncludes().add("tags");


        VIPDOMAIN_FILTER.getIncludes().add("name");
        VIPDOMAIN_FILTER.getIncludes().add("healthCheckDefaultPort");
        VIPDOMAIN_FILTER.getIncludes().add("protectThreshold");
        // realNodes is one of the VipDomain names listed, next to the separate filter built for
        // RealNode.
        VIPDOMAIN_FILTER.getIncludes().add("realNodes");
        VIPDOMAIN_FILTER.getIncludes().add("version");


        // The array puts the VipDomain filter first and the RealNode filter second.
        FILTERS = new AntVipPropertyFilter[]{VIPDOMAIN_FILTER, REALNODE_FILTER};
    }

    public ClientDiskStore(String diskStoreDir) {
        super(diskStoreDir, FILTERS);
    }
}
