/*
 * Describes a bank account type with a type code, a description and an active flag. Only the type
 * code can be read back; the description and flag are set-only.
 */
package com.dataobjects;

public class BankAccountType {
    private String accountType;
    private boolean active;
    private String description;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
