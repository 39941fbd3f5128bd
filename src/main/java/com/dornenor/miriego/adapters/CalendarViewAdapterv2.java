/*
 * Fills a month grid for Android calendar cells and manages single-day selection on it. The
 * constructor calls printMonth once, and printMonth builds `list` as one "day-COLOR-month-year"
 * entry per cell: grey days from the previous month, this month's days, then grey days from the
 * next month until the weeks are full. getView splits each entry to set the day number, colour,
 * tag and an event-count badge taken from Events. onClick uses the cell tag, the `clicked` day and
 * the `previous` cell to move a blue highlight between days, and passes the chosen day, or 0 when
 * it is cleared, to the fragment's downloadDay.
 */
package com.dornenor.miriego.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.activity.ShowHydrantActivity;
import com.dornenor.miriego.fragments.CalendarViewFragmentv2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarViewAdapterv2 extends BaseAdapter implements View.OnClickListener {

    private static final String tag = "GridCellAdapter";
    /**
     * Added so the first grey day lands on daysInPrevMonth - trailingSpaces + 1; with 31 days and
     * 2 spaces the grey cells read 30 and 31.
     */
    private static final int DAY_OFFSET = 1;
    /**
     * Indexed from 0 = Sunday, while Calendar.DAY_OF_WEEK runs from 1 to 7.
     */
    private final String[] weekdays = new String[]{"Dom", "Lun", "Mar", "Mie", "Jue", "Vie", "Sab"};
    private final String[] months = {"Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago",
            "Sep", "Oct", "Nov", "Dic"};
    /**
     * Indexed by the 0-based Calendar.MONTH value; February holds 28 and printMonth adds the leap
     * day itself.
     */
    private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * One entry per grid cell in display order, filled once by printMonth in the constructor and
     * read by getCount and getView.
     */
    private final List<String> list;
    private final Context _context;
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat(
            "dd-MMM-yyyy");
    /**
     * 0-based month, the same value printMonth receives; compared with today's month to find
     * today's cell and to restore its style after a deselect.
     */
    private final int Month;
    private final int Year;
    /**
     * Event count per day of the shown month, where day d sits at index d - 1; days beyond the
     * list's length get no badge.
     */
    private ArrayList<Integer> Events;
    private int daysInMonth;
    private int currentDayOfMonth;
    private int currentWeekDay;
    private TextView gridcell;
    private TextView num_events_per_day;
    private int ItemId;
    /**
     * Cell that was last highlighted, so its style can be restored when another day is chosen.
     */
    private TextView previous;
    private ShowHydrantActivity Activity;
    /**
     * Taken at construction and used as "today" both when building the grid and when clicking.
     */
    private Calendar mCalendar;


    /**
     * Day number currently selected, or 0 for none; day numbers start at 1, so 0 never stands for
     * a real day.
     */
    private int clicked = 0;

    /**
     * Month and Year are final and the grid is built only here, so showing another month needs a
     * new adapter.
     */
    public CalendarViewAdapterv2(Context context, int textViewResourceId, int month, int year, ArrayList<Integer> events, ShowHydrantActivity activity, int itemId, CalendarViewFragmentv2 fragment) {

        _context = context;
        this.list = new ArrayList<String>();
        Month = month;
        Year = year;
        Events = events;
        ItemId = itemId;
        Activity = activity;
        Fragment = fragment;


        Log.d(tag, "==> Passed in Date FOR Month: " + month + " " + "Year: "
                + year);
        mCalendar = Calendar.getInstance();

        // Calendar instance initialized with the current date
        setCurrentDayOfMonth(mCalendar.get(Calendar.DAY_OF_MONTH));
        setCurrentWeekDay(mCalendar.get(Calendar.DAY_OF_WEEK));
        Log.d(tag, "New Calendar:= " + mCalendar.getTime().toString());
        Log.d(tag, "CurrentDayOfWeek :" + getCurrentWeekDay());
        Log.d(tag, "CurrentDayOfMonth :" + getCurrentDayOfMonth());

        // Print Month
        printMonth(month, year);

    }

    /**
     * Expects 0..11; any other value throws ArrayIndexOutOfBoundsException, as do the other two
     * lookups.
     */
    private String getMonthAsString(int month) {
        return months[month];
    }

    private String getWeekDayAsString(int dayOfWeek) {
        return weekdays[dayOfWeek];
    }

    private int getNumberOfDaysOfMonth(int month) {
        return daysOfMonth[month];
    }

    public String getItem(int item) {
        return list.get(item);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Prints Month
     *
     * @param mm
     * @param yy
     */
    private void printMonth(int mm, int yy) {
        Log.d(tag, "==> printMonth: mm: " + mm + " " + "yy: " + yy);
        int trailingSpaces = 0;
        int leadSpaces = 0;
        int daysInPrevMonth = 0;
        int prevMonth = 0;
        int prevYear = 0;
        int nextYear = 0;
        int nextMonth = 0;

        String currentMonthName = getMonthAsString(mm);
        daysInMonth = getNumberOfDaysOfMonth(mm);

        Log.d(tag, "Current Month:  " + currentMonthName + " having "
                + daysInMonth + " days.");

        // Gregorian Calendar set to the first of the month
        GregorianCalendar gCal = new GregorianCalendar(yy, mm, 1);
        Log.d(tag, "Gregorian Calendar:= " + gCal.getTime().toString());


        // December wraps forward to January of yy + 1, January wraps back to December of yy - 1,
        // and any other month keeps yy on both sides.
        if (mm == 11) {
            prevMonth = mm - 1;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextMonth = 0;
            prevYear = yy;
            nextYear = yy + 1;
            Log.d(tag, "*->PrevYear: " + prevYear + " PrevMonth:"
                    + prevMonth + " NextMonth: " + nextMonth
                    + " NextYear: " + nextYear);
        } else if (mm == 0) {
            prevMonth = 11;
            prevYear = yy - 1;
            nextYear = yy;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextMonth = 1;
            Log.d(tag, "**--> PrevYear: " + prevYear + " PrevMonth:"
                    + prevMonth + " NextMonth: " + nextMonth
                    + " NextYear: " + nextYear);
        } else {
            prevMonth = mm - 1;
            nextMonth = mm + 1;
            nextYear = yy;
            prevYear = yy;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            Log.d(tag, "***---> PrevYear: " + prevYear + " PrevMonth:"
                    + prevMonth + " NextMonth: " + nextMonth
                    + " NextYear: " + nextYear);
        }

        // Weekday of the 1st of the shown month, 1 = Sunday through 7 = Saturday.
        int currentWeekDay = gCal.get(Calendar.DAY_OF_WEEK);
        Log.d(tag, "Day of week := " + currentWeekDay);

        // Days of the previous month shown before the first day (weeks start on Monday)
        if (currentWeekDay == 1) {
            // Sunday is the last column of a Monday-first week, so six grey days precede it; a
            // month starting on Wednesday (4) gets 2.
            trailingSpaces = 6;
        }
        if (currentWeekDay == 2) {
            trailingSpaces = 0;
        }
        if (currentWeekDay == 3) {
            trailingSpaces = 1;
        }
        if (currentWeekDay == 4) {
            trailingSpaces = 2;
        }
        if (currentWeekDay == 5) {
            trailingSpaces = 3;
        }
        if (currentWeekDay == 6) {
            trailingSpaces = 4;
        }
        if (currentWeekDay == 7) {
            trailingSpaces = 5;
        }

        Log.d(tag, "No. Trailing space to Add: " + trailingSpaces);
        Log.d(tag, "No. of Days in Previous Month: " + daysInPrevMonth);

        // February gains a 29th day in a leap year, whether shown or the previous month.
        if (gCal.isLeapYear(gCal.get(Calendar.YEAR)) && mm == 1)
            ++daysInMonth;
        // This case means the shown month is March, so prevYear equals yy.
        if (prevMonth == 1 && gCal.isLeapYear(prevYear))
            ++daysInPrevMonth;

        // Trailing Month days
        for (int i = 0; i < trailingSpaces; i++) {
            // With daysInPrevMonth 30 and 3 spaces this adds 28, 29 and 30, each tagged GREY with
            // the previous month and year.
            Log.d(tag, "PREV MONTH:= " + prevMonth
                    + " => "
                    + getMonthAsString(prevMonth) + " "
                    + String.valueOf(daysInPrevMonth - trailingSpaces + DAY_OFFSET
                    + i));
            list.add(String
                    .valueOf(daysInPrevMonth - trailingSpaces + DAY_OFFSET + i)
                    + "-GREY" + "-" + getMonthAsString(prevMonth) + "-" + prevYear);
        }

        // Current Month Days
        for (int i = 1; i <= daysInMonth; i++) {
            Log.d(currentMonthName, i + " "
                    + getMonthAsString(mm) + " " + yy);
            // Today is matched by day, month and year.
            if (i == getCurrentDayOfMonth()) {
                // The same day number in any other month or year stays BLACK.
                if (Month == mCalendar.get(Calendar.MONTH) && Year == mCalendar.get(Calendar.YEAR)) {
                    list.add(String.valueOf(i) + "-BLUE" + "-" + getMonthAsString(mm) + "-" + yy);
                } else {
                    list.add(String.valueOf(i) + "-BLACK" + "-" + getMonthAsString(mm) + "-" + yy);
                }
            } else {
                list.add(String.valueOf(i) + "-BLACK" + "-" + getMonthAsString(mm) + "-" + yy);
            }
        }

        // Leading Month days
        for (int i = 0; i < list.size() % 7; i++) {
            // The loop bound re-reads list.size() as entries are added, so padding runs until the
            // size is a multiple of 7: 33 entries gain days 1 and 2 and stop at 35, and a full
            // multiple gains none.
            Log.d(tag, "NEXT MONTH:= " + getMonthAsString(nextMonth));
            list.add(String.valueOf(i + 1) + "-GREY" + "-" + getMonthAsString(nextMonth) + "-" + nextYear);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; only a new one is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_calendar_day, parent, false);
        }

        // Get a reference to the Day gridcell
        gridcell = (TextView) convertView.findViewById(R.id.calendar_day_gridcell);
        // The listener sits on the text cell itself, so onClick receives this TextView.
        gridcell.setOnClickListener(this);
        Log.d(tag, "Current Day: " + getCurrentDayOfMonth());

        // Entry format: day-COLOR-month-year
        String[] day_color = list.get(position).split("-");
        // The split yields four parts because the month names contain no hyphen; part 1 is the
        // colour key.
        String theday = day_color[0];
        String themonth = day_color[2];
        String theyear = day_color[3];


        // Set the Day GridCell

        gridcell.setText(theday);

        Log.d(tag, "Setting GridCell " + theday + "-" + themonth + "-"
                + theyear);

        num_events_per_day = (TextView) convertView.findViewById(R.id.num_events_per_day);
        // The "NotCurrent" tag sends taps on these cells down onClick's grey branch.
        if (day_color[1].equals("GREY")) {
            gridcell.setTag("NotCurrent");
            gridcell.setTextColor(Color.LTGRAY);
            num_events_per_day.setVisibility(TextView.GONE);
        }
        if (day_color[1].equals("BLACK")) {
            gridcell.setTag("Current");
            Log.e("YEAR", String.valueOf(Year));
            Log.e("MONTH", String.valueOf(Month));
            // Both guards must pass before reading Events; day 31 with only 30 counts shows no
            // badge.
            if (Events.size() > 0 && ((Integer.parseInt(theday) - 1) < Events.size())) {
                Integer valor = Events.get(Integer.parseInt(theday) - 1);
                num_events_per_day.setText(valor.toString());
                if (valor > 0) {
                    num_events_per_day.setVisibility(TextView.VISIBLE);
                    num_events_per_day.bringToFront();
                } else {
                    num_events_per_day.setVisibility(TextView.GONE);
                }

            } else {
                num_events_per_day.setVisibility(TextView.GONE);
            }
        }

        if (day_color[1].equals("BLUE")) {
            gridcell.setTag("Current");
            if (Events.size() > 0 && ((Integer.parseInt(theday) - 1) < Events.size())) {
                Integer valor = Events.get(Integer.parseInt(theday) - 1);
                num_events_per_day.setText(valor.toString());
                if (valor > 0) {
                    num_events_per_day.setVisibility(TextView.VISIBLE);
                    num_events_per_day.bringToFront();
                } else {
                    num_events_per_day.setVisibility(TextView.GONE);
                }
            } else {
                num_events_per_day.setVisibility(TextView.GONE);
            }
            // Today's cell gets black text on a transparent blue circle, which onClick restores
            // when today is deselected.
            gridcell.setTextColor(_context.getResources().getColor(R.color.colorBlack));
            gridcell.setBackgroundResource(R.drawable.circle_blue_transparent);

        }
        return convertView;
    }

    private CalendarViewFragmentv2 Fragment;

    @Override
    public void onClick(View view) {
        // A view whose own id matches is returned by findViewById, so tv is the tapped cell.
        final TextView tv = (TextView) view.findViewById(R.id.calendar_day_gridcell);

        Log.e("TAGTEXT", tv.getTag().toString());
        Log.e("TAGVIEW", view.getTag().toString());
        // Grey cells before the 1st are at least 23 (28 - 6 + 1) and those after the month are at
        // most 6, so the test against 15 tells the previous month from the next.
        if (!tv.getTag().equals("Current")) {
            Calendar now = Calendar.getInstance();
            now.set(Calendar.MONTH, Month);
            now.set(Calendar.YEAR, Year);
            now.set(Calendar.DAY_OF_MONTH, currentDayOfMonth);

            if (Integer.parseInt(tv.getText().toString()) > 15) {

                now.add(Calendar.MONTH, -1);
                Log.e("MENOSMES", tv.getTag().toString());
                Log.e("MENOSMES", view.getTag().toString());
            } else {
                Log.e("MASMES", tv.getTag().toString());
                Log.e("MASMES", view.getTag().toString());

                now.add(Calendar.MONTH, +1);

            }

        } else {
            // No day is selected yet: highlight this cell, remember it and load its day.
            if (clicked == 0) {
                view.setBackgroundResource(R.drawable.circle_blue);
                tv.setTextColor(_context.getResources().getColor(R.color.colorWhite));
                clicked = Integer.parseInt(tv.getText().toString());
                previous = (TextView) view.findViewById(R.id.calendar_day_gridcell);
                Fragment.downloadDay(Integer.parseInt(tv.getText().toString()));
            } else if (clicked == Integer.parseInt(tv.getText().toString())) {
                // Tapping the selected day again clears it; today's cell gets its transparent
                // circle back, any other turns white, and downloadDay(0) marks that no day is
                // chosen.
                if (Integer.parseInt(tv.getText().toString()) == mCalendar.get(Calendar.DATE) && Month == mCalendar.get(Calendar.MONTH) && Year == mCalendar.get(Calendar.YEAR)) {
                    tv.setTextColor(_context.getResources().getColor(R.color.colorBlack));
                    tv.setBackgroundResource(R.drawable.circle_blue_transparent);

                } else {
                    view.setBackgroundResource(R.color.colorWhite);
                    tv.setTextColor(_context.getResources().getColor(R.color.colorBlack));
                }
                Fragment.downloadDay(0);
                previous = (TextView) view.findViewById(R.id.calendar_day_gridcell);

                clicked = 0;
            } else {
                // Another day is chosen: the old cell is restored the same way before the new one
                // is highlighted and loaded.
                if (clicked != Integer.parseInt(tv.getText().toString())) {
                    if (Integer.parseInt(previous.getText().toString()) == mCalendar.get(Calendar.DATE) && Month == mCalendar.get(Calendar.MONTH) && Year == mCalendar.get(Calendar.YEAR)) {
                        previous.setTextColor(_context.getResources().getColor(R.color.colorBlack));
                        previous.setBackgroundResource(R.drawable.circle_blue_transparent);
                    } else {
                        previous.setBackgroundResource(R.color.colorWhite);
                        previous.setTextColor(_context.getResources().getColor(R.color.colorBlack));
                    }
                    Fragment.downloadDay(Integer.parseInt(tv.getText().toString()));
                    previous = (TextView) view.findViewById(R.id.calendar_day_gridcell);
                    view.setBackgroundResource(R.drawable.circle_blue);
                    tv.setTextColor(_context.getResources().getColor(R.color.colorWhite));
                    clicked = Integer.parseInt(tv.getText().toString());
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
    public long getItemId(int i) {
        // The position serves as the item id.
        return i;
    }



}
