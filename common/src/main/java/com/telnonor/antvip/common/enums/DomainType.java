/*
 * Lists three domain kinds, each holding a code string and a description string. Callers can look
 * a constant up by either string or get all of them as a code-to-description map.
 */
package com.telnonor.antvip.common.enums;

import com.alibaba.common.lang.StringUtil;
import com.google.common.collect.Maps;

import java.util.Map;

public enum DomainType {
    //本地域名
    INNER("INNER", "INNER"),
    //跨域域名
    NORMAL("NORMAL", "NORMAL"),
    //GLOBAL域名
    GLOBAL("GLOBAL", "GLOBAL")
    ;

    DomainType(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code matches, or null
     * when none does, e.g. getByCode("LOCAL").
     */
    public static DomainType getByCode(String code) {
        for (DomainType value : values()) {
            if (StringUtil.equals(value.code, code)) {
                return value;
            }
        }
        return null;
    }

    public static DomainType getByDesc(String desc) {
        for (DomainType value : values()) {
            if (StringUtil.equals(value.desc, desc)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Builds a new map on every call, sized for the constant count; code and description are equal
     * here, so each entry maps a name to itself, e.g. "GLOBAL" to "GLOBAL".
     */
    public static Map<String,String> toMap(){
        DomainType[] array = DomainType.values();
        Map<String, String> map = Maps.newHashMapWithExpectedSize(array.length);
        for (DomainType type : array) {
            map.put(type.code, type.desc);
        }
        return map;
    }


    /**
     * Enum constants are shared for the whole JVM, so setCode or setDesc changes what getByCode
     * and getByDesc match everywhere.
     */
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
