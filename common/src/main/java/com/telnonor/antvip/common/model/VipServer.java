package com.telnonor.antvip.common.model;

import com.telnonor.antvip.common.hash.IHashModel;

/**
 * A registry server as the hash ring and the stored server list see it: its host, its weight and
 * whether it is available.
 */
public class VipServer implements IHashModel {

    private String host;

    private int weight = 1;

    private boolean avaliable = true;

    public VipServer() {
    }

    public VipServer(String host) {
        this.host = host;
    }

    public VipServer(String host, int weight) {
        this.host = host;
        this.weight = weight;
    }

    @Override
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isAvaliable() {
        return avaliable;
    }

    public void setAvaliable(boolean avaliable) {
        this.avaliable = avaliable;
    }
}
