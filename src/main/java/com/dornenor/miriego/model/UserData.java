package com.dornenor.miriego.model;

import java.io.Serializable;

/**
 * A user an admin may act as (getChild); its token replaces the admin's one when picked.
 */
public class UserData implements Serializable {

    /**
     * There is no constructor and there are no setters, so these fields are only filled when the
     * object is read from data.
     */
    private String name;
    private String lastname;
    private String token;

    public String getName() {
        return name;
    }

    public String getLastname() {
        return lastname;
    }

    public String getToken() {
        return token;
    }
}
