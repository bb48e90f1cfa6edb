/*
 * A Store that keeps nothing. Each load method writes a message to the disk-store log and returns
 * either null or a new empty list. Each store, delete, async, change-notification and close method
 * has an empty body.
 */
package com.telnonor.antvip.client.internal.store;

import com.telnonor.antvip.client.internal.log.Loggers;
import com.telnonor.antvip.common.model.VipDomain;
import com.telnonor.antvip.common.model.VipServer;
import com.telnonor.antvip.common.store.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NoopStore implements Store {
    /**
     * This method returns null rather than an empty VipDomain, so callers must check for null
     * before use.
     */
    public VipDomain loadVipDomain(String domainName) throws IOException {
        Loggers.DISK_STORE.info("[NoopStore] Loaded nothing for domain(%s)", domainName);
        return null;
    }

    @Override
    public List<String> loadDomainNameList() throws IOException {
        Loggers.DISK_STORE.info("[NoopStore] Loaded nothing for nameList");
        // A new list is returned on every call, so a caller that changes it does not affect later
        // calls.
        return new ArrayList<String>();
    }

    public List<VipServer> loadServerList() throws IOException {
        Loggers.DISK_STORE.info("[NoopStore] Loaded nothing for serverList");
        return new ArrayList<VipServer>();
    }

    @Override
    public List<VipDomain> loadVipDomains() throws IOException {
        Loggers.DISK_STORE.info("[NoopStore] Loaded nothing for domains");
        return new ArrayList<VipDomain>();
    }
    
    /**
     * The store, delete and async methods below have empty bodies, so nothing is written or
     * removed and later loads still return nothing.
     */
    public void storeDomainNameList(List<String> domainNameList)
            throws IOException {
        
    }
    
    public void storeVipDomain(VipDomain vipDomain) throws IOException {
        
    }
    
    public void deleteVipDomain(String domainName) throws IOException {
        
    }

    @Override
    public void asyncStoreDomainNameList(List<String> domainNameList) {

    }

    @Override
    public void asyncStoreVipDomain(VipDomain vipDomain) {

    }

    public void asyncStoreServerList(List<VipServer> serverList) {

    }

    @Override
    public void asyncDeleteVipDomain(String domainName) {

    }
    
    @Override
    public void onNameListChanged(List<String> vipDomainNameList) {

    }
    
    @Override
    public void onVipDomainChanged(List<VipDomain> vipDomain) {

    }
    
    /**
     * This store opens nothing, so close has nothing to release.
     */
    @Override
    public void close() {

    }

    public void asyncStoreVipDomains(List<VipDomain> vipDomains) {

    }

    @Override
    public void asyncStoreStringList(List<String> stringList, String fileName) {

    }

	/**
	 * fileName is ignored here and, unlike in loadVipDomain, is not included in the log message.
	 */
	@Override
	public List<String> loadStringList(String fileName) throws IOException {
		Loggers.DISK_STORE.info("[NoopStore] Loaded nothing");
        return new ArrayList<String>();
	}
}
