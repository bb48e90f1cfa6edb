/*
 * Derives string checksums from VipDomain contents and from plain lists or maps, using the
 * multiply-by-31 accumulation of java.util.Arrays.hashCode. The client checksum covers the name,
 * the protect threshold and each real node's availability, ip and weight. The server checksum adds
 * the health-check settings, the version, and each node's health-check port and data center. Node
 * lists are hashed in order, so reordering the nodes changes the checksum. int arithmetic wraps on
 * overflow, so results may be negative.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.model.HealthCheckType;
import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;

import java.util.List;
import java.util.Map;

public class ChecksumUtils {

    /**
     * generate checksum-for-client for
     * {@link VipDomain#checksumForClient}.
     * <ul>
     * <li>{@link VipDomain#name};</li>
     * <li>{@link VipDomain#protectThreshold};</li>
     * <li>for each ot {@link VipDomain#getRealNodes()}:
     * <ul>
     * <li>{@link RealNode#available};</li>
     * <li>{@link RealNode#ip};</li>
     * <li>{@link RealNode#weight};</li>
     * </ul>
     * </li>
     * </ul>
     *
     * @param vipDomain
     * @return
     */
    public static String checksumForClient(VipDomain vipDomain) {

        /*
         * same scheme as java.util.Arrays.hashCode();
         */
        final int prime = 31;
        int result = 1;
        // A domain with a null name, threshold 0 and a null node list gives 31*(31*(31*1+0)+0)+0 =
        // 29791, returned as "29791".
        result = prime * result + ((vipDomain.getName() == null) ? 0 : vipDomain.getName().hashCode());
        result = prime * result + vipDomain.getProtectThreshold();
        // A null node list adds 0, while an empty list adds 1 (the loop's start value), so the two
        // give different checksums.
        result = prime * result + ((vipDomain.getRealNodes() == null) ? 0 : hashCodeForClient(vipDomain.getRealNodes()));

        return String.valueOf(result);
    }

    private static int hashCodeForClient(List<RealNode> realNodes) {
        if (realNodes == null) {
            return 0;
        }

        int result = 1;

        for (RealNode realNode : realNodes) {
            // A null entry contributes 0 but still advances the multiplier, so where a null node
            // sits in the list changes the result.
            result = 31 * result + (realNode == null ? 0 : hashCodeForClient(realNode));
        }

        return result;
    }

    private static int hashCodeForClient(RealNode realNode) {
        /*
         * same scheme as java.util.Arrays.hashCode();
         */
        final int prime = 31;
        int result = 1;
        // A null availability adds 0. AppUtils requests checksums only when every node's
        // availability is set.
        result = prime * result + ((realNode.getAvailable() == null) ? 0 : realNode.getAvailable().hashCode());
        result = prime * result + ((realNode.getIp() == null) ? 0 : realNode.getIp().hashCode());
        result = prime * result + realNode.getWeight();

        return result;
    }

    /**
     * generate checksum-for-server for
     * {@link VipDomain#checksumForServer}.
     * <ul>
     * <li>{@link VipDomain#healthCheckDefaultPort};</li>
     * <li>{@link VipDomain#healthCheckInterval};</li>
     * <li>{@link VipDomain#healthCheckPayload};</li>
     * <li>{@link VipDomain#healthCheckRaise};</li>
     * <li>{@link VipDomain#healthCheckFall};</li>
     * <li>{@link VipDomain#healthCheckTimeout};</li>
     * <li>{@link VipDomain#healthCheckType};</li>
     * <li>{@link VipDomain#name};</li>
     * <li>{@link VipDomain#protectThreshold};</li>
     * <li>{@link VipDomain#version};</li>
     * <li>for each ot {@link VipDomain#getRealNodes()}:
     * <ul>
     * <li>{@link RealNode#available};</li>
     * <li>{@link RealNode#ip};</li>
     * <li>{@link RealNode#healthCheckPort};</li>
     * <li>{@link RealNode#weight};</li>
     * <li>{@link RealNode#dataCenter};</li>
     * </ul>
     * </li>
     * </ul>
     *
     * @param vipDomain
     * @return
     */
    public static String checksumForServer(VipDomain vipDomain) {

        /*
         * same scheme as java.util.Arrays.hashCode();
         */
        final int prime = 31;
        int result = 1;
        result = prime * result + vipDomain.getHealthCheckDefaultPort();
        result = prime * result + vipDomain.getHealthCheckInterval();
        Map<String, Object> healthCheckPayload = vipDomain.getHealthCheckPayload();
        // Map.hashCode sums the entries' hashes, so the payload's contribution does not depend on
        // iteration order.
        result = prime * result + ((healthCheckPayload == null) ? 0 : healthCheckPayload.hashCode());
        result = prime * result + vipDomain.getHealthCheckRaise();
        result = prime * result + vipDomain.getHealthCheckFall();
        result = prime * result + vipDomain.getHealthCheckTimeout();
        HealthCheckType healthCheckType = vipDomain.getHealthCheckType();
        // Uses the hash of the type's name rather than the hashCode of the type object itself.
        result = prime * result + ((healthCheckType == null) ? 0 : healthCheckType.getName().hashCode());
        String name = vipDomain.getName();
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + vipDomain.getProtectThreshold();
        // Folds the 64-bit version into an int the way Long.hashCode does, by XORing the high 32
        // bits into the low ones.
        result = prime * result + (int) (vipDomain.getVersion() ^ (vipDomain.getVersion() >>> 32));
        List<RealNode> realNodes = vipDomain.getRealNodes();
        result = prime * result + ((realNodes == null) ? 0 : hashCodeForServer(realNodes));

        return String.valueOf(result);
    }

    private static int hashCodeForServer(List<RealNode> realNodes) {
        if (realNodes == null) {
            return 0;
        }

        int result = 1;

        for (RealNode realNode : realNodes) {
            result = 31 * result + (realNode == null ? 0 : hashCodeForServer(realNode));
        }

        return result;
    }

    private static int hashCodeForServer(RealNode realNode) {
        /*
         * same scheme as java.util.Arrays.hashCode();
         */
        final int prime = 31;
        int result = 1;
        Boolean available = realNode.getAvailable();
        result = prime * result + ((available == null) ? 0 : available.hashCode());
        String ip = realNode.getIp();
        result = prime * result + ((ip == null) ? 0 : ip.hashCode());
        Integer healthCheckPort = realNode.getHealthCheckPort();
        result = prime * result + ((healthCheckPort == null) ? 0 : healthCheckPort.hashCode());
        result = prime * result + realNode.getWeight();
        // dataCenter为null时不参与计算
        if (realNode.getDataCenter() != null) {
            result = prime * result + realNode.getDataCenter().hashCode();
        }
        return result;
    }

    /**
     * 根据内容的hashCode计算checksum；为空时返回"N"。
     *
     * @param nameList
     * @return
     *
     */
    public static String checksum(List<String> nameList) {
        // Null and empty both give "N". Otherwise the order-dependent List.hashCode is used: ["a"]
        // gives 31*1+97 = 128, returned as "128".
        if (nameList == null || nameList.size() == 0) {
            return "N"; // 返回默认值
        }
        return String.valueOf(nameList.hashCode());
    }

    /**
     * 根据内容的hashCode计算checksum；为空时返回"N"。
     * 
     * @param zoneIdcMap
     * @return
     */
    public static String checksum(Map<String, String> zoneIdcMap) {
        // Null or empty gives "N". Otherwise Map.hashCode is used, which depends on the entries
        // but not on their order.
        if (zoneIdcMap == null || zoneIdcMap.size() == 0) {
            return "N"; // 返回默认值
        }
        return String.valueOf(zoneIdcMap.hashCode());
    }

}
