/*
 * One run of equal outcomes: its type, a cell count, and one pair code per cell. DataRoadMap
 * appends these as the run grows. The constructor ignores its argument, so callers set type.
 */
package dm.app.kkw30.Rmap;

import java.util.ArrayList;
import java.util.List;

public class ItemRoadMap {
    public int type;
    int size=0;
    List<Integer> pair = new ArrayList<>();

    public ItemRoadMap(int type){

    }

    public void AddSize(int delta){
        size+=delta;
    }
    public void AddPopSize(){
        size-=1;
    }
    public void DecreaseSize(int delta){
        size-=delta;
    }
}
