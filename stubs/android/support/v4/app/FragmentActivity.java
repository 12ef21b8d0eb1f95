// Stand-in for the support library's android.support.v4.app.FragmentActivity, which no registry
// here serves. Glide 3.7 (served) names it in its with(...) overloads and checks
// "context instanceof FragmentActivity"; the app's activities are androidx ones, so the check is
// false and only the type must exist.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
