/*
 * Serializable wrapper whose field named list holds one Level_up_info object, not a collection.
 */
package com.jalnorel.cungualliance.entity;

import com.jalnorel.cungualliance.info.Level_up_info;

import java.io.Serializable;

public class Up_level_data implements Serializable{
	private Level_up_info list;

		public Level_up_info getList() {
			return list;
		}

		public void setList(Level_up_info list) {
			this.list = list;
		}
	}
