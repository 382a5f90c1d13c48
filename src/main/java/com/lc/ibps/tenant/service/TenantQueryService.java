/*
 * Registers an ITenantQueryService bean with no members of its own.
 */
package com.lc.ibps.tenant.service;

import com.lc.ibps.api.tenant.service.ITenantQueryService;

import org.springframework.stereotype.Service;

@Service
public class TenantQueryService implements ITenantQueryService {
}
