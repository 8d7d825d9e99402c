/*
 * Shows one finished round's cards and totals in an inflated layout with a player side and a
 * banker side. setData picks the table style from the current desk's game type, colours and labels
 * both sides, then passes the record to either the baccarat or the dragon-tiger routine. Each
 * routine first hides every card slot, then turns each card title in the record into a drawable by
 * finding the title's position in Card.PorkTitles() and reading the same position in Card.Porks(),
 * and finally writes the totals. playanim and hideanim slide the two side areas in and out and do
 * not touch the card data.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import dm.app.kkw30.R;
import dm.app.kkw30.data.Card;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.gameDataModule.GameRecord;

import java.util.ArrayList;
import java.util.List;

public class ShowCard extends ConstraintLayout
{
    private LinearLayout bankerV;
    private ConstraintLayout playerV;

    private TextView playerValue,bankerValue,playertext,bankertext;
    private ConstraintLayout playerarea,bankerarea;
    private ImageView playerbg,bankerbg;
    private ImageView banker1, banker2,banker3,player1, player2,player3;
    private List<ImageView> banker = new ArrayList<>();
    private List<ImageView> player = new ArrayList<>();
    private List<Integer> playerindex = new ArrayList<>();
    private List<Integer> bankerindex = new ArrayList<>();
    private String carddata;
    private String[] temp;
    private String[] playertemp;
    private String[] bankertemp;
    private Animation animation;
    private Context mcontext;
    private int playerX;
    private int playerY;
    private int bankerX;
    private int bankerY;
    private int playerYOffset;
    private int bankerYOffset;
    private int playerSlot1;
    private int playerSlot2;
    private int bankerSlot1;
    private int bankerSlot2;
    private Boolean playerpair;
    private Boolean bankerpair;
    private String playercrad;
    private String bankercrad;
    public ShowCard(Context context) {
        this(context, null);
    }

    public ShowCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * All three constructors end here, and the layout is inflated into this view before any
     * findViewById, so every lookup below searches the inflated children.
     */
    public ShowCard(Context mcontext, AttributeSet attrs, int defStyle) {
        super(mcontext, attrs, defStyle);
        LayoutInflater.from(mcontext).inflate(R.layout.showcard, this);
        this.mcontext = mcontext;
        bankerV = findViewById(R.id.bankercard);
        playerV = findViewById(R.id.playercard);

        playerValue = findViewById(R.id.playerValue);
        bankerValue = findViewById(R.id.bankerValue);

        playertext = findViewById(R.id.playertext);
        bankertext = findViewById(R.id.bankertext);

        playerarea = findViewById(R.id.playeropen);
        bankerarea = findViewById(R.id.bankeropen);

        playerbg = findViewById(R.id.playerbg);
        bankerbg = findViewById(R.id.bankerbg);

        banker1 = findViewById(R.id.bankercar1);
        banker2 = findViewById(R.id.bankercar2);
        banker3 = findViewById(R.id.bankercar3);
        player1 = findViewById(R.id.playercar1);
        player2 = findViewById(R.id.playercar2);
        player3 = findViewById(R.id.playercar3);
    }
    /**
     * The player area slides in from the left and the banker area from the right, each over 800
     * ms. The field is reloaded before the second start, so each area gets its own Animation
     * object.
     */
    public void playanim() {
        this.animation = AnimationUtils.loadAnimation(getContext(), R.anim.edittext_left_in);
        animation.setDuration(800);
        playerarea.startAnimation(animation);
        this.animation = AnimationUtils.loadAnimation(getContext(), R.anim.edittext_right_in);
        animation.setDuration(800);
        bankerarea.startAnimation(animation);
    }
    /**
     * Only starts the exit animations, using whatever duration the animation resources define.
     * Visibility is not changed here.
     */
    public void hideanim() {
        this.animation = AnimationUtils.loadAnimation(getContext(),R.anim.bluebg_left_hide);
        playerarea.startAnimation(animation);
        this.animation = AnimationUtils.loadAnimation(getContext(),R.anim.redbg_right_hide);
        bankerarea.startAnimation(animation);
    }
    public void setData(GameRecord gameRecord){

        // Only the exact code "G002" selects baccarat, with a blue player side and a red banker
        // side. Every other code is drawn as dragon-tiger with the colours swapped. A null
        // currenDesk or gameTypeNo throws here.
        if(Constants.currenDesk.gameTypeNo.equals("G002")) {   //百家乐
            this.playerbg.setColorFilter(0xFF0096FF);
            this.bankerbg.setColorFilter(0xFFFF0000);
            this.playertext.setText("闲");
            this.bankertext.setText("庄");
            showBaccarat(gameRecord);
        }
        else {
            this.playerbg.setColorFilter(0xFFFF0000);
            this.bankerbg.setColorFilter(0xFF0096FF);
            this.playertext.setText("龙");
            this.bankertext.setText("虎");
            showDragonTiger(gameRecord);
        }
    }
    private void showBaccarat(GameRecord gameRecord){
        // Every slot is hidden before drawing, so a card from an earlier record does not stay
        // visible when this round has no third card. The loop counts the banker children but also
        // indexes the player row with the same i, so the player row needs at least as many
        // children.
        for (int i=0;i<bankerV.getChildCount();i++) {
            this.banker.add((ImageView) bankerV.getChildAt(i));
            this.banker.get(i).setVisibility(View.INVISIBLE);
            this.player.add((ImageView) playerV.getChildAt(i));
            this.player.get(i).setVisibility(View.INVISIBLE);
        }

        // indexOf gives the title's position, and Card.Porks() is read at that same position, so
        // the two lists are treated as parallel. A title missing from the list gives -1, and the
        // get below then throws.
        int bankerindex1= Card.PorkTitles().indexOf(gameRecord.bankerOne);
        int bankerindex2= Card.PorkTitles().indexOf(gameRecord.bankerTwo);

        int playerindex1= Card.PorkTitles().indexOf(gameRecord.playerOne);
        int playerindex2= Card.PorkTitles().indexOf(gameRecord.playerTwo);

        this.banker1.setImageDrawable(ContextCompat.getDrawable(getContext(),Card.Porks().get(bankerindex1)));
        this.banker2.setImageDrawable(ContextCompat.getDrawable(getContext(),Card.Porks().get(bankerindex2)));

        this.player1.setImageDrawable(ContextCompat.getDrawable(getContext(),Card.Porks().get(playerindex1)));
        this.player2.setImageDrawable(ContextCompat.getDrawable(getContext(),Card.Porks().get(playerindex2)));
        // The first two slots of each row are shown for every record.
        for (int i=0;i<2;i++) {
            this.player.get(i).setVisibility(View.VISIBLE);
            this.banker.get(i).setVisibility(View.VISIBLE);
        }
        // A third card is drawn only when the record has one. A null leaves the slot hidden by the
        // loop above.
        if (gameRecord.bankerThree!=null){
            int bankerindex3= Card.PorkTitles().indexOf(gameRecord.bankerThree);
            this.banker3.setImageDrawable(ContextCompat.getDrawable(getContext(),Card.Porks().get(bankerindex3)));
              this.banker3.setVisibility(View.VISIBLE);
        }
        if (gameRecord.playerThree!=null){
            int playerindex3= Card.PorkTitles().indexOf(gameRecord.playerThree);
            this.player3.setImageDrawable(ContextCompat.getDrawable(getContext(),Card.Porks().get(playerindex3)));
            this. player3.setVisibility(View.VISIBLE);
        }
        // Appending to "" turns the counts into text. Passing an int straight to setText would be
        // read as a string resource id.
        this.playerValue.setText(""+gameRecord.playerCount);
        this.bankerValue.setText(""+gameRecord.bankerCount);
    }

    /**
     * Dragon-tiger fills only the first slot of each row, so every other slot stays hidden by the
     * loop.
     */
    private void showDragonTiger(GameRecord gameRecord){
        for (int i=0;i<bankerV.getChildCount();i++) {
            this.banker.add((ImageView) bankerV.getChildAt(i));
            this.banker.get(i).setVisibility(View.INVISIBLE);
            this.player.add((ImageView) playerV.getChildAt(i));
            this.player.get(i).setVisibility(View.INVISIBLE);
        }

        int bankerindex1= Card.PorkTitles().indexOf(gameRecord.bankerOne);

        int playerindex1= Card.PorkTitles().indexOf(gameRecord.playerOne);

        // The views named banker show the record's player card, and the views named player show
        // its banker card. The totals below cross over the same way, so each side's card and
        // number stay together.
        this.banker1.setImageDrawable(ContextCompat.getDrawable(getContext(),Card.Porks().get(playerindex1)));
        this.player1.setImageDrawable(ContextCompat.getDrawable(getContext(),Card.Porks().get(bankerindex1)));

        this.banker1.setVisibility(View.VISIBLE);
        this.player1.setVisibility(View.VISIBLE);

        this.playerValue.setText(""+gameRecord.bankerCount);
        this.bankerValue.setText(""+gameRecord.playerCount);
    }
}
