// Stand-in for Firebase Authentication's FirebaseUser, which no registry serves: a user signed in
// by phone, known by the number that was verified.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
