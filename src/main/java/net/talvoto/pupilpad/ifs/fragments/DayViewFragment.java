/*
 * Shows one day's plans as a scrolling list inside a pager page. newInstance stores the PlansModel
 * in the arguments as a Parcelable, and onCreate reads it back. onCreateView only inflates the
 * layout; the list is filled later from setUserVisibleHint, by a delayed task that builds a
 * RecyclerView adapter over the stored model.
 */
package net.talvoto.pupilpad.ifs.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.adapters.DailyPlansAdapter;
import net.talvoto.pupilpad.ifs.models.PlansModel;

public class DayViewFragment extends Fragment {

    private View rootView;
    private FragmentActivity activity;
    private static final String ARG_DAY_LIST = "args_day_list";
    private static final String ARG_DAY_MODEL = "args_day_mode";

    /**
     * Read from the arguments in onCreate. It stays null when there are none and is passed to the
     * adapter as it is.
     */
    private PlansModel plansModel;

    public static DayViewFragment newInstance(PlansModel model) {
        DayViewFragment fragment = new DayViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DAY_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            plansModel = args.getParcelable(ARG_DAY_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_day_view, container, false);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list is built 1000 ms after the page becomes visible, and again each time it becomes
        // visible, unless the page has no view by then.
        if (isVisibleToUser) {
            // Make sure that we are currently visible
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The pager may destroy this page's view during the 1000 ms wait, and in that
                    // case building the list is skipped.
                    if (getView() == null) {
                        return;
                    }
                    initView();
                    initAdapter(plansModel);
                }
            }, 1000);
        }
    }

    /**
     * A new layout manager and adapter are set each time, replacing any earlier ones, so the list
     * is drawn again from its first item on every visit.
     */
    private void initAdapter(PlansModel model) {
        RecyclerView dayRecyclerView = rootView.findViewById(R.id.dayRecyclerView);
        dayRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DailyPlansAdapter dailyPlansAdapter = new DailyPlansAdapter(getActivity(), model);
        dayRecyclerView.setAdapter(dailyPlansAdapter);
        dailyPlansAdapter.notifyDataSetChanged();
    }

    private void initView() {

    }

}
