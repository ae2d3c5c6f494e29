package com.brideno.core.api.modules.body;

/**
 * Sign-in body. Fields that are not set stay null and are left out of the JSON.
 */
public class LoginBody {

    /**
     * There are only setters here, so the fields are read through serialization and never by app
     * code.
     */
    private String email;
    private String secret;
    private String noCache;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setNoCache(String noCache) {
        this.noCache = noCache;
    }
}
