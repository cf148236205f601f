/*
 * Shows a month calendar for the selected student. It fetches events for a month offset, marks
 * each event day with colored dots on a CompactCalendarView, and lists a tapped day's events
 * below. monthIndex counts months away from the starting month and is sent with every request. The
 * arrow buttons change monthIndex, request that month and page the calendar. The days from the
 * latest response are kept in calenderList, which the day-tap listener searches by date stamp.
 * Listeners are set from the request callbacks, on success and failure alike, so arrows and taps
 * do nothing until the first response.
 */
package net.talvoto.pupilpad.ifs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.adapters.CalenderEventAdapter;
import net.talvoto.pupilpad.ifs.constants.AppConstant;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.CalenderEventModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;
import net.talvoto.pupilpad.ifs.views.CropCircleTransformation;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class CalenderFragment extends Fragment {
    private FragmentActivity activity;
    private CompactCalendarView compactCalendarView;
    private View rootView;
    /**
     * Holds the current date, whose month is shown in the header before any data loads.
     */
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.getDefault());
    private TextViewCustom studentNameTextView;
    private ImageView studentImageView;
    /**
     * The header month format is a short month name, " - ", then a four-digit year, in the default
     * locale.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    private TextViewCustom monthNameTextView;
    private ImageView nextMonthTextView;
    private ImageView prevMonthTextView;
    private RecyclerView calenderEventRecyclerView;
    private CalenderEventAdapter calenderEventAdapter;
    private static final String ARG_DAY_MODEL = "args_day_mode";
    /**
     * One model per day that has events, from the latest successful response, replaced on each
     * success.
     */
    private List<CalenderEventModel> calenderList = new ArrayList<>();
    private List<CalenderEventModel.Event> calenderEventList = new ArrayList<>();
    private List<CalenderEventModel> dayCalenderList;
    /**
     * Starts at 0 for the month shown at creation and moves by one per arrow tap. It is sent to
     * the server as text.
     */
    private int monthIndex=0;

    public CalenderFragment() {

    }

    public static CalenderFragment newInstance() {
        return new CalenderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cal, container, false);
        initView();
        // The request starts after initView because its callbacks draw on the calendar and attach
        // listeners to the views found there.
        getEventsApiCall();

        return rootView;
    }

    private void initView() {
        studentNameTextView = rootView.findViewById(R.id.studentNameTextView);
        studentImageView = rootView.findViewById(R.id.studentImageView);
        nextMonthTextView = rootView.findViewById(R.id.nextMonthTextView);
        prevMonthTextView = rootView.findViewById(R.id.prevMonthTextView);
        monthNameTextView = rootView.findViewById(R.id.monthNameTextView);
        compactCalendarView = rootView.findViewById(R.id.compactcalendar_view);
        // Swiping is turned off, so the month changes only through the arrow buttons, which also
        // move monthIndex.
        compactCalendarView.shouldScrollMonth(false);
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);

        // For Arabic, both arrows are turned 180 degrees and weekday labels use three-letter
        // abbreviations.
        if (PreferencesManager.getInstance().getStringValue(SharesPrefConstants.APP_LANGUAGE).equals(AppConstant.AR)) {
            nextMonthTextView.setRotation(AppConstant.ROTATED_POSITION);
            prevMonthTextView.setRotation(AppConstant.ROTATED_POSITION);
            compactCalendarView.setUseThreeLetterAbbreviation(true);
        }
        setMonthNameTextView(currentCalender.getTime());
        setUpStudentInfo();

    }

    private void setUpStudentInfo(){
        studentNameTextView.setText(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_FIRST_NAME));
        Picasso.with(activity).load(AppUtils.getImageUrl(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_ID))  )
                .fit()
                .centerCrop()
                .transform(new CropCircleTransformation())
                .error(R.drawable.user_thumb)
                .placeholder(R.drawable.user_thumb)
                .into(studentImageView);
    }

    private void initListeners() {
        nextMonthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // monthIndex is changed before the request so that the request asks for the new
                // month. The calendar is paged right away, without waiting for the response.
                monthIndex++;
                getEventsApiCall();
                compactCalendarView.showNextMonth();
            }
        });
        prevMonthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthIndex--;
                getEventsApiCall();
                compactCalendarView.showPreviousMonth();
            }
        });

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                setMonthNameTextView(dateClicked);
                String clickedDateStamp = String.valueOf(Utils.createDateStamp(dateClicked.getTime()));
                CalenderEventModel calenderEventModel = new CalenderEventModel();
                dayCalenderList = calenderList;
                for (int i = 0; i < dayCalenderList.size(); i++) {
                    if (dayCalenderList.get(i).getEventDate().equals(clickedDateStamp)) {
                        calenderEventModel = dayCalenderList.get(i);
                        break;
                    }
                }
                initAdapter(calenderEventModel);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                setMonthNameTextView(firstDayOfNewMonth);
            }
        });


    }

    private void getEventsApiCall() {
        Progress.showLoadingDialog(activity);
        // Sends the stored student ID and monthIndex as text.
        BusinessManager.getCalenderEvent(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_ID), String.valueOf(monthIndex), new ApiCallResponse() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                Progress.dismissLoadingDialog();
                // result is expected as a CalenderEventModel array, and Arrays.asList wraps it in
                // a fixed-size list.
                CalenderEventModel[] response = (CalenderEventModel[]) result;
                calenderList = Arrays.asList(response);
                for (int m = 0; m < calenderList.size(); m++) {
                    calenderEventList = calenderList.get(m).getEvents();
                }
                // Redraws the dots for the new month before the listeners are attached.
                splitAndAddEvents();
                initListeners();
            }

            @Override
            public void onFailure(int errorCode, String errorMessege) {
                Progress.dismissLoadingDialog();
                AppUtils.toastMessage(activity, activity.getString(R.string.somthing_went_wrong));
                initListeners();
            }
        });

    }

    /**
     * Clears all dots, then for each day turns its date text into a timestamp with
     * Utils.parseDateToTimeStamp and adds that day's dots.
     */
    private void splitAndAddEvents() {
        compactCalendarView.removeAllEvents();
        for (int k = 0; k < calenderList.size(); k++) {
            long date = Utils.parseDateToTimeStamp(calenderList.get(k).getEventDate());
            List<Event> events = getEvents(date, calenderList.get(k).getEvents().size(), calenderList.get(k).getEvents());
            compactCalendarView.addEvents(events);
        }

    }

    /**
     * Builds a new adapter on every tap. Null events become an empty list, so the previous day's
     * items are cleared.
     */
    private void initAdapter(CalenderEventModel calenderEventModel) {
        calenderEventRecyclerView = rootView.findViewById(R.id.calenderEventRecyclerView);
        calenderEventRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        if (calenderEventModel.getEvents() != null) {
            calenderEventAdapter = new CalenderEventAdapter(getActivity(), calenderEventModel.getEvents());
        } else {
            ArrayList<CalenderEventModel.Event> events = new ArrayList<>();
            calenderEventAdapter = new CalenderEventAdapter(getActivity(), events);
        }
        calenderEventRecyclerView.setAdapter(calenderEventAdapter);
        calenderEventAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the dot count by the number of events. Fewer than 2 events give one dot colored by the
     * first event's type; 2 to 4 give two dots from the first two events; 5 or more give three
     * dots from the first three. For example, 3 events give 2 dots. Each Event carries the whole
     * list as its data.
     */
    private List<Event> getEvents(long timeInMillis, int eventCount, List<CalenderEventModel.Event> events) {
        if (eventCount < 2)
            return Arrays.asList(new Event(AppUtils.getEventColor(events.get(0).getActivityTypeID()), timeInMillis, events));
        else if (eventCount >= 2 && eventCount <= 4)
            return Arrays.asList(new Event(AppUtils.getEventColor(events.get(0).getActivityTypeID()), timeInMillis, events),
                    new Event(AppUtils.getEventColor(events.get(1).getActivityTypeID()), timeInMillis, events));
        else
            return Arrays.asList(new Event(AppUtils.getEventColor(events.get(0).getActivityTypeID()), timeInMillis, events),
                    new Event(AppUtils.getEventColor(events.get(1).getActivityTypeID()), timeInMillis, events),
                    new Event(AppUtils.getEventColor(events.get(2).getActivityTypeID()), timeInMillis, events));

    }



    private void setToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private void setMonthNameTextView(Date firstDayOfNewMonth) {
        // Formats the date with dateFormatForMonth, so any day in a month shows the same header.
        monthNameTextView.setText(dateFormatForMonth.format(firstDayOfNewMonth));
    }
}
