/*
 * A serializable bean naming the product and ip to remove; unlike the register request it carries
 * no port, and nothing here checks the values.
 */
package com.telnonor.antvip.common.transport;

import java.io.Serializable;

/**
 * Removes the server ip from the domain named by product.
 */
public class UnRegisterRequest implements Serializable {

    /**
     * Fixed serialization id; changing it breaks reading of already written streams.
     */
    private static final long serialVersionUID = -4410472925012447185L;

    private String product;

    private String ip;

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
}
