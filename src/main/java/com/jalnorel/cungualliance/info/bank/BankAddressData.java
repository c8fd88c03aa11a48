/*
 * Holds a reply's bank address entries as a list of BankAddressDataInfo; the public field is null
 * until set, and the setter keeps the caller's own list, not a copy.
 */
package com.jalnorel.cungualliance.info.bank;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行列表数据
 */
public class BankAddressData implements Serializable {

    /*{"bank_name":"\u5efa\u8bbe\u94f6\u884c",
   "bank_full":"\u4e2d\u56fd\u5efa\u8bbe\u94f6\u884c.\u5317\u4eac\u5e72\u9053\u6746\u652f\u884c",
   "class_full":"1",
	"is_bank":"1",
*/

    public ArrayList<BankAddressDataInfo> list ;

    public ArrayList<BankAddressDataInfo> getList() {
        return list;
    }

    public void setList(ArrayList<BankAddressDataInfo> list) {
        this.list = list;
    }
}
