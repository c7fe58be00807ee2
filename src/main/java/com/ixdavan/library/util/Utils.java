/*
 * Static helpers: a list emptiness test and an all-or-nothing check over nine invoice text fields.
 */
package com.ixdavan.library.util;

import android.text.TextUtils;

import java.util.List;

public class Utils {
	/**
	 * A null list counts as empty.
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}
	/**
	 * Returns true only when all nine fields are empty (null or "") or all nine are non-empty. For
	 * example, a filled title with an empty address gives false, while nine empty fields give
	 * true.
	 */
	public static boolean checkInvoice(String invoicetitle, String taxpayeridentifieraddress, String taxpayeridentifierphone, String taxpayeridentifierbankname, String taxpayeridentifierbankno, String maketinvoicephone, String emailaddress, String receiver, String address) {
		return (TextUtils.isEmpty(invoicetitle) && TextUtils.isEmpty(taxpayeridentifieraddress) && TextUtils.isEmpty(taxpayeridentifierphone) && TextUtils
                .isEmpty(taxpayeridentifierbankname) && TextUtils.isEmpty(taxpayeridentifierbankno) && TextUtils.isEmpty(maketinvoicephone) && TextUtils.isEmpty(emailaddress) && TextUtils
                .isEmpty(receiver) && TextUtils.isEmpty(address)) 
                || (!TextUtils.isEmpty(invoicetitle) && !TextUtils.isEmpty(taxpayeridentifieraddress) && !TextUtils.isEmpty(taxpayeridentifierphone) && !TextUtils
                .isEmpty(taxpayeridentifierbankname) && !TextUtils.isEmpty(taxpayeridentifierbankno) && !TextUtils.isEmpty(maketinvoicephone) && !TextUtils.isEmpty(emailaddress) && !TextUtils
                .isEmpty(receiver) && !TextUtils.isEmpty(address));
	}
}
