/*
 * Keeps the GDPR and newsletter checked flags and mirrors every change onto the View's images. A
 * click toggles a flag and passes the new value to one view method. The Callback commands set a
 * flag to a fixed value and call a dedicated check or uncheck image method.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.gdpr;

public class GdprPresenter implements Gdpr.Presenter {

    private Gdpr.View view;
    /**
     * Both flags start false, so the first click on either checkbox turns it on.
     */
    private boolean gdprChecked = false;
    private boolean newsletterChecked = false;

    public GdprPresenter(Gdpr.View gdprView) {
        view = gdprView;
    }

    @Override
    public boolean isGdprChecked() {
        return gdprChecked;
    }

    @Override
    public boolean isNewsletterChecked() {
        return newsletterChecked;
    }

    @Override
    public boolean isGdprCheckVisible(String countryCode) {
        // Exact, case-sensitive match. Any other code, lowercase and null included, shows the
        // check.
        return !"US".equals(countryCode) && !"IN".equals(countryCode);
    }

    @Override
    public boolean isNewsletterCheckVisible(String countryCode) {
        // Shown only for exactly "CA".
        return "CA".equals(countryCode);
    }

    @Override
    public void onClickCheckGdpr() {
        // Toggle example: starting from false, one click gives true and a second gives false. The
        // view is redrawn after the flag changes, so it always shows the new value.
        gdprChecked = !this.gdprChecked;

        view.setImageResourceToGdpr(gdprChecked);
    }

    @Override
    public void onClickCheckNewsletter() {
        newsletterChecked = !this.newsletterChecked;

        view.setImageResourceToNewsletter(newsletterChecked);
    }

    @Override
    public void checkGdpr() {
        // Calling this when already checked is harmless: the flag stays true and the same image is
        // set again.
        gdprChecked = true;
        view.setGDPRImageResourceForCheckGdpr();
    }

    @Override
    public void uncheckGdpr() {
        gdprChecked = false;
        view.setGDPRImageResourceForUncheckGdpr();
    }

    @Override
    public void checkNewsletter() {
        newsletterChecked = true;
        view.setGDPRImageResourceForCheckNewsletter();
    }

    @Override
    public void uncheckNewsletter() {
        newsletterChecked = false;
        view.setGDPRImageResourceForUncheckNewsletter();
    }
}
