// Stand-in for Firebase Authentication's AuthResult, which no registry serves: the user a sign-in
// gave.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
