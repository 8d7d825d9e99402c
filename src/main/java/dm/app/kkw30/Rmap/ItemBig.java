/*
 * A big-road cell carrying its pair kind and the number of ties recorded after it; hasPair is true
 * for any kind but NONE.
 */
package dm.app.kkw30.Rmap;

public class ItemBig extends BaseRoadMapItem {
    
    int tieSize =0;
    boolean hasTie= false;
    DataRoadMap.TypePair pair= DataRoadMap.TypePair.NONE;

    public ItemBig(int type, int x, int y) {
        super(type, x, y);
    }

    public void addTie(int value){
        tieSize +=value;
    }
    public boolean hasPair(){
        return (pair!= DataRoadMap.TypePair.NONE);
    }

}
