/*
 * Feeds a list view with rows of covers: each list item is one row of _numColumns folios, so
 * count, item and view are all worked out from row index times column count. A new folio list
 * comes from the view model's change signal and is swapped in on the UI thread only when it
 * differs; changing the column count also forces a refresh.
 */
package com.cyvadex.niched.lafemmenue.android.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.cyvadex.niched.lafemmenue.android.library.model.LibraryViewModel;
import com.cyvadex.niched.lafemmenue.android.library.preview.FolioPreviewProvider;
import com.cyvadex.niched.lafemmenue.android.library.preview.PreviewLoadPriority;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;

import java.util.List;

public class CoverAdapter extends BaseAdapter implements Filterable
{
	FolioPreviewProvider _previewProvider;
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
	
	public CoverAdapter(Activity activity, final LibraryViewModel libraryViewModel, FolioPreviewProvider previewProvider, List<Folio> folioList)
	{
		_previewProvider = previewProvider;
		_activity = activity;
		_folioList = folioList;
		_libraryViewModel = libraryViewModel;
		
        _changeHandler = new Signal.Handler<Void>()
        {
            // OnDispatch runs on the worker thread
            @Override
            public void onDispatch(Void ignored)
            {
     			List<Folio> displayableFolios = libraryViewModel.getDisplayableFolios();
     			setFolioList(displayableFolios);
            }
        };
        _libraryViewModel.getChangedSignal().add(_changeHandler);

        // One priority generator, tagged for covers in view, is shared by every CoverGroup this
        // adapter creates.
        _loadPriorityGenerator = new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.IN_VIEW);
	}
	
    public void setNumColumns(int num)
    {
        // Zero or negative counts are ignored, which keeps getCount from dividing by zero; an
        // unchanged count skips the redraw.
        if (num > 0 && _numColumns != num)
        {
            _numColumns = num;
            notifyDataSetChanged();
        }
    }
    
    public void setSpacing(int horizontalSpacing, int verticalSpacing)
    {
    	_verticalSpacing = verticalSpacing;
    	_horizontalSpacing = horizontalSpacing;
    }

	@Override
	public int getCount()
	{		
		// Rounds up so a partial last row still counts: 7 folios in 3 columns gives ceil(7/3) = 3
		// rows.
		return (int) (_folioList == null ? 0 : Math.ceil((double)_folioList.size() / _numColumns));
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}
	
	@Override
	public Object getItem(int position)
	{
		int start = _numColumns * position;
		// The end is clamped to the list size: row 2 of 7 folios in 3 columns spans indices 6 to
		// 7, a one-item sublist.
		int to = _folioList == null ? 0 : Math.min(start + _numColumns, _folioList.size());

		return _folioList == null ? null : _folioList.subList(start, to);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CoverGroup coverGroup;
		// With a single view type any recycled CoverGroup can come back, so it is reused only if
		// its column count still matches.
		if(convertView instanceof CoverGroup && ((CoverGroup)convertView).getNumColumns() == _numColumns)
			coverGroup = (CoverGroup)convertView;
		else
			coverGroup = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing, _loadPriorityGenerator, _previewProvider);
		
		for(int i = 0; i < _numColumns; i++)
		{
			int index = position * _numColumns + i;
			CoverView child = coverGroup.getCoverView(i);
			if(_folioList != null && index < _folioList.size())
			{
				child.setFolio(_folioList == null ? null : _folioList.get(index));
			}
			else
			{
				// Cells past the list end are cleared, such as indices 7 and 8 in the last row of
				// the 7-folio example.
				child.setFolio(null);
			}
		}
		
		return coverGroup;
	}


	private int _verticalSpacing;
	private int _horizontalSpacing;
	private List<Folio> _folioList = null;
	private int _numColumns = 1;
	private CoverFilter _coverFilter = null;
	private LibraryViewModel _libraryViewModel = null;
	private final Activity _activity;
    private final Signal.Handler<Void> _changeHandler;

    private void setFolioList(final List<Folio> folios)
    {
    	_activity.runOnUiThread(new Runnable()
    	{
			
			@Override
			public void run()
			{
				// A null list, or one equal to the current list, leaves the adapter unchanged and
				// skips the refresh.
				if (folios != null && !folios.equals(_folioList))
		        {
		            _folioList = folios;
		            notifyDataSetChanged();
		        }
			}
		});
    	
    }

	private class CoverFilter extends Filter
	{

		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// Runs on the Filter's worker thread and returns no results, so any new list reaches
			// the adapter through the change handler and setFolioList.
			_libraryViewModel.updateDisplayableFolios();
			return null;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
		}
	}

	
	@Override
	public Filter getFilter()
	{
		if(_coverFilter == null)
			_coverFilter = new CoverFilter();
		return _coverFilter; 
	}
}
