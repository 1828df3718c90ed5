/*
 * Dialog that lists storage locations and lets the user pick where content is stored. refreshUi
 * loads the locations on the background executor and hands them to the list adapter on the UI
 * thread. The adapter draws each row and checks the radio button of the location whose volume id
 * matches the one StorageUtils holds as selected. A click writes the choice back to StorageUtils
 * and closes the dialog. refreshUi runs once the activity exists, and again each time the
 * storage-changed signal fires while the fragment listens between onCreate and onDestroy.
 */
package com.cyvadex.niched.lafemmenue.android.library.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.utils.FileUtils;
import com.cyvadex.niched.lafemmenue.android.utils.PreferencesService;
import com.cyvadex.niched.lafemmenue.android.utils.StorageLocation;
import com.cyvadex.niched.lafemmenue.android.utils.StorageUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import java.util.List;

import javax.inject.Inject;

public class StorageSelectorFragment extends DialogFragment implements AdapterView.OnItemClickListener
{
  @Inject
  BackgroundExecutor _executor;
  
  @Inject
  FileUtils _fileUtils;
  
  /**
   * refreshUi loads this in the background and sets it on the UI thread, where the adapter reads
   * it. It stays null until the first load finishes, and getCount treats null as an empty list.
   */
  private List<StorageLocation> _locations;
  @Inject
  PreferencesService _preferencesService;
  
  @Inject
  StorageUtils _storageUtils;
  
  public StorageSelectorFragment()
  {
    // Fields are injected here from the application graph, so they are set before any lifecycle
    // callback runs.
    MainApplication.getApplication().getApplicationGraph().inject(this);
  }
  
  private final Signal.Handler<Void> _storageChangedHandler = new Signal.Handler<Void>() {
    public void onDispatch(Void value) {
      StorageSelectorFragment.this.refreshUi();
    }
  };
  
  /**
   * Rows are read from _locations by position, and each item id is its position.
   */
  BaseAdapter _storageAdapter = new BaseAdapter()
  {
    public Object getItem(int position)
    {
      return _locations.get(position);
    }
    
    public long getItemId(int position)
    {
      return position;
    }
    
    public int getCount()
    {
      return _locations == null ? 0 : _locations.size();
    }
    
    public boolean isEnabled(int position)
    {
      // Rows for locations that cannot be written are disabled, and the list view delivers no
      // clicks for disabled items, so onItemClick only sees writable locations.
      StorageLocation location = (StorageLocation) getItem(position);
      return location.canWrite();
    }

    public View getView(int position, View view, ViewGroup viewGroup)
    {
      ViewHolder viewHolder;
      // A recycled row reuses the subviews cached in its ViewHolder tag, while a new row is
      // inflated and given a holder.
      if (view == null)
      {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.storage_fragment_row, viewGroup, false);
        viewHolder = new ViewHolder();
        viewHolder.titleView = ((TextView)view.findViewById(R.id.title));
        viewHolder.sizeView = ((TextView)view.findViewById(R.id.size));
        viewHolder.radioButton = ((RadioButton)view.findViewById(R.id.radio));
        view.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder)view.getTag();
      }
      StorageLocation location = (StorageLocation)getItem(position);
      // title
      if (location.isInternal()) 
      {
        viewHolder.titleView.setText(R.string.library_settings_storage_title_internal);
      }
      else 
      {
        // Each size text is filled with the first and second parts of getReadableFileSize's result
        // for the byte count.
        viewHolder.titleView.setText(String.format(getResources().getString(R.string.library_settings_storage_title), _fileUtils.getReadableFileSize(location.getTotalBytes()).first, _fileUtils.getReadableFileSize(location.getTotalBytes()).second));
      }
      if (location.canWrite()) 
      {
        viewHolder.sizeView.setText(String.format(getResources().getString(R.string.library_settings_storage_free), _fileUtils.getReadableFileSize(location.getFreeBytes()).first, _fileUtils.getReadableFileSize(location.getFreeBytes()).second));
        view.setAlpha(1.0f);
      }
      else 
      {
        viewHolder.sizeView.setText(getResources().getString(R.string.library_settings_storage_sdcard_unwritable));
        // Unwritable rows are dimmed to 40 percent opacity and show a notice instead of free
        // space. Alpha is set in both branches because a recycled row keeps its last value.
        view.setAlpha(0.4f);
      }
      // Objects.equal treats two nulls as equal, so when the selected volume id is null, a
      // location whose volume id is null is checked. Both branches set the button because rows are
      // recycled.
      if (Objects.equal(location.getVolumeId(), _storageUtils.getSelectedLocationVolumeId())) 
      {
        viewHolder.radioButton.setChecked(true);
      }
      else 
      {
        viewHolder.radioButton.setChecked(false);
      }
      return view;
    }
  };


  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The handler registered here is removed in onDestroy. The two calls must stay paired, or the
    // signal keeps calling refreshUi on a destroyed fragment.
    _storageUtils.getStorageChangedSignal().add(_storageChangedHandler);
  }
  
  @Override
  public void onDestroy()
  {
    _storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
    super.onDestroy();
  }
  
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Loading starts here rather than in onCreate because refreshUi needs getActivity to post its
    // result back.
    refreshUi();
  }
  
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // The view is inflated without a parent because it becomes the dialog's content.
    ListView view = (ListView)LayoutInflater.from(getActivity()).inflate(R.layout.storage_fragment, null);
    view.setAdapter(_storageAdapter);
    view.setOnItemClickListener(this);
  
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.library_settings_storage_choose_storage);
    builder.setView(view);
    AlertDialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }
  
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    StorageLocation location = (StorageLocation)_storageAdapter.getItem(position);
    if (location.isInternal()) {
      // An internal location is recorded as no selection, with both volume id and capacity cleared
      // to null. Any other location stores its volume id and total bytes.
      _storageUtils.setSelectedLocationVolumeId(null);
      _storageUtils.setSelectedLocationCapacity(null);
    } else {
      _storageUtils.setSelectedLocationVolumeId(location.getVolumeId());
      _storageUtils.setSelectedLocationCapacity(location.getTotalBytes());
    }
    dismiss();
  }

  
  private void refreshUi()
  {
    // Each call queues a new load, and the list on screen is replaced whole when the load arrives.
    _executor.execute(new Runnable() {
      public void run() {
        // getLocations runs on the executor thread. The list is handed to the adapter on the UI
        // thread, with its notification.
        final List<StorageLocation> locations = _storageUtils.getLocations();
        // If the fragment was detached during the load, getActivity() is null, so the list is
        // dropped.
        final Activity activity = getActivity();
        if (activity != null) {
          activity.runOnUiThread(new Runnable() {
            public void run() {
              _locations = locations;
              _storageAdapter.notifyDataSetChanged();
            }
          });
        }
      }
    });
  }
  
  /**
   * Holds a row's subviews so getView can skip findViewById on recycled rows.
   */
  class ViewHolder {
    TextView titleView;
    TextView sizeView;
    RadioButton radioButton;
  }
}
