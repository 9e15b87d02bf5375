// Stand-in for the Freshchat SDK's user, which no registry serves: the profile the chat is held
// under.
package com.freshchat.consumer.sdk;

public class FreshchatUser {

    String firstName, lastName, email, phoneCountryCode, phone;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
    }
}
