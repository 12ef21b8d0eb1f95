/*
 * Getters for an account's id, nickname, login types, gender, token, avatar URL, email and extra
 * values in a Bundle.
 */
package org.n.account.core.contract;

import android.os.Bundle;

public interface AccountInfo {

    String getAccountId();

    String getNickname();

    int[] getLoginTypes();

    int getGender();

    String getToken();

    String getAvatarUrl();

    String getEmail();

    Bundle getExtras();

}
