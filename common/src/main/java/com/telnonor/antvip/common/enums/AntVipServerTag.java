/*
 * Names three server tags, each mapped to the lowercase key string returned by getTagKey.
 */
package com.telnonor.antvip.common.enums;

public enum AntVipServerTag {
    REGION("region"),
    DATA_CENTER("datacenter"),
    ZONE("zone");
    private String tagKey;

    AntVipServerTag(String tag) {
        this.tagKey = tag;
    }

    public String getTagKey() {
        return tagKey;
    }
}
