package com.lc.ibps.org.party.persistence.entity;

public class DefaultPartyUserPo extends PartyUserPo {
}
