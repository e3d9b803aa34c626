/*
 * Hosts the language list. On create it binds the views, resolves the row font and highlight
 * colour, builds the presenter (which owns the adapter) and wires the RecyclerView, and each
 * resume asks the presenter to reload. The presenter decides whether the spinner, the empty text
 * or the list is shown. When a new language is picked, the activity saves it to preferences,
 * returns RESULT_OK and closes.
 */
package net.wellavik.android.wedshoots.language;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor;
import net.wellavik.android.wedshoots.presentation.BaseActivity;

public class ChangeLanguageActivity extends BaseActivity implements ChangeLanguage.View {

	@BindView(R.id.tvActionBarTitle)
	TextView tvActionBarTitle;
	@BindView(R.id.tvEmpty)
	TextView tvEmpty;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.circularProgressBar)
	CircularProgressBar circularProgressBar;

	private ChangeLanguage.Presenter presenter;

	private Typeface typeface = null;
	private int selectedColor = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_language);
		ButterKnife.bind(this);

		// Font and colour are resolved once here and passed through the presenter to the adapter
		// for every row; a null font falls back to the system default.
		typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
		if (typeface == null) {
			typeface = Typeface.DEFAULT;
		}
		selectedColor = getResources().getColor(R.color.common_primary);

		// The presenter must exist before setupViews, since the RecyclerView takes its adapter
		// from it.
		presenter = new ChangeLanguagePresenter(this, typeface, selectedColor);

		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume, not once in onCreate, refreshes the rows and the checked one
		// each time the screen comes back.
		presenter.getItems();
	}

	@Override
	public boolean isStatusBarWhite() {
		return true;
	}

	@Override
	public void getIntentData() {

	}

	@Override
	public void loadIntentData() {

	}

	@Override
	public void manageOpenReviewView() {

	}

	@Override
	public String validateFields() {
		return null;
	}

	@Override
	public void setCustomFonts() {

	}

	@Override
	public void manageActionBar() {

	}

	@Override
	public Context getViewContext() {
		return this;
	}

	@Override
	public Resources getViewResources() {
		return getResources();
	}

	@Override
	public void showLoading() {
		// Each visibility switch is posted through UiThreadExecutor with no delay so the presenter
		// can call it from its background task; in each of the three methods exactly one widget
		// ends up visible.
		UiThreadExecutor.runTask("", () -> {
			tvEmpty.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			circularProgressBar.setVisibility(View.VISIBLE);
		}, 0L);
	}

	@Override
	public void showEmpty() {
		UiThreadExecutor.runTask("", () -> {
			tvEmpty.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			circularProgressBar.setVisibility(View.GONE);
		}, 0L);
	}

	@Override
	public void showItems() {
		UiThreadExecutor.runTask("", () -> {
			tvEmpty.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			circularProgressBar.setVisibility(View.GONE);
		}, 0L);
	}

	@Override
	public void changeLanguage(String language, String country) {
		// The locale is saved before finishing so that later calls to
		// ChangeLanguageUtils.checkLanguage apply it.
		ChangeLanguageUtils.saveNewLocaleInPreferences(this, language, country);
		setResult(RESULT_OK);
		finish();
	}

	private void setupViews() {
		tvActionBarTitle.setText(getString(R.string.change_language_change_language));

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(presenter.getAdapter());
	}

}
