// Stand-in for Firebase Authentication's PhoneAuthCredential, which no registry serves: a
// verification id with the SMS code the user typed.
package com.google.firebase.auth;

public class PhoneAuthCredential {

    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
