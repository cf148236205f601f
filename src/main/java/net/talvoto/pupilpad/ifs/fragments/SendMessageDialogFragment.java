/*
 * A dialog to write a message to one or more staff members and send it on behalf of the stored
 * student. newInstance stores the recipient list in the arguments, and onCreate reads it back.
 * onCreateView makes a titleless dialog with a transparent background, binds the views, shows the
 * recipient names joined by Utils.getItemsComma, and builds the matching joined id string in
 * sendToIds. The send button checks that the text is not empty, then calls BusinessManager. The
 * dialog closes only when the server result is "true".
 */
package net.talvoto.pupilpad.ifs.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.ErrorMessageModel;
import net.talvoto.pupilpad.ifs.models.TeachersListModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link SendMessageDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SendMessageDialogFragment extends DialogFragment {


    private TextViewCustom sendToTextView;
    private EditText messageEditText;
    private ButtonBold nextButton, cancelButton;
    private FragmentActivity activity;
    /**
     * Recipients read from the arguments. setSendToTextView loops over them, so they must be
     * present before the view is built.
     */
    private ArrayList<TeachersListModel.Staff> sendToList = null;
    /**
     * Recipient ids joined in the same order as the names. setSendToTextView builds this and
     * sendMessage reads it.
     */
    private String sendToIds;

    public SendMessageDialogFragment() {
        // Required empty public constructor
    }

    public static SendMessageDialogFragment newInstance(ArrayList<TeachersListModel.Staff> mList) {
        SendMessageDialogFragment fragment = new SendMessageDialogFragment();
        // Lets the user cancel the dialog, for example with the back key.
        fragment.setCancelable(true);
        Bundle args = new Bundle();
        // The key "send_to_list" is also read in onCreate, and Staff items must be Parcelable to
        // be stored this way.
        args.putParcelableArrayList("send_to_list", mList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Assumes arguments exist, as they do when the fragment is made through newInstance.
        sendToList = getArguments().getParcelableArrayList("send_to_list");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Called on the dialog before its content view is set, which requestWindowFeature
        // requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        View rootView = inflater.inflate(R.layout.fragment_dialog_send_message, container, false);
        setupView(rootView);
        setupListeners();

        return rootView;
    }


    private void setupView(View view) {
        sendToTextView = view.findViewById(R.id.sendToTextView);
        messageEditText = view.findViewById(R.id.messageEditText);
        nextButton = view.findViewById(R.id.nextButton);
        cancelButton = view.findViewById(R.id.cancelButton);

        setSendToTextView();
    }

    private void setupListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
    }

    /**
     * Names and ids are collected in one pass, so each position refers to the same staff member in
     * both joined strings. For example, staff with ids 3 and 7 give a two-item name string and a
     * two-item id string in that order.
     */
    private void setSendToTextView() {
        List<String> sendToNamelist = new ArrayList<>();
        List<String> sendToIdsList = new ArrayList<>();
        for (TeachersListModel.Staff lModel : sendToList) {
            sendToNamelist.add(lModel.getName());
            // getID's result is turned into text with toString before joining.
            sendToIdsList.add(lModel.getID().toString());
        }
        sendToTextView.setText(Utils.getItemsComma(sendToNamelist));
        sendToIds = Utils.getItemsComma(sendToIdsList);

    }


    private void sendMessage() {
        // Only empty text is rejected here. Text made only of spaces passes and is sent.
        if (messageEditText.getText().toString().isEmpty()) {
            messageEditText.setError(getString(R.string.filed_is_required));
            return;
        }


        Progress.showLoadingDialog(activity);
        // Sends the joined recipient ids, the student id from preferences and the typed text.
        BusinessManager.getSendMessage(sendToIds, PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_ID), messageEditText.getText().toString(), new ApiCallResponse() {
            @Override
            public void onSuccess(int statusCode, Object responseModel) {
                Progress.dismissLoadingDialog();
                ErrorMessageModel errorMessageModel = (ErrorMessageModel) responseModel;
                // The comparison ignores case, so "True" also closes the dialog. Any other result
                // leaves it open so the user can try again.
                if (errorMessageModel.getResualt().equalsIgnoreCase("true")) {
                    getDialog().cancel();
                }
                // The server's message is shown whether or not the dialog was closed.
                AppUtils.toastMessageLong(activity, errorMessageModel.getMessage());
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // On failure the loading dialog closes, a message is shown and the send dialog
                // stays open.
                Progress.dismissLoadingDialog();
                AppUtils.toastMessage(activity, activity.getString(R.string.somthing_went_wrong));
            }
        });

    }

}
