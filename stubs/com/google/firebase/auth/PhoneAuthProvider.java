// Stand-in for Firebase Authentication's phone sign-in, which no registry serves: each request
// makes a fresh random 6-digit code and writes it to the log (tag "FirebaseAuth") as the SMS it
// stands for, then reports onCodeSent on the main looper. The code leaves this class only as that
// log line.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final SecureRandom random = new SecureRandom();

    // The last request; a new one replaces it, as a resent SMS does.
    private static String sentVerificationId, sentCode, sentPhoneNumber;

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * The timeout has nothing to wait for here: no SMS is read automatically, so
     * onVerificationCompleted never fires and the user types the code.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        final String verificationId = UUID.randomUUID().toString();
        sentVerificationId = verificationId;
        sentCode = String.format(Locale.US, "%06d", random.nextInt(1000000));
        sentPhoneNumber = phoneNumber;
        Log.i("FirebaseAuth", sentCode + " is your verification code for " + phoneNumber + ".");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * The number the code was sent to, or null when the credential does not carry the code of
     * the last request.
     */
    static String verifiedPhoneNumber(PhoneAuthCredential credential) {
        if (sentVerificationId == null || !sentVerificationId.equals(credential.verificationId)
                || !sentCode.equals(credential.getSmsCode())) {
            return null;
        }
        return sentPhoneNumber;
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
