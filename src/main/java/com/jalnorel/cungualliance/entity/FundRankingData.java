/*
 * Serializable ranking bean with two String values, plat and self, plus a public list of
 * FundRankingListInfo entries shared by reference with its accessors.
 */
package com.jalnorel.cungualliance.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FundRankingData implements Serializable{
	private String plat,self;

	public ArrayList<FundRankingListInfo> list;

	public String getPlat() {return plat;}

	public void setPlat(String plat) {this.plat = plat;}

	public String getSelf() {return self;}

	public void setSelf(String self) {this.self = self;}

	public ArrayList<FundRankingListInfo> getList() {
		return list;
	}

	public void setList(ArrayList<FundRankingListInfo> list) {
		this.list = list;
	}
	
	
}
