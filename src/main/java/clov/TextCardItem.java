/*
 * Text card entry of type 28 whose strings start empty rather than null.
 */
package clov;

/** Ad card list entry. */
public class TextCardItem extends HomeItem {
    public String title = "";
    public String subtitle = "";
    public String buttonText = "";
    public String url = "";
    public MainAdViewHolder.AdCardListener listener;

    @Override
    public int getType() {
        return 28;
    }
}
