/*
 * A LinearLayout that inflates the external_tab_menu layout into itself and binds its image view
 * through ButterKnife, exposing it through getImageView. Both constructors run the same
 * inflate-then-bind step, so the view is ready however it is created.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.wellavik.android.wedshoots.R;

public class ExternalTabView extends LinearLayout {

  @BindView(R.id.imageView) ImageView mImageView;

  public ExternalTabView(Context context){
    super(context);
    makeExternalTabView();
  }

  public ExternalTabView(Context context, AttributeSet attrs){
    super(context, attrs);
    makeExternalTabView();
  }

  private void makeExternalTabView(){
    inflate(getContext(), R.layout.external_tab_menu, this);
    // Binding has to follow inflate, since the image view only exists once the layout has been
    // added.
    ButterKnife.bind(this);
  }

  public ImageView getImageView(){
    return mImageView;
  }

  /**
   * setEnabled(false) on a ViewGroup applies to this outer layout only, not recursively to the
   * inflated image view.
   */
  public static ExternalTabView getPlaceholderExternalTabView(Context context){
    ExternalTabView externalTabView = new ExternalTabView(context);
    externalTabView.setEnabled(false);

    return externalTabView;
  }
}
