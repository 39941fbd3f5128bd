/*
 * Holds one user's id, name, email, token and admin flag, set once by the constructor and only
 * read afterwards; being Serializable lets the whole object be written and read back.
 */
package com.dornenor.miriego.model;

import java.io.Serializable;

/**
 * The logged-in user as the login answers it and as the preferences store it.
 */
public class User implements Serializable {

    private long id;
    private String name;
    private String email;
    /**
     * There is no setter, so a new token means building a new User.
     */
    private String token;
    private boolean admin;

    public User(long id, String name, String email, String token, boolean admin) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.token = token;
        this.admin = admin;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public boolean getAdmin() {
        return admin;
    }
}
