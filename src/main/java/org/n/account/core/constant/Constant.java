/*
 * Groups the account module's integer and string constants inside annotation types used as
 * namespaces: gender, login type, session and account status, and the database name and version.
 * Only LoginType has SOURCE retention.
 */
package org.n.account.core.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constant {

    public @interface Gender {
        int UNKNOWN = 0;
        int MALE = 1;
        int FEMALE = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
        /**
         * UNKNOWN, ACCOUNTKIT, ALL and SSO are negative, so they can never clash with the positive
         * provider codes.
         */
        int UNKNOWN = -1;
        int OFFICIAL = 1;
        int GOOGLE = 2;
        int FACEBOOK = 3;
        int TWITTER = 4;

        int EMAIL = 7;
        int PHONE = 8;
        int WECHAT = 9;

        int GUEST = 11;

        int ACCOUNTKIT_PHONE = 6;
        int ACCOUNTKIT_EMAIL = 5;
        int ACCOUNTKIT = -4899;
        int ALL = -4900;

        int SSO = -7;

    }

    public @interface SessionStatus {
        int ENABLED = 1;
        int DISABLED = 2;
    }

    public @interface AccountStatus {
        int DISABLED = 0;
        int ENABLED = 4;
    }

    public @interface DB {
        String NAME = "njord_account_db";
        int VERSION = 4;
    }
}
