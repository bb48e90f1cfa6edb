/*
 * Holds an instance id, an optional product and a free-form Properties context that describe one
 * target, and joins id and product into a combined identifier.
 */
package com.telnonor.antvip.client;

import com.alibaba.common.lang.StringUtil;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * 存储业务App的指定信息对象
 */
public class AntVipInstanceInfo {
    private String instanceId;
    //产品
    private String product;
    //附加的上下文属性
    private Properties context;

    public AntVipInstanceInfo() {
        context = new Properties();
    }

    //由 instanceId-product 组成的标识id，product 为空时只用 instanceId
    public String getRealInstanceId() {
        // Blank covers null and whitespace, so instanceId "i1" with product "p" gives "i1-p",
        // while a product of " " gives just "i1".
        if (StringUtils.isBlank(product)) {
            return instanceId;
        } else {
            return instanceId + "-" + product;
        }
    }

    public void setContext(String key, String value) {
        // Null or whitespace-only keys and null values are dropped silently instead of reaching
        // Properties, which rejects nulls.
        if (null == StringUtil.trimToNull(key) || null == value) {
            return;
        }
        this.context.setProperty(key, value);
    }

    public String getContext(String key) {
        return this.context.getProperty(key);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Returns the live object, so changes made through it are seen by getContext(key).
     */
    public Properties getContext() {
        return context;
    }

    public void setContext(Properties context) {
        this.context = context;
    }
}
