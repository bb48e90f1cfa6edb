/*
 * Holds the zone, idc and city of one entry, and every field is final, so a ZoneMeta never changes
 * after construction.
 */
package com.telnonor.antvip.common.model;

/**
 * One entry of the zone info list, "zone:idc:city".
 */
public class ZoneMeta {

    private final String zone;

    private final String idc;

    private final String city;

    public ZoneMeta(String zone, String idc, String city) {
        this.zone = zone;
        this.idc = idc;
        this.city = city;
    }

    public String getIdc() {
        return idc;
    }

    public String getCity() {
        return city;
    }
}
