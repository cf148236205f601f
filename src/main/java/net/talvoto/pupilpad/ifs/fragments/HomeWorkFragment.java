/*
 * Shows one week of homework as five day tabs, under the student's name and picture, with buttons
 * to move back or forward a week. The view is inflated first, and the week at weekIndex is
 * fetched. Only a successful answer builds the pager, tabs, header and listeners, so those fields
 * are null before it. Each week button changes weekIndex and fetches again, and each success
 * replaces the pager adapter with one built from the new array. If a fetch fails, weekIndex is
 * reset to shownWeekIndex so the two stay in agreement with the week on screen.
 */
package net.talvoto.pupilpad.ifs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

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

public class HomeWorkFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private FragmentActivity activity;
    private ViewPager hwViewPager;
    private TabLayout tabLayout;
    private SectionsPagerAdapter hwPagerAdapter;
    private ImageView studentImageView;
    private TextViewCustom prevWeekTextView, nextWeekTextView, dayTextView, studentNameTextView;
    /**
     * Per-day homework entries from the server, in tab order Sunday to Thursday at positions 0 to
     * 4. The pages, header date and page listener all index into it.
     */
    private PlansModel[] hwPlansModel;
    /**
     * Signed week offset sent as text. Previous decrements it and next increments it with no
     * limit; for example, three next presses send "3".
     */
    private int weekIndex = 0;
    /**
     * The week on show; a failed request moves weekIndex back to it.
     */
    private int shownWeekIndex = 0;
    /**
     * Taken once when the fragment is built. It selects both the starting tab and the array entry
     * for the header, for every week loaded.
     */
    private int dayOfTheWeek = Utils.getDayOfTheWeek();

    public static HomeWorkFragment newInstance() {
        return new HomeWorkFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_work, container, false);

        // A fetch starts each time the view is created, using the weekIndex kept on this instance.
        postDailyPLanNotesStudentNotesApiCall();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void postDailyPLanNotesStudentNotesApiCall() {
        Progress.showLoadingDialog(activity);

        // This screen sends "3" as the first argument; the daily plans screen sends "1" to the
        // same call.
        BusinessManager.postDailyPLanNotesStudentNotes("3", String.valueOf(weekIndex), new ApiCallResponse() {
            @Override
            public void onSuccess(int code, Object object) {
                Progress.dismissLoadingDialog();

                hwPlansModel = (PlansModel[]) object;
                // Set before the attachment check, so the week counts as shown even when views are
                // not built.
                shownWeekIndex = weekIndex;

                // The answer may arrive after the fragment is detached; the data is kept, but no
                // views are touched.
                if (!isAdded()) return;

                initView();
                setUpStudentInfo();
                initListeners();
            }

            @Override
            public void onFailure(int code, String message) {
                // The week on show stays, and the user is told.
                Progress.dismissLoadingDialog();
                // Undoes the step made in onClick. For example, with week -1 shown, previous sets
                // weekIndex to -2; a failure puts it back to -1, so the counter matches the screen
                // again.
                weekIndex = shownWeekIndex;
                AppUtils.toastMessage(activity, activity.getString(R.string.somthing_went_wrong));
            }
        });
    }

    private void initView() {
        // A new adapter on each success, on the child fragment manager, since the pages are nested
        // in this fragment.
        hwPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        hwViewPager = rootView.findViewById(R.id.hwContainer);

        hwViewPager.setAdapter(hwPagerAdapter);

        tabLayout = rootView.findViewById(R.id.hwTabs);

        tabLayout.setupWithViewPager(hwViewPager);

        studentImageView = rootView.findViewById(R.id.studentImageView);
        prevWeekTextView = rootView.findViewById(R.id.prevWeekTextView);
        nextWeekTextView = rootView.findViewById(R.id.nextWeekTextView);
        dayTextView = rootView.findViewById(R.id.dayTextView);
        studentNameTextView = rootView.findViewById(R.id.studentNameTextView);

        // The header opens on the current day's date, and the matching tab is selected so the
        // pager shows that day.
        dayTextView.setText(hwPlansModel[dayOfTheWeek].getDate());
        tabLayout.getTabAt(dayOfTheWeek).select();
    }

    private void setUpStudentInfo() {
        studentNameTextView.setText(PreferencesManager.getInstance().
                getStringValue(SharesPrefConstants.STUDENT_FIRST_NAME));

        Picasso.with(activity)
                .load(AppUtils.getImageUrl(PreferencesManager.getInstance()
                        .getStringValue(SharesPrefConstants.STUDENT_ID)))
                .fit()
                .centerCrop()
                .transform(new CropCircleTransformation())
                .error(R.drawable.user_thumb)
                .placeholder(R.drawable.user_thumb)
                .into(studentImageView);
    }

    private void initListeners() {
        prevWeekTextView.setOnClickListener(this);
        nextWeekTextView.setOnClickListener(this);
        // Swiping updates the header from the array entry of the new page.
        hwViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dayTextView.setText(hwPlansModel[position].getDate());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prevWeekTextView:
                weekIndex--;
                postDailyPLanNotesStudentNotesApiCall();
                break;
            case R.id.nextWeekTextView:
                weekIndex++;
                postDailyPLanNotesStudentNotesApiCall();
                break;
        }
    }

    /**
     * Always offers five pages, each a HomeWorkViewFragment built from the outer array entry at
     * the time the page is created.
     */
    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        private long baseId = 0;

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return HomeWorkViewFragment.newInstance(hwPlansModel[position]);
        }

        public void notifyChangeInPosition(int n) {
            baseId += getCount() + n;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every existing page as stale when the data set
            // changes, so each page is created again.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 5;
        }

        /**
         * Positions 0 to 4 map to Sunday through Thursday; any other position has no title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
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
