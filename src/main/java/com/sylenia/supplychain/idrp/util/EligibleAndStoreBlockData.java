/*
 * Holds two date windows, each a start date, end date and season code, as plain strings behind
 * getters and setters; nothing here parses, validates or links the fields, so callers fill and
 * read them in any order.
 */
package com.sylenia.supplychain.idrp.util;

public class EligibleAndStoreBlockData {

	/**
	 * Dates stay as unparsed text, so their format and whether a start precedes its end are left
	 * to the code that sets them.
	 */
	private String eligbleStartDate;
	private String eligbleEndDate;
	private String storeBlockStartDate;
	private String storeBlockEndDate;
	private String eligbleSeasonCode;
	private String storeBlockSeasonCode;

	/**
	 * Every field starts null, so a getter returns null until its setter has run.
	 */
	public EligibleAndStoreBlockData() {

		eligbleStartDate = null;
		eligbleEndDate = null;
		storeBlockStartDate = null;
		storeBlockEndDate = null;
		eligbleSeasonCode = null;
		storeBlockSeasonCode = null;
	}

	public String getEligbleStartDate() {
		return eligbleStartDate;
	}

	public void setEligbleStartDate(String eligbleStartDate) {
		this.eligbleStartDate = eligbleStartDate;
	}

	public String getEligbleEndDate() {
		return eligbleEndDate;
	}

	public void setEligbleEndDate(String eligbleEndDate) {
		this.eligbleEndDate = eligbleEndDate;
	}

	public String getStoreBlockStartDate() {
		return storeBlockStartDate;
	}

	public void setStoreBlockStartDate(String storeBlockStartDate) {
		this.storeBlockStartDate = storeBlockStartDate;
	}

	public String getStoreBlockEndDate() {
		return storeBlockEndDate;
	}

	public void setStoreBlockEndDate(String storeBlockEndDate) {
		this.storeBlockEndDate = storeBlockEndDate;
	}

	public String getEligbleSeasonCode() {
		return eligbleSeasonCode;
	}

	public void setEligbleSeasonCode(String eligbleSeasonCode) {
		this.eligbleSeasonCode = eligbleSeasonCode;
	}

	public String getStoreBlockSeasonCode() {
		return storeBlockSeasonCode;
	}

	public void setStoreBlockSeasonCode(String storeBlockSeasonCode) {
		this.storeBlockSeasonCode = storeBlockSeasonCode;
	}

}
