/*
 * Wraps the external id the server assigned as an AccountEntry; the constructor takes a context
 * but passes only the id to the superclass.
 */
package com.alnoVo.account;

import android.content.Context;

import com.alnoVo.model.AccountEntry;

/**
 * The account that registration created, named by the id that the server gave it.
 */
public class xxAccount extends AccountEntry {
    private static final long serialVersionUID = 1L;

    public xxAccount(Context context, String externId) {
        super(externId);
    }
}
