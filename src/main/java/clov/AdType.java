/*
 * Lists three ad kinds, each holding a label string that toString does not use.
 */
package clov;

//广告类型
public enum AdType {

  TYPE_NATIVE("NATIVE"),

  TYPE_INTERSTITIAL("INTERSTITIAL"),

  TYPE_SPLASH("SPLASH");

  public String label;

  AdType(String label) {
    this.label = label;
  }

  public String toString() {
    return super.toString();
  }
}
