package cn.brironia.protectdriver.model;

/**
 * What the login screen hands to the presenter: the account, the typed password and the SMS code.
 * Not a server shape.
 */
public class User {

    private String account;
    /**
     * Plain text; LoginInSource hashes it before sending.
     */
    private String pwd;
    /**
     * The SMS code, or null when none was entered.
     */
    private String auth;

    public User(String account, String pwd, String auth) {
        this.account = account;
        this.pwd = pwd;
        this.auth = auth;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public String getAuth() {
        return auth;
    }
}
