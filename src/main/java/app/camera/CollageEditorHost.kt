/*
 * Runs a photo editor that loads a photo from a uri, shrinks it, fills the filter buttons with
 * previews and shows it in a GPU image view. On save, it draws the filter, stickers, drawn paths
 * and text onto the full bitmap and writes it as a JPEG, with location EXIF when the file has
 * EXIF. Implementers supply the binding, scale values, item lists, file provider and callbacks,
 * and the default methods read these and call back through setBitmapCache, setScale, onEditStarted
 * and onPhotoSaved. Loading goes from loadPhotoFromUri to loadBitmapFromUri, then to
 * setImageAndResize and applyFilter. Saving goes from renderEditedPhoto, which draws each item, to
 * saveBitmapToFile.
 */
package app.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.drawing.DrawingView
import app.drawing.EditableTextView
import app.drawing.EditorItem
import app.drawing.StickerView
import app.resources.Dimens
import com.lorlera.android.feature.camera.presentation.view.photoEditor.FilterButton
import com.bravatec.android.lib.android.extensions.addExifGeo
import com.bravatec.android.lib.android.extensions.createThumbnail
import com.bravatec.android.lib.android.extensions.getFloatFromDimens
import com.bravatec.android.lib.android.extensions.hasExif
import com.bravatec.android.lib.android.extensions.loadUriInBitmap
import com.bravatec.android.lib.android.extensions.resizeToMpx
import com.bravatec.android.lib.android.extensions.rotate
import net.wellavik.libraries.android.extensions.showKeyboard
import databinding.EditorLayoutBinding
import editor.SavedImage
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import photo.filter.createFilter
import github.nisrulz.screenshott.ScreenShott
import java.io.FileNotFoundException
import java.io.FileOutputStream

interface CollageEditorHost {
    val binding: EditorLayoutBinding

    val densityScale: Float
    val photoScale: Float
    val photoWidth: Float
    /**
     * Divides the original height in resizeImageView, in the same way that photoWidth divides the
     * width.
     */
    val imageRatio: Float

    val filterIndex: Int

    fun setBitmapCache(bitmap: Bitmap?)
    fun setScale(scale: Float)
    /**
     * The value it returns is passed as the maximum megapixel resolution when a photo is loaded.
     */
    val scaleProvider: () -> Int

    fun String.onTextChanged2()

    val imageSavedPath: String

    /**
     * Загружает фото по uri, показывает его и заново применяет текущий фильтр
     */
    fun AppCompatActivity.loadPhotoFromUri(uri: Uri) {
        // Called before loading starts, and loadBitmapFromUri calls it only from here.
        onEditStarted()
        loadBitmapFromUri(
            uri,
            photoScale,
            { bitmap ->
                lifecycleScope.launch(Dispatchers.Main) {
                    setBitmapCache(bitmap)
                    with(binding) {
                        photo.setImageAndResize(bitmap)
                        // Reapplies the stored filterIndex, so a newly loaded photo keeps the
                        // filter that is already chosen.
                        applyFilter(stickerViews, filterIndex)
                    }
                }
                // Runs as soon as the coroutine is launched, without waiting for the image and
                // filter to be set on the main thread.
                onPhotoSaved()
            },
            { finish() },
            scaleProvider()
        )
    }

    val stickerViews: List<EditorItem>

    val filterButtons: List<FilterButton>
    val fileProvider: VideoProcessor

    fun disableTouchListenersForCollageViews(exceptView: View? = null)

    fun onPhotoSaved()

    fun onEditStarted()

    suspend fun EditorLayoutBinding.applyFilter(children: List<EditorItem>, filterIndex: Int?)


    private fun GPUImageView.setImageAndResize(image: Bitmap) {
        setImage(image)
        resizeImageView(image.width, image.height)
    }

    fun Context.loadBitmapFromUri(
        imageUri: Uri,
        density: Float,
        onResourceReady: (Bitmap) -> Unit,
        onInvalidProcess: () -> Unit,
        maxPhotoMpxResolution: Int
    ) {
        // Exceptions thrown while starting the load and failures reported through onLoadFailed
        // both end in onInvalidProcess, which loadPhotoFromUri maps to finish().
        runCatching {
            loadUriInBitmap(
                imageUri,
                { bitmap ->
                    bitmap
                        .resizeToMpx(maxPhotoMpxResolution, false)
                        .let { sourceBitmap ->
                            sourceBitmap
                                .createThumbnail(
                                    sourceBitmap.width,
                                    sourceBitmap.height,
                                    density,
                                    64f
                                )
                                .apply {
                                    // The first button gets the plain thumbnail with no filter
                                    // applied.
                                    filterButtons.getOrNull(0)?.setImageBitmap(this)

                                    // Creates filters for indices 1 to 9, which is nine filters.
                                    val filters =
                                        (1 until 10).mapTo(ArrayList()) {
                                            this@loadBitmapFromUri.createFilter(
                                                it
                                            )
                                        }

                                    // превью каждого фильтра попадает в первую кнопку без картинки
                                    GPUImage.getBitmapForMultipleFilters(this, filters) { bitmap ->
                                        filterButtons
                                            .firstOrNull { it.imageBitmap == null }
                                            ?.setImageBitmap(bitmap)
                                    }

                                    // Empties the list once the previews have been requested.
                                    filters.clear()
                                    // An index past the end of the button list is skipped by
                                    // getOrNull, so no button is selected.
                                    filterButtons.getOrNull(filterIndex)?.isSelected = true

                                    // Passes on the resized full bitmap, not the thumbnail.
                                    onResourceReady(sourceBitmap)
                                }
                        }
                },
                onLoadFailed = { onInvalidProcess() },
                requestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            )
        }.onFailure {
            it.printStackTrace()
            onInvalidProcess()
        }
    }

    fun Context.addTextInputView(
        textInput: RelativeLayout,
        textSelectedColor: Int,
        savedStateText: String
    ) {
        // Adds the editor only when the container is empty, so repeated calls never stack text
        // fields.
        if (textInput.childCount == 0) {
            disableTouchListenersForCollageViews()
            val editText = EditableTextView(this).apply {
                setText(savedStateText)
                setSelection(length())
                setTextSize(getFloatFromDimens(Dimens.editorTextSize))
                setTextColor(textSelectedColor)
                // Alpha 00 makes the background fully transparent, so only the text shows over the
                // photo.
                setBackgroundColor(Color.parseColor("#00FF0000"))
                setGravity(Gravity.CENTER)
                setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                setTypeface(Typeface.create("sans-serif", Typeface.NORMAL))
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {}

                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        // Sends every change of the text to onTextChanged2, which the implementer
                        // supplies.
                        text?.toString()?.let { it.onTextChanged2() }
                    }
                })
            }
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                val margin = 20f
                // The margin is 20 dp converted to pixels, so a density of 3 gives 60 px on each
                // side.
                leftMargin = (resources.displayMetrics.density * margin).toInt()
                rightMargin = (margin * resources.displayMetrics.density).toInt()
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            textInput.addView(editText, params)
            showKeyboard(editText)
        }
    }

    fun Context.listEmojiThumbnails(): List<String>? {
        return try {
            val fileList = assets.list("emoji/thumbnail")

            fileList?.toList()
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any error gives an empty list, while a null result from assets.list gives null.
            emptyList()
        }
    }


    private fun GPUImageView.resizeImageView(originalWidth: Int, originalHeight: Int) {
        // Takes the larger of the two ratios, so for a 3000x4000 image with photoWidth 1000 and
        // imageRatio 1000 the scale is max(3, 4) = 4.
        setScale(maxOf(originalWidth / photoWidth, originalHeight / imageRatio))

        with(binding.photo.layoutParams as RelativeLayout.LayoutParams) {
            // Divides the bitmap size by densityScale, so a 3000x4000 bitmap with densityScale 4
            // gets a 750x1000 layout.
            width = (originalWidth / densityScale).toInt()
            height = (originalHeight / densityScale).toInt()
            this@resizeImageView.layoutParams = this
        }
    }

    fun Bitmap.saveBitmapToFile(
        latitude: Double,
        longitude: Double
    ): SavedImage? {
        // A null file from the provider makes the whole method return null.
        val file = fileProvider.createAlbumFile(imageSavedPath, 101)

        return file?.let {

            val compressionSuccessful: Boolean

            // Removes an existing file first, so the JPEG is written into a new file.
            if (it.exists()) {
                it.delete()
            }

            val out = try {
                FileOutputStream(it)
            } catch (e: FileNotFoundException) {
                return null
            }

            // Writes the JPEG at quality 100, and the result becomes isSaved in the returned
            // SavedImage.
            compressionSuccessful = compress(
                Bitmap.CompressFormat.JPEG,
                100,
                out
            )

            runCatching {
                // A failure to close is printed and does not stop the save.
                out.close()
            }.getOrElse { it.printStackTrace() }

            // Adding location EXIF data if the image has EXIF
            if (it.hasExif()) {
                it.addExifGeo(latitude, longitude)
            }

            // The image is returned even when compression failed, with isSaved set to false.
            SavedImage(
                file = it,
                orientation = orientationOf,
                isSaved = compressionSuccessful
            )
        }
    }

    val Bitmap.orientationOf: Int
        get() =
            when {
                // Gives 2 for a bitmap taller than it is wide and 1 otherwise, square included.
                this.height > this.width -> 2
                else -> 1
            }


    fun Bitmap.applyGpuFilter(
        context: Context,
        filter: GPUImageFilter?
    ): Bitmap? {
        val gpuImage =
            GPUImage(context).apply {
                setScaleType(GPUImage.ScaleType.CENTER_INSIDE)
                // With a null filter, GPUImage uses its default filter.
                filter?.let { setFilter(it) }
            }
        return try {
            gpuImage.getBitmapWithFilterApplied(this, false)
        } catch (e: OutOfMemoryError) {
            null
        }
    }


    fun StickerView.drawStickerOnCanvas(canvas: Canvas, scale: Float) {
        captureStickerBitmap()?.let { bitmap ->
            // bitmap может быть увеличен/уменьшен; чтобы оставаться в пределах экрана, нужно
            // пересчитать координаты левого-верхнего угла
            val newX = x - ((scaleX * width) - width) * .5f + (width - bitmap.width) * .5f * scaleX
            val newY = y - ((scaleY * height) - height) * .5f + (height - bitmap.height) * .5f * scaleY
            // Captures the sticker again at its on-screen scaled size, multiplied by the photo
            // scale.
            val scaledBitmap = captureStickerBitmapScaled(
                (width * scaleX).toInt(),
                (height * scaleY).toInt(),
                scale
            )
            scaledBitmap?.let {
                // Multiplies the screen position by the photo scale to place the sticker in photo
                // pixels.
                canvas.drawBitmap(it, newX * scale, newY * scale, null)
            }
        }
    }

    /**
     * Сохраняет отредактированное фото.
     */
    fun Context.renderEditedPhoto(
        bitmap: Bitmap,
        filter: GPUImageFilter?,
        viewsToAdd: List<EditorItem>,
        scaleScreenPhotoToOriginalPhoto: Float,
        latitude: Double,
        longitude: Double,
        onStickerAdded: () -> Unit,
        onDrawAdded: () -> Unit,
        onTextAdded: () -> Unit
    ): SavedImage? {

        return runCatching {

            bitmap
                .applyGpuFilter(this, filter)?.let { bmp ->
                    val canvas = Canvas(bmp)
                    // These flags make each on...Added callback fire at most once per render,
                    // however many items of that kind there are.
                    var stickerAdded = false
                    var pathsAdded = false
                    var textAdded = false

                    // An item of any other type throws, and runCatching turns that into a null
                    // result.
                    viewsToAdd.forEach { child ->
                        when (child) {
                            is StickerView -> {
                                if (!stickerAdded) {
                                    onStickerAdded()
                                    stickerAdded = true
                                }

                                child.drawStickerOnCanvas(canvas, scaleScreenPhotoToOriginalPhoto)
                            }

                            is DrawingView -> {
                                if (!pathsAdded) {
                                    onDrawAdded()
                                    pathsAdded = true
                                }

                                for (i in 0 until child.getPathsCount()) {
                                    val paint = child.getPaintAt(i)?.apply {
                                        // The stroke is 6 dp scaled to the photo, so a density of
                                        // 2 and a scale of 1.5 give 18 px.
                                        strokeWidth = resources.displayMetrics.density * 6 * scaleScreenPhotoToOriginalPhoto
                                    }
                                    val path = child.getScaledPathAt(i)

                                    path?.let {
                                        if (paint != null) {
                                            canvas.drawPath(it, paint)
                                        }
                                    }
                                }
                            }

                            is EditableTextView -> {
                                if (!textAdded) {
                                    onTextAdded()
                                    textAdded = true
                                }
                                child.drawTextOnCanvas(canvas, scaleScreenPhotoToOriginalPhoto)
                            }

                            else -> throw NoWhenBranchMatchedException()
                        }
                    }

                    // The bitmap is saved only after every item has been drawn onto it.
                    bmp.saveBitmapToFile(latitude, longitude)
                }
        }
            .onFailure {
                it.printStackTrace()
            }
            .getOrNull()
    }

    fun StickerView.captureStickerBitmap(): Bitmap? {
        val bitmap =
            Bitmap.createBitmap(
                layoutParams.width,
                layoutParams.height,
                Bitmap.Config.ARGB_8888
            )
        val canvas = Canvas(bitmap)
        // Lays the view out at its current bounds before drawing it into a bitmap sized from
        // layoutParams.
        layout(left, top, right, bottom)
        draw(canvas)
        // When rotate returns null, the unrotated bitmap is used.
        return if (rotation != 0f) {
            bitmap.rotate(rotation) ?: bitmap
        } else {
            bitmap
        }
    }

    fun StickerView.captureStickerBitmapScaled(
        width: Int,
        height: Int,
        scale: Float
    ): Bitmap? {
        // Compares the requested width with the layout width, so a width of 200 against a
        // layoutParams width of 100 gives 2.
        val scaleX = width / layoutParams.width.toFloat()
        val bitmap =
            Bitmap.createBitmap(
                (width * scale).toInt(),
                (height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
        val canvas = Canvas(bitmap)
        // Scales the bounds by both factors, so with scale 1.5 and scaleX 2 a left of 10 becomes
        // 30. The bitmap is width*scale by height*scale.
        layout(
            (left * scale * scaleX).toInt(),
            (top * scale * scaleX).toInt(),
            (right * scale * scaleX).toInt(),
            (bottom * scale * scaleX).toInt()
        )
        draw(canvas)
        return if (rotation != 0F) {
            bitmap.rotate(rotation) ?: bitmap
        } else {
            bitmap
        }
    }


    fun EditableTextView.drawTextOnCanvas(canvas: Canvas, scale: Float) {
        (parent as? RelativeLayout)?.let {
            // Takes a capture of the whole parent layout, not only the text, so it is drawn from
            // the top-left corner of the canvas. No parent of type RelativeLayout means nothing is
            // drawn.
            val bitmap = ScreenShott.getInstance().takeScreenShotOfView(it)
            val scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * scale).toInt(),
                (bitmap.height * scale).toInt(),
                false
            )
            canvas.drawBitmap(scaledBitmap, 0f, 0f, null)
        }
    }


}
