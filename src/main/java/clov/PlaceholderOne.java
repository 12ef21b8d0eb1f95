/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package clov;

public class PlaceholderOne {
}
