/*
 * Shows the homework of one plan in a list. newInstance puts the plan in the argument bundle, and
 * onCreate reads it back into plansModel. onCreateView only inflates the layout. The list is
 * filled one second after the fragment is reported visible to the user, by building a
 * HomeWorkAdapter around that plan.
 */
package net.talvoto.pupilpad.ifs.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.adapters.HomeWorkAdapter;
import net.talvoto.pupilpad.ifs.models.PlansModel;

/**
 * A simple Fragment
 * Use the {@link HomeWorkViewFragment#newInstance(PlansModel)} factory method to
 * create an instance of this fragment.
 */
public class HomeWorkViewFragment extends Fragment {
    /**
     * Bundle key that newInstance writes the plan under and onCreate reads it from, so both must
     * use this constant.
     */
    private static final String ARG_HW_MODEL = "args_hw_mode";

    private View rootView;
    private PlansModel plansModel;

    public HomeWorkViewFragment() {
        // Required empty public constructor
    }

    public static HomeWorkViewFragment newInstance(PlansModel plansModel) {
        HomeWorkViewFragment fragment = new HomeWorkViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_HW_MODEL, plansModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments plansModel stays null, and that null is what later goes to the
        // adapter.
        if (getArguments() != null) {
            plansModel = getArguments().getParcelable(ARG_HW_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home_work_view, container, false);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is rebuilt each time the fragment becomes visible, so each rebuild replaces
        // the list's contents.
        if (isVisibleToUser) {

            // A Handler made with no looper uses the calling thread's looper, so the runnable runs
            // on that thread after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAdapter(plansModel);

                }
            }, 1000);


        }
    }

    /**
     * Looks up the list inside rootView, so onCreateView must already have run. Each call sets a
     * new vertical layout manager and a new adapter.
     */
    private void initAdapter(PlansModel plansModel) {
        RecyclerView hwRecyclerView = rootView.findViewById(R.id.hwRecyclerView);
        hwRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        HomeWorkAdapter adapter = new HomeWorkAdapter(getActivity(), plansModel);
        hwRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }


}
