package com.seltara;

/**
 * The currency list (getAllCurrencyTypes) is the one BankDetailsSyncher reads.
 */
public class CurrencyTypesSyncher extends BankDetailsSyncher {
}
