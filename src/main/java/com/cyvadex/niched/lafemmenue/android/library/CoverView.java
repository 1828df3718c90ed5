/*
 * Shows one folio's cover: a placeholder and then its preview, the title and number, and a state
 * line showing a price or buy prompt, read, or not installed. setFolio swaps the folio and starts
 * an asynchronous preview load; the load's callback checks that the view still shows the same
 * folio, because another folio may have been set in the meantime. Entitlement comes from the
 * hosting PurchasingActivity when there is one, and otherwise from the folio being free. A click
 * uses the same test to show a toast or to open FolioActivity with the folio id.
 */
package com.cyvadex.niched.lafemmenue.android.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.folioview.FolioActivity;
import com.cyvadex.niched.lafemmenue.android.library.preview.FolioPreviewProvider;
import com.cyvadex.niched.lafemmenue.android.library.preview.PreviewLoadPriority;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.purchasing.PurchasingActivity;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;

/**
 * A folio's cover in the library: its preview, its title and its state. Tapped, it opens the
 * folio in the reader when the user may read it and it is on the device.
 */
public class CoverView extends LinearLayout implements View.OnClickListener
{
	private final Activity _activity;
	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
	private final FolioPreviewProvider _previewProvider;
	private final ImageView _preview;
	private final TextView _title;
	private final TextView _state;
	/**
	 * Null while the cell is empty; read by the click handler and by the preview callback.
	 */
	private Folio _folio;

	public CoverView(Activity activity, PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, FolioPreviewProvider previewProvider)
	{
		super(activity);
		_activity = activity;
		_loadPriorityGenerator = loadPriorityGenerator;
		_previewProvider = previewProvider;
		setOrientation(VERTICAL);
		LayoutInflater.from(activity).inflate(R.layout.cover_view, this, true);
		_preview = (ImageView) findViewById(R.id.cover_preview);
		_title = (TextView) findViewById(R.id.cover_title);
		_state = (TextView) findViewById(R.id.cover_state);
		setOnClickListener(this);
	}

	public Folio getFolio()
	{
		return _folio;
	}

	/**
	 * Shows the folio, or nothing for null (the empty cells of the last row).
	 */
	public void setFolio(final Folio folio)
	{
		// Setting the same folio again, including null twice, does nothing, so a rebind does not
		// reload the preview.
		if (folio == _folio)
			return;
		_folio = folio;
		// INVISIBLE rather than GONE keeps the empty cell's width, so the covers in the last row
		// stay aligned with the rows above.
		setVisibility(folio == null ? INVISIBLE : VISIBLE);
		// The placeholder is set before the null return, so a cell that is emptied or rebound
		// never shows the previous folio's cover.
		_preview.setImageResource(R.drawable.cover_placeholder);
		if (folio == null)
			return;

		// Title and folio number go on two lines, and a missing part becomes an empty line rather
		// than the word null.
		_title.setText(Strings.nullToEmpty(folio.getMagazineTitle()) + "\n" + Strings.nullToEmpty(folio.getFolioNumber()));
		// Without entitlement the price is shown, or the buy text when no price is known. With
		// entitlement the line says read when the folio is viewable, and not installed otherwise.
		if (!isEntitled())
			_state.setText(Strings.isNullOrEmpty(folio.getPrice()) ? getResources().getString(R.string.cover_state_buy) : folio.getPrice());
		else
			_state.setText(folio.isViewable() ? R.string.cover_state_read : R.string.cover_state_not_installed);

		// Each load asks the generator for a new priority.
		_previewProvider.loadPreview(folio, _loadPriorityGenerator.next(), new Signal.Handler<Bitmap>()
		{
			@Override
			public void onDispatch(Bitmap preview)
			{
				// The folio captured here is the one set at bind time. A null preview, or one that
				// arrives after the cell got another folio, is dropped.
				if (preview != null && _folio == folio)
					_preview.setImageBitmap(preview);
			}
		});
	}

	private boolean isEntitled()
	{
		// Hosts that are not a PurchasingActivity allow only free folios. This reads _folio, so
		// callers must check that it is not null first.
		return _activity instanceof PurchasingActivity ? ((PurchasingActivity) _activity).isEntitled(_folio) : _folio.isFree();
	}

	@Override
	public void onClick(View view)
	{
		// Clicks on an empty cell are ignored.
		if (_folio == null)
			return;
		if (!isEntitled())
		{
			DpsLog.toast(DpsLogCategory.ACTIVITY, getResources().getString(R.string.cover_purchase_unavailable));
			return;
		}
		// The user may read the folio but it is not on the device, so the toast repeats the
		// not-installed state shown on the cover.
		if (!_folio.isViewable())
			DpsLog.toast(DpsLogCategory.ACTIVITY, getResources().getString(R.string.cover_state_not_installed));
		else
			_activity.startActivity(new Intent(_activity, FolioActivity.class).putExtra("folioId", _folio.getId()));
	}
}
