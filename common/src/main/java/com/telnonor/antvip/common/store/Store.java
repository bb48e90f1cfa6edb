/*
 * Contract for local persistence of VIP domain data. It combines the domain and name-list listener
 * callbacks with load, store and delete methods that may throw IOException, plus async
 * counterparts that declare no exceptions and return without waiting. Callers of the async methods
 * therefore learn of write failures only through an implementation's own handling.
 */
package com.telnonor.antvip.common.store;

import com.telnonor.antvip.common.listener.VipDomainListener;
import com.telnonor.antvip.common.listener.VipDomainNameListListener;
import com.telnonor.antvip.common.model.VipDomain;
import com.telnonor.antvip.common.model.VipServer;

import java.io.IOException;
import java.util.List;

public interface Store extends VipDomainListener, VipDomainNameListListener {
    
    public VipDomain loadVipDomain(String domainName) throws IOException;
    
    public List<String> loadDomainNameList() throws IOException;

    public List<VipServer> loadServerList() throws IOException;
    
    public List<VipDomain> loadVipDomains() throws IOException;
    
    public void storeDomainNameList(List<String> domainNameList) throws IOException;
    
    public void storeVipDomain(VipDomain vipDomain) throws IOException;
    
    public void deleteVipDomain(String domainName) throws IOException;
    
    public void asyncStoreDomainNameList(List<String> domainNameList);
    
    public void asyncStoreVipDomain(VipDomain vipDomain);
    
    public void asyncStoreServerList(List<VipServer> serverList);
    
    public void asyncDeleteVipDomain(String domainName);
    
    public void close();
    
    public void asyncStoreVipDomains(List<VipDomain> vipDomains);

    /**
     * fileName is a base name shared with loadStringList, so the same name writes and reads one
     * list.
     */
    void asyncStoreStringList(List<String> stringList, String fileName);

    List<String> loadStringList(String fileName) throws IOException;
}
