/*
 * Serializable record of one saved account. The id is fixed at construction, while the login key
 * and password salt are set after a login.
 */
package com.alnoVo.model;

import java.io.Serializable;

/**
 * A saved account: its name, its session key and the salt of its password.
 */
public class AccountEntry implements Serializable {
    /**
     * A fixed id keeps saved entries readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private final String id;
    private String loginKey = "";
    private String passwordSalt = "";

    public AccountEntry(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getPasswordSalt() {
        return passwordSalt;
    }

    public void setPasswordSalt(String passwordSalt) {
        this.passwordSalt = passwordSalt;
    }
}
