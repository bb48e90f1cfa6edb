/*
 * Builds a string checksum of a VIP domain by folding its name, protect threshold, default
 * health-check port and real nodes into one int with the multiply-by-31 scheme, then printing that
 * int in decimal. The node list is hashed in order, each node from its availability, IP, weight,
 * health-check port, data center and tags.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;

import java.util.List;

public class ChecksumUtilsTagsVersion {

    public static String checksumForClient(VipDomain vipDomain) {

        final int prime = 31;
        int result = 1;
        result = prime * result + ((vipDomain.getName() == null) ? 0 : vipDomain.getName().hashCode());
        result = prime * result + (vipDomain.getProtectThreshold());
        result = prime * result + ((vipDomain.getHealthCheckDefaultPort()));
        result = prime * result + ((vipDomain.getRealNodes() == null) ? 0 : hashCodeForClient(vipDomain.getRealNodes()));

        // Int arithmetic wraps on overflow, so the returned string can start with a minus sign.
        return String.valueOf(result);
    }

    private static int hashCodeForClient(List<RealNode> realNodes) {
        if (realNodes == null) {
            return 0;
        }

        int result = 1;
        for (RealNode realNode : realNodes) {
            // Order matters here, so swapping two nodes changes the checksum; a null entry adds 0
            // but still multiplies the running value by 31.
            result = 31 * result + ((realNode == null) ? 0 : hashCodeForClient(realNode));
        }
        return result;
    }

    private static int hashCodeForClient(RealNode realNode) {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((realNode.getAvailable() == null) ? 0 : realNode.getAvailable().hashCode());
        result = prime * result + ((realNode.getIp() == null) ? 0 : realNode.getIp().hashCode());
        result = prime * result + (realNode.getWeight());
        result = prime * result + ((realNode.getHealthCheckPort() == null) ? 0 : realNode.getHealthCheckPort().hashCode());
        result = prime * result + ((realNode.getDataCenter() == null) ? 0 : realNode.getDataCenter().hashCode());
        result = prime * result + ((realNode.getTags() == null) ? 0 : realNode.getTags().hashCode());
        return result;
    }
}
