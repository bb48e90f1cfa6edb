/*
 * Holds a mutable pair of a boolean flag and a URL string, both filled through setters after
 * construction.
 */
package com.telnonor.antvip.client;

public class VipResolvedResult {
    /**
     * Starts false, and resolvedUrl starts null, so a new instance reads as unresolved until the
     * setters run.
     */
    private boolean resolved;
    private String  resolvedUrl;

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public String getResolvedUrl() {
        return resolvedUrl;
    }

    public void setResolvedUrl(String resolvedUrl) {
        this.resolvedUrl = resolvedUrl;
    }

    @Override
    public String toString() {
        return String.format("VipResolvedResult [resolved=%s, resolvedUrl=%s]",
            resolved, resolvedUrl);
    }

}
