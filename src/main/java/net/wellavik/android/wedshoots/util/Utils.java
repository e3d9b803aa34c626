/*
 * Written for this build: the tree uses this legacy static helper class in about 60 files but does
 * not declare it. It holds the members those files call: the API classes
 * (net.wellavik.android.wedshoots.api), PreferenceUtils and the screens, adapters and delegates.
 */
package net.wellavik.android.wedshoots.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.commons.util.CommonConstants;
import net.wellavik.android.wedshoots.content.Contract;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.presentation.WedshootsApplication;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaBase;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Utils {

    /**
     * Tells the main screen that the user is locked out of the album (Method sends it for the
     * error codes 20100, 22800 and 22900). The event is the deep link
     * wedshoots://&lt;albumCode&gt;/locked opened on HomeActivity: its ExternalURLDelegate handles the
     * "locked" section through handleUserLock, which shows the lock dialog (or starts the auth flow
     * when the session has no album). A running HomeActivity receives it in onNewIntent.
     *
     * @param context   Any context (the API methods pass the application context)
     * @param albumCode Code of the album, the authority of the link
     */
    public static void sendEventUserLocked(Context context, String albumCode) {
        Uri uri = new Uri.Builder()
                .scheme(WedshootsUriHelper.SCHEME)
                .authority(albumCode)
                .appendPath(WedshootsUriHelper.LOCKED)
                .build();

        Intent intent = new Intent(context, HomeActivity.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * @return The device name: the model, prefixed by the manufacturer unless the model already
     *         starts with it (e.g. "Google Pixel 7", "samsung SM-G991B")
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * Removes every cookie held for the app's WebViews.
     * PreferenceUtils calls it when the stored session is cleared.
     *
     * @param context Any context
     */
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }


    /**
     * Action of the local broadcast that makes the main screens reload their data
     * (GridDelegate and GuestsFragment listen to it).
     */
    private static final String ACTION_CHANGE_MADE = "CHANGE_MADE_UPDATE_MAIN_ACTIVITY";

    private static final String FONT_PROXIMA_REGULAR = "proximanova-regular.otf";
    private static final String FONT_PROXIMA_BOLD = "proximanova-bold.otf";

    /**
     * Fonts read from assets once and then reused.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private static final long LIKE_ANIMATION_IN_MS = 300;
    private static final long LIKE_ANIMATION_OUT_MS = 300;
    private static final long LIKE_ANIMATION_HOLD_MS = 400;

    // region Network

    /**
     * @return True when the device has a connected network
     */
    public static boolean hasInternetConnection() {
        Context context = WedshootsApplication.Companion.getInstance();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showToastNoInternet(Context context) {
        Toast.makeText(context, R.string.no_internet_connection_message, Toast.LENGTH_SHORT).show();
    }

    // endregion

    // region Text

    /**
     * The JSON parser gives the text "null" for a null value read with optString/getString.
     *
     * @return null for null or "null", the value otherwise
     */
    public static String checkJSONNull(String value) {
        if (value == null || value.equals("null")) {
            return null;
        }
        return value;
    }

    /**
     * @return The text of the field, "" when it has none
     */
    public static String getEditTextText(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString();
    }

    /**
     * @return The text of the sequence, "" for null
     */
    public static String getTextFromCharsequence(CharSequence charSequence) {
        return charSequence != null ? charSequence.toString() : "";
    }

    /**
     * Capitalises the first letter of every word and lower-cases the rest, e.g. "my WEDDING" gives
     * "My Wedding".
     */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean nextUpper = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                nextUpper = true;
                builder.append(c);
            } else if (nextUpper) {
                builder.append(Character.toUpperCase(c));
                nextUpper = false;
            } else {
                builder.append(Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }

    /**
     * @return The whole text with the first occurrence of part in bold (the whole text unchanged
     *         when part does not occur)
     */
    public static CharSequence makeSectionOfTextBold(String text, String part) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (part != null && part.length() > 0) {
            int start = text.indexOf(part);
            if (start >= 0) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Title of a wedding album: the album title when it is not blank, else "Album of owner &amp;
     * fiance", else "Album of owner", else "".
     */
    public static String getAlbumTitle(String title, String owner, String fiance) {
        if (title != null && title.trim().length() > 0) {
            return title;
        }
        Context context = WedshootsApplication.Companion.getInstance();
        if (owner != null && owner.length() > 0 && fiance != null && fiance.length() > 0) {
            return String.format(context.getString(R.string.album_of_owner_and_fiance), owner, fiance);
        }
        if (owner != null && owner.length() > 0) {
            return String.format(context.getString(R.string.album_of_owner), owner);
        }
        return "";
    }

    // endregion

    // region Avatars

    /**
     * @return The upper-case first letter of the name, "" for a null or empty name
     */
    public static String getUserLetter(String userName) {
        if (userName == null || userName.trim().length() == 0) {
            return "";
        }
        return userName.trim().substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /**
     * The avatar colour of a user: the numeric id picks one of Constants.Miscellaneous.AVATAR_COLORS
     * (modulo their count). A missing or non-numeric id gets the first colour.
     */
    public static int getUserColor(String userId) {
        String[] colors = Constants.Miscellaneous.AVATAR_COLORS;
        int index = 0;
        if (userId != null) {
            try {
                index = (int) (Math.abs(Long.parseLong(userId.trim())) % colors.length);
            } catch (NumberFormatException e) {
                index = 0;
            }
        }
        return Color.parseColor(colors[index]);
    }

    // endregion

    // region Fonts

    public static Typeface getProximaRegular(Context context) {
        return getTypeface(context, FONT_PROXIMA_REGULAR);
    }

    public static Typeface getProximaBold(Context context) {
        return getTypeface(context, FONT_PROXIMA_BOLD);
    }

    private static synchronized Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontName);
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }

    // endregion

    // region Screen

    /**
     * Hides the soft keyboard of the activity's focused view (or its window).
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * @return Configuration.ORIENTATION_PORTRAIT or Configuration.ORIENTATION_LANDSCAPE
     */
    public static int getDeviceOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Turns a value in dp into pixels (e.g. 28 at density 3 gives 84).
     */
    public static int convertDpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Reads a float dimension (an item of type dimen with format float).
     */
    public static float getFloatFromDimens(Context context, int dimenId) {
        TypedValue outValue = new TypedValue();
        context.getResources().getValue(dimenId, outValue, true);
        return outValue.getFloat();
    }

    /**
     * @return Width in pixels of one cell of a grid of numColumns filling the screen width
     */
    public static int getCellWidth(Activity activity, int numColumns) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels / Math.max(1, numColumns);
    }

    /**
     * Paddings {left, top, right, bottom} of a cell of the one-column list: half the
     * gridview_padding above and below, none before the first row and after the last.
     */
    public static int[] getPadsForRowList(Context context, int position, int count) {
        int half = context.getResources().getDimensionPixelSize(R.dimen.gridview_padding) / 2;
        int top = position == 0 ? 0 : half;
        int bottom = position >= count - 1 ? 0 : half;
        return new int[]{0, top, 0, bottom};
    }

    /**
     * Paddings {left, top, right, bottom} of a grid cell: half the gridview_padding on every side
     * that touches another cell, none on the outer edges of the grid. Two neighbouring cells are
     * then gridview_padding apart.
     */
    public static int[] getPadsForRow(Context context, int position, int count, int numColumns) {
        int half = context.getResources().getDimensionPixelSize(R.dimen.gridview_padding) / 2;
        int columns = Math.max(1, numColumns);
        int column = position % columns;
        int row = position / columns;
        int lastRow = Math.max(0, count - 1) / columns;
        int left = column == 0 ? 0 : half;
        int right = column == columns - 1 ? 0 : half;
        int top = row == 0 ? 0 : half;
        int bottom = row >= lastRow ? 0 : half;
        return new int[]{left, top, right, bottom};
    }

    // endregion

    // region Dates

    /**
     * Parses a date-time sent by the API ("yyyy-MM-dd HH:mm:ss").
     *
     * @return The date, null when the text is null or does not match
     */
    public static Date getDateFromStringDateAPI(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(CommonConstants.DateFormat.DateFormatFromAPI.DATE_FORMAT_YYYYMMDDHHMMSS, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return The date-time pattern ("dd/MM/yyyy HH:mm", "MM/dd/yyyy HH:mm" ...) of the country the
     *         album code belongs to, the default pattern for an unknown country
     */
    public static String getDateFormatterDDMMYYYHHMMFromAlbumCode(String albumCode) {
        Country country = FindCountryByCode.execute(AlbumUtils.getCountryCodeFromAlbumCode(albumCode));
        if (country != null && country.getDateFormatDDMMYYYYHHMM() != null) {
            return country.getDateFormatDDMMYYYYHHMM();
        }
        return CommonConstants.DateFormat.DateFormatDDMMYYYYHHMM.DATE_FORMAT_DEFAULT;
    }

    /**
     * Formats a wedding date sent by the API ("yyyy-MM-dd") with the date pattern of the album's
     * country.
     *
     * @return The formatted date, "" when it can't be read
     */
    public static String getFechaFormatted(String fecha, String albumCode) {
        if (fecha == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(CommonConstants.DateFormat.DateFormatFromAPI.DATE_FORMAT_YYYYMMDD, Locale.getDefault()).parse(fecha);
            Country country = FindCountryByCode.execute(AlbumUtils.getCountryCodeFromAlbumCode(albumCode));
            String pattern = country != null && country.getDateFormatDDMMYYYY() != null
                    ? country.getDateFormatDDMMYYYY()
                    : CommonConstants.DateFormat.DateFormatDDMMYYYY.DATE_FORMAT_DEFAULT;
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    // endregion

    // region Album

    /**
     * Tells the main screens that the album changed so they reload.
     */
    public static void notifyChangeMade(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CHANGE_MADE));
    }

    /**
     * The web site of the wedding: the owner's address for the album owner, the guests' one for
     * everyone else, with the stored web sign-in code (ac) as its "ac" parameter when there is one.
     */
    public static String getWeddingWeb(Context context, Session session) {
        if (session == null || session.getAlbum() == null) {
            return "";
        }
        Session.Album album = session.getAlbum();
        String url = album.isOwner() ? album.getUrlWebsiteOwner() : album.getUrlWebsiteGuests();
        String ac = PreferenceUtils.getACWebsite(context);
        if (url == null || url.isEmpty() || ac == null || ac.isEmpty()) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("ac", ac).build().toString();
    }

    /**
     * @return The address to share the album, "" when the session has none
     */
    public static String getUrlShare(Session session) {
        if (session == null || session.getAlbum() == null || session.getAlbum().getUrlShareAlbum() == null) {
            return "";
        }
        return session.getAlbum().getUrlShareAlbum();
    }

    /**
     * Adds the phone id the server gave this device (id_phone) to a download address.
     */
    public static String addIdPhoneToUrlDownload(Context context, String url) {
        String idPhone = PreferenceUtils.getNewIdPhoneSavedInPreferences(context);
        if (url == null || idPhone == null || idPhone.length() == 0) {
            return url;
        }
        char separator = url.indexOf('?') > -1 ? '&' : '?';
        return url + separator + "id_phone=" + idPhone;
    }

    /**
     * Stores the lock status ("valid") of a user, as the lock/unlock call returned it, in the
     * album photos and activities of that user.
     *
     * @param result The user returned by the server ("id", "valid")
     */
    public static void saveLockToDB(Context context, JSONObject result) {
        if (context == null || result == null) {
            return;
        }
        String userId = result.optString("id");
        ContentValues values = new ContentValues();
        values.put(Contract.AlbumPhotos.USER_LOCK_STATUS, result.optInt("valid", 0));

        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.update(Contract.AlbumPhotos.URI, values, Contract.AlbumPhotos.USER_ID + "=?", new String[]{userId});
        contentResolver.update(Contract.AlbumActivities.URI, values, Contract.AlbumActivities.USER_ID + "=?", new String[]{userId});
        contentResolver.notifyChange(Contract.AlbumPhotos.URI, null);
        contentResolver.notifyChange(Contract.AlbumActivities.URI, null);
    }

    /**
     * Shows the heart of a like over the photo: it grows in, stays a moment and fades out, then
     * it is removed and the holder shows its loaders again.
     *
     * @param heart       The heart, already added to the screen
     * @param progressBar Loader shown while the heart is visible (optional)
     * @param holder      Holder of the liked media (optional)
     */
    public static void showLikeAnimation(Context context, final ImageView heart, final CircularProgressBar progressBar, final HolderMediaBase holder) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (holder != null) {
            holder.hideProgressBarInLikeAnimation();
        }

        heart.setScaleX(0f);
        heart.setScaleY(0f);
        heart.setAlpha(1f);
        heart.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(LIKE_ANIMATION_IN_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        heart.animate()
                                .alpha(0f)
                                .setStartDelay(LIKE_ANIMATION_HOLD_MS)
                                .setDuration(LIKE_ANIMATION_OUT_MS)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewParent parent = heart.getParent();
                                        if (parent instanceof ViewGroup) {
                                            ((ViewGroup) parent).removeView(heart);
                                        }
                                        if (progressBar != null) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        if (holder != null) {
                                            holder.disableIsShowingLikeAnimation();
                                        }
                                    }
                                })
                                .start();
                    }
                })
                .start();
    }

    // endregion

    // region Bitmaps and drawables

    /**
     * Draws the view, rotated as it is shown, into a bitmap as big as the rotated view's bounds.
     */
    public static Bitmap loadBitmapFromRotatedView(View view) {
        return drawRotatedView(view, view.getWidth(), view.getHeight(), 1f);
    }

    /**
     * Like loadBitmapFromRotatedView, for the view drawn at width x height (its scaled size) and
     * everything multiplied by scale.
     */
    public static Bitmap loadBitmapFromRotatedViewWithScale(View view, int width, int height, float scale) {
        return drawRotatedView(view, width, height, scale);
    }

    private static Bitmap drawRotatedView(View view, int width, int height, float scale) {
        float drawWidth = width * scale;
        float drawHeight = height * scale;
        float rotation = view.getRotation();

        RectF bounds = new RectF(0, 0, drawWidth, drawHeight);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        matrix.mapRect(bounds);

        Bitmap bitmap = Bitmap.createBitmap(
                Math.max(1, Math.round(bounds.width())),
                Math.max(1, Math.round(bounds.height())),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.rotate(rotation);
        canvas.translate(-drawWidth / 2f, -drawHeight / 2f);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            canvas.scale(drawWidth / view.getWidth(), drawHeight / view.getHeight());
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * @return The image of the asset at path, null when it can't be read
     */
    public static Drawable getDrawableFromAsset(Context context, String path) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(path);
            return Drawable.createFromStream(inputStream, null);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * @return The image of the asset at path scaled to size x size pixels, null when it can't be
     *         read
     */
    public static Drawable getDrawableFromAssetWithSize(Context context, String path, int size) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                return null;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
            return new BitmapDrawable(context.getResources(), scaled);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    private static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    // endregion

    // region Urls and requests

    /**
     * @return The URL, null when the text is not one
     */
    public static URL getURLFromString(String url) {
        if (url == null) {
            return null;
        }
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static String getParameterValueFromUri(Uri uri, String parameter) {
        return uri != null ? uri.getQueryParameter(parameter) : null;
    }

    public static MultipartBody.Part prepareStringPart(String name, String value) {
        return MultipartBody.Part.createFormData(name, value);
    }

    public static MultipartBody.Part prepareFilePart(String name, String fileName, String mimeType, File file) {
        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
        return MultipartBody.Part.createFormData(name, fileName, body);
    }

    // endregion

    /**
     * @return True when the app with that package is installed
     */
    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
