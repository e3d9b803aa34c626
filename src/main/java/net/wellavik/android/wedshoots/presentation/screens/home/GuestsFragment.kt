/*
 * Shows the guests of the album in the current session. A GetGuests JSON-RPC call loads them, the
 * returned array goes to a GuestFiltersDelegate that is also handed to the GuestAdapter, and the
 * result sets the guest count, the empty view and the invite button. The request runs when the
 * view is created, again on any of eight local broadcasts, and again when the profile screen
 * opened from a row returns. Sorting uses a bottom-sheet dialog whose chosen position picks a
 * delegate filter. Views are looked up on the host activity in onViewCreated, so every callback
 * that touches them depends on that having run.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife
import butterknife.OnClick

import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask

import org.json.JSONArray
import org.koin.core.KoinComponent
import org.koin.core.inject

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.albums.GetGuests
import net.wellavik.android.wedshoots.databinding.FragmentGuestsBinding
import net.wellavik.android.wedshoots.presentation.BaseFragment
import net.wellavik.android.wedshoots.presentation.Session
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileActivity
import net.wellavik.android.wedshoots.util.AlbumUtils
import net.wellavik.android.wedshoots.util.Constants
import net.wellavik.android.wedshoots.util.Utils
import net.wellavik.android.wedshoots.util.views.BottomSheetDialog
import net.wellavik.android.wedshoots.widget.GuestAdapter
import net.wellavik.android.wedshoots.widget.delegates.GuestFiltersDelegate
import net.wellavik.wedshoots.features.share_album.presentation.activities.ShareAlbumIntent
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase

/**
 * Implements Loadable so the filters delegate can show and hide this fragment's progress bar.
 */
class GuestsFragment : BaseFragment(), KoinComponent, GuestFiltersDelegate.Loadable {

    /**
     * Resolved lazily through Koin on first use and called like a function with a TrackingEvent.
     */
    private val trackEvent: TrackEventUseCase by inject()

    /**
     * Assigned in onCreateView; numberOfGuests starts null and is set only by a successful guest
     * response.
     */
    lateinit var binding: FragmentGuestsBinding

    /**
     * These views are found on the host activity in onViewCreated; the lateinit ones throw if
     * touched earlier.
     */
    private lateinit var rlInviteFriends: Button
    private lateinit var emptyView: View
    private lateinit var list: RecyclerView
    private var tvInviteFriends: TextView? = null
    private lateinit var guestAdapter: GuestAdapter
    private var progressBar: ProgressBar? = null
    /**
     * Built with this fragment as its Loadable and shared with the adapter, so it carries the
     * guest data between requests and sorting.
     */
    private var filtersDelegate: GuestFiltersDelegate = GuestFiltersDelegate(this)


    /**
     * Row callback from the adapter; the profile is started for a result so that returning from it
     * reloads the list.
     */
    private val guestsListener = object : GuestAdapter.GuestsListener {
        override fun onOpenProfileClicked(userId: String, albumCode: String) {
            this@GuestsFragment.trackEvent(TrackingEvent.PARTICIPANT_VIEW_PARTICIPANT_TOUCHED)
            // When the fragment has no context nothing opens, though the touch event has already
            // been tracked.
            val activity = context
            activity?.let {
                val intent = Intent()
                    .apply {
                        setClass(it, UserProfileActivity::class.java)
                        putExtra("user_id", userId)
                        putExtra("access_code", albumCode)
                    }
                startActivityForResult(intent, REQUEST_CODE_DETAILS)
            }
        }
    }

    private fun getAlbumCode(session: Session): String {
        return session.albumCode
    }

    /**
     * Yields an empty string when either the session or its user is null.
     */
    private fun getIdUserLogged(session: Session?): String {
        return session?.user?.id.orEmpty()
    }

    /**
     * Re-evaluated on every read, since it is a getter over the current session.
     */
    private val isUserLoggedOwner: Boolean
        get() = AlbumUtils.isPersonalAlbum(session)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guests, container, false)
        binding.numberOfGuests = null
        // Binds the @OnClick sort handler to the inflated root.
        ButterKnife.bind(this, binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! throws if the fragment is detached at this point.
        tvInviteFriends = activity!!.findViewById(R.id.tvInviteFriends)
        rlInviteFriends = activity!!.findViewById(R.id.rlInviteFriends)
        list = activity!!.findViewById(R.id.list)
        emptyView = activity!!.findViewById(R.id.empty)
        val albumCode = getAlbumCode(session)
        val userId = getIdUserLogged(session)
        guestAdapter = GuestAdapter(albumCode, userId, isUserLoggedOwner, filtersDelegate, guestsListener)
        list.adapter = guestAdapter
        progressBar = activity!!.findViewById(R.id.progress)
        manageShareAppClick()

        // Progress stays visible and the empty view hidden until the first response callback
        // decides otherwise.
        emptyView.visibility = View.GONE
        progressBar!!.visibility = View.VISIBLE
        // Receivers are registered before the first request, so a change broadcast during loading
        // triggers another load.
        initValueChangedObserver()
        makeGuestRequest()
        this.trackEvent(TrackingEvent.PARTICIPANTS_VIEW_OPENED)
    }

    override fun onDestroyView() {
        // Registered in onViewCreated, so each view leaves exactly one registration.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver)
        super.onDestroyView()
    }

    private fun manageShareAppClick() {
        // Tints the first compound drawable, the left one, with the primary colour; a missing
        // drawable or share view is skipped.
        val container = activity ?: return
        val shareTextView = container.findViewById<TextView>(R.id.share)
        if (shareTextView != null) {
            val shareImg = shareTextView.compoundDrawables.firstOrNull()
            shareImg?.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(shareTextView.context, R.color.common_primary),
                PorterDuff.Mode.SRC_IN
            )
            shareTextView.setOnClickListener {
                try {
                    this.trackEvent(TrackingEvent.HOME_INVITE_FRIENDS_TOUCHED)
                    showShareAlbumScreen()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun makeGuestRequest() {
        // Returns without touching the progress bar when detached or without a session, so a
        // pending spinner stays as it is.
        if (context == null || session == null)
            return

        if (session!!.albumCode != null) {
            val albumCode = session!!.albumCode
            // The task runs asynchronously; its callback hides progress and updates the count and
            // the delegate only when there is no error and the result is a JSONArray.
            GetGuests(albumCode, context,
                object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {
                    override fun onResult(task: ResultAsyncTask<JSONRPCResponse>, response: JSONRPCResponse) {
                        progressBar?.visibility = View.GONE
                        val result: Any? = response.result
                        if (response.error == null && result is JSONArray) {
                            binding.numberOfGuests = result.length()
                            filtersDelegate.setGuests(result)
                        }
                        // Uses the adapter's current item count, not the response, so after a
                        // failed reload the empty view reflects whatever the adapter still holds.
                        manageInviteButtonAndOwnerText(guestAdapter.itemCount)
                    }
                }
            ).execute()
        }

    }

    private fun manageInviteButtonAndOwnerText(numGuests: Int) {

        // Hidden only for a non-personal album whose shareAlbum is zero or less; a personal album
        // always shows it, and a shared one with shareAlbum 1 shows it too.
        val hideInviteButton = !AlbumUtils.isPersonalAlbum(session) &&
                session!!.album.shareAlbum <= 0
        if (hideInviteButton) {
            rlInviteFriends.visibility = View.GONE
        } else {
            rlInviteFriends.visibility = View.VISIBLE
            // The listener is set again on each response, replacing the previous one.
            rlInviteFriends.setOnClickListener {
                inviteButtonClicked()
            }
        }

        if (numGuests > 0)
            emptyView.visibility = View.GONE
        else
            emptyView.visibility = View.VISIBLE
    }

    /**
     * One receiver instance is registered once per action, eight in all.
     */
    private fun initValueChangedObserver() {
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            mMessageReceiver, IntentFilter("USER_CHANGE_AVATAR")
        )
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            mMessageReceiver, IntentFilter("USER_CHANGE_NAME")
        )
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            mMessageReceiver, IntentFilter("USER_LOCK_OR_UNLOCK_USER")
        )
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            mMessageReceiver, IntentFilter("PHOTO_VALUE_MODIFIED_FROM_ALBUM_DETAILS")
        )
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            mMessageReceiver, IntentFilter("PHOTO_VALUE_MODIFIED_FROM_ALBUM_PAGER")
        )
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            mMessageReceiver, IntentFilter("PHOTO_VALUE_MODIFIED_NUM_COMMENTS")
        )
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            mMessageReceiver, IntentFilter("PHOTO_VALUE_MODIFIED_NUM_LIKES")
        )
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            mMessageReceiver, IntentFilter("CHANGE_MADE_UPDATE_MAIN_ACTIVITY")
        )
    }

    /**
     * Each registered action maps to a full reload; an action outside the list is ignored.
     */
    private val mMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "USER_CHANGE_AVATAR" ||
                intent.action == "USER_CHANGE_NAME" ||
                intent.action == "USER_LOCK_OR_UNLOCK_USER" ||
                intent.action == "PHOTO_VALUE_MODIFIED_FROM_ALBUM_DETAILS" ||
                intent.action == "PHOTO_VALUE_MODIFIED_FROM_ALBUM_PAGER" ||
                intent.action == "PHOTO_VALUE_MODIFIED_NUM_COMMENTS" ||
                intent.action == "PHOTO_VALUE_MODIFIED_NUM_LIKES" ||
                intent.action == "CHANGE_MADE_UPDATE_MAIN_ACTIVITY"
            ) {
                makeGuestRequest()
            }
        }
    }

    /**
     * Public entry to the share screen, also used by the invite button's listener.
     */
    fun inviteButtonClicked() {
        showShareAlbumScreen()
    }

    private fun showShareAlbumScreen() {
        context?.let { context ->
            val albumCode = session!!.albumCode
            val albumName = session!!.getAlbumName()
            val country = AlbumUtils.getCountryFromGlobal()
            // Builds the invitation link from the country's base URL plus an albumId query; for
            // base B and code abc the result is B?albumId=abc.
            val urlBase = "${country.invitationUrl}?albumId=${session!!.albumCode}"
            val sessionInfo = Utils.getUrlShare(session!!)
            val isPersonalAlbum = AlbumUtils.isPersonalAlbum(session!!)
            val intent = ShareAlbumIntent(albumCode, albumName, urlBase, sessionInfo, isPersonalAlbum, context)
            // Skipped when there is no context; session!! throws if the session is null.
            startActivity(intent)
        }
    }

    /**
     * Called by the filters delegate around its work; throws if no progress view was found.
     */
    override fun showProgressBar() {
        progressBar!!.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        progressBar!!.visibility = View.GONE
    }

    /**
     * Last chosen sort position, handed back to the dialog so it opens preselected; starts at 0.
     */
    private var positionSelected: Int = 0

    @OnClick(R.id.sort)
    fun sortClicked() {
        showSortDialog()
    }

    private fun showSortDialog() {
        // The dialog receives the sort labels, the current position and the SORT selector through
        // its arguments bundle.
        val array = resources.getStringArray(R.array.sortModes)
        val dialog = BottomSheetDialog()
        // Bound as a function reference, so the dialog's choice comes back to onSortModeChoosen.
        dialog.callback = ::onSortModeChoosen
        val arguments = Bundle()
        arguments.putStringArray("data", array)
        arguments.putInt("position", positionSelected)
        arguments.putSerializable("selector", Constants.SELECTOR.SORT)
        dialog.arguments = arguments
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    /**
     * The selector is ignored; a position matching no constant is still stored but applies no
     * filter.
     */
    private fun onSortModeChoosen(selector: Constants.SELECTOR?, position: Int) {
        positionSelected = position
        when (position) {
            Constants.GuestsSort.SORT_NAME -> {
                filtersDelegate?.filterByName()
            }
            Constants.GuestsSort.SORT_PHOTOS -> {
                filtersDelegate?.filterByPhotos()
            }
            Constants.GuestsSort.SORT_LIKE -> {
                filtersDelegate?.filterByLikes()
            }
            Constants.GuestsSort.SORT_COMMENTS -> {
                filtersDelegate?.filterByComments()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code from the profile screen triggers a reload; other request codes go to the
        // base class.
        if (requestCode == REQUEST_CODE_DETAILS) {
            makeGuestRequest()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Request code for the profile screen started from a guest row.
         */
        const val REQUEST_CODE_DETAILS = 114
    }
}
