/*
 * Groups the three roles behind the consent checkboxes. View draws the GDPR and newsletter check
 * images and supplies a Context. Presenter holds the checked state and decides visibility from a
 * country code. Callback takes explicit check and uncheck commands. Because Presenter extends
 * Callback, one presenter object can be passed wherever a Callback is expected, such as the
 * legal-terms alert.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.gdpr;

import android.content.Context;

public interface Gdpr {
    interface View {
        void setGDPRImageResourceForUncheckGdpr();

        void setGDPRImageResourceForCheckGdpr();

        void setGDPRImageResourceForUncheckNewsletter();

        void setGDPRImageResourceForCheckNewsletter();

        void setImageResourceToGdpr(boolean gdprChecked);

        void setImageResourceToNewsletter(boolean newsletterChecked);

        Context getContext();
    }

    interface Presenter extends Callback {
        boolean isGdprChecked();

        boolean isNewsletterChecked();

        boolean isGdprCheckVisible(String countryCode);

        boolean isNewsletterCheckVisible(String countryCode);

        void onClickCheckGdpr();

        void onClickCheckNewsletter();
    }

    interface Callback {
        void checkGdpr();

        void uncheckGdpr();

        void checkNewsletter();

        void uncheckNewsletter();
    }
}
