/*
 * Shows a week of plans as five swipeable day pages titled Sunday to Thursday, loaded from the
 * server and moved back or forward a week at a time. A request is sent when the view is created
 * and again on each prev/next click. Only a successful response builds the pager, tabs, student
 * header and click listeners, so those views stay unset until the first load succeeds. weekIndex
 * holds the week being asked for and shownWeekIndex the week last loaded, which a failed request
 * falls back to. The inner adapter turns each entry of the loaded PlansModel array into a
 * WeekViewFragment page.
 */
package net.talvoto.pupilpad.ifs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.PlansModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;
import net.talvoto.pupilpad.ifs.views.CropCircleTransformation;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class WeekPlansFragment extends Fragment implements View.OnClickListener {

    private FragmentActivity activity;
    private View rootView;
    private ViewPager mViewPager;
    private ImageView studentImageView;
    private TextViewCustom prevWeekTextView;
    private TextViewCustom nextWeekTextView;
    private TextViewCustom dayTextView;
    private TextViewCustom studentNameTextView;
    /**
     * Requested week, sent as its decimal string; starts at 0 and moves by one per prev/next
     * click, so two prev clicks send "-2".
     */
    private int weekIndex = 0;
    /**
     * The week on show; a failed request moves weekIndex back to it.
     */
    private int shownWeekIndex = 0;
    /**
     * Read once when the fragment is constructed and used after every load as the tab to select
     * and the date to show, so it must fall within 0–4 for the five pages.
     */
    private int dayOfTheWeek = Utils.getDayOfTheWeek();

    /**
     * Plans of the loaded week, one per page; the adapter and the page listener index it by
     * positions 0–4, so it must hold at least five entries.
     */
    private PlansModel[] weekPlansModel;

    public WeekPlansFragment() {
    }

    public static WeekPlansFragment newInstance() {
        return new WeekPlansFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the loading dialog, toast and image loader used later in the callbacks.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_weekly_notes, container, false);
        // The request starts before the view is returned; its callback fills this rootView once
        // the data arrives.
        postDailyPLanNotesStudentNotesApiCall();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void postDailyPLanNotesStudentNotesApiCall() {
        Progress.showLoadingDialog(activity);
        // The loading dialog shown above is dismissed in both callbacks.
        BusinessManager.postDailyPLanNotesStudentNotes("0", String.valueOf(weekIndex), new ApiCallResponse() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                Progress.dismissLoadingDialog();
                weekPlansModel = (PlansModel[]) result;
                // Recorded before the isAdded check, so a response that arrives after the fragment
                // is detached still counts as the shown week even though no view is rebuilt.
                shownWeekIndex = weekIndex;
                if (!isAdded()) {
                    return;
                }
                // Order matters: initView finds the views that setUpStudentInfo and initListeners
                // then use.
                initView();
                setUpStudentInfo();
                initListeners();
            }

            @Override
            public void onFailure(int statusCode, String jsonResult) {
                // The current week stays on screen, weekIndex goes back to it, and the user is told.
                Progress.dismissLoadingDialog();
                // With week 0 on screen, a next click sets weekIndex to 1; if that request fails
                // it goes back to 0, so the following next click asks for 1 again rather than 2.
                weekIndex = shownWeekIndex;
                AppUtils.toastMessage(activity, activity.getString(R.string.somthing_went_wrong));
            }
        });
    }

    private void initView() {
        // A new adapter is built on every load; because getItemPosition returns POSITION_NONE,
        // notifyDataSetChanged below makes the pager drop the old pages and build them again from
        // the new array.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager = rootView.findViewById(R.id.weekContainer);
        mViewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabLayout = rootView.findViewById(R.id.weekTabs);
        tabLayout.setupWithViewPager(mViewPager);
        studentImageView = rootView.findViewById(R.id.studentImageView);
        prevWeekTextView = rootView.findViewById(R.id.prevWeekTextView);
        nextWeekTextView = rootView.findViewById(R.id.nextWeekTextView);
        dayTextView = rootView.findViewById(R.id.dayTextView);
        studentNameTextView = rootView.findViewById(R.id.studentNameTextView);
        // Shows the date of today's page before any swipe; after that the page listener keeps it
        // current.
        dayTextView.setText(weekPlansModel[dayOfTheWeek].getDate());

        // Selecting the tab also moves the linked pager to that day's page.
        tabLayout.getTabAt(dayOfTheWeek).select();
        sectionsPagerAdapter.notifyDataSetChanged();
    }

    // Clears the manager's internal fragment lists via reflection.
    private void removeOldFragment(FragmentManager manager) {

        // Writes null into the fields named mAdded and then mActive on the manager's runtime
        // class. A missing field or refused access becomes a RuntimeException, and if the first
        // field fails the second is left untouched.
        Field fragmentsField = null;
        try {
            fragmentsField = manager.getClass().getDeclaredField("mAdded");
            fragmentsField.setAccessible(true);
            fragmentsField.set(manager, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        try {
            fragmentsField = manager.getClass().getDeclaredField("mActive");

            fragmentsField.setAccessible(true);
            fragmentsField.set(manager, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    private void setUpStudentInfo() {
        // The name and the image both come from values stored in preferences, not from the loaded
        // plans.
        studentNameTextView.setText(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_FIRST_NAME));
        // The image URL is built from the stored student ID, and the image is fitted,
        // center-cropped and cut to a circle; user_thumb shows while loading and on error.
        Picasso.with(activity).load(AppUtils.getImageUrl(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_ID))).fit().centerCrop().transform(new CropCircleTransformation()).
                error(R.drawable.user_thumb).
                placeholder(R.drawable.user_thumb).
                into(studentImageView);
    }

    private void initListeners() {
        // Both buttons go to onClick below, which tells them apart by view ID.
        prevWeekTextView.setOnClickListener(this);
        nextWeekTextView.setOnClickListener(this);

        // This runs after every successful load; each load replaces the page listener on the same
        // pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0–4 and indexes the same array the pages were built from.
                dayTextView.setText(weekPlansModel[position].getDate());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each click shifts the requested week by one and reloads; the pages on screen stay until
        // the new week arrives.
        switch (view.getId()) {
            case R.id.prevWeekTextView:
                --weekIndex;
                postDailyPLanNotesStudentNotesApiCall();
                break;
            case R.id.nextWeekTextView:
                ++weekIndex;
                postDailyPLanNotesStudentNotesApiCall();
                break;
        }
    }

    /**
     * Pager adapter with a fixed five pages, each built from the matching entry of weekPlansModel.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        private long baseId = 0;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages read weekPlansModel only when they are created, so rebuilt pages pick up the
            // latest loaded week.
            return WeekViewFragment.newInstance(weekPlansModel[position]);
        }

        @Override
        public int getCount() {
            // Fixed at five day pages, matching the five titles below.
            return 5;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale, so after a data change all pages
            // are recreated.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is Sunday through 4 for Thursday; any other position returns null.
            switch (position) {
                case 0:
                    return getString(R.string.sunday);
                case 1:
                    return getString(R.string.monday);
                case 2:
                    return getString(R.string.tuesday);
                case 3:
                    return getString(R.string.wednesday);
                case 4:
                    return getString(R.string.thursday);

            }
            return null;
        }

    }
}
