/*
 * Screen where the user types a new password twice and saves it for the album code taken from the
 * launching intent. Two text watchers keep a tick icon beside each field in step with the minimum
 * length and whether the fields match. They only give visual feedback. The save click hands both
 * raw strings to ChangePasswordDelegate, which repeats the checks and makes the network call.
 * Opening, cancelling (by back key or back button) and saving each send their own analytics event.
 */
package net.wellavik.android.wedshoots.presentation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etRepeatPassword)
    EditText etRepeatPassword;
    @BindView(R.id.ivPasswordOk)
    ImageView ivPasswordOk;
    @BindView(R.id.ivRepeatPasswordOk)
    ImageView ivRepeatPasswordOk;

    @BindColor(R.color.common_primary)
    int colorWSRed;

    @BindString(R.string.save)
    String stringOk;
    @BindString(R.string.change_password_title)
    String stringChangePasswordTitle;

    /**
     * Read from the "access_code" extra. It stays null when getIntentData has not run or the
     * intent has no extras, and it becomes an empty string when extras exist but lack that key.
     */
    private String mAlbumCode;


    // Delegate
    private ChangePasswordDelegate delegate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);
        delegate = new ChangePasswordDelegate(this);
        // Fills the @BindView fields. setCustomFonts and addListeners below dereference them, so
        // they must run after this call.
        ButterKnife.bind(this);

        // Set custom fonts
        setCustomFonts();

        // Manage the action bar
        manageActionBar();

        //listeners
        addListeners();

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASSWORD_CHANGE_OPENED);
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Tracks the same cancel event as the back_password button, so both ways out are counted
        // alike.
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASSWORD_CHANGE_CANCEL_TOUCHED);
        super.onBackPressed();
    }

    @Override
    public String validateFields() {
        return null;
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {

            mAlbumCode = getIntent().getExtras().getString("access_code") != null
                    ? getIntent().getExtras().getString("access_code")
                    : "";
        }
    }

    @Override
    public void loadIntentData() {

    }

    @Override
    public void manageActionBar() {

    }

    @Override
    public void setCustomFonts() {
        Typeface proximaNovaRegular = Utils.getProximaRegular(this);

        etPassword.setTypeface(proximaNovaRegular);
        etRepeatPassword.setTypeface(proximaNovaRegular);
    }

    @OnClick(R.id.back_password)
    public void cancel() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASSWORD_CHANGE_CANCEL_TOUCHED);

        finish();
    }

    @OnClick(R.id.save_password)
    public void ok() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASSWORD_CHANGE_SAVE_TOUCHED);

        // Sends the field text as typed, even when the ticks show a mismatch or a short password,
        // because the delegate decides whether to proceed.
        delegate.changePassword(mAlbumCode,
                etPassword.getText().toString(), etRepeatPassword.getText().toString());
    }

    private void addListeners() {
        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String strPassword = Utils.getTextFromCharsequence(s);
                String strRepeatPassword = Utils.getEditTextText(etRepeatPassword);

                // s holds the field's whole text after the change, not just the inserted part, so
                // the length test covers the full password.
                boolean bIsPasswordValid = strPassword.length() >= Constants.PasswordPolicy.PASSWORD_MIN_LENGTH;
                boolean bArePasswordsEqual = TextUtils.equals(strPassword, strRepeatPassword);

                // Example: with a long enough password and an empty repeat field, the second
                // branch shows only the password tick and leaves the repeat tick as it was. Once
                // the repeat field holds different text, the third branch hides the repeat tick.
                if (bIsPasswordValid && bArePasswordsEqual) {
                    ivPasswordOk.setVisibility(View.VISIBLE);
                    ivRepeatPasswordOk.setVisibility(View.VISIBLE);
                } else if (bIsPasswordValid && TextUtils.isEmpty(strRepeatPassword)) {
                    ivPasswordOk.setVisibility(View.VISIBLE);
                } else if (bIsPasswordValid && !bArePasswordsEqual) {
                    ivPasswordOk.setVisibility(View.VISIBLE);
                    ivRepeatPasswordOk.setVisibility(View.INVISIBLE);
                } else if (bIsPasswordValid) {
                    ivPasswordOk.setVisibility(View.VISIBLE);
                } else {
                    // Both icons are hidden here, since the passwords can no longer be a valid match.
                    ivPasswordOk.setVisibility(View.INVISIBLE);
                    ivRepeatPasswordOk.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etRepeatPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String strRepeatPassword = Utils.getTextFromCharsequence(s);

                // The length is tested on the repeat text. When that text equals the password,
                // this is the same as testing the password.
                boolean bIsPasswordValid = strRepeatPassword.length() >= Constants.PasswordPolicy.PASSWORD_MIN_LENGTH;
                boolean bArePasswordsEqual = TextUtils.equals(strRepeatPassword, Utils.getEditTextText(etPassword));

                // This watcher only updates the repeat tick. The password tick is left to the
                // other watcher, which runs only when the password field changes.
                if (bIsPasswordValid && bArePasswordsEqual) {
                    ivRepeatPasswordOk.setVisibility(View.VISIBLE);
                } else {
                    ivRepeatPasswordOk.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
