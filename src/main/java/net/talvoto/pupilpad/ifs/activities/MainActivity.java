/*
 * Hosts the app's main screen: a toolbar showing the school name, a bottom navigation bar, and one
 * fragment container whose content is swapped as the user navigates. Menu selections and
 * string-resource ids both route through the two displayFragment overloads, which either open a
 * fragment through callRemoveAllThenReplace or show a popup or confirmation dialog. The three
 * fragment helpers share the fragmentManager field and push each page's title id onto
 * pageTitleList, which onBackPressed pops. onCreate must run initViews before initListeners,
 * because the listeners are attached to views found there and the first tab is shown at that
 * point.
 */
package net.talvoto.pupilpad.ifs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Stack;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.constants.AppConstant;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.fragments.AnnouncementsFragment;
import net.talvoto.pupilpad.ifs.fragments.CalenderFragment;
import net.talvoto.pupilpad.ifs.fragments.DailyPlansFragment;
import net.talvoto.pupilpad.ifs.fragments.HomeWorkFragment;
import net.talvoto.pupilpad.ifs.fragments.MaterialCoveredFragment;
import net.talvoto.pupilpad.ifs.fragments.StudentNotesFragment;
import net.talvoto.pupilpad.ifs.fragments.TeacherListDialogFragment;
import net.talvoto.pupilpad.ifs.fragments.WeekPlansFragment;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.TeachersListModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;
import net.talvoto.pupilpad.ifs.views.AlertDialogView;
import net.talvoto.pupilpad.ifs.views.BottomNavigationViewHelper;
import net.talvoto.pupilpad.ifs.views.Click;
import net.talvoto.pupilpad.ifs.views.PopupDialog;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public handle to this activity, assigned at the start of onCreate and passed as both context
     * and activity to dialogs and navigation helpers; it is null until then.
     */
    public AppCompatActivity MAIN_ACTIVITY;
    private Toolbar toolbar;
    private BottomNavigationView bottomNavigationView;
    private RelativeLayout sendMessageLayout, addStudentLayout;

    private TextViewCustom toolbarTitleTextView;
    /**
     * Set from getSupportFragmentManager by call, callRemoveAllThenReplace or callReplacer;
     * onBackPressed reads it, so it relies on one of them having run first.
     */
    private FragmentManager fragmentManager;
    private FrameLayout settingsLayout;
    /**
     * Title string ids of the pages opened, in order; each helper pushes one and each back press
     * that leaves a page pops one.
     */
    private Stack<Integer> pageTitleList = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MAIN_ACTIVITY = MainActivity.this;
        setContentView(R.layout.activity_main);

        // Views must be looked up before initListeners attaches handlers to them and displays the
        // first page.
        initViews();
        initListeners();
    }

    private void initViews() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bottomNavigationView = findViewById(R.id.navigation);
        sendMessageLayout = findViewById(R.id.sendMessageLayout);
        addStudentLayout = findViewById(R.id.addStudentLayout);
        toolbarTitleTextView = findViewById(R.id.toolbarTitleTextView);
        settingsLayout = findViewById(R.id.settingsLayout);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        // Reading the stored school name is wrapped so that any exception from the preferences
        // manager leaves a fixed fallback title instead of stopping startup.
        try {
            toolbarTitleTextView.setText(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.SCHOOL_NAME));
        } catch (Exception e) {
            toolbarTitleTextView.setText("School Name");
        }
    }

    private void initListeners() {
        sendMessageLayout.setOnClickListener(this);
        addStudentLayout.setOnClickListener(this);
        if (bottomNavigationView != null) {
            // Shows the page for the first menu item before the listeners are attached, so the
            // screen opens on that tab without a selection event.
            displayFragment(bottomNavigationView.getMenu().getItem(0));
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    displayFragment(item);
                    // Returning false stops the bar from marking the item itself; displayFragment
                    // checks it with setChecked instead, so the settings item is also marked while
                    // its popup opens.
                    return false;
                }
            });
        }
        // Tapping the current tab again rebuilds its page rather than doing nothing, since
        // displayFragment creates a fresh fragment and clears the back stack.
        bottomNavigationView.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(MenuItem item) {
                Log.e("bottomNavigationView", "setOnNavigationItemReselectedListener");
                displayFragment(item);
            }
        });
    }

    /**
     * Maps a bottom-bar menu id to its page: the four content tabs each start a new root page with
     * a fresh fragment, and the settings tab opens the popup menu instead. Any other id is only
     * marked checked.
     */
    private void displayFragment(MenuItem item) {

        item.setChecked(true);
        switch (item.getItemId()) {
            case R.id.navigation_daily_notes:
                callRemoveAllThenReplace(new DailyPlansFragment(), getString(R.string.title_daily_notes), R.string.title_daily_notes);
                break;
            case R.id.navigation_weekly_notes:
                callRemoveAllThenReplace(new WeekPlansFragment(), getString(R.string.title_weekly_plans), R.string.title_weekly_plans);
                break;
            case R.id.navigation_general_announcement:
                callRemoveAllThenReplace(new AnnouncementsFragment(), getString(R.string.title_general_announcement), R.string.title_general_announcement);
                break;
            case R.id.navigation_student_notes:
                callRemoveAllThenReplace(new StudentNotesFragment(), getString(R.string.title_students_notes), R.string.title_students_notes);
                break;
            case R.id.navigation_settings:
                openPopupFabMenu();
                break;
        }
    }

    /**
     * Same routing keyed by string resource ids instead of menu ids: three ids open pages as a new
     * root, the language and logout ids open confirmation dialogs, and any other id does nothing.
     * Being public, it can be called from outside this class.
     */
    public void displayFragment(int id) {
        switch (id) {
            case R.string.title_material_covered:
                callRemoveAllThenReplace(new MaterialCoveredFragment(), getString(R.string.title_material_covered), R.string.title_material_covered);
                break;
            case R.string.title_home_work:
                callRemoveAllThenReplace(new HomeWorkFragment(), getString(R.string.title_home_work), R.string.title_home_work);
                break;
            case R.string.title_calender:
                callRemoveAllThenReplace(new CalenderFragment(), getString(R.string.title_calender), R.string.title_calender);

                break;
            case R.string.language:
                showChangeLanguageDialog();
                break;
            case R.string.logout:
                logout();
                break;
        }
    }

    // method to display popup fab menu
    private void openPopupFabMenu() {
        // The popup is anchored to settingsLayout, fades in and out over 600 ms each way, and
        // closes on a touch outside it.
        PopupDialog popup = new PopupDialog(this);
        popup.setLayoutResourceId(R.layout.layout_tip_content)  //Tip content layout
                .setBackgroundColor(MAIN_ACTIVITY.getResources().getColor(R.color.trans_black))  //Background layout color, should be a color with transparency
                .setLocationByAttachedView(settingsLayout) //Set where to display the tip
                .setGravity(0)
                .setAnimationAlphaShow(600, 0.0f, 1.0f) //Sets the display effect,
                .setAnimationAlphaDismiss(600, 1.0f, 0.0f)  //And the hidden effect
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .setMarginLeftAndRight(24, 24)
                .setOutsideColor(ContextCompat.getColor(MAIN_ACTIVITY, R.color.trans_gray))
                .show();
    }

    // add fragment on top of the current one and to the back stack
    public void call(Fragment newFragment, String title, int fragmentTitle) {
        // Uses add rather than replace, so the previous fragment stays in the container beneath
        // the new one; the four animations are enter, exit, and the pop-enter and pop-exit played
        // when Back removes it.
        if (newFragment != null) {
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.hyperspace_out, R.anim.hyperspace_in, R.anim.slide_out);
            fragmentTransaction.add(R.id.container_body, newFragment);
            fragmentTransaction.addToBackStack("backStack");
            fragmentTransaction.commit();
            pageTitleList.push(fragmentTitle);
        }
    }

    // clear the back stack, then replace with the new fragment
    public void callRemoveAllThenReplace(Fragment newFragment, String title, int fragmentTitle) {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry;
        // the pop is queued ahead of the commit below, so it runs first. The new fragment is then
        // added to the stack, leaving exactly one entry, the count onBackPressed treats as the
        // root page. Only enter and exit animations are given, so none plays on pop. A null
        // fragment does nothing, not even a title push.
        if (newFragment != null) {
            fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
            fragmentTransaction.replace(R.id.container_body, newFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            pageTitleList.push(fragmentTitle);
        }

    }

    // pop the last entry, then replace with the new fragment
    public void callReplacer(Fragment newFragment, String title, int fragmentTitle) {
        // Pops only the top entry and adds the new one, so the back-stack count stays the same:
        // with two entries, the second is swapped for the new fragment and Back still returns to
        // the first.
        if (newFragment != null) {
            fragmentManager = MAIN_ACTIVITY.getSupportFragmentManager();
            fragmentManager.popBackStack();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
            fragmentTransaction.replace(R.id.container_body, newFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            pageTitleList.push(fragmentTitle);
        }
    }

    private void backDialog() {

        // Confirming exits by finishing this activity and every activity below it in the same task
        // through finishAffinity.
        AlertDialogView.twoButtonsDialog(MAIN_ACTIVITY,
                MAIN_ACTIVITY,
                getString(R.string.app_name),
                getString(R.string.are_you_sure_do_want_to_exit_ifs_link),
                new Click() {
                    @Override
                    public void onClick() {
                        MAIN_ACTIVITY.finishAffinity();
                    }
                });
    }

    // logout dialog
    public void logout() {

        AlertDialogView.twoButtonsDialog(MAIN_ACTIVITY,
                MAIN_ACTIVITY,
                getString(R.string.logout),
                getString(R.string.are_you_sure_do_want_to_logout),
                new Click() {
                    @Override
                    public void onClick() {
                        // Confirming wipes the local database and all preferences, then sends the
                        // user to LoginActivity.
                        dbHelper(MAIN_ACTIVITY).deleteAll();
                        // The FCM registration id is read before clear and written back after it,
                        // so it survives logout while every other stored value is erased.
                        String token = PreferencesManager.getInstance().getStringValue(SharesPrefConstants.FCM_REGISTRATION_ID_PREF);
                        PreferencesManager.getInstance().clear();
                        PreferencesManager.getInstance().setStringValue(token, SharesPrefConstants.FCM_REGISTRATION_ID_PREF);
                        Utils.finishAndOpenActivity(MAIN_ACTIVITY, LoginActivity.class);
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        AlertDialogView.twoButtonsDialog();
    }

    @Override
    public void onBackPressed() {
        // A count of 1 means only the root page from callRemoveAllThenReplace is left, so Back
        // asks to exit instead of leaving an empty container; otherwise the top title is popped
        // and the default handling pops the fragment.
        if (fragmentManager.getBackStackEntryCount() == 1) {

            backDialog();

        } else {
            pageTitleList.pop();
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {

        // The message button fetches the teacher list first and shows it in a dialog; the
        // add-student button opens AddStudentActivity.
        switch (view.getId()) {
            case R.id.sendMessageLayout:
                getTeacherList();
                break;
            case R.id.addStudentLayout:
                Utils.openActivity(MAIN_ACTIVITY, AddStudentActivity.class);
                break;
        }
    }

    private void showChangeLanguageDialog() {

        String title;
        String msg;
        String yesBut;
        String noBut;

        // The dialog is worded in the language being switched to: while the app is Arabic its
        // title, message and buttons use the English strings, and otherwise the Arabic ones.
        if (AppUtils.isArabic()) {
            title = getString(R.string.change_langauge_en);
            msg = getString(R.string.are_you_sure_do_want_to_change_language_to_english);
            yesBut = getString(R.string.yes_en);
            noBut = getString(R.string.no_en);

        } else {
            title = getString(R.string.change_langauge_ar);
            msg = getString(R.string.are_you_sure_do_want_to_change_language_to_arabic);
            yesBut = getString(R.string.yes_ar);
            noBut = getString(R.string.no_ar);
        }

        AlertDialogView.twoButtonDialog(MAIN_ACTIVITY,
                MAIN_ACTIVITY,
                title,
                msg,
                yesBut,
                noBut,
                new Click() {
                    @Override
                    public void onClick() {
                        // Toggles the stored language: exactly EN becomes AR, and any other value,
                        // including AR, becomes EN.
                        if (PreferencesManager.getInstance().getStringValue(SharesPrefConstants.APP_LANGUAGE).equals(AppConstant.EN)) {
                            PreferencesManager.getInstance().setStringValue(AppConstant.AR, SharesPrefConstants.APP_LANGUAGE);
                        } else {
                            PreferencesManager.getInstance().setStringValue(AppConstant.EN, SharesPrefConstants.APP_LANGUAGE);
                        }
                        changeLanguage();

                    }
                });

    }

    private void changeLanguage() {

        // Applies the new locale, then restarts at SplashActivity with the settings extra set to
        // true; finish is called before startActivity so this screen, built with the old strings,
        // is closed as the new one starts.
        setLocale();
        pageTitleList.empty();
        Intent intent = new Intent(MAIN_ACTIVITY, SplashActivity.class);
        intent.putExtra("settings", true);
        finish();
        startActivity(intent);

    }

    private void getTeacherList() {
        // The loading dialog is dismissed on both the success and the failure path. On success the
        // response is cast to TeachersListModel[]; the list is added even after the state was saved,
        // and shows when the screen comes back. A failure shows a message.
        Progress.showLoadingDialog(MAIN_ACTIVITY);
        BusinessManager.getTeacherList(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_ID),
                new ApiCallResponse() {
                    @Override
                    public void onSuccess(int statusCode, Object object) {
                        Progress.dismissLoadingDialog();
                        TeacherListDialogFragment listDialogFragment = TeacherListDialogFragment.newInstance((TeachersListModel[]) object);
                        getSupportFragmentManager().beginTransaction().add(listDialogFragment, "teacher_list_fragment").commitAllowingStateLoss();
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        Progress.dismissLoadingDialog();
                        AppUtils.toastMessage(MAIN_ACTIVITY, getString(R.string.somthing_went_wrong));
                    }
                });


    }
}
