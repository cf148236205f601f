/*
 * Shows a dialog with a title, a message and a text box where the user writes a reply to an item
 * given by an id, then posts that reply to the server. newInstance packs the type, id, title and
 * message into the arguments, and onCreate unpacks them. onCreateView then inflates the layout,
 * binds the views, wires the two buttons and fills in the title and message. Pressing send runs
 * validation, which rejects empty text and otherwise picks one of three posting methods by request
 * type; each one shows a progress dialog and passes the callback from replyHandler to
 * BusinessManager. Cancel closes the dialog without sending anything.
 */
package net.talvoto.pupilpad.ifs.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.constants.AppConstant;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.models.ErrorMessageModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class CommentsDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back by onCreate, so a key must stay the same in
     * both places.
     */
    private static final String ARG_COMMENT_ID = "arg_comment_id";
    private static final String ARG_COMMENT_TITLE = "arg_comment_title";
    private static final String ARG_COMMENT_MESSAGE = "arg_comment_message";
    private static final String ARG_COMMENT_TYPE = "arg_comment_type";
    /**
     * Decides which endpoint validation posts to. It stays 0 when the fragment has no arguments,
     * because that is the field's default.
     */
    private int requestType;

    private FragmentActivity activity;
    /**
     * Empty text unless onCreate finds arguments; with arguments, these take whatever newInstance
     * was given, null included.
     */
    private String title = "", message = "";
    private LinearLayout messageLayout;
    private RelativeLayout buttonsLayout;
    private ButtonBold cancelButton, sendButton;
    private TextViewCustom titleTextView, messageTextView;
    private EditText commentsEditText;

    /**
     * The item being replied to; every post method passes it to BusinessManager unchanged.
     */
    private String id;

    /**
     * The values travel in the arguments Bundle, so the framework can hand them back when it
     * recreates the fragment; build the dialog through this factory.
     */
    public static CommentsDialogFragment newInstance(int type, String id, String title, String message) {
        CommentsDialogFragment fragment = new CommentsDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COMMENT_TYPE, type);
        args.putString(ARG_COMMENT_ID, id);
        args.putString(ARG_COMMENT_TITLE, title);
        args.putString(ARG_COMMENT_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached activity is used later for the font asset, the toasts and the progress
        // dialog.
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            requestType = args.getInt(ARG_COMMENT_TYPE);
            id = args.getString(ARG_COMMENT_ID);
            title = args.getString(ARG_COMMENT_TITLE);
            message = args.getString(ARG_COMMENT_MESSAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_comment, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        // The order matters: initView assigns the fields that initListeners and setUpData read, so
        // calling either of those first would hit null views.
        initView(view);
        initListeners();
        setUpData();
        return view;
    }

    private void initListeners() {
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initView(View view) {
        messageLayout = view.findViewById(R.id.messageLayout);
        buttonsLayout = view.findViewById(R.id.buttonsLayout);
        sendButton = view.findViewById(R.id.sendButton);
        cancelButton = view.findViewById(R.id.cancelButton);
        titleTextView = view.findViewById(R.id.titleTextView);
        messageTextView = view.findViewById(R.id.messageTextView);
        commentsEditText = view.findViewById(R.id.commentsEditText);

        // The font is loaded from the app's assets each time the view is created and is applied
        // only to the reply box. Typeface.createFromAsset throws if the file is not in the assets.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/NeoSansArabic.ttf");
        commentsEditText.setTypeface(font);
    }

    private void hideMessageLayout() {
        messageLayout.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
    }

    private void setUpData() {
        titleTextView.setText(title);
        messageTextView.setText(message);
    }

    /**
     * The check is on the untrimmed text, so text made only of spaces passes here and is then sent
     * as an empty string after trim() in the post methods.
     */
    private void validation() {
        if (commentsEditText.getText().toString().isEmpty()) {
            AppUtils.toastMessage(activity, getString(R.string.add_you_reply_first));
            return;
        }

        // Any other type, including the 0 left when there are no arguments, falls through to the
        // homework reply.
        if (requestType == AppConstant.DAILY_REQUEST_TYPE) {
            sendReplyDailyPlans();
        } else if (requestType == AppConstant.STUDENT_REQUEST_TYPE) {
            sendReplyStudentNotes();
        } else {
            sendReplyHomework();
        }
    }

    /**
     * What every reply's answer does. A reply the server refuses hides the progress dialog and
     * shows the server's message. On success the toast is shown before the progress dialog is
     * hidden and this dialog is dismissed, if it is still added. On failure the progress dialog is
     * hidden and the user is told. While refused or failed, this dialog stays open with the typed
     * text, so the user can press send again.
     */
    private ApiCallResponse replyHandler() {
        return new ApiCallResponse() {
            @Override
            public void onSuccess(int code, Object object) {
                ErrorMessageModel errorMessageModel = (ErrorMessageModel) object;
                // The result text is compared without regard to case, so "True" counts as success,
                // while "false" or any other text is treated as a refusal.
                if (!errorMessageModel.getResualt().equalsIgnoreCase("true")) {
                    Progress.dismissLoadingDialog();
                    AppUtils.toastMessage(activity, errorMessageModel.getMessage());
                    return;
                }
                // The activity supplies the string because the fragment's own getString needs the
                // fragment to be attached, and the answer may arrive after it has left.
                AppUtils.toastMessage(activity, activity.getString(R.string.done_successfully));
                Progress.dismissLoadingDialog();
                // The answer can arrive after the dialog has already gone.
                // dismissAllowingStateLoss still works after the activity has saved its state,
                // where dismiss would throw.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Progress.dismissLoadingDialog();
                AppUtils.toastMessage(activity, activity.getString(R.string.somthing_went_wrong));
            }
        };
    }

    private void sendReplyDailyPlans() {
        // Each post method shows the progress dialog first; both paths of replyHandler hide it
        // again.
        Progress.showLoadingDialog(activity);

        // The reply is trimmed before sending; for example, "  ok " is posted as "ok".
        BusinessManager.postDailyReply(id, commentsEditText.getText().toString().trim(), replyHandler());
    }

    private void sendReplyStudentNotes() {
        Progress.showLoadingDialog(activity);

        BusinessManager.postStudentNoteReply(id, commentsEditText.getText().toString().trim(), replyHandler());
    }

    private void sendReplyHomework() {
        Progress.showLoadingDialog(activity);

        BusinessManager.postHomeWorkReply(id, commentsEditText.getText().toString().trim(), replyHandler());
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.sendButton:
                validation();
                break;
            case R.id.cancelButton:
                dismiss();
                break;
        }
    }
}
