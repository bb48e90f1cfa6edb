/*
 * Read-only view of one backend server's address, weight, availability, location and named tags.
 */
package com.telnonor.antvip.client;

public interface RealServer {
    String getIp();

    int getWeight();
    
    Integer getHealthCheckPort();

    boolean isAvailable();

    String getZone();

    String getDataCenter();

    String getTag(String name);
}
