/*
 * Junk card entry of type 31, one of the two actions JunkCleanHandler accepts.
 */
package clov;

public class JunkItem extends HomeItem {
    public int selectedPosition = -1;
    public long cleanedSize;

    @Override
    public int getType() {
        return 31;
    }
}
