// Stand-in for the support library's android.support.v4.app.Fragment, which no registry here
// serves. Glide 3.7 (served) names it in its with(...) overloads and instanceof checks; the app
// uses androidx fragments, so Glide never takes that path and only needs the type to exist.
package android.support.v4.app;

public class Fragment {
}
