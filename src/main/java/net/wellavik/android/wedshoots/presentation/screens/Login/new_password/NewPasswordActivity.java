/*
 * Screen where the user types a new password twice. Two text watchers update the tick icons beside
 * the fields as the user types. The change button hands both raw texts to a NewPasswordDelegate,
 * which validates them and calls the server. The delegate is built in onCreate from the "country"
 * and "ac" intent extras and the album code held by DataManager, and it answers through the
 * NewPassword.View methods. Analytics events mark opening the screen, tapping save and going back.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.new_password;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.util.AutoResizeTextView;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

public class NewPasswordActivity extends BaseActivity implements NewPassword.View {
    @BindView(R.id.tvTitle)
    AutoResizeTextView tvTitle;
    @BindView(R.id.etNewPassword)
    EditText etNewPassword;
    @BindView(R.id.etRepeatPassword)
    EditText etRepeatPassword;
    @BindView(R.id.bChangePassword)
    Button bChangePassword;
    @BindView(R.id.ivNewPasswordCheck)
    ImageView ivNewPasswordCheck;
    @BindView(R.id.ivRepeatPasswordCheck)
    ImageView ivRepeatPasswordCheck;


    private NewPassword.Delegate mDelegate;

    /**
     * Watcher on the first field. Its tick shows once the text reaches 6 characters. The repeat
     * tick is shown only on a 6+ match and hidden on a 6+ mismatch or when the text is shorter
     * than 6 characters.
     */
    private TextWatcher filterTextWatcherNewPassword = new TextWatcher() {

        // Reads this field from the callback text and the repeat field from its view, so the ticks
        // reflect the latest text of both. When the repeat field is empty, the repeat tick is left
        // as it was. Example: if the new text reaches the minimum length and equals the repeat
        // text, both ticks show; deleting one character then hides both, whatever the repeat field
        // holds.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //si el password tiene 6 o más carácteres y los campos son iguales, poner el check verde visble
            String newPassword=Utils.getTextFromCharsequence(s);
            String repeatPassword= Utils.getEditTextText(etRepeatPassword);
            boolean bPasswordsEquals;
            boolean bPasswordSixChars = newPassword.length() >= Constants.PasswordPolicy.PASSWORD_MIN_LENGTH;

            bPasswordsEquals = (TextUtils.equals(newPassword, repeatPassword));

            //si los passwords son iguales
            if((bPasswordSixChars)&&(bPasswordsEquals) ) {
                ivNewPasswordCheck.setVisibility(View.VISIBLE);
                ivRepeatPasswordCheck.setVisibility(View.VISIBLE);
            }else if((bPasswordSixChars)&&(TextUtils.isEmpty(repeatPassword))){
                ivNewPasswordCheck.setVisibility(View.VISIBLE);

            }
            else if((bPasswordSixChars)&&(!bPasswordsEquals)){
                ivNewPasswordCheck.setVisibility(View.VISIBLE);
                ivRepeatPasswordCheck.setVisibility(View.INVISIBLE);
            } else if((bPasswordSixChars)) {
                ivNewPasswordCheck.setVisibility(View.VISIBLE);
            }else{
                ivNewPasswordCheck.setVisibility(View.INVISIBLE);
                ivRepeatPasswordCheck.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Watcher on the repeat field. It only sets the repeat tick, which is visible when the repeat
     * text reaches the minimum length and equals the new-password field, and hidden otherwise. The
     * new-password tick keeps whatever the other watcher last set.
     */
    private TextWatcher filterTextWatcherRepeatPassword = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean bPasswordsEquals;
            String repeatPassword= Utils.getTextFromCharsequence(s);
            boolean bPasswordSixChars = repeatPassword.length() >= Constants.PasswordPolicy.PASSWORD_MIN_LENGTH;

            String newPassword=Utils.getEditTextText(etNewPassword);
            bPasswordsEquals = (TextUtils.equals(newPassword, repeatPassword));

            //si los passwords son iguales
            if((bPasswordSixChars)&&(bPasswordsEquals) ){
                ivRepeatPasswordCheck.setVisibility(View.VISIBLE);
            }else{
                ivRepeatPasswordCheck.setVisibility(View.INVISIBLE);
            }


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        // Binding must come first, because initTextWatchers and setCustomFonts use the view fields
        // that ButterKnife.bind fills in.
        ButterKnife.bind(this);

        // The delegate copies the intent extras and the DataManager album code once, here, so it
        // keeps those values for the life of this activity.
        createDelegate();
        initTextWatchers();
        setCustomFonts();
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_OPENED);
    }

    @Override
    public void onBackPressed() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_BACK);
        super.onBackPressed();
    }

    @Override
    public String validateFields() {
        return "";
    }

    @Override
    public void loadIntentData() {

    }

    @Override
    public void manageActionBar() {

    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void getIntentData() {

    }

    /**
     * Sends both texts unchecked. The length and equality rules run in the delegate, so the tick
     * icons do not block the button.
     */
    @OnClick(R.id.bChangePassword)
    public void changePassword(){
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_SAVE_TOUCHED);
        mDelegate.manageChangePassword(this, Utils.getEditTextText(etNewPassword), Utils.getEditTextText(etRepeatPassword));

    }

    /**
     * Goes through onBackPressed so that the on-screen back control records the same back
     * analytics event as the system back key.
     */
    @OnClick(R.id.rlBack)
    public void goToBack(){
        onBackPressed();
    }

    private void createDelegate()
    {
        mDelegate = new NewPasswordDelegate(this,getCountryCodeFromIntent(),getAlbumCode(),getACFromIntent());
    }

    /**
     * Falls back to an empty string when the intent, its extras or the "country" extra is missing,
     * so the delegate never receives null from here.
     */
    private String getCountryCodeFromIntent(){
        return (getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().getString("country")!=null) ?
                getIntent().getExtras().getString("country") :
                "";
    }

    /**
     * Unlike the intent extras, this value gets no fallback. The delegate later picks its re-login
     * path by whether this code is empty.
     */
    private String getAlbumCode(){
        return DataManager.getInstance().getAlbumCodeInForgetPassword();
    }

    /**
     * Same fallback as getCountryCodeFromIntent, for the "ac" extra that is sent with the password
     * change.
     */
    private String getACFromIntent(){
        return (getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().getString("ac")!=null) ?
                getIntent().getExtras().getString("ac") :
                "";
    }

    @Override
    public void setCustomFonts() {
        Typeface typeProximaRegular = Utils.getProximaRegular(this);
        Typeface typeProximaBold = Utils.getProximaBold(this);

        tvTitle.setTypeface(typeProximaRegular);
        etNewPassword.setTypeface(typeProximaRegular);
        etRepeatPassword.setTypeface(typeProximaRegular);
        bChangePassword.setTypeface(typeProximaBold);
        tvTitle.setMinTextSize(10f);
    }

    private void initTextWatchers(){
        etNewPassword.addTextChangedListener(filterTextWatcherNewPassword);
        etRepeatPassword.addTextChangedListener(filterTextWatcherRepeatPassword);
    }

    /**
     * The delegate uses this Activity to hide the keyboard, and the Context from getViewContext
     * for strings, preferences and starting activities.
     */
    @Override
    public Activity getActivityRef() {
        return this;
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
