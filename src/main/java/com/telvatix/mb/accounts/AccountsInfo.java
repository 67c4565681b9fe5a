package com.telvatix.mb.accounts;

/**
 * An account remembered on this device, as stored in the local database: account number, the
 * user's nickname for it and the vehicle it belongs to.
 */
public class AccountsInfo {

    private String accountNumber;
    private String nickName;
    private String model;
    private String modelYear;
    private String exteriorColor;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelYear() {
        return modelYear;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
    }

    public String getExteriorColor() {
        return exteriorColor;
    }

    public void setExteriorColor(String exteriorColor) {
        this.exteriorColor = exteriorColor;
    }
}
