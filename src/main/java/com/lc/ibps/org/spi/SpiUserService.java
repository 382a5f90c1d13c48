package com.lc.ibps.org.spi;

import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * 用户查询扩展
 */
public interface SpiUserService {
	/**
	 * 根据账号获取用户，参数tenantId不为空时只查该租户
	 */
	PartyUserPo getByAccount(String account, OperatorParamter... operatorParamters);

	/**
	 * 手机号码是否租户用户
	 */
	boolean isTenantUser(String mobile);

	/**
	 * 修改租户用户的密码
	 */
	void updateTenantPassword(String mobile, String password);
}
