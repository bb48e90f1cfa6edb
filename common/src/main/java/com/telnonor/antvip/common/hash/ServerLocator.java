package com.telnonor.antvip.common.hash;

import java.util.List;

/**
 * <pre>
 * Server dispatcher interface.
 * </pre>
 */
public interface ServerLocator {
    /**
     * Gets target server.
     */
    IHashModel getServer(String key);

    /**
     * Updates all servers to dispatch.
     */
    void setServers(List<? extends IHashModel> vipServers);

}
