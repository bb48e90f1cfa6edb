/*
 * Fixed application name string that identifies this Java client.
 */
package com.telnonor.antvip.client.internal;

public class Constants {
    public static final String APP_NAME = "AntVip-JavaClient";
}
