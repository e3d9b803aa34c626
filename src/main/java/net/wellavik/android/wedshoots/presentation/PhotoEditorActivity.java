/*
 * Runs a full-screen photo editor: the photo at photoUri is decoded in the background and shown in
 * a GPU image view, where the user picks a colour filter and layers emoji stickers, typed text and
 * freehand strokes on top. mMode records the active tool, and mSpecialEffectViews keeps every
 * overlay in the order it was added; undo, the exit confirmation and the final render all read
 * that list. On save, the chosen filter is rebuilt from its button index and applied to the full
 * bitmap off the UI thread. Each overlay is then drawn onto the result, scaled by
 * mScaleScreenPhotoToOriginalPhoto, and the file is either queued for upload or returned to the
 * caller. Header, footer, filter strip, colour picker and paper bin move with short view
 * animations, and boolean flags stop an animation from being restarted while it is still running.
 */
package net.wellavik.android.wedshoots.presentation;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import github.nisrulz.screenshott.ScreenShott;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.content.ImageHolder;
import net.wellavik.android.wedshoots.entity.events.RefreshViewEvent;
import net.wellavik.android.wedshoots.imagepicker.model.Image;
import net.wellavik.android.wedshoots.presentation.upload.UploadManager;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.ImageUtils;
import net.wellavik.android.wedshoots.util.KeyboardManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.widget.ColorPicker.ColorPickerView;
import net.wellavik.android.wedshoots.widget.FilterButton;
import net.wellavik.android.wedshoots.widget.collage.CollageEditText;
import net.wellavik.android.wedshoots.widget.collage.EmojiImageView;
import net.wellavik.android.wedshoots.widget.collage.MultiTouchListener;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.greenrobot.eventbus.EventBus;

public class PhotoEditorActivity extends BaseActivity {

  /**
   * Stroke width in dp. It is multiplied by density for drawing on screen and also by the photo
   * scale when saving. At density 3 that gives 18px on screen, and 36px in a saved photo with
   * scale 2.
   */
  public final static int STROKE_PAINT = 6;
  /**
   * Duration in milliseconds for the bar, filter-strip and colour-picker slides and fades.
   */
  private final static int ANIMATION_DURATION = 200;
  /**
   * Fade duration in milliseconds for the red paper-bin circle. It is kept short because it fires
   * while an overlay is being dragged.
   */
  private final static int PAPER_BIN_ANIMATION_DURATION = 50;
  /**
   * Number of filter buttons, with index 0 meaning no filter. It must match the size of
   * mFilterButtons and the case range 1..9 in createFilterAtIndex, and it also caps thumbnail
   * assignment.
   */
  private final static int FILTER_COUNT = 10;
  /**
   * Target alpha of the red paper-bin circle. onActionMove compares the live alpha to exactly this
   * value and to 0, so a fade only starts from one of those two resting states.
   */
  private final static float MAX_ALPHA_PAPERBIN = 0.8f;
  //elements
  @BindView(R.id.container)
  ViewGroup containerViewGroup;
  /**
   * Bitmap pixels per on-screen pixel of the photo view, set by loadScaleValues once the photo
   * loads. It is 1 until then. Overlay positions and strokes are multiplied by it to map screen
   * coordinates into the full bitmap.
   */
  private float mScaleScreenPhotoToOriginalPhoto = 1f;
  /**
   * mOnKeyboardShowing blocks the emoji, text and pencil buttons while a text session is starting.
   * mPencilModeTouched records a pencil request made while the keyboard was up, and
   * _onKeyboardDisappear honours it.
   */
  private boolean mOnKeyboardShowing = false, mPencilModeTouched = false;
  /**
   * Overlays are added as child views of this view, so their getX/getY values are relative to the
   * photo. That is what lets the render multiply them straight into bitmap coordinates.
   */
  @BindView(R.id.photo)
  GPUImageView photoImageView;
  //Footer
  @BindView(R.id.rlFooter)
  RelativeLayout rlFooter;
  /**
   * Header bar that slides up, by headerHeigh dp, while an overlay is dragged, uncovering the
   * paper bin.
   */
  @BindView(R.id.rlOptions)
  RelativeLayout rlOptions;
  @BindView(R.id.rlOptionsAddons)
  RelativeLayout rlOptionsAddons;
  /**
   * Text colour row shown above the soft keyboard; _onKeyboardAppear positions it.
   */
  @BindView(R.id.rlTextModeFooter)
  RelativeLayout rlTextModeFooter;
  @BindView(R.id.ivUndo)
  ImageView ivUndo;
  /**
   * Its clickability is switched off at the start of each undo and switched back on only while the
   * undo icon stays visible.
   */
  @BindView(R.id.rlOptionUndo)
  RelativeLayout rlOptionUndo;
  /**
   * Holds the single CollageEditText being typed. getEditTextFromFooter reads child 0, and
   * createCollageEditTextAndOpenKeyboard refuses to add a second one.
   */
  @BindView(R.id.rlTextInput)
  RelativeLayout rlTextInput;
  //paperBin
  @BindView(R.id.rlPaperBin)
  RelativeLayout rlPaperBin;
  /**
   * Lid image of the paper bin, rotated open or closed around its left edge.
   */
  @BindView(R.id.ivPaperBinTop)
  ImageView ivPaperBinTop;
  /**
   * Red circle behind the bin. Its alpha is both animated and read back as state by the drag
   * handler.
   */
  @BindView(R.id.vRoundedCirclePaperbin)
  View vRoundedCirclePaperbin;
  //ColorPicker
  @BindView(R.id.containerColorPicker)
  RelativeLayout containerColorPicker;
  /**
   * Despite its name, this picker drives the text colour through onColorChangedText.
   */
  @BindView(R.id.cpvColorPickerFooter)
  ColorPickerView cpvColorPickerFooter;
  @BindView(R.id.containerTextColorPicker)
  RelativeLayout containerTextColorPicker;
  /**
   * Drives the pencil colour through onColorChangedPencil.
   */
  @BindView(R.id.cpvColorPicker)
  ColorPickerView cpvColorPickerVertical;
  /**
   * Visibility doubles as pencil-mode state: onPencilClick treats VISIBLE as "pencil on" and
   * toggles it off.
   */
  @BindView(R.id.vRoundedCirclePencil)
  View vRoundedCirclePencil;
  /**
   * Visibility doubles as text-mode state, and onTextClick toggles on it.
   */
  @BindView(R.id.vRoundedCircleText)
  View vRoundedCircleText;
  //Filtros
  @BindView(R.id.filters)
  HorizontalScrollView filters;
  @BindView(R.id.ivShowFilters)
  ImageView ivShowFilters;
  /**
   * Becomes true or false only when the filter-strip animation ends, so taps during the slide do
   * not see the new state.
   */
  private boolean mFiltersShown = false;
  /**
   * headerHeigh, footerHeigh and paperBinHeigh are stored in dp (dimension divided by density) and
   * multiplied back by density when animating. A 168px dimension at density 3 is stored as 56 and
   * animated as 168px again.
   */
  private int headerHeigh;
  private int footerHeigh;
  /**
   * Each flag is true from the start to the end of its animation. Callers check it so they do not
   * restart the same animation mid-flight.
   */
  private boolean mIsAnimatingFooterBar = false, mIsAnimatingColorPicker = false,
      mIsAnimatingHeaderBar = false, mIsAnimatingPaperBin = false;
  private KeyboardManager mKeyboardManager;
  /**
   * Most recently created drawing layer. Pencil colour changes go to it, and disablePencilMode
   * detaches its touch listener.
   */
  private DrawView mCurrentDrawView;
  /**
   * Raw list of EmojiImageView, CollageEditText and DrawView objects in creation order, with the
   * newest at the end. Undo, exit checks, drag enabling and the final render all walk it.
   */
  private ArrayList mSpecialEffectViews;
  private int paperBinHeigh;
  /**
   * Position i in this list is also the filter index passed to createFilterAtIndex, and the
   * thumbnail slot filled by the loader.
   */
  private ArrayList<FilterButton> mFilterButtons;

  //color elements
  private int mPencilSelectedColor;
  private int mTextSelectedColor;
  // 0 none, 1 emojis, 2 text, 3 pencil, 4 filters
  private int mMode;
  /**
   * A new dialog is created on every emoji click; onEmojiSelected reads its choice when it is
   * dismissed.
   */
  private EmojiGridViewDialog mEmojiGridViewDialog;
  private EmojiImageView mEmoji;
  /**
   * Rotated, decoded photo. It stays null until LoadBitmapAsyncTask finishes, and is cleared once
   * _onSaveClick hands it to a save task.
   */
  private Bitmap photoBitmap;
  /**
   * Source image location. It is persisted across recreation under "photoFilePath", and finish
   * deletes the file at its path.
   */
  private Uri photoUri;

  /**
   * These values come from intent extras in onCreate. enableVideoRecording selects the upload task
   * over the return-to-caller task, and enableAddons shows the addon row and the filters button.
   */
  private boolean enableVideoRecording = false;
  private boolean enableAddons = false;
  private int mCameraFlow = 0;
  /**
   * Coordinates passed to ImageUtils.getImageHolderWithBitmap with the saved photo; they default
   * to 0.0 when the extras are absent.
   */
  private double mLatitude = 0.0;
  private double mLongitude = 0.0;

  /**
   * Validation runs before setContentView. A failed check has already called finish, so the method
   * returns before any view is inflated or bound.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    if (!isValidProcess(savedInstanceState)) return;
    setContentView(R.layout.activity_photo_editor);
    //inject binds views
    ButterKnife.bind(this);

    // On API 28 and above, the header and paper bin are padded by the display cutout's safe
    // insets. The base paddings are captured once outside the lambda, so each inset dispatch adds
    // to the original value instead of accumulating. With a top padding of 8 and a cutout of 80,
    // the result stays 88 on every dispatch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      final int optionsLeft = rlOptions.getPaddingLeft();
      final int optionsTop = rlOptions.getPaddingTop();
      final int optionsRight = rlOptions.getPaddingRight();
      final int paperBinLeft = rlPaperBin.getPaddingLeft();
      final int paperBinTop = rlPaperBin.getPaddingTop();
      rlOptions.setOnApplyWindowInsetsListener((v, insets) -> {
        DisplayCutout displayCutout = insets.getDisplayCutout();
        if (displayCutout != null) {
          rlOptions.setPadding(
              optionsLeft + displayCutout.getSafeInsetLeft(),
              optionsTop + displayCutout.getSafeInsetTop(),
              optionsRight + displayCutout.getSafeInsetRight(), rlOptions.getPaddingBottom());
          rlPaperBin.setPadding(
              paperBinLeft + displayCutout.getSafeInsetLeft(),
              paperBinTop + displayCutout.getSafeInsetTop(),
              rlPaperBin.getPaddingRight(), rlPaperBin.getPaddingBottom());
        }
        // Returning the insets unconsumed lets other listeners and child views still receive them.
        return insets;
      });
    }

    // When extras are missing, video recording and addons stay off, coordinates stay 0 and the
    // camera flow stays 0.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      enableVideoRecording = extras.getBoolean("ENABLE_VIDEO_RECORDING", false);
      enableAddons = extras.getBoolean("ENABLE_ADDONS", false);
      mLatitude = extras.getDouble("GPS_LATITUDE", 0d);
      mLongitude = extras.getDouble("GPS_LONGITUDE", 0d);
      mCameraFlow = extras.getInt("CAMERA_FLOW", 0);
    }

    // initializeValues sets colours, bar heights and the overlay list before the filter buttons
    // are gathered and the touch listeners that use those values are installed.
    initializeValues();
    initializeFilters();
    initializeListeners();
    rlOptionsAddons.setVisibility(enableAddons ? View.VISIBLE : View.GONE);
    // Loading is asynchronous. A progress dialog covers the UI, and photoBitmap stays null until
    // onPostExecute.
    new LoadBitmapAsyncTask().execute();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the source URI survives recreation; isValidProcess reads it back under the same key.
    outState.putParcelable("photoFilePath", photoUri);
  }

  /**
   * Leaving the screen mid-typing ends the text session. The colour row is hidden and reset to its
   * untranslated position, the keyboard is closed and the mode returns to none.
   */
  @Override protected void onPause() {
    if (mMode == Constants.PhotoEditorMode.MODE_TEXT) {
      hideRoundedCircleForText();
      rlTextModeFooter.setVisibility(View.GONE);
      rlTextModeFooter.setTranslationY(0);
      closeKeyboard();
      mMode = Constants.PhotoEditorMode.MODE_NONE;
    }
    super.onPause();
  }

  /**
   * Back is handled in priority order. A BaseActivity review view is dismissed first. Otherwise
   * text, filter or pencil mode is exited one step at a time. Only with no tool active does it
   * leave, asking for confirmation when a visible overlay exists.
   */
  @Override public void onBackPressed() {
    if (isReviewViewShowing()) {
      manageDismissReviews();
    } else {

      if (mMode == Constants.PhotoEditorMode.MODE_TEXT) {
        closeKeyboard();
        mMode = Constants.PhotoEditorMode.MODE_NONE;
      } else if (mMode == Constants.PhotoEditorMode.MODE_FILTERS) {
        hideFiltersBar();
        mMode = Constants.PhotoEditorMode.MODE_NONE;
      } else if (mMode == Constants.PhotoEditorMode.MODE_PAINT) {
        disablePencilMode();
        mMode = Constants.PhotoEditorMode.MODE_NONE;
      } else {
        if (hasValidElements()) {
          showAlertForExit();
        } else {
          super.onBackPressed();
        }
      }
    }
  }

  @Override public void finish() {
    // Every close path, including discard, save and a failed validation after the URI was read,
    // goes through here, so the input file is deleted whenever the activity closes with a URI set.
    if (photoUri != null && photoUri.getPath() != null) new File(photoUri.getPath()).delete();

    super.finish();
  }

  /**
   * Tapping the photo while the filter strip is shown slides the strip away.
   */
  @OnClick(R.id.photo) public void onClickPhoto(){
    if (mFiltersShown) {
      hideFiltersBar();
    }
  }

  /**
   * Discard calls finish, which also deletes the source file. Keep only dismisses the dialog and
   * leaves every overlay in place.
   */
  private void showAlertForExit() {
    AlertDialog.Builder builder = new AlertDialog.Builder(PhotoEditorActivity.this);
    builder.setTitle(R.string.stickers_back_alert_title);
    builder.setMessage(R.string.stickers_back_alert_message);
    builder.setPositiveButton(R.string.stickers_back_alert_button_discard,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            finish();
          }
        });
    builder.setNegativeButton(R.string.stickers_back_alert_button_keep,
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    builder.show();
  }

  /**
   * Ignored while finishing or while a progress dialog shows, so a discard cannot interrupt
   * loading or saving.
   */
  public void onDiscardClick(View v) {
    if (!this.isFinishing()) {
      if (!isShowingProgressDialog()) {
        this.setResult(RESULT_CANCELED);
        this.finish();
      }
    }
  }

  /**
   * Compares every button by identity with the clicked view and selects only the match. Its list
   * index picks the filter; index 0 yields null from createFilterAtIndex, so a plain
   * GPUImageFilter is set, which shows the unfiltered photo. A fresh filter object is built on
   * each click.
   */
  public void onFilterButtonClick(View v) {
    for (int i = 0; i < mFilterButtons.size(); i++) {
      FilterButton filterButton = mFilterButtons.get(i);
      if (filterButton != v) {
        filterButton.setSelected(false);
      } else {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.FILTER_SELECTED);
        mFilterButtons.get(i).setSelected(true);
        GPUImageFilter gpuFilter = createFilterAtIndex(i);

        if (gpuFilter != null) {
          photoImageView.setFilter(gpuFilter);
        } else {
          GPUImageFilter filter = new GPUImageFilter();
          photoImageView.setFilter(filter);
        }
      }
    }
  }

  private void initializeListeners() {
    // Installs a photo touch handler that consumes every touch and lets it hide the filter strip
    // or close the keyboard.
    photoImageView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return onTouchOnPhotoImageView(event);
      }
    });
    cpvColorPickerVertical.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {

      @Override public void onColorChanged(int color) {
        onColorChangedPencil(color);
      }
    });

    cpvColorPickerFooter.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {

      @Override public void onColorChanged(int color) {

        onColorChangedText(color);
      }
    });

    // The keyboard manager watches the root container. Its appear callback positions the colour
    // row, and its disappear callback commits the typed text to the photo.
    mKeyboardManager = new KeyboardManager(containerViewGroup);
    mKeyboardManager.setOnKeyboardChangeListener(new KeyboardManager.OnKeyboardChangeListener() {
      @Override public void onKeyboardAppear(int keyboardHeight) {
        _onKeyboardAppear(keyboardHeight);
      }

      @Override public void onKeyboardDisappear() {
        _onKeyboardDisappear();
      }
    });


    // Both picker containers forward every raw touch to their picker and consume it, so the whole
    // container acts as the picker's touch surface.
    containerColorPicker.setOnTouchListener(new View.OnTouchListener() {

      @Override public boolean onTouch(View v, MotionEvent event) {
        cpvColorPickerVertical.onTouchListener(event);
        return true;
      }
    });

    containerTextColorPicker.setOnTouchListener(new View.OnTouchListener() {

      @Override public boolean onTouch(View v, MotionEvent event) {
        cpvColorPickerFooter.onTouchListener(event);
        return true;
      }
    });
  }

  /**
   * Always returns true, consuming touches on the photo. In paint mode, strokes are recorded by
   * the DrawView child's own listener, so this branch only logs. In filter mode, a tap hides both
   * the strip and the pencil picker; in text mode, it closes the keyboard, which commits the text.
   */
  private boolean onTouchOnPhotoImageView(MotionEvent event) {
    if (mMode == Constants.PhotoEditorMode.MODE_NONE) {
      Log.d("WedShoots", "WedShoots ON TOUCH MODE NONE");
      if (mFiltersShown) {
        hideFiltersBar();
      }
    } else {

      if (mMode == Constants.PhotoEditorMode.MODE_PAINT) {
        Log.d("WedShoots", "WedShoots ON TOUCH MODE PAINT");
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
      } else if (mMode == Constants.PhotoEditorMode.MODE_FILTERS) {
        hideFiltersBar();
        hideColorPickerForPencil();
      } else if (mMode == Constants.PhotoEditorMode.MODE_TEXT) {
        closeKeyboard();
      }
    }

    return true;
  }

  /**
   * Stores the colour for future layers and updates the current layer. createPaint is called on
   * touch_start, so only strokes begun after the change use the new colour.
   */
  private void onColorChangedPencil(int color) {
    mPencilSelectedColor = color;
    if (mCurrentDrawView != null) {
      mCurrentDrawView.setColor(color);
    }
    setColorToRoundedCircle(vRoundedCirclePencil, color);
  }

  /**
   * Affects only the text being typed. After it is committed, the edit text leaves rlTextInput and
   * getEditTextFromFooter returns null.
   */
  private void onColorChangedText(int color) {
    mTextSelectedColor = color;
    CollageEditText editText = getEditTextFromFooter();
    if (editText != null) {
      editText.setTextColor(color);
    }
    setColorToRoundedCircle(vRoundedCircleText, color);
  }

  /**
   * Moves the colour row by the keyboard height minus its own height. A 800px keyboard and a 150px
   * row give a 650px translation. It also clears the flag that blocked tool buttons during the
   * text start-up.
   */
  private void _onKeyboardAppear(int keyboardHeight) {
    rlTextModeFooter.setVisibility(View.VISIBLE);
    rlTextModeFooter.setTranslationY((keyboardHeight) - rlTextModeFooter.getHeight());
    mOnKeyboardShowing = false;
  }

  /**
   * Runs only when no edit text is in progress, so there is never more than one. Drag listeners on
   * existing overlays are removed while typing. Horizontal margins are 20dp, which is 50px at
   * density 2.5, and the field sits bottom-centre in rlTextInput.
   */
  private void createCollageEditTextAndOpenKeyboard() {
    if (rlTextInput.getChildCount() == 0) {
      disableTouchListenersForCollageViews();
      final CollageEditText collageEditText = new CollageEditText(PhotoEditorActivity.this);
      collageEditText.setText("");
      collageEditText.setTextSize(
          Utils.getFloatFromDimens(this, R.dimen.phot_editor_text_size));
      collageEditText.setTextColor(mTextSelectedColor);
      // The zero-alpha colour makes the field's background fully transparent, so only the text
      // shows over the photo.
      collageEditText.setBackgroundColor(Color.parseColor("#00FF0000"));
      collageEditText.setGravity(Gravity.CENTER);
      collageEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
      collageEditText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      RelativeLayout.LayoutParams lp =
          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
      lp.leftMargin = (int) (20 * getResources().getDisplayMetrics().density);
      lp.rightMargin = (int) (20 * getResources().getDisplayMetrics().density);
      lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
      lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      rlTextInput.addView(collageEditText, lp);
      forceOpenKeyboard(collageEditText);
    }
  }

  // Simulates a tap on the text field so that the keyboard opens
  private void forceOpenKeyboard(final CollageEditText collageEditText) {
    // The 200ms delay gives the newly added field time to attach and lay out before the synthetic
    // tap. A down and an up event at (0,0) in view coordinates form one tap.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        collageEditText.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0, 0, 0));
        collageEditText.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0, 0, 0));
      }
    }, 200);
  }

  /**
   * Commits the typed text. The field loses focus and moves from rlTextInput into a full-size
   * RelativeLayout on the photo, centred at its typing size, and is recorded as an overlay. Text
   * that is blank after trimming is dropped. A pencil request made during typing is carried out
   * afterwards.
   */
  private void _onKeyboardDisappear() {
    rlTextModeFooter.setVisibility(View.GONE);
    rlTextModeFooter.setTranslationY(0);
    int childCount = rlTextInput.getChildCount();

    if (childCount > 0) {
      CollageEditText editText = getEditTextFromFooter();
      // Safe to dereference: the child-count check above guarantees rlTextInput holds the field.
      editText.setFocusable(false);
      // Gives the field a plain MultiTouchListener immediately;
      // enableTouchListenersForCollageViews below replaces it with the full drag-and-delete
      // listener.
      editText.setOnTouchListener(new MultiTouchListener(4));
      // A view can have only one parent, and addView on the new wrapper would throw if the field
      // were still attached here.
      rlTextInput.removeAllViews();
      String text = editText.getText().toString().trim();
      if (text.compareTo("") != 0) {
        showUndoButton();
        FrameLayout.LayoutParams lp =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams editTextParams =
            new RelativeLayout.LayoutParams(editText.getWidth(), editText.getHeight());
        editTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(editText, editTextParams);
        photoImageView.addView(relativeLayout, lp);
        mSpecialEffectViews.add(editText);
      }
    }
    // Restores drag handling on every emoji and text overlay, including the one just committed.
    enableTouchListenersForCollageViews();

    hideRoundedCircleForText();

    mOnKeyboardShowing = false;
    mMode = Constants.PhotoEditorMode.MODE_NONE;

    //Activando pencil mode si se solicito cuando el teclado estaba mostrado
    if (mPencilModeTouched) {
      manageOnPencilClick();
      mPencilModeTouched = false;
    }
  }

  /**
   * Each activation stacks a new DrawView on top, so strokes from separate pencil sessions belong
   * to separate overlay entries.
   */
  private void manageOnPencilClick() {
    showColorPickerForPencil();
    hideRoundedCircleForText();
    hideFiltersBar();
    mMode = Constants.PhotoEditorMode.MODE_PAINT;
    createDrawingView();
  }

  /**
   * Recolours the indicator circle when its background is a shape, gradient or plain colour
   * drawable. Any other background type is left unchanged.
   */
  private void setColorToRoundedCircle(View v, int color) {
    Drawable drawable = v.getBackground();
    if (drawable instanceof ShapeDrawable) {
      ((ShapeDrawable) drawable).getPaint().setColor(color);
    } else if (drawable instanceof GradientDrawable) {
      ((GradientDrawable) drawable).setColor(color);
    } else if (drawable instanceof ColorDrawable) {
      ((ColorDrawable) drawable).setColor(color);
    }
  }

  /**
   * Returns null when no text session is open. It casts child 0 because rlTextInput only ever
   * receives CollageEditText children.
   */
  private CollageEditText getEditTextFromFooter() {
    CollageEditText editText = null;
    if (rlTextInput.getChildCount() > 0) {
      editText = (CollageEditText) rlTextInput.getChildAt(0);
    }
    return editText;
  }

  /**
   * Returns false, with RESULT_CANCELED set and finish called, when the session is invalid, when a
   * fresh launch has no extras, or when no URI can be found. A fresh launch reads the URI from the
   * intent; a recreation reads it from the saved state under the same key.
   */
  private boolean isValidProcess(Bundle savedInstanceState) {
    if (!isValidSession()) {
      setResult(RESULT_CANCELED);
      finish();
      return false;
    }

    if (savedInstanceState == null) {
      Bundle extras = getIntent().getExtras();
      if (extras == null) {
        setResult(RESULT_CANCELED);
        finish();
        return false;
      }
      photoUri = extras.getParcelable("photoFilePath");
    } else {
      photoUri = savedInstanceState.getParcelable("photoFilePath");
    }

    if (photoUri == null) {
      setResult(RESULT_CANCELED);
      finish();
      return false;
    }

    return true;
  }

  /**
   * Closes the keyboard first. Then it asks for confirmation only when hasValidElements finds an
   * emoji, a text or a non-empty stroke layer.
   */
  public void onCloseClick(View v) {
    closeKeyboard();
    if (hasValidElements()) {
      showAlertForExit();
    } else {
      finish();
    }
  }

  /**
   * Disables the button at once; manageUndoVisibility re-enables it only if the icon is still
   * visible. With a list of [DrawView(2 strokes), Emoji, DrawView(0)], the emoji is removed first.
   * The next undo then removes one stroke from the first layer. An empty layer at the chosen index
   * only loses its list entry.
   */
  public void onUndoClick(View v) {
    rlOptionUndo.setClickable(false);

    if (mSpecialEffectViews != null && mSpecialEffectViews.size() > 0) {
      int indexToDelete = getLastValidElement();
      Object o = mSpecialEffectViews.get(indexToDelete);
      if (o instanceof EmojiImageView) {
        EmojiImageView emojiView = ((EmojiImageView) o);
        ((ViewGroup) emojiView.getParent()).removeView(emojiView);
        mSpecialEffectViews.remove(indexToDelete);
      } else if (o instanceof CollageEditText) {
        CollageEditText editText = ((CollageEditText) o);
        ((ViewGroup) editText.getParent()).removeView(editText);
        mSpecialEffectViews.remove(indexToDelete);
      } else if (o instanceof DrawView) {
        DrawView drawView = ((DrawView) o);
        if (drawView.getPathsCount() >= 1) {
          drawView.onClickUndo();
        } else {
          mSpecialEffectViews.remove(indexToDelete);
        }
      }
      manageUndoVisibility();
    }
  }

  /**
   * Scans from the newest entry and returns the first emoji, text or stroke-bearing layer. It
   * falls back to 0 when none qualifies, so callers must pass a non-empty list.
   */
  private int getLastValidElement() {
    int size = mSpecialEffectViews.size() - 1;
    for (int i = size; i >= 0; i--) {
      Object o = mSpecialEffectViews.get(i);
      if (o instanceof DrawView) {
        DrawView v = ((DrawView) o);

        if (v.getPathsCount() > 0) {
          return i;
        }
      } else {
        return i;
      }
    }

    return 0;
  }

  /**
   * Empty stroke layers, left behind by toggling the pencil on and off, do not count, so they
   * alone never trigger the exit dialog.
   */
  private boolean hasValidElements() {
    if (mSpecialEffectViews != null && mSpecialEffectViews.size() > 0) {
      int size = mSpecialEffectViews.size() - 1;
      for (int i = size; i >= 0; i--) {
        Object o = mSpecialEffectViews.get(i);
        if (o instanceof DrawView) {
          DrawView v = ((DrawView) o);

          if (v.getPathsCount() > 0) {
            return true;
          }
        } else {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Uses the same test as hasValidElements, switching only between VISIBLE and INVISIBLE. The
   * clickable restore at the end pairs with setClickable(false) in onUndoClick.
   */
  private void manageUndoVisibility() {
    if (mSpecialEffectViews.size() == 0) {
      ivUndo.setVisibility(View.INVISIBLE);
    } else {
      boolean show = false;
      for (Object o : mSpecialEffectViews) {
        if (o instanceof DrawView) {
          DrawView v = ((DrawView) o);

          if (v.getPathsCount() > 0) {
            show = true;
            break;
          }
        } else {
          show = true;
          break;
        }
      }
      if (show) {
        if (ivUndo.getVisibility() == View.INVISIBLE) {
          ivUndo.setVisibility(View.VISIBLE);
        }
      } else {
        if (ivUndo.getVisibility() == View.VISIBLE) {
          ivUndo.setVisibility(View.INVISIBLE);
        }
      }
    }

    if (ivUndo.getVisibility() == View.VISIBLE) {
      rlOptionUndo.setClickable(true);
    }
  }

  /**
   * Closes every other tool before opening the emoji grid. The selection is read when the dialog
   * is dismissed, whether or not an emoji was chosen.
   */
  public void onEmojiClick(View v) {
    if (!mOnKeyboardShowing) {
      disablePencilMode();
      hideRoundedCircleForText();
      closeKeyboard();
      hideFiltersBar();
      mMode = Constants.PhotoEditorMode.MODE_EMOJI;
      mEmojiGridViewDialog =
          new EmojiGridViewDialog(PhotoEditorActivity.this, R.style.EmojiGridViewDialogTheme);
      mEmojiGridViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override public void onDismiss(DialogInterface dialog) {
          onEmojiSelected();
        }
      });
      mEmojiGridViewDialog.show();
    }
  }

  /**
   * The mode returns to none in every case. The emoji asset is loaded at BITMAP_SIZE dp, while the
   * view is VIEW_SIZE dp and is centred on the photo. Nothing is added when no emoji was picked or
   * the asset cannot be loaded.
   */
  private void onEmojiSelected() {
    mMode = Constants.PhotoEditorMode.MODE_NONE;
    if (mEmojiGridViewDialog != null) {
      String emoji = mEmojiGridViewDialog.getSelectedEmoji();
      if (emoji != null) {
        int pixelsSize = (int) (Constants.Emojis.Size.BITMAP_SIZE * getResources().getDisplayMetrics().density);
        Drawable emojiDrawable =
            Utils.getDrawableFromAssetWithSize(this, Constants.Emojis.Dirs.DIR_ORIGINAL + "/" + emoji, pixelsSize);
        if (emojiDrawable != null) {
          mEmoji = new EmojiImageView(PhotoEditorActivity.this);
          mEmoji.setImageDrawable(emojiDrawable);
          addTouchListenerToCollageView(mEmoji);

          int size = (int) (Constants.Emojis.Size.VIEW_SIZE * getResources().getDisplayMetrics().density);
          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
          lp.gravity = Gravity.CENTER;
          showUndoButton();
          photoImageView.addView(mEmoji, lp);
          mSpecialEffectViews.add(mEmoji);
        }
      }
    }
  }

  /**
   * Attaches the drag handler, passing a border of 4 for text and 6 for emoji. On touch down,
   * other overlays are frozen and the bars make room for the bin. On touch up, the overlay is
   * deleted when dropped on the bin or completely off-screen. On move, the red circle fades in or
   * out.
   */
  private void addTouchListenerToCollageView(View v) {

    float border = v instanceof CollageEditText ? 4f : 6f;

    v.setOnTouchListener(
        new MultiTouchListener(border, new MultiTouchListener.OnTouchChanged() {
          @Override public void onActionDown(View v) {

            disableTouchListenersForCollageViewsExceptCurrent(v);

            if (!mIsAnimatingFooterBar) {
              hideFooterBar();
            }

            if (!mIsAnimatingHeaderBar) {
              hideHeaderBarAndShowPaperBin();
            }
          }

          @Override public void onActionUp(View v, MotionEvent event) {
            // ArrayList.remove(Object) uses View identity here, so only this overlay's entry is
            // dropped; the icon hides only once the list is empty.
            if (isCollageViewInPaperBinZone(event) || isCollageViewInBlackZone(v)) {
              if (mSpecialEffectViews != null && mSpecialEffectViews.size() > 0) {
                ((ViewGroup) v.getParent()).removeView(v);
                mSpecialEffectViews.remove(v);
                if (mSpecialEffectViews.size() == 0) {
                  ivUndo.setVisibility(View.INVISIBLE);
                }
              }
            }

            // Runs after every drop, restoring listeners that onActionDown removed from the other
            // overlays.
            enableTouchListenersForCollageViews();

            showFooterBar();
            showHeaderBarAndShowPaperBin();
          }

          @Override public void onActionMove(View v, MotionEvent event) {
            if (isCollageViewInPaperBinZone(event) || isCollageViewInBlackZone(v)) {
              // A fade starts only when the circle is fully at rest and no fade is running. The
              // exact comparisons hold because each animation ends on its target value of 0 or
              // MAX_ALPHA_PAPERBIN.
              if (vRoundedCirclePaperbin.getAlpha() == 0 && !mIsAnimatingPaperBin) {
                showRedPaperBin();
              }
            } else {
              if (vRoundedCirclePaperbin.getAlpha() == MAX_ALPHA_PAPERBIN && !mIsAnimatingPaperBin) {
                hideRedPaperBin();
              }
            }
          }
        }));
  }

  /**
   * Verifica si la vista está posicionada fuera del lienzo, si es así significa que está en la zona
   * negra
   *
   * @param v la vista a verificar
   * @return si se encuentra en la zona negra
   */
  private boolean isCollageViewInBlackZone(View v) {
    // getGlobalVisibleRect returns false only when no part of the view is visible in the window,
    // so a partly visible overlay is kept.
    return !v.getGlobalVisibleRect(new Rect());
  }

  /**
   * Applies the initial pencil and text colours to their indicator circles and stores the bar
   * heights in dp. On API 28 and above, the header height is grown by the cutout's top inset
   * converted to dp, so hiding moves the padded header fully out. A 56dp header with a 96px inset
   * at density 3 becomes 88dp, a 264px slide.
   */
  private void initializeValues() {
    int preselectedColor = getResources().getColor(R.color.photo_editor_initial_color_pencil);
    mPencilSelectedColor = preselectedColor;
    setColorToRoundedCircle(vRoundedCirclePencil, preselectedColor);
    preselectedColor = getResources().getColor(R.color.photo_editor_initial_color_text);
    mTextSelectedColor = preselectedColor;
    setColorToRoundedCircle(vRoundedCircleText, preselectedColor);
    final float scale = getResources().getDisplayMetrics().density;
    footerHeigh = (int) (getResources().getDimension(R.dimen.photo_editor_footer_filters_height) / scale);
    headerHeigh = (int) (getResources().getDimension(R.dimen.photo_editor_options_container_height) / scale);
    paperBinHeigh =
        (int) (getResources().getDimension(R.dimen.photo_editor_header_paperbin_height) / scale);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      final int baseHeaderHeigh = headerHeigh;
      findViewById(android.R.id.content).setOnApplyWindowInsetsListener((v, insets) -> {
        DisplayCutout displayCutout = insets.getDisplayCutout();
        if (displayCutout != null) {
          headerHeigh = (int) (baseHeaderHeigh + displayCutout.getSafeInsetTop() / scale);
        }
        return insets;
      });
    }
    mFilterButtons = new ArrayList<>();
    // The overlay list must exist before any emoji, text or drawing is added, and before the drag
    // helpers iterate it.
    mSpecialEffectViews = new ArrayList();
    mMode = Constants.PhotoEditorMode.MODE_NONE;

    //fill all available screen
    photoImageView.setScaleType(GPUImage.ScaleType.CENTER_CROP);
  }

  /**
   * Fades the red circle up and opens the lid. The busy flag is set when the fade starts and
   * cleared when it ends.
   */
  private void showRedPaperBin() {
    vRoundedCirclePaperbin.animate()
        .alpha(MAX_ALPHA_PAPERBIN)
        .setDuration(PAPER_BIN_ANIMATION_DURATION)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            mIsAnimatingPaperBin = true;
            //Rotate paperBin to open
            rotatePaperBinToOpen();
          }

          @Override public void onAnimationEnd(Animator animation) {
            mIsAnimatingPaperBin = false;
          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        });
  }

  /**
   * Mirror of showRedPaperBin: fades the circle to 0 and closes the lid.
   */
  private void hideRedPaperBin() {
    vRoundedCirclePaperbin.animate()
        .alpha(0)
        .setDuration(PAPER_BIN_ANIMATION_DURATION)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            mIsAnimatingPaperBin = true;
            //Rotate paperBin to close
            rotatePaperBinToClose();
          }

          @Override public void onAnimationEnd(Animator animation) {
            mIsAnimatingPaperBin = false;
          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        });
  }

  /**
   * The pivot sits on the left edge at half height, and -45 degrees turns the lid counterclockwise
   * about it, like a hinged lid.
   */
  private void rotatePaperBinToOpen() {
    ivPaperBinTop.setPivotX(0);
    ivPaperBinTop.setPivotY(ivPaperBinTop.getHeight() * .5f);
    ivPaperBinTop.animate().rotation(-45);
  }

  /**
   * Returns to 0 degrees about the pivot set when opening.
   */
  private void rotatePaperBinToClose() {
    ivPaperBinTop.animate().rotation(0);
  }

  /**
   * The bin zone is a top-left square whose side is the bin size plus its margin, tested on raw
   * screen coordinates with the status bar removed from y. A 48dp bin plus a 16dp margin at
   * density 2 gives 128px; a finger at raw (100,150) with a 48px status bar is at y 102, inside
   * the zone.
   */
  private boolean isCollageViewInPaperBinZone(MotionEvent event) {
    float margin = getResources().getDimension(R.dimen.photo_editor_paperbin_size)
        + getResources().getDimension(R.dimen.photo_editor_paperbin_margin);
    return event.getRawX() < margin
        && event.getRawY() - Utils.getStatusBarHeight(this) < margin;
  }

  /**
   * DrawView entries are skipped because stroke layers manage their own listener through
   * enable/disableOnTouchListener.
   */
  private void enableTouchListenersForCollageViews() {
    for (Object o : mSpecialEffectViews) {
      if (o instanceof EmojiImageView) {
        EmojiImageView v = (EmojiImageView) o;
        addTouchListenerToCollageView(v);
      } else if (o instanceof CollageEditText) {
        CollageEditText v = (CollageEditText) o;
        addTouchListenerToCollageView(v);
      }
    }
  }

  private void disableTouchListenersForCollageViews() {
    for (Object o : mSpecialEffectViews) {
      if (o instanceof EmojiImageView) {
        EmojiImageView v = (EmojiImageView) o;
        v.setOnTouchListener(null);
      } else if (o instanceof CollageEditText) {
        CollageEditText v = (CollageEditText) o;
        v.setOnTouchListener(null);
      }
    }
  }

  /**
   * Leaves only the dragged overlay responsive, so a second finger cannot pick up another sticker
   * or text mid-drag.
   */
  private void disableTouchListenersForCollageViewsExceptCurrent(View ignoreView) {
    for (Object o : mSpecialEffectViews) {
      if (o instanceof EmojiImageView && ignoreView != o) {
        EmojiImageView v = (EmojiImageView) o;
        v.setOnTouchListener(null);
      } else if (o instanceof CollageEditText && ignoreView != o) {
        CollageEditText v = (CollageEditText) o;
        v.setOnTouchListener(null);
      }
    }
  }

  /**
   * Makes the undo icon visible and clickable only if it was hidden.
   */
  private void showUndoButton() {
    if (ivUndo.getVisibility() == View.INVISIBLE) {
      ivUndo.setVisibility(View.VISIBLE);
      rlOptionUndo.setClickable(true);
    }
  }

  /**
   * Toggles text mode based on the text circle's visibility. In either branch the flag blocks
   * other tool buttons until a keyboard callback clears it. Opening disables the pencil first, so
   * a stroke layer never stays active under the text field.
   */
  public void onTextClick(View v) {
    if (!mOnKeyboardShowing) {
      mOnKeyboardShowing = true;
      if (vRoundedCircleText.getVisibility() == View.VISIBLE) {
        hideRoundedCircleForText();
        mMode = Constants.PhotoEditorMode.MODE_NONE;
        closeKeyboard();
      } else {
        showRoundedCircleForText();
        disablePencilMode();
        mMode = Constants.PhotoEditorMode.MODE_TEXT;
        hideColorPickerForPencil();
        createCollageEditTextAndOpenKeyboard();
      }
    }
  }

  private void showRoundedCircleForText() {
    if (vRoundedCircleText.getVisibility() == View.INVISIBLE) {
      vRoundedCircleText.setVisibility(View.VISIBLE);
    }
  }

  private void hideRoundedCircleForText() {
    if (vRoundedCircleText.getVisibility() == View.VISIBLE) {
      vRoundedCircleText.setVisibility(View.INVISIBLE);
    }
  }

  private void closeKeyboard() {
    setKeyboardVisibility(false);
  }

  /**
   * Showing forces the soft input open with toggleSoftInput. Hiding uses the root container's
   * window token.
   */
  public void setKeyboardVisibility(boolean show) {
    final InputMethodManager inputMethodManager =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (show) {
      inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    } else {
      inputMethodManager.hideSoftInputFromWindow(containerViewGroup.getWindowToken(), 0);
    }
  }

  private void openKeyboard() {

  }

  /**
   * Toggles the pencil. If the keyboard is open, pencil mode is deferred: the request is flagged
   * and the keyboard closed, and _onKeyboardDisappear enables it after committing the text.
   */
  public void onPencilClick(View v) {
    if (!mOnKeyboardShowing) {
      if (vRoundedCirclePencil.getVisibility() == View.VISIBLE) {
        disablePencilMode();
      } else {

        if (mKeyboardManager.isKeyboardShown()) {
          mPencilModeTouched = true;
          closeKeyboard();
        } else {
          manageOnPencilClick();
        }
      }
    }
  }

  /**
   * Drops the newest layer when it holds no strokes, then detaches the current layer's listener,
   * so touches reach the photo instead.
   */
  private void disablePencilMode() {
    manageDeleteLastEmptyDrawView();

    hideColorPickerForPencil();
    mMode = Constants.PhotoEditorMode.MODE_NONE;
    if (mCurrentDrawView != null) {
      mCurrentDrawView.disableOnTouchListener();
    }
  }

  /**
   * Checks only the last entry, which is the layer created by the most recent pencil activation.
   */
  private void manageDeleteLastEmptyDrawView() {
    if (mSpecialEffectViews != null && mSpecialEffectViews.size() > 0) {
      Object o = mSpecialEffectViews.get(mSpecialEffectViews.size() - 1);
      if (o instanceof DrawView) {
        DrawView v = ((DrawView) o);

        if (v.getPathsCount() == 0) {
          mSpecialEffectViews.remove(mSpecialEffectViews.size() - 1);
        }
      }
    }
  }

  /**
   * Each visibility change happens only from the opposite state, so repeated calls are no-ops.
   */
  private void showColorPickerForPencil() {
    if (vRoundedCirclePencil.getVisibility() == View.INVISIBLE) {
      vRoundedCirclePencil.setVisibility(View.VISIBLE);
    }
    if (containerColorPicker.getVisibility() == View.INVISIBLE) {
      containerColorPicker.setVisibility(View.VISIBLE);
    }
  }

  private void hideColorPickerForPencil() {
    if (vRoundedCirclePencil.getVisibility() == View.VISIBLE) {
      vRoundedCirclePencil.setVisibility(View.INVISIBLE);
    }
    if (containerColorPicker.getVisibility() == View.VISIBLE) {
      containerColorPicker.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * The available area is the full display width, and the display height minus the status bar.
   */
  private float getBackgroundPhotoWidth() {
    return getResources().getDisplayMetrics().widthPixels;
  }

  private float getBackgroundPhotoHeight() {
    return (float) getResources().getDisplayMetrics().heightPixels - Utils.getStatusBarHeight(this);
  }

  /**
   * Fits the view to the bitmap's aspect ratio inside the available area. A 4000x3000 bitmap on a
   * 1080x2280 area gives ratios of 3.70 and 1.32. The larger one, 3.70, sizes the view at
   * 1080x810.
   */
  private void manageImageViewSize() {
    if (photoBitmap != null) {
      loadScaleValues();
      RelativeLayout.LayoutParams lp =
          (RelativeLayout.LayoutParams) photoImageView.getLayoutParams();
      lp.width = (int) (photoBitmap.getWidth() / mScaleScreenPhotoToOriginalPhoto);
      lp.height = (int) (photoBitmap.getHeight() / mScaleScreenPhotoToOriginalPhoto);
      photoImageView.setLayoutParams(lp);
    }
  }

  /**
   * The larger ratio wins so both sides fit. A bitmap smaller than the area gives a value below 1,
   * and the view is enlarged.
   */
  private void loadScaleValues() {
    float maxWidth = getBackgroundPhotoWidth();
    float maxHeight = getBackgroundPhotoHeight();

    float scaleForWidth = photoBitmap.getWidth() / maxWidth;
    float scaleForHeight = photoBitmap.getHeight() / maxHeight;

    mScaleScreenPhotoToOriginalPhoto = Math.max(scaleForWidth, scaleForHeight);
  }

  /**
   * The new layer starts listening immediately, is stacked above earlier overlays and becomes the
   * target of pencil colour changes.
   */
  private void createDrawingView() {
    DrawView drawView = new DrawView(PhotoEditorActivity.this, mPencilSelectedColor);
    drawView.enableOnTouchListener();
    photoImageView.addView(drawView);
    mSpecialEffectViews.add(drawView);
    mCurrentDrawView = drawView;
  }

  public void onFiltersClick(View view) {
    hideColorPickerForPencil();
    disablePencilMode();
    showFiltersBar();
  }

  /**
   * The mode changes immediately. The strip slides up by the footer height while the footer slides
   * down by the same amount, swapping their places.
   */
  private void showFiltersBar() {
    mMode = Constants.PhotoEditorMode.MODE_FILTERS;
    final float scale = getResources().getDisplayMetrics().density;
    filters.animate()
        .translationY(-footerHeigh * scale)
        .setDuration(ANIMATION_DURATION)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            rlFooter.animate().translationY((footerHeigh) * scale).setDuration(ANIMATION_DURATION);
          }

          @Override public void onAnimationEnd(Animator animation) {
            mFiltersShown = true;
          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        });
  }

  /**
   * Slides the footer down by its own height. The busy flag lets drag and stroke handlers skip
   * repeated calls.
   */
  private void hideFooterBar() {
    final float scale = getResources().getDisplayMetrics().density;
    rlFooter.animate()
        .translationY((footerHeigh) * scale)
        .setDuration(ANIMATION_DURATION)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            mIsAnimatingFooterBar = true;
          }

          @Override public void onAnimationEnd(Animator animation) {
            mIsAnimatingFooterBar = false;
          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        });
  }

  /**
   * Returns the footer to its laid-out position.
   */
  private void showFooterBar() {
    rlFooter.animate()
        .translationY(0)
        .setDuration(ANIMATION_DURATION)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            mIsAnimatingFooterBar = true;
          }

          @Override public void onAnimationEnd(Animator animation) {
            mIsAnimatingFooterBar = false;
          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        });
  }

  /**
   * Reverses showFiltersBar: the strip and the footer both return to zero translation.
   */
  private void hideFiltersBar() {

    filters.animate().translationY(0).setDuration(ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
        rlFooter.animate().translationY(0).setDuration(ANIMATION_DURATION);
      }

      @Override public void onAnimationEnd(Animator animation) {
        mFiltersShown = false;
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * Only the alpha changes, so the picker keeps its layout, and its container still forwards
   * touches while faded.
   */
  private void hideColorPickerWithAnimation() {
    cpvColorPickerVertical.animate()
        .alpha(0f)
        .setDuration(ANIMATION_DURATION)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            mIsAnimatingColorPicker = true;
          }

          @Override public void onAnimationEnd(Animator animation) {
            mIsAnimatingColorPicker = false;
          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        });
  }

  private void showColorPickerWithAnimation() {
    cpvColorPickerVertical.animate()
        .alpha(1f)
        .setDuration(ANIMATION_DURATION)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            mIsAnimatingColorPicker = true;
          }

          @Override public void onAnimationEnd(Animator animation) {
            mIsAnimatingColorPicker = false;
          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        });
  }

  /**
   * A positive translation slides the bin down into view from its resting place.
   */
  private void showPaperBin() {
    final float scale = getResources().getDisplayMetrics().density;
    rlPaperBin.animate().translationY((paperBinHeigh) * scale).setDuration(ANIMATION_DURATION);
  }

  /**
   * Also fades the red circle and closes the lid, so the bin is neutral the next time it appears.
   */
  private void hidePaperBin() {
    rlPaperBin.animate().translationY(0).setDuration(ANIMATION_DURATION);
    hideRedPaperBin();
  }

  /**
   * The header slides up while the bin slides down, both starting together in the animation's
   * start callback.
   */
  private void hideHeaderBarAndShowPaperBin() {
    final float scale = getResources().getDisplayMetrics().density;
    rlOptions.animate()
        .translationY(-headerHeigh * scale)
        .setDuration(ANIMATION_DURATION)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            mIsAnimatingHeaderBar = true;
            showPaperBin();
          }

          @Override public void onAnimationEnd(Animator animation) {
            mIsAnimatingHeaderBar = false;
          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        });
  }

  private void showHeaderBarAndShowPaperBin() {
    rlOptions.animate()
        .translationY(0)
        .setDuration(ANIMATION_DURATION)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            mIsAnimatingHeaderBar = true;
            hidePaperBin();
          }

          @Override public void onAnimationEnd(Animator animation) {
            mIsAnimatingHeaderBar = false;
          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        });
  }

  public void onSaveClick(View view) {
    // Goes through the permission dispatcher rather than calling _onSaveClick directly.
    PhotoEditorActivityPermissionsDispatcher._onSaveClickWithPermissionCheck(this);
  }

  /**
   * Returns null for index 0 and for any value outside 1..9, which callers treat as no filter.
   * Cases 3 to 9 load tone curves from raw resources. Cases 5 and 7 add a black vignette centred
   * at (0.5, 0.5), starting at 0.3 and ending at 0.75, run after the curve inside a filter group.
   * Each call builds new instances.
   */
  private GPUImageFilter createFilterAtIndex(int i) {

    GPUImageFilter gpuFilter = null;

    switch (i) {
      case 1:
        gpuFilter = new GPUImageGrayscaleFilter();
        break;
      case 2:
        gpuFilter = new GPUImageSepiaToneFilter();
        break;
      case 3:
        GPUImageToneCurveFilter curveFilter3 = new GPUImageToneCurveFilter();
        curveFilter3.setFromCurveFileInputStream(getResources().openRawResource(R.raw.brannan));
        gpuFilter = curveFilter3;
        break;
      case 4:
        GPUImageToneCurveFilter curveFilter4 = new GPUImageToneCurveFilter();
        curveFilter4.setFromCurveFileInputStream(getResources().openRawResource(R.raw.nashville));
        gpuFilter = curveFilter4;
        break;
      case 5:

        GPUImageToneCurveFilter curveFilter5 = new GPUImageToneCurveFilter();
        curveFilter5.setFromCurveFileInputStream(getResources().openRawResource(R.raw.hefe));
        GPUImageVignetteFilter vignetteFilter5 = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] {
            0.0f, 0.0f, 0.0f
        }, 0.3f, 0.75f);
        List<GPUImageFilter> filters5 = new ArrayList<GPUImageFilter>();
        filters5.add(curveFilter5);
        filters5.add(vignetteFilter5);
        gpuFilter = new GPUImageFilterGroup(filters5);

        break;
      case 6:
        GPUImageToneCurveFilter curveFilter6 = new GPUImageToneCurveFilter();
        curveFilter6.setFromCurveFileInputStream(getResources().openRawResource(R.raw.lord_kelvin));
        gpuFilter = curveFilter6;

        break;
      case 7:
        GPUImageToneCurveFilter curveFilter7 = new GPUImageToneCurveFilter();
        curveFilter7.setFromCurveFileInputStream(getResources().openRawResource(R.raw.xpro2));
        GPUImageVignetteFilter vignetteFilter7 = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] {
            0.0f, 0.0f, 0.0f
        }, 0.3f, 0.75f);
        List<GPUImageFilter> filters7 = new ArrayList<GPUImageFilter>();
        filters7.add(curveFilter7);
        filters7.add(vignetteFilter7);
        gpuFilter = new GPUImageFilterGroup(filters7);
        break;
      case 8:
        GPUImageToneCurveFilter curveFilter8 = new GPUImageToneCurveFilter();
        curveFilter8.setFromCurveFileInputStream(getResources().openRawResource(R.raw.gotham));
        gpuFilter = curveFilter8;
        break;
      case 9:

        GPUImageToneCurveFilter curveFilter9 = new GPUImageToneCurveFilter();
        curveFilter9.setFromCurveFileInputStream(getResources().openRawResource(R.raw.seventy_seven));
        gpuFilter = curveFilter9;
        break;
    }

    return gpuFilter;
  }

  /**
   * Collects the ten buttons in view order, so filter0 to filter9 map to indices 0 to 9. The
   * filters toggle is shown only when addons are enabled.
   */
  private void initializeFilters() {
    ivShowFilters.setVisibility(enableAddons ? View.VISIBLE : View.GONE);
    mFilterButtons = new ArrayList<>();
    mFilterButtons.add((FilterButton) findViewById(R.id.filter0));
    mFilterButtons.add((FilterButton) findViewById(R.id.filter1));
    mFilterButtons.add((FilterButton) findViewById(R.id.filter2));
    mFilterButtons.add((FilterButton) findViewById(R.id.filter3));
    mFilterButtons.add((FilterButton) findViewById(R.id.filter4));
    mFilterButtons.add((FilterButton) findViewById(R.id.filter5));
    mFilterButtons.add((FilterButton) findViewById(R.id.filter6));
    mFilterButtons.add((FilterButton) findViewById(R.id.filter7));
    mFilterButtons.add((FilterButton) findViewById(R.id.filter8));
    mFilterButtons.add((FilterButton) findViewById(R.id.filter9));
  }

  /**
   * Runs on a save task's background thread. ImageUtils filters the full bitmap, and a mutable
   * ARGB_8888 copy serves as the canvas. Overlays are then drawn in list order, so later ones land
   * on top. Each overlay type is tracked in analytics at most once. The holder is built with
   * orientation 0 and the stored coordinates.
   */
  public ImageHolder getImageHolderForPhotoEditor(BaseActivity activity, Bitmap photoBitmap,
      GPUImageFilter gpuFilter, ArrayList specialEffectViews) {
    System.gc();

    //Cargar el bimap filtrado
    Bitmap filteredBitmap = ImageUtils.getSaveBitmapForPhotoEditor(activity, photoBitmap, gpuFilter);

    //Create a bitmap  tha can be edited
    filteredBitmap = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);

    //Inicializar el canvas de trabajo
    Canvas canvas = new Canvas(filteredBitmap);//canvas para recibir dibujos
    boolean analyticsForEmoji = false;
    boolean analyticsForDraw = false;
    boolean analyticsForText = false;
    //Recorrer la lista que ocntendra los elements a mostrar
    for (Object o : specialEffectViews) {
      //If sticker is EmojiImageview, proced
      if (o instanceof EmojiImageView) {
        if (!analyticsForEmoji) {
          AnalyticsCompanion.INSTANCE.track(TrackingEvent.STICKER_ADDED_IN_PHOTO);
          analyticsForEmoji = true;
        }
        manageImageHolderForEmojiImageView((EmojiImageView) o, canvas);
      } else if (o instanceof DrawView) {
        if (!analyticsForDraw) {
          AnalyticsCompanion.INSTANCE.track(TrackingEvent.DRAW_ADDED_IN_PHOTO);
          analyticsForDraw = true;
        }
        DrawView dv = (DrawView) o;
        // Scaled paths are already in bitmap coordinates, so the stroke width is raised by the
        // same scale. 6dp at density 3 and scale 3.7 gives 66.6px.
        for (int i = 0; i < dv.getPathsCount(); i++) {
          Paint paint = dv.getPaint(i);
          Path path = dv.getScaledPath(i);
          paint.setStrokeWidth(STROKE_PAINT * getResources().getDisplayMetrics().density * mScaleScreenPhotoToOriginalPhoto);
          canvas.drawPath(path, paint);
        }
      } else if (o instanceof CollageEditText) {
        if (!analyticsForText) {
          AnalyticsCompanion.INSTANCE.track(TrackingEvent.TEXT_ADDED_IN_PHOTO);
          analyticsForText = true;
        }
        manageImageHolderForCollageEditText((CollageEditText) o, canvas);
      }
    }

    //devolver el Image Holder segun el bipap creado
    return ImageUtils.getImageHolderWithBitmap(activity, filteredBitmap, 0, mLatitude, mLongitude);
  }

  /**
   * The x value is the left edge of the view after scaling about its centre, shifted to centre the
   * rotated bitmap. With getX 100, width 200, scaleX 1.5 and a rotated bitmap 260 wide, x is 100 -
   * 50 - 45 = 5. It is then multiplied into bitmap space, and y follows the same steps.
   */
  private void manageImageHolderForEmojiImageView(View v, Canvas canvas) {
    //load bitmap whit rotation
    Bitmap emoji = Utils.loadBitmapFromRotatedView(v);
    //calculate new x position
    float x = v.getX() -
        (((v.getWidth() * v.getScaleX()) - v.getWidth()) * .5f)
        + (((v.getWidth() - emoji.getWidth()) * .5f) * v.getScaleX());
    //calculate new y position
    float y = v.getY() -
        (((v.getHeight() * v.getScaleY()) - v.getHeight()) * .5f)
        + (((v.getHeight() - emoji.getHeight()) * .5f) * v.getScaleY());
    //get emoji bitmap width rotation
    Bitmap emojiBitmapWithRotation =
        Utils.loadBitmapFromRotatedViewWithScale(v, (int) (v.getWidth() * v.getScaleX()),
            (int) (v.getHeight() * v.getScaleY()), mScaleScreenPhotoToOriginalPhoto);
    canvas.drawBitmap(emojiBitmapWithRotation, x * mScaleScreenPhotoToOriginalPhoto,
        y * mScaleScreenPhotoToOriginalPhoto, null);
  }

  /**
   * Screenshots the full-size wrapper around the text, which keeps its placement, rotation and
   * scale. The wrapper is then scaled to bitmap size and drawn at the origin. A 1080x810 wrapper
   * at scale 3.7 becomes 3996x2997.
   */
  private void manageImageHolderForCollageEditText(CollageEditText editText, Canvas canvas) {
    RelativeLayout relativeLayout = ((RelativeLayout) editText.getParent());
    Bitmap b = ScreenShott.getInstance().takeScreenShotOfView(relativeLayout);
    canvas.drawBitmap(Bitmap.createScaledBitmap(b, (int) (b.getWidth() * mScaleScreenPhotoToOriginalPhoto),
        (int) (b.getHeight() * mScaleScreenPhotoToOriginalPhoto), false), 0, 0, null);
  }

  /**
   * Save path used when video recording is enabled: renders the edited photo, then queues it for
   * upload. It owns the bitmap handed over by _onSaveClick.
   */
  private class UploadAndRecycleBitmapAsyncTask
      extends AsyncTask<Void, Void, SaveBitmapResult> {

    private GPUImageFilter filter;
    private Bitmap bitmap;

    public UploadAndRecycleBitmapAsyncTask(Bitmap bitmap, GPUImageFilter filter) {
      super();
      this.filter = filter;
      this.bitmap = bitmap;
    }

    /**
     * The progress dialog also blocks discard and repeated saves, because both check
     * isShowingProgressDialog.
     */
    @Override protected void onPreExecute() {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          showProgressDialog(R.string.uploading_photo_please_wait_ellipsis);
        }
      });
    }

    /**
     * Returns null when there is no bitmap or the holder reports the file as unsaved, which sends
     * onPostExecute to the failure branch.
     */
    @Override protected SaveBitmapResult doInBackground(Void... arrayList) {
      if (bitmap == null) return null;

      ImageHolder imageHolder =
          getImageHolderForPhotoEditor(PhotoEditorActivity.this, bitmap, filter, mSpecialEffectViews);
      return imageHolder != null && imageHolder.isSaved() ? new SaveBitmapResult(
          imageHolder.getFile(), imageHolder.getOrientation()) : null;
    }

    /**
     * On success, the upload is queued under the session's album code and the file is scanned into
     * the media store. The dialog is closed, a sticky RefreshViewEvent is posted and the activity
     * finishes only from the scan callback. On failure, a toast is shown with RESULT_CANCELED.
     */
    @Override protected void onPostExecute(final SaveBitmapResult saveImageResult) {
      if (saveImageResult != null) {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PHOTO_SENT_FROM_CAMERA);
        UploadManager.addUpload(PhotoEditorActivity.this, getSession().getAlbumCode(),
            saveImageResult.bitmapFile, saveImageResult.orientation);
        // Informar a la media gestor de que se ha generado un archivo
        MediaScannerConnection.scanFile(PhotoEditorActivity.this,
            new String[] { saveImageResult.bitmapFile.getAbsolutePath() }, null,
            new MediaScannerConnection.OnScanCompletedListener() {
              public void onScanCompleted(String path, Uri uri) {
                hideProgressDialog();
                setResult(RESULT_OK);
                RefreshViewEvent event = new RefreshViewEvent();
                EventBus.getDefault().postSticky(event);
                finish();
              }
            });
      } else {
        hideProgressDialog();
        setResult(RESULT_CANCELED);
        Toast.makeText(PhotoEditorActivity.this, R.string.photo_upload_failed, Toast.LENGTH_LONG)
            .show();
        finish();
      }
    }
  }

  /**
   * The selected filter index defaults to 0 when no button is selected. Thumbnails are cleared and
   * the editor views are torn down; the overlay objects stay referenced in mSpecialEffectViews,
   * and rendering reads their stored positions, scales and paths. The bitmap field is cleared
   * after handing it to the task, which then owns it.
   */
  public void _onSaveClick() {
    if (!isFinishing()) {
      if (!isShowingProgressDialog()) {

        int currentFilter = 0;
        for (int i = 0; i < FILTER_COUNT; i++) {
          FilterButton button = mFilterButtons.get(i);
          if (button.isSelected()) {
            currentFilter = i;
          }
          button.setImageBitmap(null);
        }
        photoImageView = null;
        containerViewGroup.removeAllViews();
        if (enableVideoRecording) {
          UploadAndRecycleBitmapAsyncTask asyncTask =
              new UploadAndRecycleBitmapAsyncTask(photoBitmap, createFilterAtIndex(currentFilter));
          photoBitmap = null;
          asyncTask.execute();
        } else {
          ApplyFilterToBitmapAndGoBackTask asyncTask =
              new ApplyFilterToBitmapAndGoBackTask(photoBitmap, createFilterAtIndex(currentFilter));
          photoBitmap = null;
          asyncTask.execute();
        }
      }
    }
  }

  /**
   * Forwards the result to the permission dispatcher after the framework's handling.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PhotoEditorActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
        grantResults);
  }

  /**
   * Shown when storage permission was denied with "never ask again", pointing the user to
   * settings.
   */
  public void onNeverAskAgainWriteExternalStorage() {
    CommonUtils.showAlertOnNeverAskAgainCamera(PhotoEditorActivity.this,
        R.string.permission_upload_photo_with_storage_onneveveraskagain);
  }

  /**
   * Carries the saved file and its orientation from a save task's background thread to its
   * onPostExecute.
   */
  private static class SaveBitmapResult {
    File bitmapFile;
    int orientation;

    SaveBitmapResult(File bitmapFile, int orientation) {
      this.bitmapFile = bitmapFile;
      this.orientation = orientation;
    }
  }

  @Override public String validateFields() {
    return null;
  }

  /**
   * Stroke layer drawn above the photo. mPaths (screen coordinates, drawn in onDraw), mScaledPaths
   * (bitmap coordinates, used when saving) and mPaints stay index-aligned: entry i of each is the
   * same stroke. As an inner class it reads the activity's scale, mode and animation flags
   * directly.
   */
  public class DrawView extends View implements View.OnTouchListener {

    /**
     * With a tolerance of 0, the distance check in touch_move accepts every move.
     */
    private static final float TOUCH_TOLERANCE = 0;
    private float mX, mY;
    private ArrayList<Paint> mPaints;
    private ArrayList<Paint> mUndonePaints;
    private ArrayList<Path> mPaths;
    private ArrayList<Path> mUndonePaths;
    private ArrayList<Path> mScaledPaths;
    private int mCurrentColor = 0;
    /**
     * Stays true until a move reaches new coordinates. touch_up then adds a tiny move, so a plain
     * tap still leaves a dot.
     */
    private boolean mIsSimplePoint = true;
    /**
     * Touch-down position, compared with each move to tell a tap from a drag.
     */
    private float mOldX = 0, mOldY = 0;
    /**
     * When no path exists, onDraw requests one extra redraw and sets this flag. The flag is
     * cleared again once paths exist.
     */
    private boolean mGalaxyS4Fix = false;

    public DrawView(Context c, int currentColor) {
      super(c);
      mPaints = new ArrayList<>();
      mUndonePaints = new ArrayList<>();
      mPaths = new ArrayList<>();
      mUndonePaths = new ArrayList<>();
      mScaledPaths = new ArrayList<>();
      setFocusable(true);
      setFocusableInTouchMode(true);
      this.setOnTouchListener(this);
      mCurrentColor = currentColor;
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Draws each path with the paint at the same index, in order, so later strokes cover earlier
     * ones.
     */
    @Override protected void onDraw(Canvas canvas) {
      if (mPaths != null && mPaths.size() > 0) {
        mGalaxyS4Fix = false;
        for (int i = 0; i < mPaths.size(); i++) {
          canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
      } else if (!mGalaxyS4Fix) {
        mGalaxyS4Fix = true;
        invalidate();
      }
    }

    /**
     * Starts a stroke: a new screen/scaled path pair plus a paint in the current colour, with both
     * undone lists cleared. Both paths start at the touch point. At (100,200) with scale 2, the
     * scaled path starts at (200,400).
     */
    private void touch_start(float x, float y) {
      createPath();
      Paint paint = createPaint(mCurrentColor);
      mPaints.add(paint);

      mUndonePaths.clear();
      mUndonePaints.clear();

      getCurrentPath().reset();
      getCurrentPath().moveTo(x, y);
      getCurrentScaledPath().reset();
      getCurrentScaledPath().moveTo(x * mScaleScreenPhotoToOriginalPhoto,
          y * mScaleScreenPhotoToOriginalPhoto);
      mX = x;
      mY = y;
    }

    /**
     * Hides the footer and fades the picker while drawing, each unless already animating. Each
     * segment is a quadratic curve with the previous point as control and the midpoint as end.
     * From (100,100) to (110,120) that is quadTo(100,100,105,110); at scale 2 the scaled path gets
     * quadTo(200,200,210,220).
     */
    private void touch_move(float x, float y) {

      //Esconder footer si no esta animando
      if (!mIsAnimatingFooterBar) {
        hideFooterBar();
      }

      //Esconder colorPicker si no esta animando
      if (!mIsAnimatingColorPicker) {
        hideColorPickerWithAnimation();
      }

      float scaleX = x * mScaleScreenPhotoToOriginalPhoto;

      float scaleY = y * mScaleScreenPhotoToOriginalPhoto;

      float scaleMX = mX * mScaleScreenPhotoToOriginalPhoto;

      float scaleMY = mY * mScaleScreenPhotoToOriginalPhoto;

      float dx = Math.abs(x - mX);
      float dy = Math.abs(y - mY);

      if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
        getCurrentPath().quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
        getCurrentScaledPath().quadTo(scaleMX, scaleMY, (scaleX + scaleMX) / 2, (scaleY + scaleMY) / 2);
        mX = x;
        mY = y;
      }
    }

    /**
     * A tap with no movement gets a 0.001px move, so the round cap renders a dot. The footer and
     * picker come back, and both paths are closed with a line to the last recorded point.
     */
    private void touch_up(float x, float y) {

      if (mIsSimplePoint) {
        touch_move(x + 0.001f, y + 0.001f);
      }

      //Mostrar footer
      showFooterBar();
      //Mostrar colorPicker
      showColorPickerWithAnimation();

      getCurrentPath().lineTo(mX, mY);
      getCurrentScaledPath().lineTo(mX * mScaleScreenPhotoToOriginalPhoto,
          mY * mScaleScreenPhotoToOriginalPhoto);
    }

    /**
     * Removes the newest stroke from all three lists together, keeping their indices aligned; it
     * does nothing when there are no strokes.
     */
    public void onClickUndo() {
      if (mPaths.size() > 0) {
        mUndonePaths.add(mPaths.remove(mPaths.size() - 1));
        mUndonePaints.add(mPaints.remove(mPaints.size() - 1));
        mScaledPaths.remove(mScaledPaths.size() - 1);
        invalidate();
      }
    }

    /**
     * Affects only strokes started after this call, because createPaint reads it in touch_start.
     */
    public void setColor(int color) {
      mCurrentColor = color;
    }

    /**
     * Sets the on-screen width in px. The save render overwrites this width with a scaled one.
     */
    public Paint createPaint(int color) {		/* Set up a new paint with default settings. */
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setDither(true);
      paint.setColor(color);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeJoin(Paint.Join.ROUND);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeWidth(STROKE_PAINT * getResources().getDisplayMetrics().density);
      return paint;
    }

    /**
     * Creates a path pair when the list is empty, so callers always get a path to extend.
     */
    private Path getCurrentPath() {
      if (mPaths != null && mPaths.size() > 0) {
        return mPaths.get(mPaths.size() - 1);
      } else {
        createPath();
        return mPaths.get(mPaths.size() - 1);
      }
    }

    private Path getCurrentScaledPath() {
      if (mScaledPaths != null && mScaledPaths.size() > 0) {
        return mScaledPaths.get(mScaledPaths.size() - 1);
      } else {
        createPath();
        return mScaledPaths.get(mScaledPaths.size() - 1);
      }
    }

    /**
     * Adds one path to each list, so screen and scaled paths keep the same count.
     */
    private void createPath() {
      Path mainPath = new Path();
      mPaths.add(mainPath);
      Path scaledPath = new Path();
      mScaledPaths.add(scaledPath);
    }

    /**
     * Touch down forces the activity into paint mode and starts a stroke. A move that lands on the
     * down position is ignored. Touch up finishes the stroke and shows undo. Returning true keeps
     * the whole gesture here, and getAction values for extra pointers match none of the cases.
     */
    @Override public boolean onTouch(View arg0, MotionEvent event) {
      float x = event.getX();
      float y = event.getY();

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          mIsSimplePoint = true;
          mOldX = x;
          mOldY = y;
          mMode = Constants.PhotoEditorMode.MODE_PAINT;
          touch_start(x, y);
          invalidate();
          break;
        case MotionEvent.ACTION_MOVE:
          mIsSimplePoint = mOldX == x && mOldY == y;
          if (!mIsSimplePoint) {
            touch_move(x, y);
            invalidate();
          }
          break;
        case MotionEvent.ACTION_UP:
          touch_up(x, y);
          invalidate();
          showUndoButton();
          break;
      }
      return true;
    }

    /**
     * The index must be below getPathsCount; the save render iterates exactly that range.
     */
    public Paint getPaint(int index) {
      return mPaints != null ? mPaints.get(index) : null;
    }

    public Path getScaledPath(int index) {
      return mScaledPaths != null ? mScaledPaths.get(index) : null;
    }

    /**
     * Counts strokes. Callers use 0 to recognise empty layers that undo, exit checks and pencil
     * toggling skip or drop.
     */
    public int getPathsCount() {
      return mPaths != null ? mPaths.size() : 0;
    }

    public void disableOnTouchListener() {
      setOnTouchListener(null);
    }

    public void enableOnTouchListener() {
      setOnTouchListener(this);
    }
  }

  /**
   * Save path used when video recording is off: renders the edited photo and returns it to the
   * caller instead of uploading it.
   */
  private class ApplyFilterToBitmapAndGoBackTask
      extends AsyncTask<Void, Void, SaveBitmapResult> {

    private GPUImageFilter filter;
    private Bitmap bitmap;

    public ApplyFilterToBitmapAndGoBackTask(Bitmap bitmap, GPUImageFilter filter) {
      super();
      this.filter = filter;
      this.bitmap = bitmap;
    }

    @Override protected void onPreExecute() {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          showProgressDialog(R.string.uploading_photo_please_wait_ellipsis);
        }
      });
    }

    @Override protected SaveBitmapResult doInBackground(Void... arrayList) {
      if (bitmap == null) return null;

      ImageHolder imageHolder =
          getImageHolderForPhotoEditor(PhotoEditorActivity.this, bitmap, filter, mSpecialEffectViews);
      return imageHolder.isSaved() ? new SaveBitmapResult(imageHolder.getFile(),
          imageHolder.getOrientation()) : null;
    }

    /**
     * On success, the caller's own intent is returned with a one-item "selectedImages" list
     * pointing at the saved file, built with id 0 and an empty name. The activity finishes in both
     * branches, which also deletes the source file.
     */
    @Override protected void onPostExecute(SaveBitmapResult saveImageResult) {
      hideProgressDialog();
      if (saveImageResult != null) {
        ArrayList images = new ArrayList<>();
        Image image = new Image(0, "", saveImageResult.bitmapFile.getPath());
        image.setUri(Uri.fromFile(saveImageResult.bitmapFile));
        images.add(image);
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("selectedImages", images);
        setResult(RESULT_OK, intent);
      } else {
        setResult(RESULT_CANCELED);
        Toast.makeText(PhotoEditorActivity.this, R.string.photo_upload_failed, Toast.LENGTH_LONG)
            .show();
      }
      finish();
    }
  }

  /**
   * Decodes the photo's bounds, loads the rotated bitmap through ImageUtils and builds a 64dp
   * thumbnail. It then publishes that thumbnail plus nine filtered copies, which fill the filter
   * buttons in order.
   */
  private class LoadBitmapAsyncTask extends AsyncTask<Void, Bitmap, Bitmap> {

    /**
     * Next filter button to receive a thumbnail. The plain thumbnail fills button 0, and each
     * later published bitmap fills the next index.
     */
    int thumbnailCount = 0;

    public LoadBitmapAsyncTask() {
      super();
    }

    @Override protected void onPreExecute() {
      showProgressDialog(R.string.loading_please_wait_ellipsis);
    }

    @Override protected Bitmap doInBackground(Void... arrayList) {

      Bitmap original = null;
      try {
        int maxSize = getMaxBitmapSize();

        // Decodificar la imagen con valor inJustDecodeBounds = true para chequear el size de la imagen.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions, so the size check allocates no pixel memory.
        options.inJustDecodeBounds = true;
        InputStream is = getContentResolver().openInputStream(photoUri);
        if (is != null) {
          BitmapFactory.decodeStream(is, null, options);
          is.close();
        }

        //Si el optimizador no ha cargado el bitmap return null sin mostrar mensaje de error
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;

        // Buscar el correcto inSampleSize para reducir la calidad.
        int scale = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        // Doubles the sample factor until both sides fit. With 6000x4000 and a maximum of 2048,
        // factor 2 gives 3000x2000, still too wide, and factor 4 gives 1500x1000. The sampled
        // width and height then choose the thumbnail orientation.
        while (width > maxSize || height > maxSize) {
          scale <<= 1;
          width = (int) (options.outWidth / (float) scale);
          height = (int) (options.outHeight / (float) scale);
        }

        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inTempStorage = new byte[32 * 1024];
        options.inSampleSize = scale;
        // Loads the photo through ImageUtils, which returns it already rotated; a null result
        // aborts the load.
        original = ImageUtils.getRotatedBitmap(PhotoEditorActivity.this, photoUri);

        //Nunca confiar en un return null al manejar bitmaps de la camara
        if (original == null) {
          return null;
        }

        final float scaleFactor = getResources().getDisplayMetrics().density;
        int finalWidth, finalHeight;
        // The shorter side is set to 64dp and the other follows the loaded bitmap's aspect ratio.
        // A 4000x3000 bitmap at density 2 gives a height of 128 and a width of 170.
        if (width > height) {
          finalHeight = (int) (64 * scaleFactor);
          finalWidth = (int) (64f / original.getHeight() * original.getWidth() * scaleFactor);
        } else {
          finalHeight = (int) (64f / original.getWidth() * original.getHeight() * scaleFactor);
          finalWidth = (int) (64 * scaleFactor);
        }

        Bitmap thumbnail = Bitmap.createScaledBitmap(original, finalWidth, finalHeight, false);
        publishProgress(thumbnail);

        // Only indices 1 to 9 are used, because the unfiltered thumbnail for button 0 was already
        // published.
        List<GPUImageFilter> filters = new ArrayList<>(9);
        for (int i = 1; i < 10; i++) {
          filters.add(createFilterAtIndex(i));
        }

        GPUImage.getBitmapForMultipleFilters(thumbnail, filters, new GPUImage.ResponseListener<Bitmap>() {
          @Override public void response(Bitmap item) {
            publishProgress(item);
          }
        });
      } catch (Throwable e) {
        e.printStackTrace();
      }

      return original;
    }

    /**
     * Ignored once finishing or after all ten buttons have a thumbnail.
     */
    protected void onProgressUpdate(Bitmap... thumbnails) {
      if (!isFinishing() && thumbnailCount < FILTER_COUNT) {
        if (mFilterButtons != null && thumbnails != null) {
          mFilterButtons.get(thumbnailCount).setImageBitmap(thumbnails[0]);
          thumbnailCount++;
        }
      }
    }

    /**
     * A null bitmap cancels and finishes. Otherwise the photo is shown and the view is sized,
     * which sets the scale used by strokes and saving. The buttons are rebuilt if missing, and
     * button 0 (no filter) is marked selected.
     */
    @Override protected void onPostExecute(Bitmap bitmap) {
      hideProgressDialog();
      if (!isFinishing() && bitmap != null) {
        photoBitmap = bitmap;
        if (photoImageView != null) {
          photoImageView.setImage(photoBitmap);
          manageImageViewSize();
        }
        if (mFilterButtons == null || (mFilterButtons != null && mFilterButtons.size() == 0)) {
          initializeFilters();
        }
        mFilterButtons.get(0).setSelected(true);
      } else {
        setResult(RESULT_CANCELED);
        finish();
      }
    }

    /**
     * Obtiene el tamano maximo posible para cargar una imagen de forma optimizada
     *
     * @return el tamano maximo posible para cargar una imagen
     */
    private int getMaxBitmapSize() {
      // Memory classes below 32, or versions before Honeycomb, get 1024. Density 2 or more gets
      // 4096, except when the model name matches, which gets 2048. Lower densities get 2048. A
      // memory class of 192 at density 2.75 therefore gives 4096.
      final int mediumMemoryClass = 32;//Si es mediun o low memory choose 1024
      ActivityManager am = ((ActivityManager) PhotoEditorActivity.this.getSystemService(Context.ACTIVITY_SERVICE));
      int memoryClass = am.getMemoryClass();

      return (memoryClass >= mediumMemoryClass && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? (getResources().getDisplayMetrics().density >= 2.0f ? ((Build.MODEL.contains("Galaxy Nexus")) ? 2048 : 4096) : 2048) : 1024;
    }
  }

  /**
   * BaseActivity hooks left empty; intent data is read in onCreate and isValidProcess instead.
   */
  @Override public void loadIntentData() {

  }

  @Override public void getIntentData() {

  }

  @Override public void manageActionBar() {

  }

  @Override public void setCustomFonts() {

  }

}
