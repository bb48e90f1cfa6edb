/*
 * Computes a string sign for a VIP domain from its name, protect threshold, default health-check
 * port and real nodes, combining each value into a running 31-based int hash. The node list is
 * hashed in iteration order, and each node is hashed from its availability, IP, weight and
 * health-check port only.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;

import java.util.List;

public class ChecksumUtilsNewVersion {

    /**
     * 应用于客户端增量计算sign值,RealNode需要包含信息
     */
    public static String checksumForClient(VipDomain vipDomain) {
        final int prime = 31;
        int result = 1;
        result = prime * result + (vipDomain.getName() == null ? 0 : vipDomain.getName().hashCode());
        result = prime * result + vipDomain.getProtectThreshold();
        result = prime * result + vipDomain.getHealthCheckDefaultPort();
        // A null node list contributes 0 and an empty list contributes 1, so they yield different
        // signs.
        result = prime * result + (vipDomain.getRealNodes() == null ? 0 : hashCodeForClient(vipDomain.getRealNodes()));
        return String.valueOf(result);
    }

    private static int hashCodeForClient(List<RealNode> realNodes) {
        if (realNodes == null) {
            return 0;
        }
        final int prime = 31;
        int result = 1;
        for (RealNode realNode : realNodes) {
            // A null entry still shifts the running hash by one step of 31, so its position
            // counts.
            result = prime * result + (realNode == null ? 0 : hashCodeForClient(realNode));
        }
        return result;
    }

    private static int hashCodeForClient(RealNode realNode) {
        final int prime = 31;
        int result = 1;
        // Example: a node with null availability, IP and port and weight 0 hashes to 31, 961,
        // 29791, then 923521.
        result = prime * result + (realNode.getAvailable() == null ? 0 : realNode.getAvailable().hashCode());
        result = prime * result + (realNode.getIp() == null ? 0 : realNode.getIp().hashCode());
        result = prime * result + realNode.getWeight();
        result = prime * result + (realNode.getHealthCheckPort() == null ? 0 : realNode.getHealthCheckPort().hashCode());
        return result;
    }
}
