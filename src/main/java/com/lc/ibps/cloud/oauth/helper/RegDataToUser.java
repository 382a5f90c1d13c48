/*
 * Builds a PartyUserPo from a registration record so that a registered mobile user can be treated
 * as a user.
 */
package com.lc.ibps.cloud.oauth.helper;

import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.register.persistence.entity.RegDataPo;

public class RegDataToUser {
	/**
	 * 注册信息转为用户，账号为手机号码，密码为注册时保存的密文
	 */
	public static PartyUserPo toUser(RegDataPo regDataPo) {
		PartyUserPo user = new PartyUserPo();
		user.setId(regDataPo.getId());
		// The mobile number fills both account and mobile, so a lookup by account finds the user
		// by phone number.
		user.setAccount(regDataPo.getMobile());
		user.setMobile(regDataPo.getMobile());
		// Copies the stored value unchanged, because RegData has already replaced the password
		// with its digest.
		user.setPassword(regDataPo.getPassWd());
		user.setCreateTime(regDataPo.getCreateTime());
		user.setUpdateTime(regDataPo.getUpdateTime());
		return user;
	}
}
