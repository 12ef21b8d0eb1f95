package clov;

/**
 * An app row that can name its app, with the label the package manager gives it.
 */
public interface LabelProvider {
    CharSequence getDisplayName();
}
