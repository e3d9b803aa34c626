/*
 * Runs a photo editing screen that loads an image from the intent URI and lets the user add emoji
 * stickers, text and freehand strokes over a filtered photo, then returns the URI to the caller or
 * renders and uploads the edited photo. Tool mode, colors, text, filter index and the item list
 * all live in the view model. The activity writes them through small extension helpers such as
 * saveEditorMode and reads them back through getters, so the values are never cached here. Many
 * overrides just forward EditorPanels and CollageEditorHost members to the activity's own
 * properties. While a collage item is dragged, its touch callbacks hide the bars and disable touch
 * on the other items, and they remove the item if it is dropped in the bin area or off screen.
 */
package com.lorlera.android.feature.camera.presentation.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import app.camera.CollageEditorHost
import app.camera.EditorPanels
import camera.PhotoStorage
import com.lorlera.android.feature.camera.presentation.view.photoEditor.FilterButton
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.ContractData
import com.bravatec.android.lib.android.classes.OnClickItemViewModel
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.getDrawableFromAssetWithSize
import com.bravatec.android.lib.android.extensions.getParcelableExtra
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.viewModelsByKey
import net.wellavik.libraries.android.extensions.visible
import com.bravatec.android.lib.android.managers.PermissionsManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.EditorLayoutBinding
import app.garverix.createDialog
import app.drawing.DrawingView
import app.drawing.EditableTextView
import app.drawing.EditorItem
import app.drawing.StickerView
import app.drawing.TouchScaleListener
import editor.EditorState
import editor.EditorTool
import editor.ToolState
import host.HostActivity
import emojipicker.EmojiPickerDialog
import photo.filter.createFilter
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import app.album2.KeyboardVisibilityDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import resources.R
import upload5.uploadPhotoFile
import app.videotrim.PhotoEditorViewModel
import app.videotrim.PhotoEditorViewModelImpl

class PhotoEditorActivity : HostActivity(), PermissionsManager, EditorPanels,
    CollageEditorHost {

    /**
     * Assigned in onCreate before setupViews runs. Any read before that throws, including the
     * first resolution of pencilSizeProvider.
     */
    lateinit var viewBinding: EditorLayoutBinding

    override val binding: EditorLayoutBinding get() = viewBinding

    /**
     * Replaced by each onStrokeAdded call and exposed to the interfaces as activeStroke.
     */
    var drawingView: DrawingView? = null

    override val activeStroke: DrawingView? get() = drawingView

    /**
     * Set through setBitmapCache. uploadImage does nothing while this is still null.
     */
    var currentBitmap: Bitmap? = null

    private val editorViewModel: PhotoEditorViewModel by viewModel<PhotoEditorViewModelImpl>()

    // Keyed by the activity name so the emoji picker can deliver its clicks to this instance.
    val onClickViewModel: OnClickItemViewModel<String> by viewModelsByKey { getSimpleClassName() }

    private val analyticsUtils: AnalyticsUtils by inject()

    /**
     * Koin resolves this lazily on first use and passes viewBinding.container as the parameter, so
     * it must not be touched before onCreate assigns viewBinding.
     */
    val pencilSizeProvider: KeyboardVisibilityDetector by inject {
        parametersOf(viewBinding.container)
    }

    val maxPhotoMpxResolution: () -> Int by inject(named("getMaxPhotoMpxResolution"))

    override val scaleProvider: () -> Int get() = maxPhotoMpxResolution

    /**
     * Keeps the list that the view model's tools returns on first access. Adds and removes here
     * change that same list, which is why onDestroy detaches these views from their parents.
     */
    val editorItems: MutableList<EditorItem> by lazy { editorViewModel.tools }

    override val stickerViews: MutableList<EditorItem> get() = editorItems

    /**
     * The dimension is divided by density, so the result is in dp units. For example, 96 px at
     * density 2 gives 48.
     */
    val thumbnailSize: Int by lazy {
        (resources.getDimension(R.dimen.thumbnail_size) / density).toInt()
    }

    override val density: Float by lazy { resources.displayMetrics.density }

    val textSpacing: Int by lazy {
        (resources.getDimension(R.dimen.text_spacing) / density).toInt()
    }

    val screenWidth: Float by lazy { resources.displayMetrics.widthPixels.toFloat() }

    override val bottomBarHeight: Int get() = thumbnailSize

    override val topBarHeight: Int get() = textSpacing

    override val photoWidth: Float get() = screenWidth

    val screenHeight: Float by lazy { resources.displayMetrics.heightPixels.toFloat() }

    override val imageRatio: Float get() = screenHeight

    /**
     * Starts at 1 and changes only through setScale. uploadImage passes it to renderEditedPhoto as
     * scaleScreenPhotoToOriginalPhoto.
     */
    override var photoScale: Float = 1f

    override val densityScale: Float get() = photoScale

    override fun setScale(scale: Float) {
        photoScale = scale
    }

    override fun setBitmapCache(bitmap: Bitmap?) {
        currentBitmap = bitmap
    }

    val collageSpacing: Float by lazy { resources.getDimension(R.dimen.collage_spacing) }

    override val safeAreaBottomPadding: Float get() = collageSpacing

    val toolbarHeight: Float by lazy { resources.getDimension(R.dimen.toolbar_height) }

    override val safeAreaHeight: Float get() = toolbarHeight

    val editorState: ToolState by lazy { ToolState() }

    override val toolState: ToolState get() = editorState

    /**
     * The first read blocks the calling thread until the await returns. Later reads reuse the
     * stored value.
     */
    val albumName: String by lazy { runBlocking { editorViewModel.albumNameFlow.await() } }

    override val imageSavedPath: String get() = albumName

    override val fileProvider: PhotoStorage by inject()

    override val filterButtons: List<FilterButton> by lazy {
        // Only FilterButton children are kept. Indexes into this list are the filter indexes
        // passed to createFilter.
        viewBinding.filters.filtersContainer.children.filterIsInstance<FilterButton>().toList()
    }

    /**
     * Like albumName, each of these values blocks on its first read only. Both are first read in
     * uploadImage, just before the upload call.
     */
    private val albumCode: String by lazy { runBlocking { editorViewModel.albumCodeFlow.await() } }
    private val phoneId: String by lazy { runBlocking { editorViewModel.phoneIdFlow.await() } }

    /**
     * When null, loadInitialImage finishes the activity without loading anything.
     */
    val imageUri: Uri? by lazy {
        getParcelableExtra("BUNDLE_IMAGE_URI", Uri::class.java)
    }

    private val alertDialog: AlertDialog by lazy {
        createDialog(R.string.loading)
    }
    /**
     * Defaults to false when there are no extras. When true, save returns the incoming URI instead
     * of uploading, and back sets RESULT_CANCELED.
     */
    private val photoPreview: Boolean by lazy {
        intent?.extras?.getBoolean("BUNDLE_HAS_TO_SHOW_PHOTO_PREVIEW") ?: false
    }
    /**
     * These values are null when the window has no insets yet or the display has no cutout. They
     * are first read in showEmojis and keep that first value for the life of the activity.
     */
    private val safeInsetLeft: Int? by lazy {
        window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetLeft
    }
    private val safeInsetTop: Int? by lazy {
        window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop
    }
    /**
     * A missing key also yields 0.0, because getDouble falls back to 0.0. Both values are written
     * into the rendered photo in uploadImage.
     */
    private val gpsLatitude: Double by lazy { intent?.extras?.getDouble("GPS_LATITUDE") ?: 0.0 }
    private val gpsLongitude: Double by lazy { intent?.extras?.getDouble("GPS_LONGITUDE") ?: 0.0 }

    /**
     * Built while the object is constructed. When WRITE_EXTERNAL_STORAGE is granted under
     * PermissionTag, the contract shows the upload button.
     */
    override val permissionContracts: List<ContractData> = preparePermissionsContract(
        listOf(
            ContractData(
                PermissionTag,
                { showPhotoUploadButton() },
                permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        )
    )

    /**
     * Each getter in this group reads the view model on every access, so the values always reflect
     * the latest write.
     */
    val currentTool: EditorTool get() = editorViewModel.editMode

    val textColor: Int get() = editorViewModel.selectedColor

    private val text: String get() = editorViewModel.text

    val paintColor: Int get() = editorViewModel.toolCount

    override val canvasWidth: Int get() = paintColor

    val selectedFilterIndex: Int get() = editorViewModel.selectedIndex

    override val filterIndex: Int get() = selectedFilterIndex

    private fun getSimpleClassName(): String {
        return PhotoEditorActivity::class.java.simpleName
    }

    /**
     * onCreate keeps a strict order. Emoji clicks are collected first. Edits are cleared only on a
     * fresh start, so recreation keeps the view model's items. The binding is stored before
     * setupViews, which resolves pencilSizeProvider. The image load is posted last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onClickViewModel.setUpBindings()
        if (savedInstanceState == null) {
            editorViewModel.resetEdits()
        }
        val binding = EditorLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come before setupViews, because pencilSizeProvider is injected with
        // viewBinding.container.
        viewBinding = binding
        binding.setupViews()
        binding.updateAddonsVisibility(photoPreview)
        binding.setupInsetsListener()
        registerBackCallback()
        this.checkPermissions(PermissionTag)
        scheduleImageLoad()
    }

    override fun onDestroy() {
        // Clears every parent that holds an item. This removes all of the parent's children, not
        // just the item, so the views kept in the view model's list can be re-added to a new
        // layout.
        editorItems.forEach { item ->
            ((item as? View)?.parent as? ViewGroup)?.removeAllViews()
        }
        if (currentTool == EditorTool.PAINT) {
            resetEditor()
        }
        super.onDestroy()
    }

    private fun showPhotoUploadButton() {
        viewBinding.footer.photoUpload.visible()
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this) { onBackCallback() }
    }

    /**
     * In preview mode the caller gets RESULT_CANCELED before normal back handling runs, even when
     * back only leaves a tool.
     */
    private fun onBackCallback() {
        if (photoPreview) {
            setResult(RESULT_CANCELED)
        }
        handleBack()
    }

    /**
     * Back first leaves the active tool and resets the mode to NONE. Only in NONE or another mode
     * does it exit, asking first when any stroke exists.
     */
    fun handleBack() {
        when (currentTool) {
            EditorTool.FILTERS -> {
                hideAddonsPanel()
                EditorTool.NONE.saveEditorMode()
            }
            EditorTool.TEXT -> {
                hideKeyboard()
                EditorTool.NONE.saveEditorMode()
            }
            EditorTool.PAINT -> {
                resetEditor()
                EditorTool.NONE.saveEditorMode()
            }
            else -> {
                if (hasAnyStroke()) {
                    showExitDialog()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * With no tool active, a touch only hides the filter bar if it is shown. FILTERS and TEXT are
     * left for NONE. Every touch reports true.
     */
    fun handleTouchOnEditor(): Boolean {
        when (currentTool) {
            EditorTool.NONE -> {
                if (editorState.isFilterBarShown) hideAddonsPanel()
            }
            EditorTool.FILTERS -> {
                hideAddonsPanel()
                hidePencilColorPicker()
                EditorTool.NONE.saveEditorMode()
            }
            EditorTool.TEXT -> {
                hideKeyboard()
                EditorTool.NONE.saveEditorMode()
            }
            else -> {}
        }
        return true
    }

    fun scheduleImageLoad() {
        // Posting defers the load until after the current message, when the freshly set content
        // view is on the queue.
        viewBinding.root.post { loadInitialImage() }
    }

    private fun loadInitialImage() {
        val uri = imageUri
        if (uri != null) {
            loadPhotoFromUri(uri)
        } else {
            finish()
        }
    }

    fun OnClickItemViewModel<String>.setUpBindings() {
        // Collects for as long as lifecycleScope lives. Each emitted emoji name becomes a sticker
        // through addEmoji.
        lifecycleScope.launch {
            onClickData.collect { emoji ->
                addEmoji(emoji)
            }
        }
    }

    private fun addEmoji(emoji: String) {
        // The asset is decoded at 528 dp. At density 3 that is 1584 px square. Nothing is added
        // when the asset does not resolve.
        val drawable = getDrawableFromAssetWithSize(
            "emoji/original/$emoji",
            (528 * density).toInt()
        )
        if (drawable != null) {
            val stickerView = StickerView(this)
            stickerView.setImageDrawable(drawable)
            stickerView.addTouchListenerToCollageView()
            // The sticker is shown as a centered 100 dp square. At density 2.5 that is 250 by 250
            // px.
            val size = 100f
            val stickerParams = FrameLayout.LayoutParams(
                (density * size).toInt(),
                (size * density).toInt()
            )
            stickerParams.gravity = Gravity.CENTER
            stickerView.layoutParams = stickerParams
            showPhotoPanel()
            viewBinding.photo.addView(stickerView, stickerView.layoutParams)
            editorItems.add(stickerView)
        }
    }

    fun uploadImage() {
        // Clears the container right away, even if the launch then returns early because no bitmap
        // is loaded.
        viewBinding.container.removeAllViews()
        lifecycleScope.launch(Dispatchers.Main) {
            val bitmap = currentBitmap ?: return@launch
            val activity = this@PhotoEditorActivity

            // If no button is selected, indexOf(null) gives -1 and that value is passed to
            // createFilter.
            val selected = filterButtons.firstOrNull { it.isSelected }
            val imageFilter = activity.createFilter(filterButtons.indexOf(selected))

            // editorItems.toList() passes a snapshot, so later list changes don't affect this
            // render. The three callbacks only send tracking events.
            val savedImage = activity.renderEditedPhoto(
                bitmap = bitmap,
                filter = imageFilter,
                viewsToAdd = editorItems.toList(),
                scaleScreenPhotoToOriginalPhoto = photoScale,
                latitude = gpsLatitude,
                longitude = gpsLongitude,
                onStickerAdded = {
                    analyticsUtils.track("stickerAddedInPhoto")
                },
                onDrawAdded = {
                    analyticsUtils.track("drawAddedInPhoto")
                },
                onTextAdded = {
                    analyticsUtils.track("textAddedInPhoto")
                }
            )

            // Only a saved image with a file is uploaded. In that case edits are reset and the
            // screen closes. Otherwise the activity stays open.
            if (savedImage != null && savedImage.isSaved) {
                val file = savedImage.file
                if (file != null) {
                    analyticsUtils.track("photoSentFromCamera")
                    activity.uploadPhotoFile(phoneId, albumCode, file)
                    editorViewModel.resetEdits()
                    activity.finish()
                }
            }
        }
    }

    fun checkStoragePermissionAndUpload() {
        // Uploads only if the permission is already granted. Otherwise this method does nothing.
        if (checkPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            uploadImage()
        }
    }

    private fun returnResult(uri: Uri) {
        val intent = Intent()
        intent.putExtra("BUNDLE_RESULT_IMAGE_URI", uri)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Preview mode returns the unedited input URI. On Tiramisu or later the upload runs without
     * the storage permission check. Older versions check WRITE_EXTERNAL_STORAGE first.
     */
    private fun onSaveClick() {
        if (photoPreview) {
            imageUri?.let { returnResult(it) }
        } else if (isTiramisuOrGreater()) {
            uploadImage()
        } else {
            checkStoragePermissionAndUpload()
        }
    }

    private fun onShowFiltersClick() {
        hidePencilColorPicker()
        resetEditor()
        showAddonsPanel()
    }

    private fun onCloseClick() {
        hideKeyboard()
        if (hasAnyStroke()) {
            showExitDialog()
        } else {
            finish()
        }
    }

    private fun onImageClick() {
        if (editorState.isFilterBarShown) {
            hideAddonsPanel()
        }
    }

    private fun onStickerClick() {
        // Ignored while the keyboard flag is set. Otherwise every other tool is closed and the
        // mode is set to NONE before the picker opens.
        if (!editorState.isKeyboardShowing) {
            resetEditor()
            hideTextBackground()
            hideKeyboard()
            hideAddonsPanel()
            EditorTool.NONE.saveEditorMode()
            showEmojis()
        }
    }

    fun showEmojis() {
        // The picker gets the thumbnail list (or empty if that is null), the activity key that
        // onClickViewModel uses, and the cutout insets.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                EmojiPickerDialog.newInstance(
                    this@PhotoEditorActivity.listEmojiThumbnails() ?: emptyList(),
                    getSimpleClassName(),
                    safeInsetLeft,
                    safeInsetTop
                ).show(supportFragmentManager, "emoji_fragment_dialog")
            }
        }
    }

    private fun EditorLayoutBinding.onUndoClick(view: View) {
        // Sets the button as not clickable each time, whether or not anything is undone.
        view.isClickable = false
        if (editorItems.isNotEmpty()) {
            // Stickers and text are removed from both their parent and the list. A drawing view
            // undoes one path while it has one. Once it is empty, it is dropped from the list only
            // and stays in the layout.
            val index = findTopStrokeIndex()
            when (val last = editorItems[index]) {
                is StickerView -> {
                    (last.parent as? ViewGroup)?.removeView(last)
                    editorItems.removeAt(index)
                }
                is EditableTextView -> {
                    (last.parent as? ViewGroup)?.removeView(last)
                    editorItems.removeAt(index)
                }
                is DrawingView -> {
                    if (last.getPathsCount() >= 1) {
                        last.undo()
                    } else {
                        editorItems.removeAt(index)
                    }
                }
            }
            header.undo.updateVisibilityByStrokes()
        }
    }

    fun EditorLayoutBinding.onPencilClicked() {
        if (!editorState.isKeyboardShowing) {
            // A visible pencil background means paint mode is on, so a second tap turns it off and
            // sets NONE.
            if (header.pencilBg.visibility == View.VISIBLE) {
                resetEditor()
                EditorTool.NONE.saveEditorMode()
                return
            }
            // Paint mode starts once the keyboard has been hidden.
            if (pencilSizeProvider.isKeyboardOpen()) {
                // The flag records the pending request, because paint mode starts only after the
                // keyboard closes.
                editorState.isPencilModeTouched = true
                hideKeyboard()
                return
            }
            this@PhotoEditorActivity.startPaintMode()
        }
    }

    fun EditorLayoutBinding.onTextClicked() {
        if (!editorState.isKeyboardShowing) {
            // The flag is set before the toggle check, so both branches leave it true.
            editorState.isKeyboardShowing = true
            // A visible text background means text mode is on, so this tap turns it off. Otherwise
            // text mode starts with the stored color and text.
            if (header.textBg.visibility == View.VISIBLE) {
                hideTextBackground()
                EditorTool.NONE.saveEditorMode()
                hideKeyboard()
                return
            }
            showTextBackground()
            resetEditor()
            hideAddonsPanel()
            EditorTool.TEXT.saveEditorMode()
            hidePencilColorPicker()
            this@PhotoEditorActivity.addTextInputView(textEditor.textInput, textColor, text)
        }
    }

    private fun onCollageTouchDown(view: View) {
        // Only the dragged view keeps its touch listener. The bars are hidden unless they are
        // already animating.
        disableTouchListenersForCollageViews(view)
        if (!editorState.isHeaderBarAnimating) {
            hideHeaderBar()
        }
        if (!editorState.isFooterBarAnimating) {
            hideFooterWithPencil()
        }
    }

    // A view dropped on the paper bin or outside the photo is removed from the collage.
    private fun onCollageTouchUp(view: View, event: MotionEvent) {
        if ((isInsideTouchArea(event) || view.isOffScreen()) && editorItems.isNotEmpty()) {
            (view.parent as? ViewGroup)?.removeView(view)
            (view as? EditorItem)?.let { editorItems.remove(it) }
            if (editorItems.isEmpty()) {
                viewBinding.header.undo.invisible()
            }
        }
        // Runs after every release, whether or not the view was removed, so all stickers and text
        // get their listeners back.
        enableTouchListenersForCollageViews()
        hideHeaderAnimated()
        showFooterPanelAnimated()
        hideAddonsPanel()
    }

    private fun onCollageTouchMove(view: View, event: MotionEvent) {
        // The icon alpha is compared exactly with 0.8 and 0.0. A fade starts only from one of
        // those two values and never while the bin is animating.
        if (!isInsideTouchArea(event) && !view.isOffScreen()) {
            if (viewBinding.filterBar.photoIcon.alpha == 0.8f && !editorState.isPaperBinAnimating) {
                fadeOutPhotoIcon()
            }
        } else if (viewBinding.filterBar.photoIcon.alpha == 0.0f && !editorState.isPaperBinAnimating) {
            fadeInPhotoIcon()
        }
    }

    private fun onPaintColorTouch(layout: EditorLayoutBinding, event: MotionEvent): Boolean {
        layout.paintColorPicker.handleMotionEvent(event)
        return true
    }

    private fun onTextColorTouch(layout: EditorLayoutBinding, event: MotionEvent): Boolean {
        layout.textEditor.colorPicker.handleMotionEvent(event)
        return true
    }

    fun selectFilter(view: View) {
        // Deselects every other button, selects the clicked one, applies its filter (or a plain
        // GPUImageFilter when createFilter returns null) and stores the index.
        for (i in 0 until filterButtons.size) {
            val filterButton = filterButtons.getOrNull(i) ?: continue
            if (filterButton != view) {
                filterButton.isSelected = false
            } else {
                analyticsUtils.track("filter-selected")
                filterButton.isSelected = true
                viewBinding.photo.setFilter(createFilter(i) ?: GPUImageFilter())
                editorViewModel.selectedIndex = i
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun EditorLayoutBinding.setupViews() {
        photo.setScaleType(GPUImage.ScaleType.CENTER_CROP)
        photo.setOnTouchListener { _, _ -> handleTouchOnEditor() }
        photo.setSafeOnClickListener { onImageClick() }

        // Initial colors fall back to the defaults when none is stored yet.
        (paintColor.takeIf { it != 0 } ?: resources.getColor(R.color.default_paint_color, null))
            .savePaintColor()
        tintBackground(header.pencilBg, paintColor)

        (textColor.takeIf { it != 0 } ?: resources.getColor(R.color.default_text_color, null))
            .saveTextColor()
        tintBackground(header.textBg, textColor)

        header.pencil.setSafeOnClickListener { onPencilClicked() }
        header.typeText.setSafeOnClickListener { onTextClicked() }
        header.sticker.setSafeOnClickListener { onStickerClick() }
        header.undoButton.setOnClickListener { view -> onUndoClick(view) }
        header.close.setSafeOnClickListener { onCloseClick() }

        footer.photoUpload.setSafeOnClickListener { onSaveClick() }
        footer.showFilters.setSafeOnClickListener { onShowFiltersClick() }

        // Every child gets the listener, but selectFilter only matches FilterButton children, so a
        // click on any other child deselects every button.
        filters.filtersContainer.children.forEach { child ->
            child.setSafeOnClickListener { view -> selectFilter(view) }
        }

        paintColorPickerArea.setOnTouchListener { _, event -> onPaintColorTouch(this, event) }
        paintColorPicker.onColorChanged = { color -> setPencilColor(color) }

        textEditor.colorPickerArea.setOnTouchListener { _, event -> onTextColorTouch(this, event) }
        textEditor.colorPicker.onColorChanged = { color -> setTextColorAndBg(color) }

        // The text input is shown using the reported keyboard height. Hiding the keyboard ends the
        // text input.
        pencilSizeProvider.setOnKeyboardShownListener { height -> showTextInput(height) }
        pencilSizeProvider.setOnKeyboardHiddenListener { this@PhotoEditorActivity.finishTextInput() }
    }

    fun View.addTouchListenerToCollageView() {
        // Text views get a factor of 4 and every other view gets 6. Both are passed on to
        // TouchScaleListener.
        val scale = if (this is EditableTextView) 4f else 6f
        setOnTouchListener(
            TouchScaleListener(
                scale,
                { view -> onCollageTouchDown(view) },
                { view, event -> onCollageTouchUp(view, event) },
                { view, event -> onCollageTouchMove(view, event) }
            )
        )
    }

    /**
     * Only StickerView and EditableTextView items lose their listeners. Drawing views are never
     * changed here.
     */
    override fun disableTouchListenersForCollageViews(exceptView: View?) {
        for (item in editorItems) {
            if (exceptView != item) {
                if (item is StickerView) {
                    item.setOnTouchListener(null)
                    continue
                }
                if (item is EditableTextView) {
                    item.setOnTouchListener(null)
                }
            }
        }
    }

    fun enableTouchListenersForCollageViews() {
        // The counterpart of disableTouchListenersForCollageViews: it reattaches the collage
        // listener to every sticker and text item.
        for (item in editorItems) {
            if (item !is StickerView && item !is EditableTextView) {
                continue
            }
            (item as? View)?.addTouchListenerToCollageView()
        }
    }

    // Restores the views, filter and edit mode kept by the view model.
    suspend fun EditorLayoutBinding.applyFilterToChildren(
        children: List<EditorItem>,
        filterIndex: Int?
    ) {
        // Text views are added through addTextViewToPhoto. Other views keep their own layout
        // params. Items that are not views are skipped.
        for (child in children) {
            val childView = child as? View ?: continue
            if (childView is EditableTextView) {
                photo.addTextViewToPhoto(childView)
                continue
            }
            photo.addView(childView, childView.layoutParams)
        }
        // A null index leaves the current filter and every button unchanged.
        if (filterIndex != null) {
            photo.setFilter(
                this@PhotoEditorActivity.createFilter(filterIndex) ?: GPUImageFilter()
            )
            filterButtons.getOrNull(filterIndex)?.isSelected = true
        }
        // The stored mode is re-entered through the same handlers a tap would use, so their own
        // toggle checks still apply.
        when (currentTool) {
            EditorTool.FILTERS -> showAddonsPanel()
            EditorTool.TEXT -> onTextClicked()
            EditorTool.PAINT -> onPencilClicked()
            else -> {}
        }
        header.undo.updateVisibilityByStrokes()
    }

    /**
     * The paint color is stored through setFontColor and the text color through
     * setBackgroundColor.
     */
    fun Int.savePaintColor() {
        editorViewModel.setFontColor(this)
    }

    fun Int.saveTextColor() {
        editorViewModel.setBackgroundColor(this)
    }

    fun String.saveText() {
        editorViewModel.text = this
    }

    fun clearText() {
        editorViewModel.text = ""
    }

    fun EditorTool.saveEditorMode() {
        editorViewModel.editMode = this
    }

    fun showLoadingDialog() {
        alertDialog.show()
    }

    fun hideLoadingDialog() {
        // Dismisses only when the dialog is showing, so calling this twice is harmless.
        if (alertDialog.isShowing) {
            alertDialog.dismiss()
        }
    }

    // Members EditorPanels and CollageEditorHost declare under their own names.
    override fun onStrokeAdded(stroke: DrawingView?) {
        drawingView = stroke
    }

    override fun onTextInserted() = enableTouchListenersForCollageViews()

    override suspend fun EditorLayoutBinding.applyFilter(children: List<EditorItem>, filterIndex: Int?) =
        applyFilterToChildren(children, filterIndex)

    override fun setBrushColor(newColor: Int) = newColor.savePaintColor()

    override fun setTextColor(newTextColor: Int) = newTextColor.saveTextColor()

    override fun String.onTextChanged2() = saveText()

    override fun resetTextInput() = clearText()

    override fun setEditorMode(newMode: EditorTool) = newMode.saveEditorMode()

    override fun onEditStarted() = showLoadingDialog()

    override fun onPhotoSaved() = hideLoadingDialog()

    fun showExitDialog() {
        // Keep editing only closes the dialog. Discard finishes the activity without saving and
        // then dismisses the dialog.
        buildAlertDialog(
            R.string.discard_changes_title,
            R.string.discard_changes_message,
            positiveButton = AlertDialogButton(R.string.keep_editing) { dialog, _ ->
                dialog.dismiss()
            },
            negativeButton = AlertDialogButton(R.string.discard) { dialog, _ ->
                finish()
                dialog.dismiss()
            }
        ).show()
    }

    /**
     * Identifies the storage contract both in permissionContracts and in the onCreate permission
     * check.
     */
    object PermissionTag : PermissionsManager.Tag()
}
