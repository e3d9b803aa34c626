/*
 * Shows one user's profile inside a HeaderGridView: a data-bound header with avatar, name, photo
 * and video counts, lock buttons and a three-tab toolbar, followed by that user's photos as a grid
 * or list, or their activities, all held in one UserProfileAdapter. init wires the screen in a
 * fixed order, and selecting the grid tab starts the first request; each real tab change or reload
 * clears the adapter and fetches page 1 through a ResultAsyncTask, whose listener refreshes the
 * header and appends the page. Paging state lives in the numPages* and maxPageRequest* pairs,
 * currentAsyncTask holds the running request, and local broadcasts or sticky EventBus events
 * trigger reloads of the current tab.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import agency.tango.android.avatarview.views.AvatarView

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import butterknife.BindView
import butterknife.ButterKnife

import dagger.android.support.AndroidSupportInjection

import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask

import java.net.URL
import java.util.ArrayList

import javax.inject.Inject

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.Method
import net.wellavik.android.wedshoots.api.albums.LockOrUnlockUser
import net.wellavik.android.wedshoots.api.albums.UserInfoAndHisActivity
import net.wellavik.android.wedshoots.api.albums.UserInfoAndHisPhotos
import net.wellavik.android.wedshoots.content.Contract
import net.wellavik.android.wedshoots.databinding.FragmentProfileBinding
import net.wellavik.android.wedshoots.databinding.IncHeaderUserProfileBinding
import net.wellavik.android.wedshoots.di.DaggerViewModelFactory
import net.wellavik.android.wedshoots.entity.events.ItemDeletedEvent
import net.wellavik.android.wedshoots.entity.events.NoInternetWarningEvent
import net.wellavik.android.wedshoots.entity.events.RefreshViewEvent
import net.wellavik.android.wedshoots.language.ChangeLanguageUtils
import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity
import net.wellavik.android.wedshoots.presentation.BaseFragment
import net.wellavik.android.wedshoots.presentation.EditUserProfileActivity
import net.wellavik.android.wedshoots.presentation.SettingsActivity
import net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel
import net.wellavik.android.wedshoots.presentation.screens.profile.ProfileType
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileViewModel
import net.wellavik.android.wedshoots.util.AlbumUtils
import net.wellavik.android.wedshoots.util.AutoResizeTextView
import net.wellavik.android.wedshoots.util.AvatarImageLoader
import net.wellavik.android.wedshoots.util.Constants
import net.wellavik.android.wedshoots.util.HeaderGridView
import net.wellavik.android.wedshoots.util.PreferenceUtils
import net.wellavik.android.wedshoots.util.Utils
import net.wellavik.android.wedshoots.widget.AlbumPhotosToolbarView
import net.wellavik.android.wedshoots.widget.UserProfileAdapter
import net.wellavik.android.wedshoots.widget.delegates.UserProfileAdapterDelegate
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTableList
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject

import timber.log.Timber

class UserProfileFragment : BaseFragment(), KoinComponent {

    /**
     * Single slot shared by photo and activity requests; starting either kind cancels whatever
     * task is stored here first.
     */
    private var currentAsyncTask: ResultAsyncTask<JSONRPCResponse>? = null
    /**
     * Lives in the activity layout, not the fragment's; it is found in initHeader, or later in
     * manageEmptyViewWithCurrentData if still null.
     */
    var emptyView: View? = null
    @JvmField
    @BindView(R.id.pbProgress)
    var pbProgress: ProgressBar? = null
    @JvmField
    @BindView(R.id.hgvPhotos)
    var hgvPhotos: HeaderGridView? = null
    @JvmField
    @BindView(R.id.rlScreen)
    var rlScreen: RelativeLayout? = null
    @BindView(R.id.profile_title)
    lateinit var profileTitle: TextView

    var tvNoPhoto: TextView? = null
    var tvUserName: AutoResizeTextView? = null
    private var tvActionBarTitle: TextView? = null

    lateinit var llHeaderGridView: ConstraintLayout
    private lateinit var llHeaderGridView2: AlbumPhotosToolbarView

    private lateinit var nameTextView: LinearLayout

    @Inject
    lateinit var viewModelFactory: DaggerViewModelFactory

    private lateinit var viewModel: UserProfileViewModel

    lateinit var binding: FragmentProfileBinding
    private var mIsOwnProfile: Boolean = false

    /**
     * Last profile response accepted by either load listener; onLockUnlockClicked reads its id and
     * valid fields and writes the new valid value back into it.
     */
    private var item: JSONObject? = null
    var mAlbumCode: String? = null
    var mUserId: String? = null
    private var mUserName: String? = null

    private val NUM_COLUMNS_PHOTOS_GRID = 3
    private val NUM_COLUMNS_PHOTOS_LIST = 1
    private val NUM_COLUMNS_ACTIVITIES = 1

    private val MIN_BUTTONS_SIZE = 11f

    lateinit var mUserProfileAdapter: UserProfileAdapter

    /**
     * -1 means no tab chosen yet; init, initializeDataForReload and the new adapter start there,
     * so the next tab selection always counts as a change and requests page 1.
     */
    private var mTableMode = -1
    /**
     * Lock status as text; manageLockButtons treats "3" as locked and any other value as unlocked.
     */
    private var mUserStatus: String? = "1"
    /**
     * Total pages reported by the server for each list, starting at 1 so page 1 is allowed before
     * any response; managePhotos, manageActivities and the hasResults* checks overwrite them.
     */
    private var numPagesUserPhotos = 1
    private var numPagesUserActivities = 1
    /**
     * Highest page already requested per list, reset to 0 on every tab change or reload; the next
     * request asks for this value plus one.
     */
    private var maxPageRequestUserPhotos: Int = 0
    private var maxPageRequestUserActivities: Int = 0
    private var mScrollY: Int = 0
    /**
     * SCROLL_THRESHOLD converted to pixels in manageGridViewScroll and compared with the scroll
     * estimate in hasChangedOffsetMode.
     */
    private var mScrollThreshold: Float = 0.toFloat()
    private val SCROLL_THRESHOLD = 40
    private val SCROLL_MODE_UP = 1
    private val SCROLL_MODE_DOWN = 2
    private val mHasChangedScrollOffsetMode = true
    /**
     * Switched by hasChangedOffsetMode whenever the estimated scroll offset crosses the threshold.
     */
    private var mModeScroll = SCROLL_MODE_UP

    /**
     * GUEST when the hosting intent carries a user_id extra, USER otherwise; set in onCreateView,
     * before initHeader passes it to the header view model.
     */
    private lateinit var userType: ProfileType

    /**
     * Scoped to this fragment through the same factory as viewModel, and bound both to the
     * fragment layout and to the inflated header.
     */
    private lateinit var headerViewModel: ProfileHeaderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate means sticky events can arrive before the view exists; the
        // handlers then only consume them and leave loading to init.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // initializeValues makes the same user_id check, so the profile type and the source of
        // mUserId always agree.
        userType = if (activity?.intent?.hasExtra("user_id") == true) {
            ProfileType.GUEST
        } else {
            ProfileType.USER
        }
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(UserProfileViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false)
        binding.model = viewModel
        val view = binding.root
        // Binds the @BindView fields against the data-bound root, so pbProgress, hgvPhotos,
        // rlScreen and profileTitle exist before onViewCreated runs init.
        ButterKnife.bind(this, view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All setup and the first load happen here, after the views are bound; the sticky event
        // handlers call init only if it has not already built the header.
        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Returning from the settings screen
            701 -> activity?.recreate()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set by the time
        // onCreateView reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        ChangeLanguageUtils.checkLanguageInActivity(context)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()

        // Stops any video playing in the adapter while the fragment is not in the foreground.
        pauseVideo()
    }

    override fun onDestroy() {
        // Undoes the onCreate EventBus registration and the receiver registration from
        // initValueChangedObserver; one unregisterReceiver call drops all five actions.
        EventBus.getDefault().unregister(this)
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mMessageReceiver)
        super.onDestroy()

        destroyVideo()
    }

    private fun handleInit() {
        // llHeaderGridView is assigned in initHeader, so its initialisation shows that init has
        // already built the screen; this keeps the event handlers from building it twice.
        if (!::llHeaderGridView.isInitialized) {
            init()
        }
    }

    private fun init() {
        // Order matters: values come first because the adapter, header and own-profile check read
        // mUserId; the adapter must exist before manageGridView attaches it; mIsOwnProfile must be
        // known before initHeader decides on the lock buttons; and loadData needs the toolbar
        // listener that manageGridView installs, because selecting the grid tab fires the first
        // request.
        initializeValues()
        initializeAdapter()
        loadIntentData()
        manageGridView()
        loadData()
        initValueChangedObserver()
        manageGridViewScroll()

        trackEventUseCase(TrackingEvent.USER_PROFILE_OPENED)
    }

    private fun manageGridView() {
        // With mTableMode still -1 this yields one column; the grid switches to three when
        // loadData selects the grid tab.
        hgvPhotos?.numColumns = getNumColumns()
        initHeader()
        addToolbarListeners()
        // The header is added before the adapter is set; the item click handler treats it as
        // position 0.
        hgvPhotos?.addHeaderView(llHeaderGridView)
        hgvPhotos?.adapter = mUserProfileAdapter
        manageGridViewScroll()
        manageGridViewOnItemClick()
    }

    // Table modes: 0 = photo grid, 1 = photo list, 2 = activities
    private fun getNumColumns(): Int {
        // Mode -1 falls into the else branch and gives one column, so right after initializeValues
        // the adapter is created with 1 column.
        return when {
            mTableMode == Constants.TableModes.TABLE_MODE_GRID -> NUM_COLUMNS_PHOTOS_GRID
            mTableMode == Constants.TableModes.TABLE_MODE_LIST -> NUM_COLUMNS_PHOTOS_LIST
            else -> NUM_COLUMNS_ACTIVITIES
        }
    }

    private fun initHeader() {
        activity?.let { activity ->
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            headerViewModel = ViewModelProviders.of(this, viewModelFactory)
                    .get(ProfileHeaderViewModel::class.java)
            // The last argument tells the view model whether the shown user is the session user,
            // so mUserId must already be set by initializeValues.
            headerViewModel.initViewModel(fragmentManager!!, session, userType, mUserId == session.userId)

            binding.headerViewModel = headerViewModel

            // Inflated without a parent because HeaderGridView takes it as a header view rather
            // than as a child of the fragment layout.
            val headerBinding: IncHeaderUserProfileBinding = DataBindingUtil.inflate(inflater, R.layout.inc_header_user_profile, null, false)
            headerBinding.model = headerViewModel

            // Routes the header view model's actions back to this fragment's handlers.
            headerViewModel.closeBlock = { onCloseClicked() }
            headerViewModel.lockUnlockBlock = { onLockUnlockClicked() }
            headerViewModel.editBlock = { onEditProfileClick() }
            headerViewModel.settingsBlock = { goToSettings() }
            headerViewModel.myAlbumBlock = { onMyAlbumsClicked() }

            llHeaderGridView = headerBinding.root as ConstraintLayout
            // The lock and unlock buttons bypass the view model and go to onLockClick and
            // onUnlockClick, which act on mUserId.
            llHeaderGridView.findViewById<View>(R.id.rlLockButton).setOnClickListener(::onLockClick)
            llHeaderGridView.findViewById<View>(R.id.rlUnlockButton).setOnClickListener(::onUnlockClick)

            llHeaderGridView2 = llHeaderGridView.findViewById<View>(R.id.header_tab) as AlbumPhotosToolbarView
            llHeaderGridView2.let {
                // Tab order matches the three table modes that onTabSelected maps them to.
                val tabs = arrayListOf(AlbumPhotosToolbarView.Tab.GRID,
                        AlbumPhotosToolbarView.Tab.LIST,
                        AlbumPhotosToolbarView.Tab.ACTIVITY)
                it.setTabs(tabs)
            }

            // Its window position decides when the sticky toolbar shows during scrolling.
            nameTextView = llHeaderGridView.findViewById(R.id.llNumPhotos)

            val albumName = llHeaderGridView.findViewById<TextView>(R.id.header_album_name)
            albumName.text = session.albumName

            // mTableMode is -1 here, so emptyDefaultText yields the photo placeholder text rather
            // than an empty builder.
            emptyView = activity.findViewById(R.id.emptyView)
            tvNoPhoto = emptyView?.findViewById<View>(R.id.tvNoPhoto) as? TextView
            tvNoPhoto?.text = emptyDefaultText

            tvUserName = llHeaderGridView.findViewById<View>(R.id.tvUserName) as? AutoResizeTextView

            // Runs now with mIsOwnProfile already known, and again after each profile response.
            manageHeaderViewsAppeareance()
        }
    }

    private fun onCloseClicked() {
        activity?.finish()
    }

    fun onEditProfileClick() {
        context?.let { context ->
            if (Utils.hasInternetConnection()) {
                trackEventUseCase(TrackingEvent.PROFILE_EDIT_PROFILE_TOUCHED)

                val intent = Intent()
                intent.setClass(context, EditUserProfileActivity::class.java)
                intent.putExtra("user_id", mUserId)
                intent.putExtra("access_code", mAlbumCode)

                mUserName?.let { intent.putExtra("user_name", it) }
                mUrlSmall?.let { intent.putExtra("user_url_small", it) }

                startActivity(intent)
            } else {
                Utils.showToastNoInternet(context)
            }
        }
    }

    private fun goToSettings() {
        if (Utils.hasInternetConnection()) {
            val intent = Intent()
            intent.setClass(requireContext(), SettingsActivity::class.java)
            // Request code 701 brings control back to onActivityResult, which recreates the
            // activity.
            startActivityForResult(intent, 701)
        } else {
            context?.let { Utils.showToastNoInternet(it) }
        }
    }

    /**
     * Driven from the header view model rather than the header buttons: it works on the last
     * profile response in item and does nothing before one has arrived. The item's id field is
     * sent as the target of LockOrUnlockUser, and its valid field decides whether the dialog
     * offers disabling or enabling.
     */
    private fun onLockUnlockClicked() {
        item?.let { item ->
            val photoId = item.optString("id")
            val valid = item.optInt("valid", 0)

            val listener: ResultAsyncTask.OnResultListener<JSONRPCResponse> = object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {
                override fun onResult(task: ResultAsyncTask<JSONRPCResponse>?, response: JSONRPCResponse) {
                    val result = response.result

                    // On success the new status is written into item, stored through
                    // Utils.saveLockToDB and mirrored into isLocked, where "3" means locked; any
                    // exception inside is swallowed, and the adapter is redrawn either way.
                    if (response.error == null && result is JSONObject) {
                        try {
                            item.put("valid", result.optInt("valid", 0))
                            Utils.saveLockToDB(context, result)
                            headerViewModel.isLocked?.set(result.getString("valid") == "3")
                        } catch (ex: Throwable) {

                        }
                    }

                    mUserProfileAdapter.notifyDataSetChanged()
                }
            }

            context?.let { context ->
                val b = AlertDialog.Builder(context)
                b.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }

                // Method.isValidLockStatus decides the direction: true offers to disable and sends
                // lock = true, false offers to enable and sends lock = false.
                if (Method.isValidLockStatus(valid)) {
                    b.setTitle(R.string.disable_user)
                    b.setMessage(R.string.disable_user_message)
                    b.setPositiveButton(R.string.disable) { _, _ ->
                        LockOrUnlockUser(mAlbumCode, photoId, true, context, listener).execute()
                    }
                } else {
                    b.setTitle(R.string.enable_user)
                    b.setMessage(R.string.enable_user_message)
                    b.setPositiveButton(R.string.enable) { _, _ ->
                        LockOrUnlockUser(mAlbumCode, photoId, false, context, listener).execute()
                    }
                }

                b.create().show()
            }
        }
    }

    private fun initializeValues() {
        val intent = activity?.intent
        // A user_id extra means another user's profile: its fields come from the intent, with
        // empty strings and status "1" as fallbacks. Otherwise the session user's own data is used
        // and the status starts as "1".
        if ((intent?.hasExtra("user_id")) == true) {
            intent.extras!!.let {
                mUserId = it.getString("user_id") ?: ""
                mAlbumCode = it.getString("access_code") ?: ""
                mUserName = it.getString("user_name") ?: ""
                mUserStatus = it.getString("user_status") ?: "1"
            }
        } else {
            mUserId = session.userId
            mAlbumCode = session.albumCode
            mUserName = session.userName
            mUserStatus = "1"
        }
        // Resets to no tab so that the grid selection in loadData is seen as a change.
        mTableMode = -1
    }

    private fun initializeAdapter() {
        maxPageRequestUserPhotos = 0
        maxPageRequestUserActivities = 0
        context?.let { context ->
            val accessCode = PreferenceUtils.getStringFromSharedPreferences(context, "NEW_ID_PHONE")
            // With a null context the adapter stays uninitialised; helpers such as pauseVideo and
            // adjustAdapterForNewMode check isInitialized before using it.
            mUserProfileAdapter = UserProfileAdapter(context, session, accessCode, mTableMode,
                    getNumColumns(), gridViewAdapterDelegate)
        }
    }

    /**
     * Called on every real tab change: paging restarts at page 1, and the adapter is emptied and
     * redrawn with the new mode and column count before the first page of the new list arrives.
     * numPages* are not reset here, so they still hold the last reported totals.
     */
    private fun adjustAdapterForNewMode() {
        maxPageRequestUserPhotos = 0
        maxPageRequestUserActivities = 0

        if (::mUserProfileAdapter.isInitialized) {
            mUserProfileAdapter.setMode(mTableMode)
            mUserProfileAdapter.setNumColumns(getNumColumns())
            mUserProfileAdapter.clearItems()
            mUserProfileAdapter.notifyDataSetChanged()
            hgvPhotos?.invalidateViews()
        }
    }

    private fun addToolbarListeners() {
        llHeaderGridView2.let {
            it.listener = (object : AlbumPhotosToolbarView.Listener {
                override fun onTabSelected(tab: AlbumPhotosToolbarView.Tab) {
                    // Only the activities tab is refused offline; the photo tabs go on, and
                    // makeRequestPhotos then shows the no-internet toast and the zeroed header
                    // itself.
                    if (!Utils.hasInternetConnection() && tab == AlbumPhotosToolbarView.Tab.ACTIVITY) {
                        Utils.showToastNoInternet(context)
                        return
                    }

                    // Any playing video stops on every tab tap, including a repeat tap on the
                    // current tab.
                    pauseVideo()

                    val previousTableMode = mTableMode
                    mTableMode = when (tab) {
                            AlbumPhotosToolbarView.Tab.GRID -> Constants.TableModes.TABLE_MODE_GRID
                            AlbumPhotosToolbarView.Tab.LIST -> Constants.TableModes.TABLE_MODE_LIST
                            AlbumPhotosToolbarView.Tab.ACTIVITY -> Constants.TableModes.TABLE_MODE_ACTIVITIES
                        }

                    // Request the data only when the tab has changed
                    if (previousTableMode != mTableMode) {
                        when (tab) {
                            AlbumPhotosToolbarView.Tab.GRID -> trackEventUseCase(TrackingEvent.PROFILE_GRID_FILTER_TOUCHED)
                            AlbumPhotosToolbarView.Tab.LIST -> trackEventUseCase(TrackingEvent.PROFILE_BIG_PHOTOS_FILTER_TOUCHED)
                            AlbumPhotosToolbarView.Tab.ACTIVITY -> trackEventUseCase(TrackingEvent.PROFILE_ACTIVITY_FILTER_TOUCHED)
                        }

                        adjustAdapterForNewMode()
                        // The grid's column count follows the adapter's: 3 for grid, 1 for list
                        // and activities.
                        hgvPhotos?.numColumns = getNumColumns()
                        if (tab == AlbumPhotosToolbarView.Tab.ACTIVITY) {
                            // Asks for maxPageRequestUserActivities + 1, which
                            // adjustAdapterForNewMode has just reset to 0, so page 1.
                            makeRequestActivity()
                        } else {
                            // Goes through the adapter delegate, which requests
                            // maxPageRequestUserPhotos + 1, here page 1.
                            gridViewAdapterDelegate.makeRequestPhotos()
                        }
                    }
                }
            })
        }
    }

    fun loadIntentData() {
        manageIsOwnProfile()
    }

    private fun manageIsOwnProfile() {
        // Only ever sets the flag; an empty logged-in id never matches, so a session without a
        // user id shows the profile as someone else's.
        val userId = loggedUserId

        if (userId.length > 0 && userId == mUserId) {
            mIsOwnProfile = true
        }
    }

    private val loggedUserId: String
        get() {
            // Empty string when there is no session user or id.
            session?.user?.id?.let { return it }

            return ""
        }


    private fun loadData() {
        tvUserName?.text = mUserName
        // Selecting the grid tab moves mTableMode from -1 to grid, so onTabSelected sees a change
        // and requests the first photo page.
        llHeaderGridView2.select(AlbumPhotosToolbarView.Tab.GRID)
        profileTitle.text = mUserName
    }

    private fun makeRequestPhotos(page: Int) {
        // Any running task is cancelled before the page check, whichever list it was loading.
        if (currentAsyncTask != null) {
            currentAsyncTask?.cancel(true)
        }

        // && binds tighter than ||, so page 1 is always allowed, while any other page must be the
        // next unrequested one and not beyond numPagesUserPhotos. Example: with 2 pages requested
        // and numPages 3, page 3 passes; page 4 fails and only the empty view is updated.
        if (maxPageRequestUserPhotos + 1 <= page && numPagesUserPhotos >= page || page == 1) {
            context?.let { context ->
                try {
                    if (Utils.hasInternetConnection()) {
                        pbProgress?.visibility = View.VISIBLE
                        // The page counts as requested as soon as the task starts, so the next
                        // delegate call asks for the page after it, whatever this request returns.
                        maxPageRequestUserPhotos = page
                        currentAsyncTask = UserInfoAndHisPhotos(mAlbumCode, mUserId, page,
                                context, onUserInfoAndHisPhotosListener)
                        currentAsyncTask?.execute()
                    } else {
                        Utils.showToastNoInternet(context)
                        onDataLoadFail()
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    onDataLoadFail()
                }
            }
        } else {
            manageEmptyViewWithCurrentData()
        }
    }

    private fun makeRequestActivity() {
        // Always asks for the next unrequested page; after a tab change that is page 1.
        makeRequestActivities(maxPageRequestUserActivities + 1)
    }

    fun makeRequestActivities(page: Int) {
        if (currentAsyncTask != null) {
            currentAsyncTask?.cancel(true)
        }
        // There is no page-1 exception here: page 1 needs numPagesUserActivities of at least 1.
        // Example: after a response reporting 0 pages, switching away and back asks for page 1
        // with numPages still 0, so no request is sent and the empty view is shown; only
        // initializeDataForReload resets numPages to 1.
        if (maxPageRequestUserActivities + 1 <= page && numPagesUserActivities >= page) {
            context?.let { context ->
                if (Utils.hasInternetConnection()) {
                    pbProgress?.visibility = View.VISIBLE
                    maxPageRequestUserActivities = page

                    currentAsyncTask = UserInfoAndHisActivity(mAlbumCode, mUserId, page,
                            context, onUserInfoAndHisActivitiesListener)
                    currentAsyncTask?.execute()
                } else {
                    // Offline, only a toast is shown; unlike the photo path, the header is not
                    // zeroed and maxPageRequestUserActivities stays unchanged.
                    Utils.showToastNoInternet(context)
                }
            }
        } else {
            manageEmptyViewWithCurrentData()
        }
    }

    private fun onDataLoadFail() {
        // May run before init has built the header, so handleInit makes sure llHeaderGridView
        // exists before it is read.
        handleInit()

        context?.let { context ->
            val tvNumPhotos = llHeaderGridView.findViewById<View>(R.id.tvNumPhotos)
            val tvNumVideos = llHeaderGridView.findViewById<View>(R.id.tvNumVideos)

            if (tvNumPhotos is TextView) {
                // Both counts show 0 with the singular labels, each prefixed by a fixed symbol
                // built from its code point.
                tvNumPhotos.text = String(Character.toChars(0x1F4F7)) + " 0 " + context.getString(R.string.photo_single)
            }

            if (tvNumVideos is TextView) {
                tvNumVideos.text = String(Character.toChars(0x1F4F9)) + " 0 " + context.getString(R.string.video_single)
            }
        }

        // Redraws the avatar from the current name and whatever mUrlSmall already holds.
        manageAvatar(mUserName)
    }

    /**
     * Handles each photo page: hides the progress bar, then for a JSON object result stores it in
     * item and refreshes the header before appending the page's photos. A result with an empty
     * idPhone is stored in item but otherwise ignored; an error or non-object result falls back to
     * onDataLoadFail.
     */
    private val onUserInfoAndHisPhotosListener: ResultAsyncTask.OnResultListener<JSONRPCResponse> = object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {
        override fun onResult(task: ResultAsyncTask<JSONRPCResponse>?, response: JSONRPCResponse) {
            val error = response.error
            pbProgress?.visibility = View.GONE

            if (error == null && response.result is JSONObject) {
                item = response.result as JSONObject
                if (item?.optString("idPhone").isNullOrEmpty()) return

                // hasResults reads numPages for the current mode from this response, so for
                // example numPages 0 shows the empty view.
                manageEmptyViewWithJSON(item!!)
                manageAvatar(item!!)
                manageUsername(item!!)
                manageNumPhotos(item!!)
                manageLocked(item!!)
                manageHeaderViewsAppeareance()
                managePhotos(item!!)
            } else {
                onDataLoadFail()
            }
        }
    }

    /**
     * Same header refresh as the photo listener, ending in manageActivities; an error or
     * non-object result only hides the progress bar.
     */
    private val onUserInfoAndHisActivitiesListener: ResultAsyncTask.OnResultListener<JSONRPCResponse> = object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {
        override fun onResult(task: ResultAsyncTask<JSONRPCResponse>?, response: JSONRPCResponse) {
            val error = response.error
            pbProgress?.visibility = View.GONE

            if (error == null && response.result is JSONObject) {
                item = response.result as JSONObject
                if (item?.optString("idPhone").isNullOrEmpty()) return

                manageEmptyViewWithJSON(item!!)
                manageAvatar(item!!)
                manageUsername(item!!)
                manageNumPhotos(item!!)
                manageLocked(item!!)
                manageHeaderViewsAppeareance()
                manageActivities(item!!)
            }
        }
    }

    /**
     * Result handler for the header's lock and unlock buttons: on success it updates mUserStatus
     * and the lock flag, swaps the visible button, then broadcasts the change and updates stored
     * rows. Exceptions are swallowed.
     */
    var onLockOrUnlockListener: ResultAsyncTask.OnResultListener<JSONRPCResponse> = object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {
        override fun onResult(task: ResultAsyncTask<JSONRPCResponse>?, response: JSONRPCResponse) {
            try {
                val result = response.result
                if (response.error == null && result is JSONObject) {
                    manageLocked(result)
                    manageLockButtons()
                    // The broadcast also reaches this fragment's own receiver, which reloads the
                    // current tab.
                    notifyUserLockOrUnlockUser(result)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun manageAvatar(resultJSON: JSONObject) {
        // Kept for later redraws by onDataLoadFail and for the edit-profile extras.
        mUrlSmall = resultJSON.optString("urlSmall")
        manageAvatar(resultJSON.optString("nombre"))
    }

    private fun manageAvatar(name: String?) {
        val rivAvatar = llHeaderGridView.findViewById<AvatarView>(R.id.rivAvatar)
        var avatarUrl: URL? = null

        // A URL is built only for a non-empty value that is not the text "null", which Android's
        // optString returns for a JSON null, and only when an album code is set; otherwise
        // avatarUrl stays null.
        if (mUrlSmall != null && mUrlSmall?.isNotEmpty() == true && "null" != mUrlSmall && !mAlbumCode.isNullOrEmpty()) {
            avatarUrl = Method.createAuthorizedURL(mUrlSmall, mAlbumCode)
        }

        // toString() on a null URL gives the text "null", which is what the loader receives when
        // no URL was built; name and user id fall back to empty strings.
        AvatarImageLoader().loadImage(rivAvatar, avatarUrl.toString(), name ?: "", mUserId ?: "")
    }

    private fun manageUsername(resultJSON: JSONObject) {
        // optString returns an empty string for a missing name, so both views are always set,
        // possibly to empty text.
        val username = resultJSON.optString("nombre")

        username?.let {
            tvUserName?.text = it
            profileTitle.text = it
        }
    }

    private fun manageNumPhotos(resultJSON: JSONObject) {
        context?.let { context ->
            val numPhotos = resultJSON.optString("numPhotos")
            val tvNumPhotos = llHeaderGridView.findViewById<TextView>(R.id.tvNumPhotos)

            if (numPhotos.toInt() == 1) {
                tvNumPhotos.text = String(Character.toChars(0x1F4F7)) + " " + numPhotos + " " + context.getString(R.string.photo_single)
            } else {
                tvNumPhotos.text = String(Character.toChars(0x1F4F7)) + " " + numPhotos + " " + context.getString(R.string.photo_plural)
            }

            val numVideos = resultJSON.optString("numVideos")
            val tvNumVideos = llHeaderGridView.findViewById<TextView>(R.id.tvNumVideos)
            if (numVideos.toInt() == 1) {
                tvNumVideos.text = String(Character.toChars(0x1F4F9)) + " " + numVideos + " " + context.getString(R.string.video_single)
            } else {
                tvNumVideos.text = String(Character.toChars(0x1F4F9)) + " " + numVideos + " " + context.getString(R.string.video_plural)
            }
        }
    }

    private fun manageLocked(resultJSON: JSONObject) {
        val valid = resultJSON.optString("valid")

        valid?.takeIf { it != "" }?.let {
            mUserStatus = it

            // Only "3" sets the locked flag; any other value clears it. An empty "valid"
            // leaves mUserStatus unchanged.
            if (it == "3") {
                val locked = headerViewModel.isLocked
                locked?.set(true)
            } else {
                headerViewModel.isLocked?.set(false)
            }
        }
    }

    private fun managePhotos(resultJSON: JSONObject) {
        // Each call appends one page: numPagesUserPhotos is updated from the response and the
        // page's photo objects are added after those already in the adapter. A missing photos
        // object leaves both untouched.
        val jsonPhotos = resultJSON.optJSONObject("photos")

        jsonPhotos?.let {
            numPagesUserPhotos = it.optInt("numPages")

            val jsonArray = it.optJSONArray("photo")

            if (jsonArray != null) {
                val arrayList = this.convertJSONArrayToArrayList(jsonArray)
                mUserProfileAdapter.addItemsToList(arrayList)
            }
        }
    }

    private fun manageActivities(resultJSON: JSONObject) {
        // Mirrors managePhotos for the activities object and its activity array.
        val jsonActivities = resultJSON.optJSONObject("activities")

        jsonActivities?.let {
            numPagesUserActivities = it.optInt("numPages")

            val jsonArray = it.optJSONArray("activity")

            if (jsonArray != null) {
                val arrayList = this.convertJSONArrayToArrayList(jsonArray)
                mUserProfileAdapter.addItemsToList(arrayList)
            }
        }
    }


    /**
     * Keeps array order; an entry whose read raises JSONException is logged and left out.
     */
    private fun convertJSONArrayToArrayList(jsonArray: JSONArray): ArrayList<JSONObject> {
        val items = ArrayList<JSONObject>()

        for (i in 0 until jsonArray.length()) {
            try {
                val item = jsonArray.get(i) as JSONObject
                items.add(item)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        return items
    }

    /**
     * Three cases: on the user's own profile, and for an invited viewer looking at someone else,
     * both lock buttons are hidden; the owner of a personal album looking at another user gets the
     * button matching mUserStatus.
     */
    private fun manageHeaderViewsAppeareance() {
        if (mIsOwnProfile) {
            manageHeaderViewsAppeareanceFromHimself()
        } else {
            if (AlbumUtils.isPersonalAlbum(session)) {
                manageHeaderViewsAppeareanceForOtherUserFromOwner()
            } else {
                manageHeaderViewsAppeareanceForOtherUserFromInvited()
            }
        }
    }

    private fun manageLockButtons() {
        // Status "3" shows unlock and hides lock; anything else, including the default "1", shows
        // lock and hides unlock, so exactly one of them is visible.
        if (mUserStatus != null && mUserStatus == "3") {
            showUnlockButton()
            hideLockButton()
        } else {
            hideUnlockButton()
            showLockButton()
        }
    }

    fun onLockClick(v: View) {
        // Both ids must be present because the lock request is built from them.
        if (!mUserId.isNullOrEmpty() && !mAlbumCode.isNullOrEmpty()) {
            showAlertLock(true)
        }
    }

    fun onUnlockClick(v: View) {
        if (!mUserId.isNullOrEmpty() && !mAlbumCode.isNullOrEmpty()) {
            showAlertLock(false)
        }
    }

    /**
     * bLockUser true offers to disable and false to enable; the confirmed choice is sent for
     * mUserId and answered by onLockOrUnlockListener.
     */
    private fun showAlertLock(bLockUser: Boolean) {
        context?.let { context ->
            val b = AlertDialog.Builder(context)
            b.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }

            if (bLockUser) {
                b.setTitle(R.string.disable_user)
                b.setMessage(R.string.disable_user_message)
                b.setPositiveButton(R.string.disable) { _, _ ->
                    LockOrUnlockUser(mAlbumCode, mUserId, bLockUser, context, onLockOrUnlockListener).execute()
                }
            } else {
                b.setTitle(R.string.enable_user)
                b.setMessage(R.string.enable_user_message)
                b.setPositiveButton(R.string.enable) { _, _ ->
                    LockOrUnlockUser(mAlbumCode, mUserId, bLockUser, context, onLockOrUnlockListener).execute()
                }
            }

            b.create().show()
        }
    }

    private fun hideLockButton() {
        val rlButton = llHeaderGridView.findViewById<RelativeLayout>(R.id.rlLockButton)
        rlButton.visibility = View.GONE
    }

    private fun hideUnlockButton() {
        val rlButton = llHeaderGridView.findViewById<RelativeLayout>(R.id.rlUnlockButton)
        rlButton.visibility = View.GONE
    }

    private fun showLockButton() {
        val rlButton = llHeaderGridView.findViewById<RelativeLayout>(R.id.rlLockButton)
        rlButton.visibility = View.VISIBLE

        val tvTexto = rlButton.findViewById<AutoResizeTextView>(R.id.tvButtonLock)
        // MIN_BUTTONS_SIZE, 11, is the smallest size this auto-resizing label is given.
        tvTexto.setMinTextSize(MIN_BUTTONS_SIZE)
    }

    private fun showUnlockButton() {
        val rlButton = llHeaderGridView.findViewById<RelativeLayout>(R.id.rlUnlockButton)
        rlButton.visibility = View.VISIBLE

        val tvTexto = rlButton.findViewById<AutoResizeTextView>(R.id.tvButtonUnlock)
        tvTexto.setMinTextSize(MIN_BUTTONS_SIZE)
    }

    private fun hideLockButtons() {
        hideLockButton()
        hideUnlockButton()
    }

    private fun manageGridViewOnItemClick() {
        // Other modes ignore taps here.
        hgvPhotos?.onItemClickListener = AdapterView.OnItemClickListener { adapter, v, position, id ->
            // Only in activities mode
            if (mTableMode == Constants.TableModes.TABLE_MODE_ACTIVITIES) {
                // Position 0 is treated as the header row, so adapter item n sits at position n +
                // 1; a tap on the header gives -1 and is ignored.
                val pos = position - 1
                if (pos >= 0) {
                    val photoId = mUserProfileAdapter.getPhotoId(pos)
                    startAlbumPhotosPagerActivityForUniquePhoto(photoId, false)
                }
            }
        }
    }

    /**
     * Opens the pager on a single photo by id and asks it to autoplay that media; a null id does
     * nothing.
     */
    fun startAlbumPhotosPagerActivityForUniquePhoto(photoId: String?, showComments: Boolean) {
        if (photoId == null) {
            return
        }
        context?.let {
            val intent = Intent(it, AlbumPhotosPagerActivity::class.java)
            intent.putExtra("pager_mode", "album_photos_pager_mode_photo_id")
            intent.putExtra("photoId", photoId)
            intent.putExtra("album_photos_pager_id_media_to_autoplay", photoId)
            intent.putExtra("comments", showComments)
            intent.putExtra("fromUserProfile", true)
            // The result for REQUEST_VIEW_PHOTO is passed on to super.onActivityResult.
            startActivityForResult(intent, Constants.IntentRequests.REQUEST_VIEW_PHOTO)
        }
    }

    private fun manageHeaderViewsAppeareanceFromHimself() {
        hideLockButtons()
    }

    private fun manageHeaderViewsAppeareanceForOtherUserFromOwner() {
        reduceAvatarSize()
        manageLockButtons()
    }

    private fun reduceAvatarSize() {
    }

    private fun manageHeaderViewsAppeareanceForOtherUserFromInvited() {
        hideLockButtons()
    }

    private fun manageEmptyViewWithJSON(resultJSON: JSONObject) {
        // Shows the mode-specific placeholder when the response reports no pages for the current
        // list, and hides it otherwise.
        if (!hasResults(resultJSON)) {
            tvNoPhoto?.text = textEmptyForSection
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
    }

    private fun manageEmptyViewWithCurrentData() {
        // Used when no request is sent, so it judges emptiness by what the adapter already holds
        // rather than by a response.
        val hasPhotos = ::mUserProfileAdapter.isInitialized && mUserProfileAdapter.items != null && mUserProfileAdapter.items.size > 0
        if (emptyView == null) {
            emptyView = activity?.findViewById(R.id.emptyView)
        }

        if (!hasPhotos) {
            tvNoPhoto?.text = textEmptyForSection
            emptyView?.visibility = View.VISIBLE
        } else if (hasPhotos) {
            emptyView?.visibility = View.GONE
        }
    }

    /**
     * Grid and list check photos; every other mode, including -1, checks activities.
     */
    private fun hasResults(resultJSON: JSONObject): Boolean {
        return when {
            mTableMode == Constants.TableModes.TABLE_MODE_GRID || mTableMode == Constants.TableModes.TABLE_MODE_LIST -> hasResultsPhotos(resultJSON)
            else -> hasResultsActivities(resultJSON)
        }

    }

    private fun hasResultsPhotos(resultJSON: JSONObject): Boolean {
        // A missing photos object counts as having results; otherwise numPagesUserPhotos is
        // overwritten as a side effect and 0 pages means empty. Example: a photos object with
        // numPages 0 returns false.
        val jsonPhotos = resultJSON.optJSONObject("photos") ?: return true
        numPagesUserPhotos = jsonPhotos.optInt("numPages")
        return numPagesUserPhotos != 0
    }

    private fun hasResultsActivities(resultJSON: JSONObject): Boolean {
        val jsonActivities = resultJSON.optJSONObject("activities") ?: return true
        numPagesUserActivities = jsonActivities.optInt("numPages")
        return numPagesUserActivities != 0
    }


    /**
     * Builds the empty-state text for the current table mode.
     *
     * @return SpannableStringBuilder with sizes and styles
     */
    private val textEmptyForSection: SpannableStringBuilder
        get() {
            // Photo modes get the bold placeholder plus a second line from
            // take_your_first_picture; the activities mode gets only its bold message. Without a
            // context an empty builder is returned.
            context?.let { context ->
                var stringId = ""

                when {
                    mTableMode == Constants.TableModes.TABLE_MODE_GRID || mTableMode == Constants.TableModes.TABLE_MODE_LIST -> stringId = context.getString(R.string.no_photos_placeholder)
                    mTableMode == Constants.TableModes.TABLE_MODE_ACTIVITIES -> stringId = context.getString(R.string.user_profile_no_activities)
                }

                val spannable = SpannableStringBuilder(stringId)

                spannable.setSpan(StyleSpan(Typeface.BOLD), 0, stringId.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                if (mTableMode == Constants.TableModes.TABLE_MODE_GRID || mTableMode == Constants.TableModes.TABLE_MODE_LIST) {
                    spannable.append("\n").append(context.getString(R.string.take_your_first_picture))
                }

                return spannable
            }

            return SpannableStringBuilder("")
        }

    private val emptyDefaultText: SpannableStringBuilder
        get() {
            context?.let { context ->
                val spannable = SpannableStringBuilder()
                // Text is produced only while no tab is chosen, which is the state during
                // initHeader; any other mode gives an empty builder.
                if (mTableMode == -1) {
                    val text = context.getString(R.string.no_photos_placeholder)
                    spannable.append(text)
                    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.append("\n").append(context.getString(R.string.take_your_first_picture))
                }

                return spannable
            }

            return SpannableStringBuilder("")
        }

    private fun initValueChangedObserver() {
        // One receiver serves all five actions and stays registered until onDestroy.
        context?.let { context ->
            LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
                    IntentFilter("PHOTO_VALUE_MODIFIED_FROM_ALBUM_DETAILS"))
            LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
                    IntentFilter("PHOTO_VALUE_MODIFIED_FROM_ALBUM_PAGER"))

            LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
                    IntentFilter("USER_CHANGE_AVATAR"))
            LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
                    IntentFilter("USER_CHANGE_NAME"))
            LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver, IntentFilter("USER_LOCK_OR_UNLOCK_USER"))
        }
    }

    private val mMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action!!
            // Comment and like counts from the photo details screen are written as strings into
            // the adapter item at positionOpened, and out-of-range positions are ignored; the
            // other four actions reload the current tab.
            if (action == "PHOTO_VALUE_MODIFIED_FROM_ALBUM_DETAILS") {
                val numComments = intent.getIntExtra("PHOTO_VALUE_MODIFIED_NUM_COMMENTS", 0)
                val numLikes = intent.getIntExtra("PHOTO_VALUE_MODIFIED_NUM_LIKES", 0)
                val position = mUserProfileAdapter.positionOpened
                if (position < 0 || position >= mUserProfileAdapter.items.size) {
                    return
                }

                val item = mUserProfileAdapter.getItem(position) as JSONObject
                try {
                    item.put("numComments", numComments.toString())
                    item.put("numLikes", numLikes.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                mUserProfileAdapter.notifyDataSetChanged()
            } else if (action == "PHOTO_VALUE_MODIFIED_FROM_ALBUM_PAGER") {
                reloadDataForChangeMade()
            } else if (action == "USER_CHANGE_AVATAR") {
                reloadDataForChangeMade()
            } else if (action == "USER_CHANGE_NAME") {
                reloadDataForChangeMade()
            } else if (action == "USER_LOCK_OR_UNLOCK_USER") {
                reloadDataForChangeMade()
            }
        }
    }

    private fun reloadDataForChangeMade() {
        // The branch keeps track of the current tab: the data is reset to mode -1, then the same
        // tab is selected again, so onTabSelected sees a change and requests page 1. With mode -1
        // nothing happens.
        when (mTableMode) {
            0 -> {
                initializeDataForReload()
                llHeaderGridView2.select(AlbumPhotosToolbarView.Tab.GRID)
            }
            1 -> {
                initializeDataForReload()
                llHeaderGridView2.select(AlbumPhotosToolbarView.Tab.LIST)
            }
            2 -> {
                initializeDataForReload()
                llHeaderGridView2.select(AlbumPhotosToolbarView.Tab.ACTIVITY)
            }
        }
    }

    private fun initializeDataForReload() {
        // -1 makes the next tab selection a change, and paging returns to its starting values so
        // page 1 passes both request checks.
        mTableMode = -1
        numPagesUserPhotos = 1
        maxPageRequestUserPhotos = 0

        numPagesUserActivities = 1
        maxPageRequestUserActivities = 0

        mUserProfileAdapter.clearItems()
        mUserProfileAdapter.notifyDataSetChanged()
    }

    private fun notifyUserLockOrUnlockUser(jsonObject: JSONObject) {
        context?.let { context ->
            val intent = Intent("USER_LOCK_OR_UNLOCK_USER")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

            val values = ContentValues()
            values.put("user_lock_status", jsonObject.optInt("valid", 0))
            updateValuesInDBAndNotify(values)
        }
    }

    private fun updateValuesInDBAndNotify(contentValues: ContentValues) {
        activity?.let { activity ->
            val cR = activity.contentResolver
            val contentURI = Contract.AlbumPhotos.URI

            // Every row for mUserId is updated; observers are notified only when at least one row
            // changed.
            val where = "user_id=?"
            val numChanged = cR.update(contentURI, contentValues, where, arrayOf(mUserId ?: ""))
            if (numChanged > 0) {
                Utils.notifyChangeMade(activity)
                cR.notifyChange(contentURI, null)
            }
        }
    }

    /**
     * This method will handle GridView or ListView scroll.
     */
    private fun manageGridViewScroll() {
        if (context != null) {

            // Example: with a display density of 2.0 the threshold is 40 * 2.0 = 80 pixels.
            mScrollThreshold = SCROLL_THRESHOLD * resources.displayMetrics.density

            hgvPhotos?.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    // Order in each scroll callback: pause an off-screen video, update the sticky
                    // toolbar, then estimate the scroll offset.
                    manageStopVideoInScroll(firstVisibleItem, visibleItemCount)
                    val nameLocation = getNameLocation()
                    manageStickyToolbarVisibility(nameLocation, firstVisibleItem, 0f)

                    hgvPhotos?.let { gridView ->
                        if (gridView.childCount > 0) {
                            val view = gridView.getChildAt(0)
                            // Example: with the first child's top at -120, first visible position
                            // 3 and rows 300 high, the estimate is 120 + 3 * 300 = 1020.
                            val top = -view.top
                            // Calculate the scroll Y, summing the Rows Based on the Y Offset
                            val scrollYForAmount = top + gridView.firstVisiblePosition * view.height

                            // Both branches store the new offset; the call matters only for its
                            // side effect of switching mModeScroll when the threshold is crossed.
                            if (hasChangedOffsetMode(mScrollY, scrollYForAmount)) {
                                mScrollY = scrollYForAmount
                            } else {
                                mScrollY = scrollYForAmount
                            }
                        }
                    }
                }

                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

                }

                private fun manageStopVideoInScroll(firstVisibleItem: Int, visibleItemCount: Int) {
                    // Mode 1 is the list mode; a playing video is paused once its cell is outside
                    // the visible range.
                    if (::mUserProfileAdapter.isInitialized && mUserProfileAdapter.mode == 1
                            && mUserProfileAdapter.isVideoPlaying && !mUserProfileAdapter.isVideoCellVisible(firstVisibleItem, visibleItemCount)) {
                        mUserProfileAdapter.pauseVideo()
                    }
                }

                private fun getNameLocation(): Int {
                    val nameLocation = IntArray(2)
                    // Window y of the name row, which moves up as the header scrolls.
                    nameTextView.getLocationInWindow(nameLocation)
                    return nameLocation[1]
                }
            })
        }
    }

    private fun manageStickyToolbarVisibility(nameLocation: Int, firstVisibleItem: Int, toolbarHeight: Float) {
        // Called with a toolbar height of 0, so the sticky toolbar shows once the name row reaches
        // the bottom of the status bar. Example: status bar 72 px and name at y 60 give -12, which
        // is at most 0, so it becomes visible.
        if (nameLocation - Utils.getStatusBarHeight(requireContext()) <= toolbarHeight) {
            if (requireView().findViewById<View>(R.id.llToolbarSticky).visibility == View.INVISIBLE) {
                requireView().findViewById<View>(R.id.llToolbarSticky).visibility = View.VISIBLE
            }
        } else {
            if (requireView().findViewById<View>(R.id.llToolbarSticky).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.llToolbarSticky).visibility = View.INVISIBLE
            }
        }
        // From item index 10 on, the toolbar is forced visible regardless of the name row's
        // position.
        if (firstVisibleItem > 9) {
            if (requireView().findViewById<View>(R.id.llToolbarSticky).visibility == View.INVISIBLE) {
                requireView().findViewById<View>(R.id.llToolbarSticky).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Check if the user change the scroll way: UP or DOWN
     *
     * @param oldY   : Last position
     * @param newPosY: New position
     * @return true if change the way, false if not
     */
    private fun hasChangedOffsetMode(oldY: Int, newPosY: Int): Boolean {
        // Only a crossing of the threshold reports a change. Example with a threshold of 80: 50 to
        // 120 sets SCROLL_MODE_DOWN and returns true, 120 to 50 sets SCROLL_MODE_UP; a value of
        // exactly 80 is neither below nor above, so it always lands in the crossing branch.
        return if (oldY < mScrollThreshold && newPosY < mScrollThreshold) {
            false
        } else if (oldY > mScrollThreshold && newPosY > mScrollThreshold) {
            false
        } else {
            // Change the scrolling mode
            if (newPosY < mScrollThreshold) {
                mModeScroll = SCROLL_MODE_UP
            } else {
                mModeScroll = SCROLL_MODE_DOWN
            }
            true
        }
    }

    /**
     * Callbacks the adapter uses to page further, open the pager and show the like animation; each
     * page request asks for the next unrequested page of its list.
     */
    private val gridViewAdapterDelegate = object : UserProfileAdapterDelegate.GridViewAdapterDelegate {
        override fun makeRequestPhotos() {
            this@UserProfileFragment.makeRequestPhotos(maxPageRequestUserPhotos + 1)
        }

        override fun makeRequestActivities() {
            this@UserProfileFragment.makeRequestActivities(maxPageRequestUserActivities + 1)
        }

        // Opens the pager in owner-list mode at the given photo; both ids are required.
        override fun startAlbumPhotosPagerActivity(photoId: String?, ownerId: String?) {
            if (photoId == null || ownerId == null) {
                return
            }
            context?.let {
                val intent: Intent = Intent(it, AlbumPhotosPagerActivity::class.java)
                intent.putExtra("pager_mode",
                        "album_photos_pager_mode_owner_list")
                intent.putExtra("photoId", photoId)
                intent.putExtra("album_photos_pager_id_media_to_autoplay", photoId)
                intent.putExtra("ownerId", ownerId)
                intent.putExtra("comments", false)
                intent.putExtra("fromUserProfile", true)
                startActivity(intent)
            }
        }

        override fun showHeartAnimation(yPostion: Int, holderMediaTableList: HolderMediaTableList) {
            context?.let {
                val view = ImageView(it)
                view.setImageResource(R.drawable.big_heart)
                // The heart is sized from dimension resources, centred horizontally in rlScreen,
                // and placed at the given y minus the status bar height.
                val params = RelativeLayout.LayoutParams(resources.getDimension(R.dimen.heart_like_width).toInt(),
                        resources.getDimension(R.dimen.heart_like_height).toInt())
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                params.topMargin = yPostion - Utils.getStatusBarHeight(it)

                rlScreen?.addView(view, params)

                Utils.showLikeAnimation(it, view, null, holderMediaTableList)

            }
        }
    }

    private fun onMyAlbumsClicked() {
        // Works only when hosted by HomeActivity; elsewhere the click does nothing. The country
        // code is derived from the session album code.
        val albumCode = session.albumCode
        (context as? HomeActivity)?.getUserAlbumsToSummaryActivity(albumCode, AlbumUtils.getCountryCodeFromAlbumCode(albumCode))
    }

    private fun pauseVideo() {
        if (::mUserProfileAdapter.isInitialized) {
            mUserProfileAdapter.pauseVideo()
        }
    }

    private fun destroyVideo() {
        if (::mUserProfileAdapter.isInitialized) {
            mUserProfileAdapter.destroyVideo()
        }
    }

    private var mUrlSmall: String? = null

    private fun updateData() {
        // Handler() binds to the current thread's looper, here the main thread because both
        // callers are MAIN-mode subscribers; the reload runs one second later.
        val handler = Handler()
        val runnable = Runnable {
            // reloadDataForChangeMade does nothing when mTableMode is -1, so then only the
            // explicit request below runs. Otherwise its select() has already requested page 1.
            val wasUnset = mTableMode == -1
            reloadDataForChangeMade()
            hgvPhotos?.numColumns = getNumColumns()
            if (!wasUnset) return@Runnable
            if (mTableMode == Constants.TableModes.TABLE_MODE_ACTIVITIES) {
                gridViewAdapterDelegate.makeRequestActivities()
            } else {
                gridViewAdapterDelegate.makeRequestPhotos()
            }
        }
        handler.postDelayed(runnable, 1000)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshViewEvent(stickyEvent: RefreshViewEvent?) {
        stickyEvent?.let {
            // Sticky events are delivered as soon as the fragment registers in onCreate, which can
            // be before onViewCreated. Then init loads fresh data, so the event is only consumed.
            if (view == null) {
                EventBus.getDefault().removeStickyEvent(it)
                return
            }
            // If the event arrives after the view exists but before init built the header, init
            // runs now.
            handleInit()

            EventBus.getDefault().removeStickyEvent(it)

            updateData()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onItemDeleted(stickyEvent: ItemDeletedEvent?) {
        // Consumed once and handled exactly like a refresh event.
        stickyEvent?.let {
            if (view == null) {
                EventBus.getDefault().removeStickyEvent(it)
                return
            }
            handleInit()

            EventBus.getDefault().removeStickyEvent(it)

            updateData()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onNoInternetWarningEvent(stickyEvent: NoInternetWarningEvent?) {
        stickyEvent?.let {
            // Removed first so the warning is handled once; the toast appears only when the event
            // reports no connection and an activity is attached.
            EventBus.getDefault().removeStickyEvent(it)

            if (!it.isConnected and (activity != null)) {
                Utils.showToastNoInternet(activity)
            }
        }
    }

    /**
     * Resolved lazily from Koin on first use and invoked as a function with a tracking event.
     */
    private val trackEventUseCase: TrackEventUseCase by inject()
}
