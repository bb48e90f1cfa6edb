/*
 * A plain serializable bean sent to register a server; callers fill product, ip and port through
 * the setters, and nothing here checks the values.
 */
package com.telnonor.antvip.common.transport;

import java.io.Serializable;

/**
 * Registers the server ip:port under the domain named by product.
 */
public class RegisterRequest implements Serializable {

    /**
     * Kept fixed so streams written by other builds of this class still deserialize; changing it
     * makes them fail.
     */
    private static final long serialVersionUID = 2981730530329476410L;

    private String product;

    private String ip;

    private int port;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
