/*
 * Callback given the updated list of domain names whenever it changes.
 */
package com.telnonor.antvip.common.listener;

import java.util.List;

/**
 * domain变化时的回调接口
 */
public interface VipDomainNameListListener {

	void onNameListChanged(List<String> nameList);

}
