/*
 * Inflates the rmap_table layout into this ConstraintLayout and binds five road views from it.
 * setroad then parses one road string into a DataRoadMap and hands each of its lists to the
 * matching view. Every constructor chains to the three-argument one, so any creation path inflates
 * and binds before setroad can be used.
 */
package dm.app.kkw30.road;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import dm.app.kkw30.R;
import dm.app.kkw30.Rmap.BeadClass;
import dm.app.kkw30.Rmap.BigClass;
import dm.app.kkw30.Rmap.BigEyeClass;
import dm.app.kkw30.Rmap.CockroachClass;
import dm.app.kkw30.Rmap.DataRoadMap;
import dm.app.kkw30.Rmap.SmallClass;

public class RMapTable extends ConstraintLayout{
    private BeadClass bead;
    private BigClass big;
    private BigEyeClass bigeye;
    private SmallClass small;
    private CockroachClass cockroach;
    public RMapTable(Context context) {
        this(context,null);
    }

    public RMapTable(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RMapTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.rmap_table,this);
        bead = findViewById(R.id.gBead);
        big = findViewById(R.id.gBig);
        bigeye = findViewById(R.id.gBigeye);
        small = findViewById(R.id.gSmall);
        cockroach = findViewById(R.id.gCockroach);
    }
    /**
     * Each call builds a fresh DataRoadMap. Bead and big also take tableType, and all five views
     * get false, so no prediction is drawn.
     */
    public void setroad(String roaddata, int tableType){
        DataRoadMap data=new DataRoadMap(roaddata);
        bead.setData(data.beads,tableType,false);
        big.setData(data.bigs,tableType,false);
        bigeye.setData(data.bigEye,false);
        small.setData(data.smalls,false);
        cockroach.setData(data.cockroach,false);
    }
}
