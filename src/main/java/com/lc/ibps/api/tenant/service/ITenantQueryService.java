package com.lc.ibps.api.tenant.service;

/**
 * 租户查询服务
 */
public interface ITenantQueryService {
}
