/*
 * Response parser for user info. parse passes the raw string to loadUser and returns its result,
 * which is null for every input.
 */
package clov;

import android.content.Context;

import org.n.account.core.model.User;
import org.n.account.net.NetException;
import org.n.account.net.ResponseParser;

public class UserInfoRequest extends ResponseParser {

    public UserInfoRequest(Context context) {
        super(context);
    }

    @Override
    public Object parse(String json) throws NetException {
        return loadUser(json);
    }

    public User loadUser(String json) throws NetException {

        return null;
    }

}
