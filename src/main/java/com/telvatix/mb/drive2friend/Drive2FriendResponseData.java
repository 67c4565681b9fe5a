package com.telvatix.mb.drive2friend;

/**
 * Reply to the driveToFriend request, filled by Drive2FriendHandler. Response code "00" means
 * success.
 */
public class Drive2FriendResponseData {

    private String responseCode = "";

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
