/*
 * Mutable holder pairing two string codes with a Joda-Time Interval; all three start null and are
 * read and written only through their getters and setters.
 */
package com.sylenia.supplychain.idrp.util;

import org.joda.time.Interval;

public class ExplodingAssortmentData {
	private String idrp_status_cd;
	private String internal_ksn_id;
	/**
	 * Stored as the reference the caller passes; Joda-Time Interval objects are immutable.
	 */
	private Interval explassrtInterval;
	
	public ExplodingAssortmentData(){
		idrp_status_cd = null;
		internal_ksn_id = null;
		explassrtInterval = null;
	}
	public Interval getExplassrtInterval() {
		return explassrtInterval;
	}
	public void setExplassrtInterval(Interval explassrtInterval) {
		this.explassrtInterval = explassrtInterval;
	}
	public String getInternal_ksn_id() {
		return internal_ksn_id;
	}
	public void setInternal_ksn_id(String internal_ksn_id) {
		this.internal_ksn_id = internal_ksn_id;
	}
	public String getIdrp_status_cd() {
		return idrp_status_cd;
	}
	public void setIdrp_status_cd(String idrp_status_cd) {
		this.idrp_status_cd = idrp_status_cd;
	}
	
	
	
}
