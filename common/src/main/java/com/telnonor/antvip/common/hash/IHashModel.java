package com.telnonor.antvip.common.hash;

/**
 * Defines modelname of vipserver list.
 */
public interface IHashModel {

    /**
     * Host text forms the ring key "host-i", so renaming a host moves all its points.
     */
    String getHost();

    /**
     * Multiplied by 120 to get the point count; zero or negative gives no points.
     */
    int getWeight();
}
