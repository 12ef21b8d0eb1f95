package org.n.account.core.model;

/**
 * The profile of an account's user.
 */
public class User {
    public String uid;
    public String nickname;
}
