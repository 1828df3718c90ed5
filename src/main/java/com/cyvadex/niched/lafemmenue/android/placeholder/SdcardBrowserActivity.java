/*
 * A folder browser over external storage. It lists the subdirectories of a path typed into an edit
 * field and opens a chosen folder as a folio when it contains a Folio.xml file. The path lives in
 * the static _baseDirectory, relative to the external storage root. Every change to the edit field
 * calls setBaseDirectory, which rebuilds the sorted directory list and refreshes the adapter. Both
 * the BACK button and a tap on a non-folio row navigate by rewriting that text. The list view
 * reads the shared _folioDirectories through its adapter and shows folders holding Folio.xml in
 * green.
 */
package com.cyvadex.niched.lafemmenue.android.placeholder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.analytics.TrackerService;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.library.FolioOpenController;
import com.cyvadex.niched.lafemmenue.android.utils.DpsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class SdcardBrowserActivity extends DpsActivity
{
    @Inject FolioOpenController _folioOpenController;
    @Inject TrackerService _trackerService;
    private List<File> _folioDirectories = null;
    /**
     * Lock held while _folioDirectories is rebuilt.
     */
    private Object _dataHandle = new Object();
    private FolioListView _listView = null;
    private FolioListAdapter _adapter = null;
    private FolioListLayout _view = null;
    /**
     * Static, so the last browsed path is reused when the activity is created again; the default
     * "/" stands for the storage root itself.
     */
    private static String _baseDirectory = "/";
    private EditText _edit = null;
    private Button _backButton = null;

    public SdcardBrowserActivity()
    {
        // Injection happens in the constructor, so both @Inject fields are set before onCreate
        // runs.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        _adapter = new FolioListAdapter();
        // The adapter must already exist because setBaseDirectory notifies it; the list view is
        // attached to the adapter only afterwards.
        setBaseDirectory(_baseDirectory);
        _listView = new FolioListView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        _listView.setLayoutParams(params);
        _view = new FolioListLayout(this);
        _listView.setAdapter(_adapter);
        _view.addView(_listView);
        setContentView(_view);
        // _edit is created inside the FolioListLayout constructor, so this call must follow
        // building _view; it places the cursor after the restored path.
        _edit.setSelection(_edit.getText().length());
    }

    /**
     * Also called on every edit of the path field, so each keystroke rebuilds the listing.
     */
    public void setBaseDirectory(String path)
    {
        _baseDirectory = path;
        buildDirectoryList();
        _adapter.notifyDataSetChanged();
    }

    private void buildDirectoryList()
    {
        synchronized (_dataHandle)
        {
            // The relative path is appended to the storage root with an extra slash. For example,
            // root /storage/emulated/0 and "/books" give /storage/emulated/0//books, which
            // java.io.File normalizes to /storage/emulated/0/books.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + _baseDirectory);
            if (dir.exists())
            {
                if (dir.isDirectory())
                {
                    File[] files = dir.listFiles();
                    if (files != null)
                    {
                        // A fresh list is built only when the directory can be listed. A missing
                        // path, a plain file or a failed listing leaves the previous list in
                        // place, so a half-typed path keeps showing the last folder that could be
                        // listed.
                        _folioDirectories = new ArrayList<File>();
                        for (File file : files)
                        {
                            if (file != null && file.isDirectory())
                            {
                                _folioDirectories.add(file);
                            }
                        }
                        // File compares by path name, so rows appear in path-name order.
                        Collections.sort(_folioDirectories);
                    }
                }
                else
                {
                    DpsLog.e(DpsLogCategory.TEMPORARY, "Path is not a directory: %s", dir);
                }
            }
            else
            {
                DpsLog.e(DpsLogCategory.TEMPORARY, "Directory does not exist: %s", dir);
            }
        }
    }

    public void onFileSelected(File file)
    {
        // A folder counts as a folio when any direct child is named Folio.xml, matched without
        // regard to case.
        boolean isFolio = false;
        File[] files = file.listFiles();
        if (files != null)
        {
            for (File f : files)
            {
                if (f != null && "Folio.xml".compareToIgnoreCase(f.getName()) == 0)
                {
                    isFolio = true;
                }
            }
        }
        if (isFolio)
        {
            _folioOpenController.openFolio(file);
        }
        else
        {
            // Strips the storage root so the field holds a relative path; for example,
            // /storage/emulated/0/books becomes /books. Setting the text fires the watcher, which
            // navigates into that folder.
            _edit.setText(file.getAbsolutePath().replace(Environment.getExternalStorageDirectory().getAbsolutePath(), ""));
        }
    }

    public class FolioListLayout extends LinearLayout
    {
        public FolioListLayout(Context context)
        {
            super(context);
            init();
        }

        private void init()
        {
            setOrientation(VERTICAL);
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

            LinearLayout editLayout = new LinearLayout(getContext());
            editLayout.setOrientation(HORIZONTAL);
            editLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            editLayout.setPadding(0, 20, 0, 20);

            // Assigned to the activity's field here, which is why onCreate and the BACK handler
            // can use it only once this layout exists.
            _edit = new EditText(getContext());
            _edit.setBackgroundColor(Color.LTGRAY);
            _edit.setText(_baseDirectory);
            _edit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            _edit.addTextChangedListener(new TextWatcher()
            {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Navigation follows every edit, including text set by BACK and by row taps;
                    // afterward the cursor is moved back to the end.
                    if (s != null)
                    {
                        setBaseDirectory(s.toString());
                        _edit.setSelection(_edit.getText().length());
                    }
                }
            });

            _backButton = new Button(getContext());
            _backButton.setText("BACK");
            _backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            _backButton.setPadding(0, 20, 0, 20);
            _backButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (_baseDirectory != null)
                    {
                        // BACK drops the last path segment. For example, "/a/b" gives "/a", and
                        // "/a/b/" drops its trailing slash first and also gives "/a". "/a" and "a"
                        // have no slash past index 0, so both give "/".
                        int lastIndex = _baseDirectory.lastIndexOf('/');
                        if (lastIndex > 0)
                        {
                            String newDir;
                            if (lastIndex >= _baseDirectory.length() - 1)
                            {
                                String dir = _baseDirectory.substring(0, lastIndex);
                                int dirIndex = dir.lastIndexOf('/');
                                // For "/a/" the inner search finds the slash at index 0, so the
                                // result falls back to "/".
                                newDir = dirIndex > 0 ? dir.substring(0, dirIndex) : "/";
                            }
                            else
                            {
                                newDir = _baseDirectory.substring(0, lastIndex);
                            }
                            _edit.setText(newDir);
                        }
                        else
                        {
                            _edit.setText("/");
                        }
                    }
                }
            });
            editLayout.addView(_backButton);
            editLayout.addView(_edit);
            addView(editLayout);
        }
    }

    public class FolioListAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // Shows zero rows until a directory has been listed.
            return _folioDirectories == null ? 0 : _folioDirectories.size();
        }

        @Override
        public File getItem(int position)
        {
            return _folioDirectories == null || position < 0 || position >= _folioDirectories.size() ? null : _folioDirectories.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            TextView view = null;
            if (_folioDirectories != null && position >= 0 && position < _folioDirectories.size())
            {
                // A new TextView is built for every row; convertView is not reused.
                view = new TextView(parent.getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                File file = getItem(position);
                if (file != null)
                {
                    view.setText(file.getName());
                    // The row is highlighted only when Folio.xml exists as a regular file under
                    // exactly that name.
                    File folio = new File(file.getAbsoluteFile() + "/Folio.xml");
                    if (folio != null && folio.isFile())
                    {
                        view.setBackgroundColor(Color.GREEN);
                    }
                }
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                view.setPadding(0, 20, 0, 20);
            }
            return view;
        }
    }

    public class FolioListView extends ListView
    {
        public FolioListView(Context context)
        {
            super(context);
            init();
        }

        private void init()
        {
            setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {
                    // Positions outside the current list are ignored, so a tap never indexes past
                    // the end of _folioDirectories.
                    if (_folioDirectories != null && position >= 0 && position < _folioDirectories.size())
                    {
                        onFileSelected(_folioDirectories.get(position));
                    }
                }
            });
        }
    }
}
