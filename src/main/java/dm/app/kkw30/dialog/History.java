/*
 * Lets the user pick a start and end day and loads bet records and totals for that range into a
 * list. Two DatePickers, shown over a backdrop, feed startcalendar and overcalendar, which build
 * the range strings strstart and strover and label the buttons. Search parses both strings to
 * epoch milliseconds and passes them to service, which fills the adapter and the three total
 * fields. The Loading spinner is shown for the request and removed in both callbacks, and dismiss
 * clears the list and button labels.
 */
package dm.app.kkw30.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dm.app.kkw30.HistoryDataModule.HistoryData;
import dm.app.kkw30.HistoryDataModule.HistoryItem;
import dm.app.kkw30.R;
import dm.app.kkw30.adapter.HistoryAdapter;
import dm.app.kkw30.base.BaseDialog;
import dm.app.kkw30.data.Constants;
import dm.app.kkw30.module.ApiModule;
import dm.app.kkw30.module.ResponseData;
import dm.app.kkw30.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class History extends BaseDialog {


    public static History _instance;
    private ImageView CloseBtn;
    private TextView ztz, zyxtz, zsy;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    DatePicker datePickerstart;
    DatePicker datePickerover;

    ConstraintLayout datePickerBg;

    TextView startTimeBtn;
    TextView endTimeBtn;
    Button searchBtn;
    Calendar calendarstart;
    int yearstart;
    int monthstart;
    int daystart;
    Calendar calendarover;
    int yearover;
    int monthover;
    int dayover;
    String strstart;
    String strover;
    /**
     * Rows handed to the adapter; service replaces this reference with each non-null result list
     * it receives.
     */
    List<HistoryItem> mdata = new ArrayList<>();
    private Context mContext;
    HistoryAdapter mAdapter;

    public static void ShowHistory(Context context) {
        History history = new History(context, R.style.CommonDialogTheme);

        history.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        history.show();

    }

    public History(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_history);

        mContext = context;
        CloseBtn = findViewById(R.id.agreementcloseBtn);
        CloseBtn.setOnClickListener(v -> dismiss());

        recyclerView = findViewById(R.id.historyRc);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new HistoryAdapter(mContext, mdata);
        recyclerView.setAdapter(mAdapter);

        ztz = findViewById(R.id.ztzm);
        zyxtz = findViewById(R.id.zyxtz);
        zsy = findViewById(R.id.zsy);

        datePickerstart = findViewById(R.id.calendarstart);
        datePickerover = findViewById(R.id.calendarover);
        datePickerBg = findViewById(R.id.datepickerbg);
        startTimeBtn = findViewById(R.id.startTimeBtn);
        endTimeBtn = findViewById(R.id.endTimeBtn);
        searchBtn = findViewById(R.id.search_btn);

        // Both calendars start at the current moment; their year, month and day fields seed the
        // pickers' initial dates and the bounds computed in setDate.
        calendarstart = Calendar.getInstance();
        yearstart = calendarstart.get(Calendar.YEAR);
        monthstart = calendarstart.get(Calendar.MONTH);
        daystart = calendarstart.get(Calendar.DAY_OF_MONTH);

        calendarover = Calendar.getInstance();
        yearover = calendarover.get(Calendar.YEAR);
        monthover = calendarover.get(Calendar.MONTH);
        dayover = calendarover.get(Calendar.DAY_OF_MONTH);

        ((ViewGroup) datePickerstart.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
        ((ViewGroup) datePickerover.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
        // setDate must run after both calendars have been read, because it rewrites calendarstart
        // in place.
        setDate();
        // The backdrop is shown together with the picker so that a tap outside the picker reaches
        // datePickerBg, which closes it without changing the selection.
        startTimeBtn.setOnClickListener(v -> {
            datePickerBg.setVisibility(View.VISIBLE);
            datePickerstart.setVisibility(View.VISIBLE);

        });

        endTimeBtn.setOnClickListener(v -> {
            datePickerBg.setVisibility(View.VISIBLE);
            datePickerover.setVisibility(View.VISIBLE);

        });

        datePickerBg.setOnClickListener(v -> {
            hidecalendar();

        });

        // The listener fires when the picked date changes, so choosing a day stores it, closes the
        // picker and builds the start string in one step.
        datePickerstart.init(yearstart, monthstart, daystart, (view, year, monthOfYear, dayOfMonth) -> {
            yearstart = year;
            monthstart = monthOfYear;
            daystart = dayOfMonth;
            datePickerstart.setVisibility(View.GONE);
            startcalendar(year, monthOfYear, dayOfMonth);
        });

        datePickerover.init(yearover, monthover, dayover, (view, year, monthOfYear, dayOfMonth) -> {
            yearover = year;
            monthover = monthOfYear;
            dayover = dayOfMonth;
            datePickerover.setVisibility(View.GONE);
            overcalendar(yearover, monthover, dayover);
        });

        // Both ends must have been picked; otherwise a timeFirst toast is shown and no request is
        // made. Parsing uses the device's default time zone, so the bounds are local midnight of
        // the start day and local 23:59:59 of the end day.
        searchBtn.setOnClickListener(v -> {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if(strstart!=null&&strover!=null){
                Log.i("datetimer",strstart+"---"+strover);
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = simpleDateFormat.parse(strstart);
                    date2 = simpleDateFormat.parse(strover);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                service(date1.getTime(), date2.getTime());
            }else {
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.timeFirst));
            }

        });

    }

    // The start date can be picked at most 47 days back; both pickers end today.
    private void setDate() {
        // Calendar is lenient, so subtracting 47 from the day rolls back across month boundaries:
        // day 10 minus 47 gives day -37, which normalizes to a date in an earlier month.
        calendarstart.set(Calendar.YEAR, yearstart);
        calendarstart.set(Calendar.MONTH, monthstart);
        calendarstart.set(Calendar.DAY_OF_MONTH, daystart- 47);
        datePickerstart.setMinDate(calendarstart.getTimeInMillis());
        // calendarover has not been changed yet at this point, so the start picker's latest
        // allowed date is the current moment.
        datePickerstart.setMaxDate(calendarover.getTimeInMillis());

        // Setting calendarover to the fields it was read from keeps it on today; the end picker's
        // earliest date reuses the same lower limit as the start picker.
        calendarover.set(Calendar.YEAR, yearover);
        calendarover.set(Calendar.MONTH, monthover);
        calendarover.set(Calendar.DAY_OF_MONTH, dayover);
        datePickerover.setMaxDate(calendarover.getTimeInMillis());
        datePickerover.setMinDate(calendarstart.getTimeInMillis());

    }

    /**
     * Hides the backdrop and both pickers together, whichever one was open.
     */
    private void hidecalendar() {
        datePickerBg.setVisibility(View.GONE);
        datePickerstart.setVisibility(View.GONE);
        datePickerover.setVisibility(View.GONE);

    }

    private void startcalendar(int y, int m, int d) {
        // DatePicker months are zero-based, hence m + 1; month and day are not zero-padded, so the
        // 5th of the first month gives y-1-5 00:00:00, which the search pattern still parses.
        strstart = y + "-" + (m + 1) + "-" + d + " 00:00:00";
        startTimeBtn.setText(strstart);
        hidecalendar();

    }

    private void overcalendar(int y, int m, int d) {
        // The end time is the last second of the chosen day, so records from that whole day fall
        // inside the range.
        strover = y + "-" + (m + 1) + "-" + d + " 23:59:59";
        endTimeBtn.setText(strover);
        hidecalendar();

    }


    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if (window != null) {


            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Portrait makes the window fill the screen, landscape wraps it to the layout's size.
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            } else {
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            }

            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER);
        }
    }

    private void service(Long starttime, Long overtime) {
        Loading.ShowLoading(mContext);
        // Sends user id, token, the fixed arguments 1 and 20, and the two millisecond bounds from
        // the search button.
        ApiModule.getUserService().History(Constants.user.id, Constants.user.token, 1, 20, starttime, overtime).enqueue(new Callback<ResponseData<HistoryData>>() {
            @Override
            public void onResponse(Call<ResponseData<HistoryData>> call, Response<ResponseData<HistoryData>> response) {
                Loading.remove(mContext);
                if (response.isSuccessful()) {
                    if (response.body().status == 200) {
                        // A null item list clears the adapter instead of passing null on; the
                        // three totals below are updated either way, each appended to its label
                        // string.
                        if (response.body().data.betRecordList.items != null) {
                            mdata = response.body().data.betRecordList.items;
                            mAdapter.SetData(mdata);
                        } else {
                            mAdapter.Clear();
                        }
                        ztz.setText(mContext.getString(R.string.betTotal) + response.body().data.totalBetAmount);
                        zyxtz.setText(mContext.getString(R.string.betTotalEffective) + response.body().data.totalBetValidAmount);
                        zsy.setText(mContext.getString(R.string.incomeTotal) + response.body().data.totalWinResult);

                    }else{
                        // A non-200 status shows the server's description text and leaves the list
                        // as it was.
                        ToastUtils.showShortToast(mContext, response.body().description);
                    }
                } else {
                    // An HTTP error response shows the same connection_fail toast as a network
                    // failure.
                    ToastUtils.showShortToast(mContext, mContext.getString(R.string.connection_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseData<HistoryData>> call, Throwable t) {
              ToastUtils.showShortToast(mContext,mContext.getString(R.string.connection_fail));
              Loading.remove(mContext);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAdapter != null) {
            mAdapter.Clear();
        }
        startTimeBtn.setText("");
        endTimeBtn.setText("");

    }

}
