/*
 * Stand-in (stubs/) for the signer of an outside signing library that no registry serves: an
 * HMAC-SHA256 of the content keyed by the secret, returned as Base64 text.
 */
package com.alipay.sofa.cloud.auth;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA256Signer {

    public static final HmacSHA256Signer INSTANCE = new HmacSHA256Signer();

    private static final String ALGORITHM = "HmacSHA256";

    public String sign(byte[] content, BasicCredentials credentials) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(credentials.getAccessSecret().getBytes(Charset.forName("UTF-8")), ALGORITHM));
            return Base64.getEncoder().encodeToString(mac.doFinal(content));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 signing failed", e);
        }
    }
}
