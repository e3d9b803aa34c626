/*
 * A selectable thumbnail: a rounded, center-cropped image inside a FrameLayout, whose border shows
 * whether it is selected. Every constructor runs init, which adds the image view and applies the
 * deselected border. Selected means a white 3 dp border, and deselected means a black 1 dp border.
 * The bitmap and color filter passed in are applied to the inner image and also kept so callers
 * can read them back. The bitmap is held only weakly, so getImageBitmap can return null after it
 * has been collected.
 */
package net.wellavik.android.wedshoots.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;

public class FilterButton extends FrameLayout {

    private RoundedImageView imageView;
    private WeakReference<Bitmap> imageBitmap;
    private ColorFilter colorFilter;
    /**
     * select and deselect read display density from this context to scale the border width.
     */
    private Context mContext;

    public FilterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterButton(Context context) {
        super(context);
        init(context);
    }

    public void setImageBitmap(Bitmap bitmap){
        imageView.setImageBitmap(bitmap);
        if(bitmap != null){
            imageBitmap = new WeakReference<>(bitmap);
        }else{
            imageBitmap = null;
        }
    }

    public Bitmap getImageBitmap(){
        return imageBitmap != null ? imageBitmap.get() : null;
    }

    @Override
    public void setSelected(boolean selected) {
        // The parent's selected state is updated first, and then the border is redrawn to match.
        super.setSelected(selected);
        if(selected){
            selectFilter();
        }else{
            deselectFilter();
        }
    }

    private void init(Context context){
        mContext = context;
        imageView = new RoundedImageView(context);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP);
        // The margins and padding are raw pixels, not scaled by density, unlike the corner radius
        // and the border widths.
        params.setMargins(4, 4, 4, 4);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sets a 5 dp corner radius; at density 3.0 that is 15 px.
        imageView.setCornerRadius((int)(5  * context.getResources().getDisplayMetrics().density));
        imageView.setPadding(3, 3, 3, 3);
        this.addView(imageView);

        // Applying the deselected border here means a border shows even before setSelected is ever
        // called.
        deselectFilter();
    }

    public ColorFilter getColorFilter(){
        return colorFilter;
    }

    public void setColorFilter(ColorFilter colorFilter){
        imageView.setColorFilter(colorFilter);
        this.colorFilter = colorFilter;
    }

    private void selectFilter(){
        imageView.setBorderColor(Color.WHITE);
        imageView.setBorderWidth(3 * mContext.getResources().getDisplayMetrics().density);
    }

    private void deselectFilter(){
        imageView.setBorderColor(Color.BLACK);
        imageView.setBorderWidth(1 * mContext.getResources().getDisplayMetrics().density);
    }
}
