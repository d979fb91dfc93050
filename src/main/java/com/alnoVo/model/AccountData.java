/*
 * Serializable holder of the saved accounts and the current session. The accounts list and the uin
 * stay null until set, while the login key starts as a string rather than null.
 */
package com.alnoVo.model;

import java.io.Serializable;
import java.util.List;

/**
 * The saved accounts and the session (uin and login key) of the logged-in one.
 */
public class AccountData implements Serializable {
    /**
     * A fixed id keeps previously saved instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private List<AccountEntry> accounts;
    private Long uin;
    private String loginKey = "";

    public List<AccountEntry> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountEntry> accounts) {
        this.accounts = accounts;
    }

    public Long getUin() {
        return uin;
    }

    public void setUin(Long uin) {
        this.uin = uin;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }
}
