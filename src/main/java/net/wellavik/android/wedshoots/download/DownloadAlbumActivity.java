/*
 * Shows an album's items in a selectable three-column grid and starts, tracks and cancels their
 * download. It builds a DownloadAlbumPresenter over itself and passes user clicks and resume and
 * pause events to it. The presenter answers through the DownloadAlbum.View methods here, most of
 * which wrap their widget changes in UiThreadExecutor.runTask with no delay. A download request
 * passes a selection check, an internet check, a Wi-Fi warning and a storage permission request
 * before the presenter downloads the selected items.
 */
package net.wellavik.android.wedshoots.download;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.video.utils.ItemOffsetDecoration;
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.download.services.DownloadAlbumService;
import net.wellavik.android.wedshoots.download.utils.DownloadAlbumUtils;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class DownloadAlbumActivity extends BaseActivity implements DownloadAlbum.View {

    @BindView(R.id.btnCancelDownload)
    Button btnCancelDownload;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.btnDownload)
    Button btnDownload;
    /**
     * Shown only to the album owner; see showItems.
     */
    @BindView(R.id.sendEmail)
    Button sendEmailBtn;
    @BindView(R.id.rlDialogDownloadStatus)
    RelativeLayout rlDialogDownloadStatus;
    /**
     * Holds the select-all or cancel toggle; it is hidden while loading, when empty and during a
     * download.
     */
    @BindView(R.id.rlRightActionBar)
    RelativeLayout rlRightActionBar;
    @BindView(R.id.tvActionBarTextOption)
    TextView tvActionBarTextOption;
    @BindView(R.id.tvActionBarTitle)
    TextView tvActionBarTitle;
    @BindView(R.id.circularProgressBar)
    CircularProgressBar circularProgressBar;
    @BindView(R.id.tvDialogAlbumName)
    TextView tvDialogAlbumName;
    @BindView(R.id.tvDialogTitle)
    TextView tvDialogTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.album_footer)
    ViewGroup albumFooter;

    /**
     * The only presenter, set once in onCreate and never replaced.
     */
    private DownloadAlbum.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_album);
        // Binding must come before setupViews, because the @BindView fields are null until then.
        ButterKnife.bind(this);

        // Created before setupViews, because setupViews takes the grid adapter from the presenter.
        this.presenter = new DownloadAlbumPresenter(this);

        setupViews();

        // Loads the album after the views are set up, so the presenter's showLoading, showItems or
        // showEmpty callbacks find bound widgets.
        presenter.getAlbumItems();

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_DOWNLOAD_OPENED);
        DownloadAlbumUtils.printMemoryInfo(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here and removal in onPause keep the pair balanced across every resume, and
        // the service state is queried again on each resume.
        presenter.registerToDownloadBroadcastReceiver();
        presenter.checkDownloadServiceState();
    }

    @Override
    protected void onPause() {
        presenter.unregisterFromDownloadBroadcastReceiver();
        super.onPause();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public Session getViewSession() {
        return getSession();
    }

    @Override
    public void showLoading() {
        // Loading state, in which only the circular spinner stays visible.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                rlRightActionBar.setVisibility(android.view.View.GONE);
                tvEmpty.setVisibility(android.view.View.GONE);
                recyclerView.setVisibility(android.view.View.GONE);
                circularProgressBar.setVisibility(android.view.View.VISIBLE);
                btnDownload.setVisibility(android.view.View.GONE);
                sendEmailBtn.setVisibility(android.view.View.GONE);
            }
        }, 0L);
    }

    @Override
    public void showEmpty() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                rlRightActionBar.setVisibility(android.view.View.GONE);
                // The empty state also hides the album footer, which showLoading and showItems
                // leave untouched.
                tvEmpty.setVisibility(android.view.View.VISIBLE);
                recyclerView.setVisibility(android.view.View.GONE);
                circularProgressBar.setVisibility(android.view.View.GONE);
                btnDownload.setVisibility(android.view.View.GONE);
                sendEmailBtn.setVisibility(android.view.View.GONE);
                albumFooter.setVisibility(android.view.View.GONE);
            }
        }, 0L);
    }

    @Override
    public void showItems() {
        UiThreadExecutor.runTask("", () -> {
            rlRightActionBar.setVisibility(android.view.View.VISIBLE);
            // Resets the toggle label to select-all whenever items are shown.
            tvActionBarTextOption.setText(android.R.string.selectAll);
            tvEmpty.setVisibility(android.view.View.GONE);
            recyclerView.setVisibility(android.view.View.VISIBLE);
            circularProgressBar.setVisibility(android.view.View.GONE);
            btnDownload.setVisibility(android.view.View.VISIBLE);
            // The send-email button is shown only to the album's owner.
            if (getSession().getAlbum().isOwner()) {
                sendEmailBtn.setVisibility(android.view.View.VISIBLE);
            } else {
                sendEmailBtn.setVisibility(android.view.View.GONE);
            }
         }, 0L);

    }

    @Override
    public void setSelectAllVisibility(boolean setSelectAll, boolean allSelected) {
        UiThreadExecutor.runTask("", () -> {
            // setSelectAll decides whether the toggle is shown, and allSelected picks its label,
            // with Cancel when everything is selected.
            rlRightActionBar.setVisibility(setSelectAll ? android.view.View.VISIBLE : android.view.View.GONE);
            if (allSelected) {
                tvActionBarTextOption.setText(android.R.string.cancel);
            } else {
                tvActionBarTextOption.setText(android.R.string.selectAll);
            }
        }, 0L);
    }

    @Override
    public void printNumItemsSelected(final String numItems) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                btnDownload.setVisibility(android.view.View.VISIBLE);
                // numItems is appended right after the download label with no separator, so the
                // presenter must supply any spacing or brackets.
                btnDownload.setText(getString(R.string.download) + numItems);
            }
        }, 0L);
    }

    @Override
    public void showDownloadProgress() {
        // Also hides the download button and toggle, so no new download or selection change can be
        // started from them while the panel is up.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                tvDialogAlbumName.setText(DownloadAlbumService.getAlbumName());
                tvDialogTitle.setText(getString(R.string.downloading_album));
                // The bar stays indeterminate until the first updateDownloadProgress call sets a
                // max and a position.
                progressBar.setIndeterminate(true);
                rlDialogDownloadStatus.setVisibility(android.view.View.VISIBLE);
                btnDownload.setVisibility(android.view.View.GONE);
                rlRightActionBar.setVisibility(android.view.View.GONE);
            }
        }, 0L);
    }

    @Override
    public void hideDownloadProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                rlDialogDownloadStatus.setVisibility(android.view.View.GONE);
                // After the panel closes, the select-all toggle and the download button text are
                // rebuilt from the current selection.
                presenter.checkAllSelected();
                presenter.printNumItemsSelected();
            }
        }, 0L);
    }

    @Override
    public void updateDownloadProgress(int max, int progress) {
        // Unlike the other view updates, this touches widgets directly, so callers must already be
        // on the UI thread. The title format gets progress then max, e.g. 3 of 10 items.
        rlDialogDownloadStatus.setVisibility(android.view.View.VISIBLE);
        tvDialogTitle.setText(getResources().getString(R.string.download_album_progress, progress, max));
        progressBar.setIndeterminate(false);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    @Override
    public void showDownloadCompleted() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                showAlertDialog(getString(R.string.download_album_completed));
            }
        }, 0L);
    }

    @Override
    public void showDownloadIncomplete(final int numItemsToDownload, final int itemsDownloaded) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The format arguments are the downloaded count first and then the total, the
                // reverse of the parameter order; 7 of 10 saved passes (7, 10).
                showAlertDialog(getResources().getString(R.string.download_album_not_all_downloaded, itemsDownloaded, numItemsToDownload));
            }
        }, 0L);
    }

    @Override
    public void showDownloadIncompleteWithRetry(final int numItemsToDownload, final int itemsDownloaded) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                showIncompleteWithRetryAlertDialog(numItemsToDownload, itemsDownloaded);
            }
        }, 0L);
    }
    /**
     * Runs once from onCreate after binding and presenter creation. The download button and status
     * panel start hidden until a presenter callback shows them.
     */
    private void setupViews() {
        tvActionBarTitle.setVisibility(android.view.View.GONE);
        tvActionBarTextOption.setText(android.R.string.selectAll);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, DownloadAlbum.DefaultValues.NUM_COLUMNS);
        // A fixed size lets the grid skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Spacing between thumbnails comes from the mip_thumbnail_padding dimension.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.mip_thumbnail_padding));
        recyclerView.setAdapter(presenter.getAdapter());

        btnDownload.setVisibility(android.view.View.GONE);
        rlDialogDownloadStatus.setVisibility(android.view.View.GONE);
    }

    private void showWifiAlertDialog() {
        // Showing a dialog from a finishing activity can fail, so it is skipped then; the other
        // dialog builders use the same guard.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.download_album_alert_wifi_message));
        // The Wi-Fi dialog warns but does not block: OK continues to the permission-checked
        // download even without Wi-Fi.
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadAlbumActivityPermissionsDispatcher.downloadAlbumWithPermissionCheck(DownloadAlbumActivity.this);
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Both the builder and the built dialog are made non-cancelable and outside touches are
        // ignored, so only the buttons close it.
        alertDialogBuilder.setCancelable(false);
        AlertDialog alert = alertDialogBuilder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    private void showNoItemsAlertDialog() {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.download_album_least_one_item));
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setCancelable(false);
        AlertDialog alert = alertDialogBuilder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    private void showIncompleteWithRetryAlertDialog(final int numItemsToDownload, final int itemsDownloaded) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getResources().getString(R.string.download_album_not_all_downloaded, itemsDownloaded, numItemsToDownload));
        alertDialogBuilder.setPositiveButton(R.string.download_album_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry goes back through onClickDownload, so the selection, connectivity, Wi-Fi
                // and permission checks all run again.
                onClickDownload();
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setCancelable(false);
        AlertDialog alert = alertDialogBuilder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    private boolean isWifiConnected() {
        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reads only whether Wi-Fi is switched on, and a null WifiManager counts as off.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * These BaseActivity hooks are left empty here, and validateFields reports no error by
     * returning null.
     */
    @Override
    public void getIntentData() {

    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void loadIntentData() {

    }

    @Override
    public void manageActionBar() {

    }

    @Override
    public void setCustomFonts() {

    }

    @Override
    public void manageOpenReviewView() {

    }

    @Override
    public String validateFields() {
        return null;
    }

    @OnClick(R.id.btnBack)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tvActionBarTextOption)
    public void onClickSelectAllOrCancel() {
        presenter.selectAllOrCancel();
    }

    @OnClick(R.id.btnDownload)
    public void onClickDownload() {
        // With nothing selected the user gets a prompt instead of a download; 0 selected shows the
        // at-least-one-item dialog.
        if (presenter.getNumSelectedItems() > 0) {
            onDownload();
        } else {
            showNoItemsAlertDialog();
        }
    }

    @OnClick(R.id.sendEmail)
    public void onClickSendEmail() {
        manageDownloadAlbumClicked(this);
    }

    @OnClick(R.id.btnCancelDownload)
    public void onClickCancelDownload() {
        presenter.cancelDownload();
        // Hiding the panel also rebuilds the toggle and the download label from the current
        // selection; see hideDownloadProgress.
        hideDownloadProgress();
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_DOWNLOAD_CANCEL_TOUCHED);
    }


    /**
     * Download album parent click:
     * 1- Network connectivity
     * 2- WifiConnection
     * 3- If pass 1 && 2, READ_EXTERNAL_STORAGE & WRITE_EXTERNAL_STORAGE verification
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onDownload() {
        // A tap during a running download does nothing. Each failed check shows its own dialog and
        // returns, and only the Wi-Fi dialog can still go on to downloadAlbum.
        if (!presenter.isDownloading()) {
            if (!Utils.hasInternetConnection()) {
                showAlertDialog(getString(R.string.no_internet_connection_message));
                return;
            } else if (!isWifiConnected()) {
                showWifiAlertDialog();
                return;
            }
            // Goes through the dispatcher, so downloadAlbum runs only once storage permissions are
            // granted, either at once or when the answer arrives in onRequestPermissionsResult.
            DownloadAlbumActivityPermissionsDispatcher.downloadAlbumWithPermissionCheck(this);
        }
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void downloadAlbum() {
        // isDownloading is checked here too, because the Wi-Fi dialog reaches this method without
        // passing onDownload.
        if (!presenter.isDownloading()) {
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_DOWNLOAD_DOWNLOAD_TOUCHED);
            presenter.downloadSelectedItems();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets a granted request go on to downloadAlbum and a
        // permanent denial reach onNeverAskAgainStorage.
        DownloadAlbumActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onNeverAskAgainStorage() {
        // Called when storage access was denied with never-ask-again, after which the system no
        // longer prompts; the alert uses the download-specific message.
        CommonUtils.showAlertOnNeverAskAgainCamera(this, R.string.permission_download_album_onneveveraskagain);
    }
}
