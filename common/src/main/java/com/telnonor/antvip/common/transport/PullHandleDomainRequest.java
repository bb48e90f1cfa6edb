/*
 * BaseRequest subtype that adds no fields; it only overrides toString to label itself and print
 * the inherited sender, extension params and timestamps.
 */
package com.telnonor.antvip.common.transport;

public class PullHandleDomainRequest extends BaseRequest {

    private static final long serialVersionUID = 6270602998826795938L;

    @Override
    public String toString() {
        return String.format("PullHandleDomainRequest [from=%s, extensionParams=%s, startTime=%s, acceptTime=%s]",
                getFrom(), getExtensionParams(), getStartTime(), getAcceptTime());
    }
}
