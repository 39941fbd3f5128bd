/*
 * Builds, once in the constructor, the cells of a Monday-first month grid as strings of the form
 * day-COLOR-month-year, then inflates and fills one TextView per cell in getView. GREY cells pad
 * the first and last week with days of the neighbouring months. BLUE marks today when the page
 * shows the current month, and BLACK marks the other days. Per-day event counts come from a list
 * indexed by day minus one. Taps on grey cells turn the activity's pager one page, while taps on
 * days of the shown month ask the fragment to load that day and move a single highlighted
 * selection.
 */
package com.dornenor.miriego.calendar;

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
    /**
     * Day number of the highlighted selection; 0 means nothing is selected, which cannot clash
     * with a day since days start at 1.
     */
    private int clicked = 0;
    /**
     * Cell that was last highlighted, kept so its look can be restored when another day is picked.
     */
    private TextView previous;
    private static final String tag = "GridCellAdapter";
    private final Context _context;

    /**
     * Grid cells in display order, filled only by printMonth; after construction its size is a
     * multiple of 7, so each row is a full week.
     */
    private final List<String> list;
    /**
     * Added when computing the first grey day of the previous month, so the last of those cells
     * lands on that month's final day.
     */
    private static final int DAY_OFFSET = 1;
    private final String[] weekdays = new String[]{ "Dom", "Lun", "Mar", "Mie", "Jue", "Vie", "Sab" };
    private final String[] months = {"Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago", "Sep", "Oct", "Nov",
            "Dic"};
    /**
     * Day counts of a common year, indexed by Calendar month 0 to 11; printMonth adds one for
     * February in leap years.
     */
    private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    private int daysInMonth;
    private int currentDayOfMonth;
    private int currentWeekDay;
    private TextView gridcell;
    private TextView num_events_per_day;
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy");

    /**
     * Month (0 to 11, as in Calendar) and year of the page this adapter draws.
     */
    private final int Month, Year;
    private int ItemId;
    /**
     * Number of events per day of the shown month, where index 0 is day 1; getView hides the badge
     * for days past its end.
     */
    private ArrayList<Integer> Events;
    /**
     * Used to move the pager and to have the fragment load a tapped day.
     */
    private CalendarViewActivity Activity;
    private CalendarViewFragment Fragment;

    /**
     * Snapshot of the current time taken at construction; today's highlight in printMonth and
     * onClick compares against it.
     */
    private Calendar mCalendar;

    public CalendarViewAdapter(Context context, int textViewResourceId, int month, int year, ArrayList<Integer> events, CalendarViewActivity activity, int itemId, CalendarViewFragment fragment) {
        super();
        this._context = context;
        this.list = new ArrayList<String>();
        this.Month = month;
        this.Year = year;
        this.Events = events;
        this.ItemId = itemId;
        this.Activity = activity;
        this.Fragment = fragment;

        Log.d(tag, "==> Passed in Date FOR Month: " + month + " Year: " + year);

        // Calendar instance to get the current day
        mCalendar = Calendar.getInstance();

        // These fields keep today's day of month and weekday; printMonth declares a local
        // currentWeekDay that shadows the field.
        setCurrentDayOfMonth(mCalendar.get(Calendar.DAY_OF_MONTH));
        setCurrentWeekDay(mCalendar.get(Calendar.DAY_OF_WEEK));

        Log.d(tag, "New Calendar:= " + mCalendar.getTime().toString());
        Log.d(tag, "CurrentDayOfWeek :" + getCurrentWeekDay());
        Log.d(tag, "CurrentDayOfMonth :" + getCurrentDayOfMonth());

        // Print Month
        printMonth(Month, Year);

    }

    /**
     * Get month as string from index
     */
    private String getMonthAsString(int month) {
        return months[month];
    }

    /**
     * Get weekday as string from index
     */
    private String getWeekDayAsString(int index) {
        return weekdays[index];
    }

    /**
     * Get number of days from index
     */
    private int getNumberOfDaysOfMonth(int i) {
        return daysOfMonth[i];
    }

    /**
     * Get item from position
     */
    public String getItem(int position) {
        return list.get(position);
    }

    /**
     * Get list count
     */

    public int getCount() {
        return list.size();
    }

    /**
     * Print month
     */
    private void printMonth(int mm, int yy) {
        // Cells are added in three runs: grey days of the previous month up to the first Monday,
        // every day of this month, then grey days of the next month to finish the last row.
        Log.d(tag, "==> printMonth: mm: " + mm + " yy: " + yy);

        String currentMonth = getMonthAsString(mm);
        daysInMonth = getNumberOfDaysOfMonth(mm);
        Log.d(tag, "Current Month:  " + currentMonth + " having " + daysInMonth + " days.");

        // Gregorian Calendar : months start at 0, so 0 = January, 1 = February, etc.
        GregorianCalendar cal = new GregorianCalendar(yy, mm, 1);
        Log.d(tag, "Gregorian Calendar:= " + cal.getTime().toString());

        int prevMonth, nextMonth, daysInPrevMonth, prevYear, nextYear;
        // December: the next month is January of the following year.
        if (mm == 11) {
            prevMonth = mm-1;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            // prevYear briefly holds yy+1 so that nextYear receives it, then is set back to yy;
            // for yy = Y this leaves prevYear Y and nextYear Y+1.
            prevYear = yy+1;
            nextMonth = 0;
            nextYear = prevYear;
            prevYear = yy;
            Log.d(tag, "*->PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        } else if ( mm == 0 ) {
            // January: the previous month is December of the year before.
            prevMonth = 11;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            prevYear = yy-1;
            nextMonth = 1;
            nextYear = yy;
            Log.d(tag, "**--> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        } else {
            prevYear = yy;
            prevMonth = mm-1;
            nextMonth = mm+1;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextYear = yy;
            Log.d(tag, "***---> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        }

        // Calendar numbers the weekday of the 1st from 1 for Sunday to 7 for Saturday.
        int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) ;
        Log.d(tag, "Day of week := "  + String.valueOf(currentWeekDay));

        // Los dias seran trailingSpaces (la semana empieza en lunes)
        int trailingSpaces = 0;
        // Blank cells needed before the 1st when weeks start on Monday: a 1st on Monday (2) needs
        // none, on Wednesday (4) two, on Sunday (1) six.
        if (currentWeekDay == 1)
            trailingSpaces = 6;
        if (currentWeekDay == 2)
            trailingSpaces = 0;
        if (currentWeekDay == 3)
            trailingSpaces = 1;
        if (currentWeekDay == 4)
            trailingSpaces = 2;
        if (currentWeekDay == 5)
            trailingSpaces = 3;
        if (currentWeekDay == 6)
            trailingSpaces = 4;
        if (currentWeekDay == 7)
            trailingSpaces = 5;

        Log.d(tag, "No. Trailing space to Add: " + trailingSpaces );
        Log.d(tag, "No. of Days in Previous Month: " + daysInPrevMonth );

        // February of a leap year gets its 29th day, since daysOfMonth holds only common-year
        // counts.
        if (cal.isLeapYear(cal.get(Calendar.YEAR)) && mm == 1) {
            ++daysInMonth;
        }
        // When this page is March, the grey February days must end on the 29th in a leap year.
        if (prevMonth == 1 && cal.isLeapYear(prevYear)) {
            ++daysInPrevMonth;
        }

        // Trailing Month days
        for (int i = 0; i < trailingSpaces; i++) {
            Log.d(tag, "PREV MONTH:= " + prevMonth + " => " + getMonthAsString(prevMonth) + " " + String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i));
            // With 2 blank cells and a previous month of 30 days, the cells read 30 - 2 + 1 + i,
            // that is 29 and 30.
            list.add(String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i) + "-GREY" + "-" + getMonthAsString(prevMonth) + "-" + prevYear);
        }
        // Current Month Days
        for (int i = 1; i <= daysInMonth; i++) {
            Log.d(currentMonth, i + " " + getMonthAsString(mm) + " " + yy);
            // Today is BLUE only if the page also shows today's month and year; the same day
            // number on another page stays BLACK.
            if (i == getCurrentDayOfMonth()) {
                if(Month == mCalendar.get(Calendar.MONTH) && Year == mCalendar.get(Calendar.YEAR)){
                    list.add(String.valueOf(i) + "-BLUE" + "-" + getMonthAsString(mm) + "-" + yy);
                } else{
                    list.add(String.valueOf(i) + "-BLACK" + "-" + getMonthAsString(mm) + "-" + yy);
                }
            } else {
                list.add(String.valueOf(i) + "-BLACK" + "-" + getMonthAsString(mm) + "-" + yy);
            }
        }
        // Leading Month days
        for (int i = 0; i < list.size() % 7; i++) {
            // The loop bound list.size() % 7 is re-read after each add, which yields exactly 7 - r
            // cells when r cells spill into the last row. With 33 cells, 33 % 7 = 5, one add gives
            // 34 % 7 = 6 > 1, a second gives 35 % 7 = 0, and the loop stops after 2 cells. A full
            // last row adds none. Caching the bound would break this.
            Log.d(tag, "NEXT MONTH:= " + getMonthAsString(nextMonth));
            list.add(String.valueOf(i+1) + "-GREY" + "-" + getMonthAsString(nextMonth) + "-" + nextYear);
        }
    }

    /**
     * Fills a recycled or newly inflated day view from the cell string at position; the shared
     * gridcell and num_events_per_day fields are overwritten on each call.
     */
    public View getView(int position, View row, ViewGroup parent) {
        View view = row;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_calendar_day, parent, false);
        }

        // Get a reference to the Day gridcell
        gridcell = (TextView) view.findViewById(R.id.calendar_day_gridcell);
        // The listener sits on the day TextView, so onClick receives that TextView.
        gridcell.setOnClickListener(this);

        Log.d(tag, "Current Day: " + getCurrentDayOfMonth());
        // Splits day-COLOR-month-year into four parts; the month abbreviations contain no dash, so
        // indexes 0 to 3 are always present.
        String[] day_color = list.get(position).split("-");
        String theday = day_color[0];
        String themonth = day_color[2];
        String theyear = day_color[3];
        // Set the Day GridCell
        gridcell.setText(theday);
        Log.d(tag, "Setting GridCell " + theday + "-" + themonth + "-" + theyear);
        num_events_per_day = (TextView) view.findViewById(R.id.num_events_per_day);

        if (day_color[1].equals("GREY")) {
            // The NotCurrent tag is what onClick reads to turn the page instead of loading a day.
            gridcell.setTag("NotCurrent");
            gridcell.setTextColor(Color.LTGRAY);
            num_events_per_day.setVisibility(View.GONE);
        }
        if (day_color[1].equals("BLACK")) {
            gridcell.setTag("Current");
            Log.e("YEAR", String.valueOf(Year));
            Log.e("MONTH", String.valueOf(Month));
            // Day d reads Events.get(d - 1); days beyond the list's length, or with zero events,
            // hide the badge.
            if (Events.size() > 0) {
                if ((Integer.parseInt(theday) - 1) < Events.size()) {
                    Integer numevents;
                    numevents = Events.get(Integer.parseInt(theday) - 1);
                    num_events_per_day.setText(numevents.toString());
                    if (numevents > 0) {
                        num_events_per_day.setVisibility(View.VISIBLE);
                        num_events_per_day.bringToFront();
                    } else {
                        num_events_per_day.setVisibility(View.GONE);
                    }
                } else {
                    num_events_per_day.setVisibility(View.GONE);
                }
            } else {
                num_events_per_day.setVisibility(View.GONE);
            }
        }
        if (day_color[1].equals("BLUE")) {
            gridcell.setTag("Current");
            // Same length check as for BLACK cells.
            if ((Integer.parseInt(theday) - 1) < Events.size()) {
                Integer numevents = 0;
                numevents = Events.get(Integer.parseInt(theday) - 1);

                num_events_per_day.setText(numevents.toString());
                if (numevents > 0) {
                    num_events_per_day.setVisibility(View.VISIBLE);
                    num_events_per_day.bringToFront();
                } else {
                    num_events_per_day.setVisibility(View.GONE);
                }
            } else {
                num_events_per_day.setVisibility(View.GONE);
            }
            gridcell.setTextColor(_context.getResources().getColor(R.color.colorBlack));
            // Today's cell gets the transparent blue ring, which onClick puts back when today's
            // selection is cleared.
            gridcell.setBackgroundResource(R.drawable.circle_blue_transparent);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // view is the day TextView itself, and findViewById on a view returns that view when its
        // id matches.
        TextView gridcell = (TextView) view.findViewById(R.id.calendar_day_gridcell);
        // A grey cell just turns the page; only a day of this page's month is loaded.
        if(!gridcell.getTag().equals("Current")){
            // Grey cells before the 1st are the previous month's last days, at least 23 since at
            // most six precede the 1st, while those after the last day run from 1 to at most 6, so
            // 15 separates them.
            if(Integer.parseInt(gridcell.getText().toString()) > 15){
                Activity.mViewPager.setCurrentItem(ItemId - 1);
            } else {
                Activity.mViewPager.setCurrentItem(ItemId + 1);
            }
        }
        else{
            // Loading happens on every tap of a current-month day, including the tap that clears
            // the selection.
            Fragment.downloadDay(Integer.parseInt(gridcell.getText().toString()));
            // With nothing selected, the tapped day gets the solid blue circle and white text and
            // becomes the selection.
            if(clicked == 0){
                view.setBackgroundResource(R.drawable.circle_blue);
                gridcell.setTextColor(_context.getResources().getColor(R.color.colorWhite));
                clicked = Integer.parseInt(gridcell.getText().toString());
                previous = (TextView) view.findViewById(R.id.calendar_day_gridcell);
            } else {
                // Same day tapped again: restore its normal look (the transparent ring if it is
                // today, white otherwise) and clear the selection.
                if(clicked==Integer.parseInt(gridcell.getText().toString())){
                    if(Integer.parseInt(gridcell.getText().toString())== mCalendar.get(Calendar.DAY_OF_MONTH)
                            && Month == mCalendar.get(Calendar.MONTH) && Year == mCalendar.get(Calendar.YEAR)){
                        gridcell.setTextColor(_context.getResources().getColor(R.color.colorBlack));
                        gridcell.setBackgroundResource(R.drawable.circle_blue_transparent);
                    } else{
                        view.setBackgroundResource(R.color.colorWhite);
                        gridcell.setTextColor(_context.getResources().getColor(R.color.colorBlack));
                    }
                    previous = (TextView) view.findViewById(R.id.calendar_day_gridcell);
                    clicked = 0;
                }
                else if (clicked!=Integer.parseInt(gridcell.getText().toString())) {
                    // Another day: give the previously selected cell back its normal look before
                    // highlighting the new one.
                    if(Integer.parseInt(previous.getText().toString())== mCalendar.get(Calendar.DAY_OF_MONTH)
                            && Month == mCalendar.get(Calendar.MONTH) && Year == mCalendar.get(Calendar.YEAR)){
                        previous.setTextColor(_context.getResources().getColor(R.color.colorBlack));
                        previous.setBackgroundResource(R.drawable.circle_blue_transparent);
                    } else{
                        previous.setBackgroundResource(R.color.colorWhite);
                        previous.setTextColor(_context.getResources().getColor(R.color.colorBlack));
                    }
                    previous = (TextView) view.findViewById(R.id.calendar_day_gridcell);
                    view.setBackgroundResource(R.drawable.circle_blue);
                    gridcell.setTextColor(_context.getResources().getColor(R.color.colorWhite));
                    clicked = Integer.parseInt(gridcell.getText().toString());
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

    public long getItemId(int position)
    {
        return position;
    }
}
