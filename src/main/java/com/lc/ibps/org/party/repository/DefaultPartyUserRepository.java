/*
 * Registers an empty repository bean with no members.
 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

@Repository
public class DefaultPartyUserRepository {
}
