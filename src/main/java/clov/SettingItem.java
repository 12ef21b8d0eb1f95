/*
 * List item whose value is also its view type. For example, a value of 2 yields the charge
 * assistant holder.
 */
package clov;

public class SettingItem implements BaseListItem {

    public int value;

    public SettingItem(int value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return value;
    }
}
