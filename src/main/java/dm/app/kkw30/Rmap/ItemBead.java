/*
 * A bead-road cell that also keeps the raw pair digit.
 */
package dm.app.kkw30.Rmap;

public class ItemBead extends BaseRoadMapItem {

    int pair=0;

    public ItemBead(int type, int x, int y) {
        super(type, x, y);
    }
}
