/*
 * Builds and draws the day grid for one month page and handles taps on its cells. The constructor
 * snapshots today's date and calls printMonth, which fills list with one day-COLOR-month-year
 * string per cell: grey padding days from the previous month, the month's own days in black with
 * today in blue, and grey days from the next month that finish the last row. getView splits these
 * strings to set each cell's text, colour and event-count badge. onClick either turns the pager
 * for grey cells or moves a single selection and asks the fragment to load that day.
 */
package com.dornenor.miriego.generalcalendar.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenor.miriego.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarViewAdapter extends BaseAdapter implements View.OnClickListener {
    private static final int DAY_OFFSET = 1;
    private static final String tag = "GridCellAdapter";
    private final Context _context;

    /**
     * One entry per grid cell, filled once by printMonth during construction. getCount, getItem
     * and getView all read it by position.
     */
    private final List<String> list;

    private final String[] weekdays = new String[]{"Dom", "Lun", "Mar","Mie","Jue","Vie","Sab"};

    private final String[] months = {"Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago", "Sep",
            "Oct", "Nov", "Dic"};

    /**
     * Days per month in a common year, indexed from 0 for January as in Calendar.MONTH. printMonth
     * adds the leap day to February where it applies.
     */
    private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Zero-based month as in Calendar.MONTH, so it indexes months and daysOfMonth directly.
     */
    private final int Month;

    private final int Year;

    /**
     * Day number of the selected cell, or 0 when nothing is selected. Day numbers start at 1, so 0
     * cannot clash with a real day.
     */
    private int clicked = 0;

    private final SimpleDateFormat dateFormatter = new SimpleDateFormat(
            "dd-MMM-yyyy");

    /**
     * Event counts for this month where index 0 is day 1. An empty list leaves every cell without
     * a badge.
     */
    private ArrayList<Integer> Events;

    private CalendarViewActivity Activity;

    private CalendarViewFragment Fragment;

    /**
     * Pager position of the page that shows this grid, used to step to the neighbouring month.
     */
    private int ItemId;

    /**
     * Taken once at construction. The today highlight and the look restored on unselect compare
     * against it, not against the live clock.
     */
    private Calendar mCalendar;

    /**
     * Reassigned on every getView call, so it holds only the cell drawn last.
     */
    private TextView gridcell;

    private TextView num_events_per_day;

    /**
     * Text view of the currently selected cell, kept together with clicked so its look can be
     * restored when another day is chosen.
     */
    private TextView previous;


    private int daysInMonth;
    private int currentDayOfMonth;
    private int currentWeekDay;

    /**
     * Expects a zero-based month, 0 to 11. Any other value throws ArrayIndexOutOfBoundsException.
     */
    private String getMonthAsString(int i) {
        return months[i];
    }

    private String getWeekDayAsString(int i) {
        return weekdays[i];
    }

    private int getNumberOfDaysOfMonth(int i) {
        return daysOfMonth[i];
    }


    public CalendarViewAdapter(Context context, int Month, int Year, ArrayList<Integer> Events, CalendarViewActivity Activity, int ItemId,CalendarViewFragment fragment) {
        super();

        this._context = context;
        this.list = new ArrayList<>();
        this.Month = Month;
        this.Year = Year;
        this.Events = Events;
        this.ItemId = ItemId;
        this.Activity = Activity;
        this.Fragment = fragment;

        for (int i = 0; i < Events.size(); i++) {
            Log.d("DATO",String.valueOf(Events.get(i)));
        }


        Log.d(tag, "==> Passed in Date FOR Month: " + Month + " Year: " + Year);




        mCalendar = Calendar.getInstance();
        setCurrentDayOfMonth(mCalendar.get(Calendar.DAY_OF_MONTH));
        setCurrentWeekDay(mCalendar.get(Calendar.DAY_OF_WEEK));
        Log.d(tag, "New Calendar:= " + mCalendar.getTime().toString());
        Log.d(tag, "CurrentDayOfWeek :" + getCurrentWeekDay());
        Log.d(tag, "CurrentDayOfMonth :" + getCurrentDayOfMonth());

        // list is complete before the adapter is handed to a GridView, so getView never sees a
        // partial month.
        printMonth(Month, Year);


    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Appends the cells for zero-based month mm of year yy to list. It never clears list, and the
     * constructor calls it once.
     */
    private void printMonth(int mm, int yy) {
        Log.d(tag, "==> printMonth: mm: " + mm + " yy: " + yy);

        int trailingSpaces;
        int daysInPrevMonth;
        int prevMonth;
        int nextMonth;
        int prevYear;
        int nextYear;
        int currentMonth = mm;

        // Set to the first day of the shown month. Its weekday sets the padding count, and its
        // year sets the leap check.
        GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);


        // Current Month Days



        String currentMonthName = getMonthAsString(currentMonth);
        // Starts from the common-year length. The leap check below may add one for February.
        daysInMonth = getNumberOfDaysOfMonth(currentMonth);
        Log.d(tag, "Current Month:  " + currentMonthName
                + " having " + daysInMonth + " days.");

        // Gregorian Calendar set to the first of the month
        Log.d(tag, "Gregorian Calendar:= "
                + cal.getTime().toString());



        // Neighbours wrap at the year edges: December (11) is followed by January (0) of yy + 1,
        // and January is preceded by December of yy - 1. Every other month keeps yy on both sides.
        if (currentMonth == 11) {
            prevMonth = currentMonth - 1;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextMonth = 0;
            prevYear = yy;
            nextYear = yy + 1;
            Log.d(tag, "*->PrevYear: " + prevYear + " PrevMonth:"
                    + prevMonth + " NextMonth: " + nextMonth
                    + " NextYear: " + nextYear);

        } else if (currentMonth == 0) {
            prevMonth = 11;
            prevYear = yy - 1;
            nextYear = yy;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextMonth = 1;
            Log.d(tag, "**--> PrevYear: " + prevYear + " PrevMonth:"
                    + prevMonth + " NextMonth: " + nextMonth
                    + " NextYear: " + nextYear);
        } else {
            prevMonth = currentMonth - 1;
            nextMonth = currentMonth + 1;
            nextYear = yy;
            prevYear = yy;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            Log.d(tag, "***---> PrevYear: " + prevYear + " PrevMonth:"
                    + prevMonth + " NextMonth: " + nextMonth
                    + " NextYear: " + nextYear);
        }

        // A local that shadows the currentWeekDay field. The field keeps today's weekday, while
        // this holds the weekday of the month's first day.
        int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK);
        Log.d(tag, "Day of week := " + currentWeekDay);
        // The checks below map Calendar's Sunday = 1 … Saturday = 7 onto the number of padding
        // cells before day 1 in a week that starts on Monday. Monday gives 0 and Sunday gives 6,
        // so a month starting on Wednesday (4) gets 2. DAY_OF_WEEK is always 1 to 7, so one branch
        // always replaces this starting value.
        trailingSpaces = currentWeekDay;

        if (currentWeekDay == 1)
        {
            //Sunday
            trailingSpaces = 6;

        }

        if (currentWeekDay == 2)
        {
            //Monday
            trailingSpaces = 0;

        }

        if (currentWeekDay == 3)
        {
            //Tuesday
            trailingSpaces = 1;

        }

        if (currentWeekDay == 4)
        {
            //Wednesday
            trailingSpaces = 2;

        }

        if (currentWeekDay == 5)
        {
            //Thursday
            trailingSpaces = 3;

        }

        if (currentWeekDay == 6)
        {
            //Friday
            trailingSpaces = 4;

        }

        if (currentWeekDay == 7)
        {
            //Saturday
            trailingSpaces = 5;

        }


        Log.d(tag, "No. Trailing space to Add: " + trailingSpaces);
        Log.d(tag, "No. of Days in Previous Month: " + daysInPrevMonth);

        // Leap day applies only to February, index 1, shown or previous.
        if (cal.isLeapYear(cal.get(Calendar.YEAR)))
            if (mm == 1)
                ++daysInMonth;
        // The previous month is February only when mm is March, so prevYear equals yy here. In a
        // leap year, March pads from a 29-day February.
        if (prevMonth == 1 && cal.isLeapYear(prevYear))
            ++daysInPrevMonth;

        // Trailing Month days



        for (int i = 0; i < trailingSpaces; i++) {
            String MonthAsString = getMonthAsString(prevMonth);
            // Padding ends on the previous month's last day. With 31 days and 2 padding cells, i =
            // 0 and i = 1 give 30 and 31.
            int day = (daysInPrevMonth
                    - trailingSpaces + 1) + i;
            Log.d(tag, "PREV MONTH:= " + prevMonth + " => " + MonthAsString
                    + " " + day);
            // getView splits each entry on '-' and reads parts 0 to 3, so the month text must not
            // contain '-'.
            list.add(day+"-GREY-"+ getMonthAsString(prevMonth) + "-" + prevYear);

        }
        // Current Month Days
        for (int i = 1; i <= daysInMonth; i++) {

            Log.d(currentMonthName, i + " " + getMonthAsString(currentMonth) + " " + yy);
            // Today is highlighted only when the shown month and year are today's.
            if (i == getCurrentDayOfMonth()) {
                if (this.Month == mCalendar.get(Calendar.MONTH) && this.Year == mCalendar.get(Calendar.YEAR))
                {
                    list.add(i + "-BLUE-" + getMonthAsString(currentMonth) + "-" + yy);


                }

                else {
                    list.add(i + "-BLACK-"
                            + getMonthAsString(currentMonth) + "-" + yy);
                }




            } else {
                list.add(i + "-BLACK-" + getMonthAsString(currentMonth) + "-" + yy);
            }

        }
        // Leading Month days
        for (int i = 0; i < list.size() % 7; i++) {
            Log.d(tag, "NEXT MONTH:= " + getMonthAsString(nextMonth));
            list.add(i+1 + "-GREY-" + getMonthAsString(nextMonth) + "-" + nextYear);
        }
    }

    // Inflate the view based on the position
    @SuppressLint({"SetTextI18n"})
    public View getView(int position, View convertView,
                        ViewGroup parent) {



        // A row is inflated only when the grid offers no recycled view. Otherwise the recycled one
        // is refilled for the entry at position.
        View row = convertView;

        if (row == null) {



            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_calendar_day, parent, false);

        }

        // Get a reference to the Day gridcell

        gridcell = row.findViewById(R.id.calendar_day_gridcell);
        // The listener sits on the day cell itself, so onClick receives this TextView as its view.
        gridcell.setOnClickListener(this);

        Log.d(tag, "Current Day: " + getCurrentDayOfMonth());


        // Entries have the form day-COLOR-month-year
        String[] day_color = list.get(position).split("-");
        String theday = day_color[0];
        String theMonth = day_color[2];
        String theyear = day_color[3];



        gridcell.setText(theday);


        Log.d(tag, "Setting GridCell " + theday+"-"+theMonth+"-"+theyear);

        // Badge showing the day's event count. Grey padding cells never show one.
        num_events_per_day = row.findViewById(R.id.num_events_per_day);
        // The tag set here, NotCurrent or Current, is what onClick tests to tell padding days from
        // this month's days.
        if (day_color[1].equals("GREY")) {
            gridcell.setTag("NotCurrent");
            gridcell.setTextColor(Color.LTGRAY);
            num_events_per_day.setVisibility(View.GONE);
        }
        if (day_color[1].equals("BLACK"))
        {

            gridcell.setTag("Current");


                Log.e("YEAR",String.valueOf(Year));
                Log.e("MONTH",String.valueOf(Month));

            try{

                if(Events.size() > 0){
                    // Day number picks its count from Events; a shorter list throws, which this
                    // try block catches, hiding the badge.
                    Integer numEvents = Events.get(Integer.parseInt(theday)-1);
                    num_events_per_day.setText(numEvents.toString());
                    if(numEvents > 0){
                        num_events_per_day.setVisibility(View.VISIBLE);
                        num_events_per_day.bringToFront();
                    }
                    else{
                        num_events_per_day.setVisibility(View.GONE);
                    }
                }
                else{
                    num_events_per_day.setVisibility(View.GONE);
                }
            }
            catch (Exception e){
                num_events_per_day.setVisibility(View.GONE);
            }
        }
        if (day_color[1].equals("BLUE")) {
            gridcell.setTag("Current");

            // Same badge logic as the BLACK branch; days past the end of Events show no badge.
            if(Integer.parseInt(theday)-1 < Events.size()){
                Integer numEvents = Events.get(Integer.parseInt(theday)-1);
                num_events_per_day.setText(numEvents.toString());
                if(numEvents > 0){
                    num_events_per_day.setVisibility(View.VISIBLE);
                    num_events_per_day.bringToFront();
                }
                else{
                    num_events_per_day.setVisibility(View.GONE);
                }
            }
            else{
                num_events_per_day.setVisibility(View.GONE);
            }


            // Today's cell keeps a transparent blue circle with black text. onClick restores this
            // same look when today is unselected.
            gridcell.setTextColor(_context.getResources().getColor(R.color.colorBlack));
            gridcell.setBackgroundResource(R.drawable.circle_blue_transparent);
        }

        return row;
    }



    /**
     * Keeps at most one highlighted day through clicked and previous. Tapping with nothing
     * selected highlights the day, tapping the selected day clears it, and tapping another day
     * moves the highlight. Every tap on a current-month day, including one that clears the
     * selection, first calls downloadDay with that day.
     */
    @Override
    public void onClick(View view) {
        TextView gridcell = view.findViewById(R.id.calendar_day_gridcell);






        // A grey cell just turns the page; only a day of this page's month is loaded.
        if (!gridcell.getTag().equals("Current")) {
            // Days of another month: high numbers belong to the previous month
            if (Integer.parseInt(gridcell.getText().toString()) > 15) {
                // For example, a grey 30 shown before day 1 opens page ItemId - 1, and a grey 2
                // shown after the last day opens ItemId + 1.
                Activity.mViewPager.setCurrentItem(ItemId - 1);

            } else {
                Activity.mViewPager.setCurrentItem(ItemId + 1);
            }
        }
        else {
                Fragment.downloadDay(Integer.parseInt(gridcell.getText().toString()));
                if (this.clicked == 0)
                {
                    // First selection: a filled blue circle with white text, then the day and the
                    // cell are remembered.
                    view.setBackgroundResource(R.drawable.circle_blue);
                    gridcell.setTextColor(this._context.getResources().getColor(R.color.colorWhite));
                    this.clicked = Integer.parseInt(gridcell.getText().toString());
                    // The lookup by the cell's own id returns the view itself, so previous becomes
                    // this cell.
                    this.previous = view.findViewById(R.id.calendar_day_gridcell);
                }
                else {
                    if (this.clicked == Integer.parseInt(gridcell.getText().toString()))
                    {
                        // Unselecting restores the transparent circle if this cell is today in
                        // today's month and year, and a white background otherwise.
                        if (Integer.parseInt(gridcell.getText().toString()) == mCalendar.get(Calendar.DAY_OF_MONTH) && Month == mCalendar.get(Calendar.MONTH) && Year == mCalendar.get(Calendar.YEAR))
                        {
                            gridcell.setTextColor(_context.getResources().getColor(R.color.colorBlack));
                            gridcell.setBackgroundResource(R.drawable.circle_blue_transparent);
                        }
                        else
                            {
                                view.setBackgroundResource(R.color.colorWhite);
                                gridcell.setTextColor(this._context.getResources().getColor(R.color.colorBlack));
                            }
                        this.previous = view.findViewById(R.id.calendar_day_gridcell);

                        // Back to 0, so the next tap takes the first-selection branch.
                        this.clicked = 0;
                    }
                    else {
                        if (this.clicked != Integer.parseInt(gridcell.getText().toString()))
                        {
                            // The old cell gets back its unselected look, using the same today
                            // test as above, before the tapped cell is highlighted.
                            if (Integer.parseInt(this.previous.getText().toString()) == mCalendar.get(Calendar.DAY_OF_MONTH) && Month == mCalendar.get(Calendar.MONTH) && Year == mCalendar.get(Calendar.YEAR))
                            {
                                this.previous.setTextColor(_context.getResources().getColor(R.color.colorBlack));
                                this.previous.setBackgroundResource(R.drawable.circle_blue_transparent);
                            }
                            else
                                {
                                    this.previous.setBackgroundResource(R.color.colorWhite);
                                    this.previous.setTextColor(this._context.getResources().getColor(R.color.colorBlack));
                                }
                                this.previous = view.findViewById(R.id.calendar_day_gridcell);

                                view.setBackgroundResource(R.drawable.circle_blue);
                                gridcell.setTextColor(this._context.getResources().getColor(R.color.colorWhite));

                                this.clicked = Integer.parseInt(gridcell.getText().toString());
                        }
                    }
                }
            }
    }

    public int getCurrentDayOfMonth() {
        return currentDayOfMonth;
    }

    private void setCurrentDayOfMonth(int currentDayOfMonth) {
        this.currentDayOfMonth = currentDayOfMonth;
    }
    public void setCurrentWeekDay(int currentWeekDay) {
        this.currentWeekDay = currentWeekDay;
    }
    public int getCurrentWeekDay() {
        return currentWeekDay;
    }

    @Override
    public long getItemId(int position) {
        // Entries never move once list is built, so the position serves as a stable id.
        return position;
    }
}
