package clov;

import android.net.Uri;

public class BoostBehaviorUris {

    public static final String authority = "com.boost.behavior.provider_" + AppState.channel;
    public static final Uri authorityUri = Uri.parse("content://" + authority);
    public static final Uri boostBehaviorUri = Uri.withAppendedPath(authorityUri, "boost_behavior");

}
