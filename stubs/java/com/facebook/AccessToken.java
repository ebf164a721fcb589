// Stand-in for Facebook login: the token of a logged-in account. It also keeps the account's name
// and email, which GraphRequest answers "me" requests with.
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;
    final String name;
    final String email;

    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
