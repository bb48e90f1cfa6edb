/*
 * Stand-in (stubs/) for the credentials type of an outside signing library that no registry
 * serves: an access key and its secret.
 */
package com.alipay.sofa.cloud.auth;

public class BasicCredentials {

    private final String accessKey;
    private final String accessSecret;

    public BasicCredentials(String accessKey, String accessSecret) {
        this.accessKey = accessKey;
        this.accessSecret = accessSecret;
    }

    public String getAccessSecret() {
        return accessSecret;
    }
}
