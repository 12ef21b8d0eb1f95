/*
 * Holds one int fixed at construction and exposes it only through a getter.
 */
package clov;

public class IntValue {
    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
