package com.telnonor.antvip.client;

import com.telnonor.antvip.client.island.IslandListener;
import com.telnonor.antvip.common.exception.AntVipIOException;
import com.telnonor.antvip.common.exception.DomainNotFoundException;

import java.util.List;

/**
 * Contract for looking up real servers of a domain, registering and unregistering this process,
 * and watching server and island changes. Lookups declare AntVipIOException and
 * DomainNotFoundException, and register/unregister declare AntVipIOException, so callers must
 * handle them. exist, close, isClose, the island getters and the listener methods declare no
 * checked exception. Each lookup comes with and without a timeoutMillis; the shown facade passes
 * the timeout on unchanged, so its meaning is set by the implementation. Per the docs below,
 * addListener and addListeners differ only in that addListeners can add several listeners.
 */
public interface AntVipClient {

    /**
     * get real servers.
     *
     * @param domainName the domain name
     * @return the real servers
     * @throws AntVipIOException the ant vip io exception
     * @throws DomainNotFoundException the domain not found exception
     */
    public List<RealServer> getRealServers(String domainName)
            throws AntVipIOException, DomainNotFoundException;

    /**
     * get real servers.
     *
     * @param domainName the domain name
     * @param timeoutMillis the timeout millis
     * @return the real servers
     * @throws AntVipIOException the ant vip io exception
     * @throws DomainNotFoundException the domain not found exception
     */
    public List<RealServer> getRealServers(String domainName, long timeoutMillis)
            throws AntVipIOException, DomainNotFoundException;

    /**
     * get real servers.
     *
     * @param instanceInfo designated the instanceInfo
     * @return the real servers
     * @throws AntVipIOException the ant vip io exception
     * @throws DomainNotFoundException the domain not found exception
     */
    public List<RealServer> getRealServers(final AntVipInstanceInfo instanceInfo)
            throws AntVipIOException, DomainNotFoundException;

    /**
     * get real servers.
     *
     * @param instanceInfo the instanceInfo
     * @param timeoutMillis the timeout millis
     * @return the real servers
     * @throws AntVipIOException the ant vip io exception
     * @throws DomainNotFoundException the domain not found exception
     */
    public List<RealServer> getRealServers(final AntVipInstanceInfo instanceInfo,
            long timeoutMillis) throws AntVipIOException, DomainNotFoundException;

    /**
     * get all real servers.
     *
     * @param domainName the domain name
     * @return the real servers
     * @throws AntVipIOException the ant vip io exception
     * @throws DomainNotFoundException the domain not found exception
     */
    public List<RealServer> getAllRealServers(String domainName)
            throws AntVipIOException, DomainNotFoundException;

    /**
     * get real servers, filtered by the given tag.
     *
     * @param domainName the domain name
     * @param tagKey the tag key
     * @param expectTagValue the expected tag value
     * @return the real servers
     * @throws AntVipIOException the ant vip io exception
     * @throws DomainNotFoundException the domain not found exception
     */
    public List<RealServer> getFilteredRealServers(String domainName, String tagKey,
            String expectTagValue) throws AntVipIOException, DomainNotFoundException;

    /**
     * get all real servers.
     *
     * @param domainName the domain name
     * @param timeoutMillis the timeout millis
     * @return the real servers
     * @throws AntVipIOException the ant vip io exception
     * @throws DomainNotFoundException the domain not found exception
     */
    public List<RealServer> getAllRealServers(String domainName, long timeoutMillis)
            throws AntVipIOException, DomainNotFoundException;

    /**
     * Register self.
     *
     * @param product the product
     * @param ip the ip
     * @param port the port
     * @return true if Successful, false if failed.
     * @throws AntVipIOException the ant vip io exception
     */
    public boolean register(String product, String ip, int port) throws AntVipIOException;

    /**
     * Unregister.
     * @param product the product
     * @param ip the ip
     * @return true if Successful, false if failed.
     * @throws AntVipIOException the ant vip io exception
     */
    public boolean unregister(String product, String ip) throws AntVipIOException;

    /**
     * Add a listener.
     *
     * @param instanceInfo the instanceInfo
     * @param listener the listener
     */
    public void addListener(final AntVipInstanceInfo instanceInfo, final AntVipListener listener);

    /**
     * Adds a RealServer change listener. Unlike
     * {@link #addListener(AntVipInstanceInfo, AntVipListener)}, this
     * method can add several listeners.
     *
     * @param instanceInfo the instanceInfo
     * @param listener the listener
     */
    public void addListeners(final AntVipInstanceInfo instanceInfo, final AntVipListener listener);


    /**
     * Add a island change listener.
     *
     * @param listener the listener
     */
    public void addIslandListener(IslandListener listener);

    /**
     *
     * Get island status.
     *
     */
    public boolean getIsland();


    /**
     *
     * Get city island status.
     *
     */
    public boolean getCityIsland();

    /**
     * Check if a domain exists.
     *
     * @param domainName the domain name
     * @return true if exists
     */
    public boolean exist(String domainName);

    /**
     * Close the Client.
     */
    public void close();

    /**
     * Check the Client close status.
     */
    public boolean isClose();

    /**
     * Asynchronous initialization and pre-warming domain
     * @param domainNameList Domain list
     */
    public void asyncInit(List<String> domainNameList);
}
