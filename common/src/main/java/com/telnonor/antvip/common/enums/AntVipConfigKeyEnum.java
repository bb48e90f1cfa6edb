/*
 * Enumerates configuration keys, each holding its string value, and a static initializer copies
 * every value into a shared set so a plain string can be checked against the known keys.
 */
package com.telnonor.antvip.common.enums;

import java.util.HashSet;
import java.util.Set;

public enum AntVipConfigKeyEnum {
    IS_ENABLE_WRITE("isEnableWrite")
    ;


    private String value;


    AntVipConfigKeyEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public final static Set<String> ALL_KEYS = new HashSet<String>();

    static {
        for (AntVipConfigKeyEnum configKey : AntVipConfigKeyEnum.values()) {
            ALL_KEYS.add(configKey.getValue());
        }

    }
}
