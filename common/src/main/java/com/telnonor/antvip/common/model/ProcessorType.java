/*
 * Enum of processor keys, each tagged with the chain it belongs to, "dispatch" or "gray", and a
 * lookup name. getAllNamesByType lists a chain's names and getType resolves a chain and name back
 * to a constant; both walk values(), so declaration order sets the order of the returned names.
 */
package com.telnonor.antvip.common.model;

import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 处理器类型枚举
 *
 */
public enum ProcessorType {
    //围绕dispatch链上下文链的执行处理器
    CLUSTER_LOCK("dispatch", "clusterLock"),
    META_OPS("dispatch", "metaOps"),
    FLOW_EVAL("dispatch", "flowEval"),
    ACL_OPS("dispatch", "aclOps"),
    NAMED_OPS("dispatch", "namedOps"),
    ZONE_OPS("dispatch", "zoneOps"),
    STATIC_OPS("dispatch", "staticOps"),
    DISPATCH_OPS("dispatch", "dispatchOps"),
    CLUSTER_UNLOCK("dispatch", "clusterUnlock"),
    NOOP("dispatch", "noop"),

    //围绕灰度链上下文的执行处理器
    SET_FLOW_INFO("gray", "GRAY_FLOW_SET_FLOW_INFO"),
    DISPATCH_FLOW_INFO("gray", "GRAY_FLOW_DISPATCH_FLOW_INFO"),
    BASELINE_SAVER("gray", "GRAY_FLOW_BASELINE_SAVER"),
    BASELINE_RESETTER("gray", "GRAY_FLOW_BASELINE_RESETTER"),
    LOCK_CLUSTER("gray", "LOCK_CLUSTER"),
    UNLOCK_CLUSTER("gray", "UNLOCK_CLUSTER"),
    IDC_DR_STATUS_RESSETTER("gray", "IDC_DR_STATUS_RESSETTER"),
    GRAY_FLOW_DOMAIN_GROUP_BIZ_NAME_UPDATER("gray", "GRAY_FLOW_DOMAIN_GROUP_BIZ_NAME_UPDATER"),
    GRAY_FLOW_DOMAIN_GROUP_BIZ_NAME_RESETER("gray", "GRAY_FLOW_DOMAIN_GROUP_BIZ_NAME_RESETER"),
    GRAY_FLOW_ORDER_CLOSER("gray", "GRAY_FLOW_ORDER_CLOSER");




    private final String type;
    /**
     * getName returns this string, such as clusterLock, not the constant name CLUSTER_LOCK that
     * Enum.name() gives.
     */
    private final String name;

    ProcessorType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * For "dispatch" this yields ten names from clusterLock to noop, in declaration order; a type
     * that no constant has, or null, yields an empty list, never null.
     */
    public static List<String> getAllNamesByType(String type) {
        List<String> names = Lists.newArrayList();
        for (ProcessorType value : ProcessorType.values()) {
            if (StringUtils.equals(value.getType(), type)) {
                names.add(value.getName());
            }
        }
        return names;
    }

    /**
     * Static overload beside the instance getter getType(); type and name must both match exactly,
     * case included, or null is returned.
     */
    public static ProcessorType getType(String type, String name) {
        for (ProcessorType processorType : ProcessorType.values()) {
            if (StringUtils.equals(processorType.getType(), type) && StringUtils.equals(processorType.getName(), name))
                return processorType;
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
