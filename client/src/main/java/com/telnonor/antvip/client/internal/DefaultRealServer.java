package com.telnonor.antvip.client.internal;

import com.telnonor.antvip.client.RealServer;
import com.telnonor.antvip.common.model.RealNode;

import java.util.Map;

/**
 * A RealServer read from one RealNode of a resolved domain.
 */
public class DefaultRealServer implements RealServer {

    private final RealNode realNode;

    public DefaultRealServer(RealNode realNode) {
        this.realNode = realNode;
    }

    @Override
    public String getIp() {
        return realNode.getIp();
    }

    @Override
    public int getWeight() {
        return realNode.getWeight();
    }

    /**
     * The node's own port, or the domain's default port when the node's is 0 or less.
     */
    @Override
    public Integer getHealthCheckPort() {
        return realNode.getEffectiveHealthCheckPort();
    }

    @Override
    public boolean isAvailable() {
        return realNode.isAvailable();
    }

    @Override
    public String getZone() {
        return realNode.getZone();
    }

    @Override
    public String getDataCenter() {
        return realNode.getDataCenter();
    }

    @Override
    public String getTag(String name) {
        Map<String, String> tags = realNode.getTags();
        return tags == null ? null : tags.get(name);
    }
}
