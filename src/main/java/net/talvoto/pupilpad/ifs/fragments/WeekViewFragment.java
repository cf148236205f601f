/*
 * Displays one day's plans in a list and gets its PlansModel through fragment arguments, so the
 * pager can recreate it. The list is not filled when the view is created. It is filled one second
 * after setMenuVisibility(true), which the pager calls when this page becomes the current one.
 */
package net.talvoto.pupilpad.ifs.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.adapters.WeeklyPlansAdapter;
import net.talvoto.pupilpad.ifs.models.PlansModel;

public class WeekViewFragment extends Fragment {

    private static final String ARG_WEEK_MODEL = "args_week_model";
    private static final String ARG_WEEK_LIST = "args_week_list";

    private PlansModel plansModel;
    private FragmentActivity activity;
    private View rootView;

    public WeekViewFragment() {

    }

    /**
     * The model travels as a Parcelable in the arguments bundle, which is kept when the fragment
     * is recreated.
     */
    public static WeekViewFragment newInstance(PlansModel plansModel) {
        WeekViewFragment fragment = new WeekViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_WEEK_MODEL, plansModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, plansModel stays null and that null is later passed to the list
            // adapter.
            plansModel = bundle.getParcelable(ARG_WEEK_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_week_view, container, false);
        initView();
        return rootView;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // The list is filled one second after the page becomes visible, and refilled with a
            // new adapter each time, unless the page has no view by then.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The page may have been destroyed during the delay; without a view there is
                    // no list to fill.
                    if (getView() == null) {
                        return;
                    }
                    initView();
                    initAdapter(plansModel);
                }
            }, 1000);
        }
    }

    private void initAdapter(PlansModel plansModel) {
        // A new layout manager and adapter are set on every call, replacing the previous ones.
        RecyclerView weekRecyclerView = rootView.findViewById(R.id.weekRecyclerView);
        weekRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        WeeklyPlansAdapter mAdapter = new WeeklyPlansAdapter(getActivity(), plansModel);
        weekRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {


    }
}
