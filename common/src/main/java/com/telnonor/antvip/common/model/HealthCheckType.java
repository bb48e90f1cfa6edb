package com.telnonor.antvip.common.model;

/**
 * How a domain's nodes are health-checked.
 */
public enum HealthCheckType {
    TCP("TCP");

    private final String name;

    HealthCheckType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
