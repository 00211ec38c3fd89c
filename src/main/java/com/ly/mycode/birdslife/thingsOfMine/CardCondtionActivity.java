/*
 * A screen for choosing a start date and an end date, whose title depends on the "tag" extra.
 * selectDate opens a DoubleDatePickerDialog set to today's date, titled for the row that was
 * tapped. When a date is set, the callback formats the start picker's values as year-month-day
 * with zero-padded month and day. It shows that text in the tapped row and hides that row's icon.
 * The submit button only closes the screen and returns no dates.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.utils.DoubleDatePickerDialog;

import java.util.Calendar;

public class CardCondtionActivity extends BaseActivity {

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.startTimeTv)
    TextView startTimeTv;
    @BindView(R.id.startImgv)
    ImageView startImgv;
    @BindView(R.id.endTimeTv)
    TextView endTimeTv;
    @BindView(R.id.endImgv)
    ImageView endImgv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_condtion);
        ButterKnife.bind(this);
        Intent it = getIntent();
        // The tag is read only when extras exist; "onCardPass" and "tongJi" set the title, and any
        // other value keeps the layout's title.
        if (it.getExtras() != null) {
            String tag = it.getStringExtra("tag");
            if ("onCardPass".equals(tag)) {
                titleTv.setText("筛选");
            } else if ("tongJi".equals(tag)) {
                titleTv.setText("统计");
            }
        }
    }

    /**
     * targV must be the tapped row. Its id chooses the dialog title ("结束时间" for endLayout) and
     * which row receives the chosen date.
     */
    public void selectDate(final View targV) {
        String titelStr = "开始时间";
        if (targV.getId() == R.id.endLayout) {
            titelStr = "结束时间";
        }
        Calendar c = Calendar.getInstance();

        DoubleDatePickerDialog dlg = new DoubleDatePickerDialog(this, 0, new DoubleDatePickerDialog.OnDateSetListener() {
            /**
             * @param startDatePicker 开始日期选择器
             * @param startYear 开始年份
             * @param startMonthOfYear 开始月份
             * @param startDayOfMonth 开始天
             *
             * @param endDatePicker 结束日期选择器
             * @param endYear 结束年份
             * @param endMonthOfYear 结束月份
             * @param endDayOfMonth 结束天
             */
            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {

                String dateStr = "";
               // Calendar months are zero-based, so they are shifted by one; month index 2 with
               // day 5 is rendered as "-03-05".
               int month=startMonthOfYear+1;
                dateStr+=startYear;
               if(month<10){
                   dateStr+="-0"+month;
               }else{
                   dateStr+="-"+month;
               }
                if(startDayOfMonth<10){
                    dateStr+="-0"+startDayOfMonth;
                }else{
                    dateStr+="-"+startDayOfMonth;
                }
                // The start picker's values are written to either row; the end picker's values are
                // not used. An id that is neither layout leaves both rows unchanged.
                if (targV.getId() == R.id.startLayout) {
                    startImgv.setVisibility(View.GONE);
                    startTimeTv.setVisibility(View.VISIBLE);
                    startTimeTv.setText(dateStr);
                } else if (targV.getId() == R.id.endLayout) {
                    endImgv.setVisibility(View.GONE);
                    endTimeTv.setVisibility(View.VISIBLE);
                    endTimeTv.setText(dateStr);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), titelStr, true);

                dlg.show();
    }

    @OnClick(R.id.submitBtn)
    public void conformTime(View view) {
        // Only closes the screen; the chosen dates stay in the text views and are not returned.
        finish();
    }
}
