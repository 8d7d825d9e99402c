/*
 * Turns a '#'-separated list of two-digit result codes into the data for several road displays,
 * and counts each outcome and pair kind. The constructor calls parseData. For each code, parseData
 * adds a bead at a fixed six-row spot. It then extends or starts a run in a temporary big-road
 * list; a tie is attached to the latest run's last cell instead. After each non-tie code, it
 * derives one colour mark for each of three follow-on roads by comparing run lengths at offsets 1,
 * 2 and 3. Once every code is read, the runs are laid out as grid cells into bigs, bigEye, smalls
 * and cockroach. Nothing here clears the public lists or counters, so a second parseData call
 * appends to them.
 */
package dm.app.kkw30.Rmap;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataRoadMap {

    String strData;
    public List<ItemBead> beads = new ArrayList<>();
    public List<ItemBig> bigs = new ArrayList<>();
    public List<BaseRoadMapItem> bigEye = new ArrayList<>();
    public List<BaseRoadMapItem> smalls = new ArrayList<>();
    public List<BaseRoadMapItem> cockroach = new ArrayList<>();
    /**
     * Counts every parsed code, ties and unknown types included.
     */
    int rounds=0;
    public int bankerLength=0;
    public int playerLength=0;
    public int tieLength=0;
    public int bankerPairLength=0;
    public int playerPairLength=0;


    /**
     * Same values as TypeBead: the tens digit of a code minus one.
     */
    public static final int typeOfBanker = 0;
    public static final int typeOfTie = 1;
    public static final int typeOfPlayer = 2;

    public DataRoadMap(String strData){
        this.strData= strData;
        parseData(strData);
    }

    public void parseData(String str){
        // Empty input leaves every list empty and every counter at zero; a null string throws from
        // length().
        if(str.length()<=0)return;

        // Each segment must parse as an int; an empty segment, as in "11##21", makes parseInt
        // throw NumberFormatException.
        String[] arr = str.split("\\#");
        HashMap<String,Integer> tieSplit = new HashMap<>();
        List<ItemRoadMap> bigTemp = new ArrayList<>();
        ArrayList<ItemRoadMap> bigEyeTemp = new ArrayList<>();
        ArrayList<ItemRoadMap> smallsTemp = new ArrayList<>();
        ArrayList<ItemRoadMap> cockroachTemp = new ArrayList<>();

        for(int i = 0; i < arr.length; i++) {
            int atype = Integer.parseInt(arr[i]);
            // tens digit: 1 => banker, 2 => tie, 3 => player
            int type= (atype/10)-1;

            // Units digit is the pair code checked against TypePair: 13 is banker with both pairs,
            // and 31 is player with a banker pair.
            int dataPair = (atype % 10);
            Log.i("type",type+"");

            // Codes with any other tens digit count only toward rounds.
            if(type == typeOfBanker)bankerLength++;
            else if(type == typeOfPlayer) playerLength++;
            else if(type == typeOfTie) tieLength++;

            if(dataPair==TypePair.BANKER.mValue) bankerPairLength++;
            else if(dataPair==TypePair.PLAYER.mValue)playerPairLength++;
            else if(dataPair==TypePair.BOTH.mValue){
                bankerPairLength++;
                playerPairLength++;
            }
            rounds++;


            // AssestBead must run first, because AssestBigItemTemp reads beads.get(i); index i
            // lines up because beads grows by exactly one per code.
            AssestBead(type,dataPair, i);
            AssestBigItemTemp(i,bigTemp,tieSplit);

            int size= bigTemp.size();

            // Each derived road needs more runs than its offset. Ties are skipped because they
            // leave the big-road runs unchanged.
            if(size>1 && type!=TypeBead.typeOfTie.mValue )AssestOtherItemsTemp(1,bigEyeTemp,bigTemp);
            if(size>2 && type!=TypeBead.typeOfTie.mValue)AssestOtherItemsTemp(2,smallsTemp,bigTemp);
            if(size>3 && type!=TypeBead.typeOfTie.mValue)AssestOtherItemsTemp(3,cockroachTemp,bigTemp);

        }


        // Layout waits until every code is read, so that the runs and the tie map are final.
        AssestBigItems(bigTemp,bigs,tieSplit);
        AssestOtherItems(bigEyeTemp,bigEye);
        AssestOtherItems(smallsTemp,smalls);
        AssestOtherItems(cockroachTemp,cockroach);
    }
    /**
     * Lays out colour runs the same way as AssestBigItems: run j starts at column j, row 0. Each
     * new cell begins at the spot just filled, so the occupied check pushes it on.
     */
    private void AssestOtherItems(List<ItemRoadMap> temps, List< BaseRoadMapItem> comp){
        int curX =0, curY=0;

        HashMap<String,Integer> mapPos = new HashMap<>();

        for(int j=0;j<temps.size();j++){
            ItemRoadMap cTemp = temps.get(j);
            curX= j;
            curY=0;
            for (int k = 0; k <= (cTemp.size); k++) {
                String strCurPos = curX + ":" + curY;
                //if not available
                while (mapPos.containsKey(strCurPos)){
                    if(curY < 5) {
                        ++curY;
                        if (mapPos.containsKey(curX + ":" + curY)){
                            ++curX;
                            --curY;
                        }
                    }else if(curY >= 5){
                        ++curX;
                        curY=5;
                    }
                    strCurPos=curX + ":" + curY;
                }
                Log.i("typp",cTemp.type+"ss");

                //assign
                mapPos.put(strCurPos,cTemp.type);
                BaseRoadMapItem ct = new BaseRoadMapItem(cTemp.type,curX,curY);

                ct.type = cTemp.type;
                comp.add(ct);
            }
        }
    }
    /**
     * Appends one colour mark for the road at offset `type`, judged from the newest big-road run,
     * and merges it into the previous mark's run when the colour repeats.
     */
    private void AssestOtherItemsTemp(int type,List<ItemRoadMap> temps,  List<ItemRoadMap> compare){

        int size = compare.size();
        int endIndex = size-1;

        // Callers pass only when size > type, so endIndex-type is never negative.
        int lastSize= compare.get(endIndex).size;
        int addValue=0;

        if(size>1 && lastSize > 1) { // big eye không áp dụng cho lastSize=1
            // The two-sided test is plain equality. Blue when the newest run without its latest
            // cell matches the run `type` columns back. For bigEye, runs [3,2] compare 1 with 3,
            // which gives Red.
            if(lastSize-1 >= compare.get(endIndex-type).size && lastSize-1<=compare.get(endIndex-type).size){
                addValue= TypeColor.Blue.mValue;
            }else {
                addValue = TypeColor.Red.mValue;
            }
        }else{
            //lastsize ==1
            if(lastSize!=1)return;
            // A new run needs a run at endIndex-(type+1); for smalls (type 2) that means at least
            // four runs.
            if(size<=type+1)return;
            //trường hợp chuỗi big có 1 item -
            if(compare.get(endIndex-1).size >= compare.get(endIndex-(type+1)).size && compare.get(endIndex-1).size<=compare.get(endIndex-(type+1)).size) {
                addValue = TypeColor.Red.mValue;
            }else // chuỗi big có 1 item  khác 1 item trước từ 2 chuỗi trước trở về trước
                addValue=TypeColor.Blue.mValue;
        }

        // Repeated colours grow one run, giving AssestOtherItems the run structure it lays out.
        if(temps.size()>0){
            if(addValue == temps.get(temps.size()-1).type) {
                //same type // trong trường hợp big eye  ô cuối cùng.
                temps.get(temps.size()-1).AddSize(1);
            }
            else{
                BaseRoadMapItem item = new BaseRoadMapItem(addValue,0,0);
                item.type=addValue;
                temps.add(item);
            }
        }else{
            BaseRoadMapItem item = new BaseRoadMapItem(addValue,0,0);
            item.type=addValue;
            temps.add(item);
        }


    }

    /**
     * Lays out big-road runs with the same walk as AssestOtherItems, placing one ItemBig per
     * counted cell. Cell k of run j takes the k-th stored pair code and any tie count saved under
     * "j:k".
     */
    private void AssestBigItems(List<ItemRoadMap> bigTemp, List<ItemBig> bigs, HashMap<String,Integer> tieSplit){
        String strCurPos = null;
        int curX =0, curY=0;

        HashMap<String,Integer> mapPos = new HashMap<>();

        for(int j=0;j<bigTemp.size();j++){
            ItemRoadMap cTemp = bigTemp.get(j);
            curX= j;
            curY=0;
            for (int k = 0; k < (cTemp.size); k++) {
                 strCurPos = curX + ":" + curY;
                //if not available
                while (mapPos.containsKey(strCurPos)){
                    if(curY < 5) {
                       ++curY;
                        if (mapPos.containsKey(curX + ":" + curY)){
                            ++curX;
                            --curY;
                        }
                    }else if(curY >= 5){
                        ++curX;
                        curY=5;
                    }
                    strCurPos=curX + ":" + curY;
                }
                //assign
                mapPos.put(strCurPos,cTemp.type);
                ItemBig ct = new ItemBig(cTemp.type,curX,curY);

                String tempString= j+":"+k;

                // Pair codes outside 0 to 3 become NONE.
                ct.pair= TypePair.valueOf(cTemp.pair.get(k));
                ct.type = cTemp.type;

                if(tieSplit.containsKey(tempString)) {
                    ct.tieSize = tieSplit.get(tempString);
                    ct.hasTie=true;
                }
                bigs.add(ct);
            }
        }
    }
    /**
     * Updates the big-road runs for code i, using the bead already stored at that index.
     */
    private void AssestBigItemTemp(int i,List<ItemRoadMap> tempDataList, HashMap<String,Integer> tieSplit){
        int typeBig = TypeBead.typeOfTie.mValue;
        ItemBead bead = beads.get(i);
        //tie handle
        if(bead.type == TypeBead.typeOfTie.mValue){
            // A tie before any run has nothing to attach to. It is left out of the big road but is
            // still counted and beaded.
            if(tempDataList.size()>0) {
                int endIndex = tempDataList.size() - 1;
                //get latest index
                String tieIndex = (endIndex) + ":" + (tempDataList.get(endIndex).size-1);
                if (tieSplit.containsKey(tieIndex)) {
                    tieSplit.put(tieIndex, tieSplit.get(tieIndex) + 1);
                } else tieSplit.put(tieIndex, 1);
            }
        }
        else if(bead.type == TypeBead.typeOfBanker.mValue)typeBig = TypeBead.typeOfBanker.mValue;
        else if(bead.type == TypeBead.typeOfPlayer.mValue)typeBig = TypeBead.typeOfPlayer.mValue;

        if(typeBig!=TypeBead.typeOfTie.mValue) {

            if (tempDataList.size() > 0) {
                int endIndex = tempDataList.size() - 1;
                // A matching type extends the run. Its pair code is appended so that the pair list
                // keeps one entry per cell.
                if (tempDataList.get(endIndex).type == bead.type) {
                    tempDataList.get(endIndex).AddSize(1);
                    tempDataList.get(endIndex).pair.add(bead.pair);
                } else {
                    // The ItemRoadMap constructor ignores its argument, so type is set on the next
                    // line.
                    ItemRoadMap curBig = new ItemRoadMap(bead.type);
                    curBig.type = typeBig;
                    curBig.pair.add(bead.pair);
                    curBig.AddSize(1);
                    tempDataList.add(curBig);
                }
            } else {
                ItemRoadMap curBig = new ItemRoadMap(bead.type);
                curBig.type = typeBig;
                curBig.pair.add(bead.pair);
                curBig.AddSize(1);
                tempDataList.add(curBig);
            }

        }




    }


    /**
     * Fills column by column, six rows per column: i=13 gives x=2, y=1.
     */
    private void AssestBead(int type,int pair, int i){
        int X = i / 6;
        int Y = i % 6;
        ItemBead b = new ItemBead(type, X, Y);
        b.type = type;
        b.pair = pair;
        beads.add(b);
    }




    public enum TypeBead{
        typeOfBanker(0),
        typeOfPlayer(2),
        typeOfTie(1);
        private int mValue;
        TypeBead(int value){
            mValue=value;
        }
    }
    /**
     * Red 0 and Blue 1 also index SmallClass's two-colour array.
     */
    public enum TypeColor{
        Red(0),
        Blue(1);
        private int mValue;
        TypeColor(int value){
            mValue=value;
        }
    }
    public enum TypePair{
        NONE(0),
        BANKER(1),
        PLAYER(2),
        BOTH(3);
        private int mValue;
        TypePair(int value){
                mValue=value;
        }
        /**
         * Overloads the generated valueOf(String); an unmatched code, e.g. 7, falls back to NONE.
         */
        public static TypePair valueOf(int value){
            for(TypePair v :values())if(v.mValue==value) return v;

            return NONE;
        }

    }
}
