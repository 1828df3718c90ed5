package com.cyvadex.niched.lafemmenue.android.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.model.PropertyChange;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.utils.AssetUtils;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

public class CoverGridView extends ListView
{
    @Inject DeviceUtils _deviceUtils;
    @Inject SettingsService _settingsService;
    @Inject LibraryModel _libraryModel;
    @Inject AssetUtils _assetUtils;
    private int _verticalSpacing = 0;
    private int _horizontalSpacing = 0;
    private CoverAdapter _adapter;
    private float _dpiMultiplier;
    private Context _context;
    private AttributeSet _attrs;
    private EntitlementBannerView _entitlementBanner;
    private boolean _bannerAvailable = false;
    private Boolean _bannerAutoHide;

    public CoverGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ((MainApplication)context.getApplicationContext()).getApplicationGraph().inject(this);
        
        // The injection above must come first: processAttributes reads _settingsService and
        // _assetUtils, and the constructor subscribes to _libraryModel.
        _context = context;
        _attrs = attrs;
        processAttributes();
        
        // Physical horizontal dpi over 160. For example, xdpi 320 gives 2.0, so a 1080 px width
        // measures as 540 dp.
        _dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    public CoverGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        ((MainApplication)context.getApplicationContext()).getApplicationGraph().inject(this);

        _context = context;
        _attrs = attrs;
        processAttributes();
        
        _dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        _libraryModel.getChangedSignal().add(_changeHandler);
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // The shared library model holds no view of a closed screen.
        _libraryModel.getChangedSignal().remove(_changeHandler);
        super.onDetachedFromWindow();
    }

    private void processAttributes()
    {
        _bannerAutoHide = _settingsService.getBoolean("AutoHideEntitlementBanner");
        _bannerAvailable = _assetUtils.evaluateBannerAvailability();
        
        TypedArray a = _context.obtainStyledAttributes(_attrs, R.styleable.CoverGridView);
        _horizontalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_android_horizontalSpacing, 0);
        _verticalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_android_verticalSpacing, 0);
        // Spacing must be read before this call because the top padding header takes its height
        // from _verticalSpacing. Headers are added from the constructor, so they precede any
        // setAdapter.
        addHeaders();
        a.recycle();
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Any other adapter type is ignored and never reaches the ListView.
        if(adapter instanceof CoverAdapter)
        {
            ((CoverAdapter)adapter).setSpacing(_horizontalSpacing, _verticalSpacing);
            super.setAdapter(adapter);
            _adapter = (CoverAdapter)adapter;
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The thresholds below are in dp. Portrait: under 300 gives 1 column, under 512 gives 2,
        // under 1024 gives 3, otherwise 4. Landscape: under 400 gives 2, under 500 gives 3, under
        // 700 gives 4, under 1024 gives 5, otherwise 6.
        float dpWidth = getMeasuredWidth() / _dpiMultiplier;
        
        if(_adapter != null)
        {
            if(_deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT)
            {
                if(dpWidth < 300.0f)
                    _adapter.setNumColumns(1);
                else if(dpWidth < 512.0f)
                    _adapter.setNumColumns(2);
                else if(dpWidth < 1024.0f)
                    _adapter.setNumColumns(3);
                else 
                    _adapter.setNumColumns(4);
            }
            else
            {
                if(dpWidth < 400.0f)
                    _adapter.setNumColumns(2);
                else if(dpWidth < 500.0f)
                    _adapter.setNumColumns(3);
                else if(dpWidth < 700.0f)
                    _adapter.setNumColumns(4);
                else if(dpWidth < 1024.0f)
                    _adapter.setNumColumns(5);
                else 
                    _adapter.setNumColumns(6);
            }
        }
    }
    
    private void addHeaders()
    {
        addEntitlementBanner();
        
        // empty header providing the top spacing of the grid
        View topPadding = new View(getContext());
        topPadding.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, _verticalSpacing));
        addHeaderView(topPadding);
    }
    
    /**
     * Adds Entitlement Banner to the library view (it shows if the user is not signed in). If
     * the library is configured to render for Adobe Content Viewer, then the banner is not added
     * to the ListView.
     */
    private void addEntitlementBanner()
    {
        if (entitlementBannerConfigured())
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            // The entitlement banner is defined as a custom view in an XML layout 
            View bannerLayout = inflater.inflate(R.layout.entitlement_banner, null);
            // The layout must contain an EntitlementBannerView with id entitlement_banner, or the
            // cast or the next call fails.
            _entitlementBanner = (EntitlementBannerView)bannerLayout.findViewById(R.id.entitlement_banner);
            
            // Disabled on load, the the banner is shown once the properties of library model are available
            _entitlementBanner.setVisibility(GONE);
            // The banner is added even while hidden so that later sign-in changes can toggle it
            // without altering the header list.
            addHeaderView(bannerLayout);
            
            if (canShowEntitlementBanner())
                _entitlementBanner.setVisibility(VISIBLE);
        }
    }
    
    /**
     * Determines whether the banner should be shown based on its auto hide configuration and whether the
     * user is already signed in. It also hides the banner in case that the it is not available to the content
     * viewer configuration.
     * @return A boolean value indicating if the entitlement banner can be shown(true) or not(false).
     */
    private boolean canShowEntitlementBanner()
    {
        // Shown unless the user is signed in and auto-hide is on. A null auto-hide setting counts
        // as off.
        return entitlementBannerConfigured() && 
                (!(_libraryModel.isSignedIn() && (_bannerAutoHide != null && _bannerAutoHide)));
    }
    
    /**
     * It verifies that the banner is configured (available in assets) and that the library
     * is not configured for the Adobe Content Viewer
     * @return A boolean value indicating if the entitlement banner is configured(true) or not(false)
     */
    private boolean entitlementBannerConfigured()
    {
        return _bannerAvailable && !_settingsService.isAdobeContentViewer();
    }
    
    /**
     * Check the visibility state of the entitlement banner.
     * @return A boolean value indicating if the entitlement banner is being shown(true) or not(false)
     */
    private boolean isShowingEntitlementBanner()
    {
        // the banner can be at GONE or VISIBLE state...
        return (entitlementBannerConfigured() && _entitlementBanner.getVisibility() != GONE);
    }
    
    /**
     * Holds the handler for all related changes on the current library model...
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = 
            new Signal.Handler<List<PropertyChange<LibraryModel>>>()
    {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes)
        {
            for(PropertyChange<LibraryModel> change: changes)
            {
                // detect if the login state change occurred...
                if (change.getPropertyName().equals("isSignedIn") &&
                        canShowEntitlementBanner() != isShowingEntitlementBanner())
                {
                    // Visibility is changed on the view's thread. The runnable recomputes the wanted
                    // state, so two changes posted before it runs leave the banner right.
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            _entitlementBanner.setVisibility(canShowEntitlementBanner() ? VISIBLE : GONE);
                        }
                    });
                }                
            }
        }
    };
}
