/*
 * Shows the library's displayable folios as covers and narrows them as the user types. Its fields
 * are filled by the application graph in the constructor, so they are ready before onCreateView
 * builds the adapter. Each text change is both kept in the view model and run through the
 * adapter's filter.
 */
package com.cyvadex.niched.lafemmenue.android;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvadex.niched.lafemmenue.android.library.CoverAdapter;
import com.cyvadex.niched.lafemmenue.android.library.CoverGridView;
import com.cyvadex.niched.lafemmenue.android.library.model.LibraryViewModel;
import com.cyvadex.niched.lafemmenue.android.library.preview.FolioPreviewProvider;

import javax.inject.Inject;

/**
 * The library as a grid of covers, with a field that filters them.
 */
public class NativeLibraryFragment extends Fragment
{
	@Inject
	LibraryViewModel _libraryViewModel;

	@Inject
	FolioPreviewProvider _previewProvider;

	private CoverAdapter _adapter;

	public NativeLibraryFragment()
	{
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.native_library_fragment, container, false);
		// A new adapter is made every time the view is created, over the view model's current
		// list; getActivity must be non-null here.
		_adapter = new CoverAdapter(getActivity(), _libraryViewModel, _previewProvider, _libraryViewModel.getDisplayableFolios());
		((CoverGridView) view.findViewById(R.id.library_covers)).setAdapter(_adapter);

		((EditText) view.findViewById(R.id.library_filter)).addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable text)
			{
				// The view model keeps the constraint, while the adapter's Filter applies it to
				// the grid, with results published back later rather than at once.
				_libraryViewModel.setFilterConstraint(text.toString());
				_adapter.getFilter().filter(text);
			}
		});
		return view;
	}
}
