/*
 * Computes a string sign for a VIP domain by folding its name, protect threshold, default
 * health-check port and real nodes into one 31-based int hash. The node list is hashed in
 * iteration order, and each node is hashed from its availability, IP, weight, health-check port
 * and data center, so changing any of these changes the sign.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;

import java.util.List;

public class ChecksumUtilsDataCenterVersion {

    /**
     * 应用于客户端增量计算sign值,RealNode需要包含信息
     */
    public static String checksumForClient(VipDomain vipDomain) {
        final int prime = 31;
        int result = 1;
        // Int arithmetic wraps on overflow, so the sign may be negative; a null name adds 0.
        result = prime * result + (vipDomain.getName() == null ? 0 : vipDomain.getName().hashCode());
        result = prime * result + vipDomain.getProtectThreshold();
        result = prime * result + vipDomain.getHealthCheckDefaultPort();
        // A null node list adds 0 while an empty list adds 1, so the two give different signs.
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
            // Order matters: the same nodes in another order give a different hash, and a null
            // entry still advances the hash by one step.
            result = prime * result + (realNode == null ? 0 : hashCodeForClient(realNode));
        }
        return result;
    }

    private static int hashCodeForClient(RealNode realNode) {
        final int prime = 31;
        int result = 1;
        // Example: a node with every nullable field null and weight 0 goes 31, 961, 29791, 923521,
        // 28629151 over the five steps.
        result = prime * result + (realNode.getAvailable() == null ? 0 : realNode.getAvailable().hashCode());
        result = prime * result + (realNode.getIp() == null ? 0 : realNode.getIp().hashCode());
        result = prime * result + realNode.getWeight();
        result = prime * result + (realNode.getHealthCheckPort() == null ? 0 : realNode.getHealthCheckPort().hashCode());
        result = prime * result + (realNode.getDataCenter() == null ? 0 : realNode.getDataCenter().hashCode());
        return result;
    }

}
