/*
 * Serves app settings by key, starting from the map the LocalSettingsReader returns. When a
 * configuration-service origin is set, the endpoint keys in _endpointMap are replaced with URLs
 * fetched from ConfigService. The fetch runs in the background when the service is built online.
 * When offline, it waits for a network-change signal. getString also runs it inline when an
 * endpoint key is read before the fetch has succeeded. The typed getters all go through getString,
 * so reading any endpoint key can start that fetch.
 */
package com.cyvadex.niched.lafemmenue.android.configuration;

import android.net.NetworkInfo;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.primitives.Floats;
import com.google.common.primitives.Ints;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.TargetDimension;
import com.cyvadex.niched.lafemmenue.android.library.model.Marketplace;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SettingsService
{
	private ConfigService _configService;
	private LocalSettingsReader _localSettingsReader;
	private BackgroundExecutor _backgroundExecutor;
	private NetworkUtils _networkUtils;

	/**
	 * This map is wrapped as synchronized because the background refresher writes to it while
	 * callers read from it.
	 */
	private Map<String, Object> _settings;
	/**
	 * Maps each local setting key to the name of its endpoint in the service response. getString
	 * also uses it to decide which keys can trigger a fetch.
	 */
	static Map<String, String> _endpointMap;
	
	private Runnable _endpointSettingsRefresher;
	private Signal.Handler<NetworkInfo> _networkChangeHandler;

	@Inject
	public SettingsService(ConfigService configService, LocalSettingsReader localSettingsReader,
			BackgroundExecutor backgroundExecutor, NetworkUtils networkUtils)
	{
		this._endpointSettingsRefresher = new Runnable()
		{
			// The run is synchronized on the Runnable, so a background run and an inline run from
			// getString cannot fetch at the same time. The second one finds hasRetrievedEndpoints
			// true and does nothing.
			@Override
			public synchronized void run()
			{
				if (!_configService.hasRetrievedEndpoints())
				{
					// The origin, account and integrator keys are not in _endpointMap, so these
					// getString calls cannot call back into this runnable.
					ConfigService.ViewerRoleResponse response = _configService.getViewerRoleEndpoints(
						getString("Endpoints/ConfigurationServiceOrigin"), getString("AccountId"),
						getString("IntegratorId"), null);

					// If the fetch fails, the settings stay local. A later online network change
					// or endpoint read tries again.
					if (_configService.hasRetrievedEndpoints())
					{
						DpsLog.d(DpsLogCategory.CONFIG, "[Configuration Service] : Apply configuration from service: ");

						// override configuration endpoints here
						for (Map.Entry<String, String> entry : _endpointMap.entrySet())
						{
							DpsLog.d(DpsLogCategory.CONFIG, "[Configuration Service] : " + entry.getKey() + " : "
								+ response.endpoints.get(entry.getValue()));
							String endpointUrl = response.endpoints.get(entry.getValue());
							// When a local value exists, only its path is kept, placed under the
							// service URL. Otherwise the service URL is stored as it is.
							if (_settings.containsKey(entry.getKey()))
							{
								endpointUrl = replaceRootPath(endpointUrl, _settings.get(entry.getKey()).toString());
							}

							_settings.put(entry.getKey(), endpointUrl);
						}

						// The handler is removed only after a successful fetch, so each online
						// network change retries until one succeeds.
						_networkUtils.getNetworkChangedSignal().remove(_networkChangeHandler);
					}
				}
			}
		};

		this._networkChangeHandler = new Signal.Handler<NetworkInfo>()
		{
			@Override
			public void onDispatch(NetworkInfo payload)
			{
				if (_networkUtils.isOnline())
					_backgroundExecutor.execute(_endpointSettingsRefresher);
			}
		};

		this._configService = configService;
		this._localSettingsReader = localSettingsReader;
		this._backgroundExecutor = backgroundExecutor;
		this._networkUtils = networkUtils;

		// This must come before the getString call below, because getString reads _settings.
		this._settings = Collections.synchronizedMap(this._localSettingsReader.getSettings());

		if (Strings.isNullOrEmpty(this.getString("Endpoints/ConfigurationServiceOrigin")))
			DpsLog.w(DpsLogCategory.CONFIG, "No config service endpoint found");
		else
		{
			// While offline, a fetch could only fail, so the service waits for the network-change
			// handler to start it.
			if (_networkUtils.isOnline())
				_backgroundExecutor.execute(_endpointSettingsRefresher);
			else
			{
				_networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);
			}
		}
	}

	/**
	 * Takes the protocol, host and port from the service URL and joins the service path with the
	 * local path. For example, a service path of /v1 and a setting path of /items give /v1/items
	 * on the service host. The query and fragment of both URLs are dropped.
	 */
	private String replaceRootPath(String configureEndpoint, String settingEndpoint)
	{
		URL endpointUrl = null;
		try
		{
			endpointUrl = new URL(configureEndpoint);
		}
		catch (MalformedURLException e)
		{
			DpsLog.e(DpsLogCategory.CONFIG, "Error when parse Url from configuration service." + configureEndpoint);
			// If either URL cannot be parsed, the local setting is kept unchanged.
			return settingEndpoint;
		}

		URL settingUrl = null;
		try
		{
			settingUrl = new URL(settingEndpoint);
		}
		catch (MalformedURLException e)
		{
			DpsLog.e(DpsLogCategory.CONFIG, "Error when parse Url from setting." + settingEndpoint);
			return settingEndpoint;
		}

		URL mergedUrl;
		try
		{
			mergedUrl = new URL(endpointUrl.getProtocol(), endpointUrl.getHost(), endpointUrl.getPort(),
				endpointUrl.getPath() + settingUrl.getPath());
		}
		catch (MalformedURLException e)
		{
			DpsLog.e(DpsLogCategory.CONFIG, "Error when composing Url from setting.");
			// If the merged URL cannot be built, the service URL is used without the local path.
			mergedUrl = endpointUrl;
		}

		return mergedUrl.toString();
	}


	public String getString(String key)
	{
		// Only endpoint keys can trigger a fetch, and only when an origin is configured. The
		// origin key itself is not an endpoint key, so this inner call does not recurse.
		if (_endpointMap.containsKey(key)
			&& !Strings.isNullOrEmpty(getString("Endpoints/ConfigurationServiceOrigin")))
		{
			// This runs the fetch on the caller's thread, so reading an endpoint key can block on
			// network I/O.
			if (!_configService.hasRetrievedEndpoints() && _networkUtils.isOnline())
				_endpointSettingsRefresher.run();
		}

		return (String) _settings.get(key);
	}

	public Integer getInteger(String key)
	{
		String value = getString(key);
		// tryParse returns null for text that is not numeric or does not fit in an int, so a
		// stored "abc" gives null.
		return value != null ? Ints.tryParse(value) : null;
	}
	
	public Float getFloat(String key)
	{
		String value = getString(key);
		return value != null ? Floats.tryParse(value) : null;
	}
		
	/**
	 * Only "true" or "false" match, in any case. Any other value, such as "yes", gives null, as a
	 * missing key does.
	 */
	public Boolean getBoolean(String key)
	{
		String value = getString(key);
		Boolean result = null;
		if (value != null)
		{
			if ("true".equalsIgnoreCase(value))
			{
				result = true;
			}
			else if ("false".equalsIgnoreCase(value))
			{
				result = false;
			}
		}
		return result;
	}
		
	public Marketplace getMarketplace()
	{
		Marketplace marketplace;
		try
		{
			if (getString("Marketplace").equals("GooglePlay"))
				marketplace = Marketplace.GOOGLE;
			else if (getString("Marketplace").equals("Samsung"))
				marketplace = Marketplace.SAMSUNG;
			else
				marketplace = Marketplace.NONE;
		}
		catch (Throwable e)
		{
			// A missing Marketplace setting makes equals throw on null, and it lands here as NONE.
			marketplace = Marketplace.NONE;
		}
		return marketplace;
	}
		
	/**
	 * This assumes the local reader stored a collection of TargetDimension under this key.
	 * getString would cast it to String instead.
	 */
	@SuppressWarnings("unchecked")
	public Collection<TargetDimension> getSupportedRenditions()
	{
		return (Collection<TargetDimension>) _settings.get("SupportedRenditions");
	}


	public String getSupportedRenditionsAsServerString()
	{
		Collection<TargetDimension> supportedDimensions = getSupportedRenditions();
		if (supportedDimensions != null && supportedDimensions.size() > 0)
		{
			// Each dimension's toString is joined with commas. A missing or empty collection
			// returns null instead of an empty string.
			return Joiner.on(",").join(supportedDimensions);
		}
		else
		{
			return null;
		}
	}
		
	/**
	 * True when no account id is configured, whether it is null or empty.
	 */
	public boolean isAdobeContentViewer()
	{
		return Strings.isNullOrEmpty(this.getString("AccountId"));
	}
	
	static
	{
		// The values are the names of the endpoints looked up in the service response.
		_endpointMap= new HashMap<String,String>();
		_endpointMap.put("Endpoints/DirectEntitlement", "external_signin");
		_endpointMap.put("Endpoints/DirectEntitlementVersion", "external_signin_version");
		_endpointMap.put("Endpoints/ExplodedContentService", "exploded_content");
		_endpointMap.put("Endpoints/FulfillmentEdge", "edge");
		_endpointMap.put("Endpoints/FulfillmentOrigin", "origin");
		_endpointMap.put("Endpoints/EntitlementOrigin", "entitlement");
		_endpointMap.put("Endpoints/LoggingService", "logging");
	}
}
