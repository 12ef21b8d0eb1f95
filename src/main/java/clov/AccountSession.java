/*
 * Holds, for the whole process, the values that one login exchange passes between request
 * building, response interceptors and parsing. These are client and server keys, profile scopes, a
 * new-user flag, header extras and arbitrary strings. Values live in a Bundle and a map reference
 * until they are overwritten, removed or cleared.
 */
package clov;

import android.os.Bundle;

import java.util.Map;

public class AccountSession {

    private Bundle storage;
    private Map<String, String> extras;

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the single instance exactly once.
     */
    static class InstanceHolder {
        private static AccountSession instance = new AccountSession();
    }

    private AccountSession() {
        storage = new Bundle();
    }

    public static AccountSession getInstance() {
        return InstanceHolder.instance;
    }

    public void setClientCert(String clientCert) {
        storage.putString("client_cer", clientCert);
    }

    public String getClientCert() {
        return storage.getString("client_cer");
    }

    public void setServerCert(String serverCert) {
        storage.putString("server_cer", serverCert);
    }

    public String getServerCert() {
        return storage.getString("server_cer");
    }

    public void setProfileScopes(int[] scopes) {
        storage.putIntArray("profile_scopes", scopes);
    }

    public int[] getProfileScopes() {
        return storage.getIntArray("profile_scopes");
    }

    public String[] getFbReadPermissions() {
        return storage.getStringArray("fb_ReadPermissions");
    }

    /**
     * extras.clear() empties the map object that was handed to setExtras, not a copy, so any other
     * holder of that map sees it empty.
     */
    public void clear() {
        if (storage != null) {
            storage.clear();
        }

        if (extras != null) {
            extras.clear();
        }
    }

    /**
     * Stores the reference as given. A null argument makes getExtras return null.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return this.extras;
    }

    public void putString(String key, String value) {
        storage.putString(key, value);
    }

    public String getString(String key) {
        return storage.getString(key);
    }

    public void remove(String key) {
        storage.remove(key);
    }

    public void setNewUser(boolean newUser) {
        storage.putBoolean("is_new_user", newUser);
    }

    public boolean isNewUser() {
        // Returns false when the flag was never stored or after clear().
        return storage.getBoolean("is_new_user");
    }

}
