// Stand-in for Firebase Authentication, which no registry serves: a plain sign-in service. A phone
// credential signs in only with the code PhoneAuthProvider last sent, and the user is that phone.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private String languageCode;
    private FirebaseUser user;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * The task is already complete; its listeners still run on the main looper.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phoneNumber = PhoneAuthProvider.verifiedPhoneNumber(credential);
        if (phoneNumber == null) {
            return Tasks.forException(new FirebaseException("The SMS verification code is invalid."));
        }
        user = new FirebaseUser(phoneNumber);
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        user = null;
    }
}
