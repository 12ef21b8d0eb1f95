/*
 * Antivirus card entry of type 32; its scan state and risk level start at -1.
 */
package clov;

/** Antivirus card list entry. */
public class AntivirusItem extends HomeItem {
    public int scanState = -1;
    public int riskLevel = -1;

    @Override
    public int getType() {
        return 32;
    }
}
