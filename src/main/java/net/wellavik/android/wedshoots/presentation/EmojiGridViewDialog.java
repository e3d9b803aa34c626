/*
 * Shows a full-screen grid of emoji thumbnails listed from the app's assets and records which one
 * the user taps. Every constructor runs init, which inflates the layout, binds views through
 * ButterKnife, loads the file names, builds a four-column adapter behind a blank header row and
 * wires the tap handler. A tap stores the index and dismisses the dialog. The caller then reads
 * getSelectedEmoji after dismissal to get the chosen file name.
 */
package net.wellavik.android.wedshoots.presentation;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.HeaderGridView;
import net.wellavik.android.wedshoots.widget.EmojiGridViewAdapter;

public class EmojiGridViewDialog extends Dialog {

    @BindView(R.id.hgvEmojis) HeaderGridView mHgvEmojis;
    @BindView(R.id.rlClose) RelativeLayout rlClose;
    /**
     * File names under the thumbnails asset directory; stays null when listing fails.
     */
    private String[] mEmojisList;
    private EmojiGridViewAdapter mEmojiGridViewAdapter;
    /**
     * Index into mEmojisList of the tapped emoji; -1 means none was chosen, which is also the
     * result when the dialog is closed through rlClose.
     */
    private int mSelectedEmoji = -1;

    public EmojiGridViewDialog(Context context) {
        super(context);
        init(context);
    }

    public EmojiGridViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected EmojiGridViewDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_emoji_grid_view);
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F0000000")));
        loadEmojis(context);

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        // Each cell is a quarter of the screen width, e.g. a 1080 px wide screen gives 270 px
        // cells, matching the four columns set below.
        mEmojiGridViewAdapter = new EmojiGridViewAdapter(context, mEmojisList, metrics.widthPixels / 4, metrics.density);
        mHgvEmojis.setNumColumns(4);
        float desityMetricsHeader = getContext().getResources().getDisplayMetrics().density;
        View headerView = new View(context);
        // The blank header is 50 dp tall, e.g. 100 px at density 2.0, leaving room above the first
        // row of emojis.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * desityMetricsHeader)));
        mHgvEmojis.addHeaderView(headerView);
        mHgvEmojis.setAdapter(mEmojiGridViewAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Base values are captured once, so each inset dispatch adds the cutout to the
            // original padding and header height rather than to values already enlarged by an
            // earlier pass.
            final int baseCloseLeft = rlClose.getPaddingLeft();
            final int baseCloseTop = rlClose.getPaddingTop();
            final int baseHeaderHeight = headerView.getLayoutParams().height;
            findViewById(android.R.id.content).setOnApplyWindowInsetsListener((v, insets) -> {
                DisplayCutout cutout = insets.getDisplayCutout();

                if (cutout != null) {
                    rlClose.setPadding(baseCloseLeft + cutout.getSafeInsetLeft(),
                            baseCloseTop + cutout.getSafeInsetTop(),
                            rlClose.getPaddingRight(),
                            rlClose.getPaddingBottom());
                    ViewGroup.LayoutParams params = headerView.getLayoutParams();
                    params.height = baseHeaderHeight + cutout.getSafeInsetTop();
                    headerView.setLayoutParams(params);
                }
                // The insets are passed on unchanged so that other views still receive them.
                return insets;
            });
        }

        mHgvEmojis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With four columns the header fills the first row, so grid position 4 maps to
                // list index 0.
                position -= 4; // due to header
                if (position >= 0 && position <= mEmojisList.length) {
                    mSelectedEmoji = position;
                    dismiss();
                }
            }
        });
    }

    @OnClick(R.id.rlClose)
    public void onCloseClick() {
        dismiss();
    }

    /**
     * Any exception from listing the assets is swallowed, leaving mEmojisList null.
     */
    private void loadEmojis(Context context) {
        String[] input = null;
        try {
            input = context.getAssets().list(Constants.Emojis.Dirs.DIR_THUMBNAILS);
        } catch (Exception ignore) {

        }

        mEmojisList = input;
    }

    /**
     * Returns the chosen file name, or an empty string while mSelectedEmoji is still -1.
     */
    public String getSelectedEmoji() {
        return (mSelectedEmoji >= 0 && mSelectedEmoji <= mEmojisList.length) ?
                mEmojisList[mSelectedEmoji]
                : "";
    }
}
