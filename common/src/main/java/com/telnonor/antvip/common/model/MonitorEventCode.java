/*
 * Enum of monitoring event kinds for zone and domain add, update and delete, and for
 * disaster-recovery switch and rollback, each pairing an external code string with a Chinese
 * description.
 */
package com.telnonor.antvip.common.model;

import org.apache.commons.lang.StringUtils;

/**
 * 监控事件
 *
 */
public enum MonitorEventCode {

    ZONE_ADD("CLOUDINC_ZONE_ADD", "zone添加"),
    ZONE_UPD("CLOUDINC_ZONE_UPD", "zone修改"),
    ZONE_DEL("CLOUDINC_ZONE_DEL", "zone删除"),
    DOMAIN_ADD("CLOUDINC_DOMAIN_ADD", "域名添加"),
    DOMAIN_UPD("CLOUDINC_DOMAIN_UPD", "域名修改"),
    DOMAIN_DEL("CLOUDINC_DOMAIN_DEL", "域名删除"),
    DR_SWITCH("CLOUDINC_DR_SWITCH", "容灾切换"),
    DR_ROLLBACK("CLOUDINC_DR_ROLLBACK", "容灾恢复");

    private final String code;
    private final String desc;

    MonitorEventCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Linear, case-sensitive scan of values(); an unknown or null code returns null instead of
     * throwing.
     */
    public static MonitorEventCode getByCode(String code) {
        for (MonitorEventCode eventCode : MonitorEventCode.values()) {
            if (StringUtils.equals(eventCode.getCode(), code)) {
                return eventCode;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

}
