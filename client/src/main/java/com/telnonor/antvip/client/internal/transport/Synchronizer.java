/*
 * Declares how the client gets VIP domain data: start, then fetch several domains, one domain or
 * the full list of names. Each fetch takes a timeout and can fail with NoAvailableServerException
 * or AntVipIOException, and fetches by domain name can also throw DomainNotFoundException. The two
 * listener kinds are registered separately for domain changes and name-list changes.
 */
package com.telnonor.antvip.client.internal.transport;

import com.telnonor.antvip.client.internal.NoAvailableServerException;
import com.telnonor.antvip.common.exception.AntVipIOException;
import com.telnonor.antvip.common.exception.DomainNotFoundException;
import com.telnonor.antvip.common.listener.VipDomainListener;
import com.telnonor.antvip.common.listener.VipDomainNameListListener;
import com.telnonor.antvip.common.model.VipDomain;

import java.util.Collection;
import java.util.List;

public interface Synchronizer {

	void start();


	/**
	 * The unit of timeout is not stated here.
	 */
	List<VipDomain> getVipDomains(Collection<String> domainNames, long timeout) throws AntVipIOException,
			NoAvailableServerException, DomainNotFoundException;

	VipDomain getVipDomain(String domainName, long timeout) throws NoAvailableServerException, AntVipIOException,
			DomainNotFoundException;

	List<String> getVipDomainNameList(long timeout) throws AntVipIOException, NoAvailableServerException;


	void addVipDomainListener(VipDomainListener listener);


	void addVipDomainNameListListener(VipDomainNameListListener listener);

}
