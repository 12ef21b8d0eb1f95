/*
 * Three-way comparison of two ints, returning -1, 0 or 1.
 */
package clov;

public class IntCompare {
  public static int compare(int x, int y) {
    if (x < y) {
      return -1;
    }
    if (x == y) {
      return 0;
    }
    return 1;
  }
}
