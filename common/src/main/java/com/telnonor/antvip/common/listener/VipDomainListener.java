/*
 * Callback given the full list of domains each time they change.
 */
package com.telnonor.antvip.common.listener;

import com.telnonor.antvip.common.model.VipDomain;

import java.util.List;

/**
 * domain变化时的回调接口
 */
public interface VipDomainListener {

	void onVipDomainChanged(List<VipDomain> vipDomain);

}
