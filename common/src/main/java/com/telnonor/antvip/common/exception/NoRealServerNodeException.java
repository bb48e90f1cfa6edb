/*
 * Checked exception for a domain without real-server nodes, whose message embeds the domain, e.g.
 * "Domain(x) No RealServer Node,msg: m".
 */
package com.telnonor.antvip.common.exception;

public class NoRealServerNodeException extends Exception {

    public NoRealServerNodeException(String domain) {
        super(String.format("Domain(%s) No RealServer Node", domain));
    }

    public NoRealServerNodeException(String domain, String msg) {
        super(String.format("Domain(%s) No RealServer Node,msg: %s", domain, msg));
    }
}
