/*
 * Reports client events to a remote logging endpoint over HTTP. Callers pass an event, an error
 * type and details either directly or through LoggingServiceParameterBuilder. logClientEvent turns
 * the details into space-separated key=value text and hands it to sendClientEventInBackground,
 * which runs sendClientEvent on the background executor. sendClientEvent resolves the endpoint
 * from settings, adds device, version, OS and account parameters to the caller's values, and
 * issues the request, logging the outcome and swallowing I/O errors. Enum values reach the server
 * through toString, which yields each constant's wire name.
 */
package com.cyvadex.niched.lafemmenue.android.logging;

import android.os.Build;

import com.google.common.base.Strings;
import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.HttpUtils;
import com.cyvadex.niched.lafemmenue.android.utils.UriUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@Singleton
public class LoggingService 
{
  @Inject
  public LoggingService()
  {
  }
  
  /**
   * Event names, sent as the code parameter.
   */
  public static enum ClientEvent 
  {
    VIEWER_ISSUELIST_ERROR("ViewerIssueListError"),
    VIEWER_CATALOG_ERROR("ViewerCatalogError"),
    VIEWER_MANIFEST_ERROR("ViewerManifestError"),
    VIEWER_ARTICLE_ERROR("ViewerArticleError"),
    VIEWER_ENTITLEMENT_REJECTION("ViewerEntitlementRejection"),
    VIEWER_LIBRARYUPDATE_FAILED("ViewerLibraryUpdateFailed"),
    VIEWER_FOLIOPURCHASE_ERROR("ViewerFolioPurchaseError"),
    VIEWER_RECEIPT_ERROR("ViewerReceiptError"),
    ISSUE_DOWNLOAD_STARTED("IssueDownloadStarted");
  
    private String _event;
  
    ClientEvent(String event)
    {
      _event = event;
    }
  
    /**
     * Returns the wire name rather than the constant name. Callers convert with toString before
     * sending.
     */
    @Override
    public String toString()
    {
      return _event;
    }
  }
  
  /**
   * Error categories, written as errorType inside the description text.
   */
  public static enum ClientEventErrorType
  {
    XML_PARSE("xmlParse"),
    JSON_PARSE("jsonParse"),
    INCOMPLETE_DOWNLOAD("incompleteDownload"),
    ENTITLEMENT("entitlement"),
    FAILURE_RESPONSE("failureResponse"),
    MISSING_DATA("missingData"),
    EXTRACTION("extraction"),
    VALIDATE("validate"),
    UNAVAILABLE("unavailable"),
    UNCATELOGED("uncateloged"),
    REGISTER_DEVICE("registerDevice");
  
    private String _type;
  
    ClientEventErrorType(String type)
    {
      _type = type;
    }
  
    @Override
    public String toString()
    {
      return _type;
    }
  }
  
  public static enum ClientEventUnderlyingReason
  {
    CANNOT_PARSE_RESPONSE("CannotParseResponse"),
    REQUEST_FAILED("RequestFailed"),
    MD5_MISMATCH("MD5Mismatch"),
    ARTICLE_SIZE_MISMATCH("ArticleSizeMismatch"),
    CANNOT_OPEN_ARCHIVE("CannotOpenArchive"),
    ARCHIVE_UNPACKING_FAILED("ArchiveUnpackingFailed"),
    /**
     * Here the wire name differs from the constant: FILE_SYSTEM_ERROR is sent as
     * AccessFilesystemFailed.
     */
    FILE_SYSTEM_ERROR("AccessFilesystemFailed"),
    ARTICLE_DOWNLOAD_FAILED("ArticleDownloadFailed"),
    CANNOT_ADD_RECEIPT("CannotAddReceipt"),
    PURCHASE_FAILED("PurchaseFailed"),
    CANNOT_OPEN_PURCHASE_DIALOG("CannotOpenPurchaseDialog"),
    MISSING_PURCHASE_INFO("MissingPurchaseInfo"),
    WRONG_USER_SIGNED_IN("WrongUserSignedIn"),
    USER_NOT_SIGNED_IN("UserNotSignedIn"),
    PUBLISHER_QUOTA_EXCEEDED("PublisherQuotaExceeded"),
    CANNOT_CONTACT_STORE("CannotContactStore"),
    CANNOT_LOAD_ARTICLE("CannotLoadArticle"),
    CANNOT_FIND_RECEIPT("CannotFindReceipt"),
    BILLING_SERVICE_FAILURE("BillingServiceFailure"),
    INVALID_BROKER("InvalidBroker"),
    ENTITLEMENT_SERVICE_UNAVAILABLE("EntitlementServiceUnavailable"),
    PUBLICATION_CONFIGURATION("PublicationConfiguration"),
    UNKNOWN("unknown"),
    INVALID_PURCHASE("InvalidPurchase");
  
    private String _reason;
  
    ClientEventUnderlyingReason(String reason)
    {
      _reason = reason;
    }
  
    @Override
    public String toString()
    {
      return _reason;
    }
  }
  
  @Inject
  DeviceUtils _deviceUtils;
  @Inject
  SettingsService _settingsService;
  @Inject
  HttpUtils _httpUtils;
  @Inject
  BackgroundExecutor _backgroundExecutor;
  
  public void logClientEvent(String issueId, ClientEvent event, String externalErrorCode, ClientEventErrorType errorType, String extraData) {
    // A null event or error type becomes a null string. A null event means no code parameter is
    // sent, and a null error type is dropped from the text.
    String stringEvent = event == null ? null : event.toString();
    String stringType = errorType == null ? null : errorType.toString();
    Map<String, String> initialKeyValuePairs = new HashMap<String, String>();
    initialKeyValuePairs.put("externalErrorCode", externalErrorCode);
    initialKeyValuePairs.put("errorType", stringType);
    // For example, code E1 with XML_PARSE gives externalErrorCode=E1 and errorType=xmlParse, in
    // HashMap iteration order.
    String logData = getKeyValuePairsString(initialKeyValuePairs);
    // The built pairs travel as the description parameter, and extraData travels as the data
    // parameter.
    sendClientEventInBackground(issueId, stringEvent, logData, extraData);
  }
  
  public void logClientEvent(String issueId, ClientEvent event, String externalErrorCode, ClientEventErrorType errorType, String integratorId, String articleId, String expectedSize, String actualSize, ClientEventUnderlyingReason reason, ClientEventPayload payload) {
    Map<String, String> input = new HashMap<String, String>();
    input.put("articleId", articleId);
    input.put("integratorId", integratorId);
    input.put("responseSizeActual", actualSize);
    input.put("responseSizeExpected", expectedSize);
    // The key is spelled underlayingReason in what is sent, and changing it changes what the
    // server receives.
    input.put("underlayingReason", reason == null ? null : reason.toString());
    
    String inputString = getKeyValuePairsString(input);
    // Payload pairs are appended after a space. If every value in input is null, the result begins
    // with that space.
    if (payload != null)
      inputString += " " + getKeyValuePairsString(payload.getPropertiesMap());
    
    // The combined text goes out as the data parameter, while the code and error type go in the
    // description.
    logClientEvent(issueId, event, externalErrorCode, errorType, inputString);
  }
  
  public LoggingServiceParameterBuilder createLogBuilder() {
    return new LoggingServiceParameterBuilder(this);
  }

  /**
   * Returns at once. The request and its error handling run on the executor, so the caller learns
   * nothing of the outcome.
   */
  public void sendClientEventInBackground(final String issueId, final String code, final String description, final String data)
  {
    Runnable runnable = new Runnable()
    {
      public void run()
      {
    	  LoggingService.this.sendClientEvent(issueId, code, description, data);
      }
    };
    _backgroundExecutor.execute(runnable);
  }

  /**
   * Performs blocking network I/O on the calling thread. sendClientEventInBackground moves this
   * work onto the executor.
   */
  public void sendClientEvent(final String issueId, final String code, final String description, final String data)
  {
    String loggingServiceUrl = getServiceUrl();    
    HttpURLConnection conn = null;
    // With no endpoint configured, the event is dropped without a log.
    if (Strings.isNullOrEmpty(loggingServiceUrl)) {
        return;
    }
    // Optional parameters follow the fixed defaults and are added only when non-null and
    // non-empty.
    List<NameValuePair> queryParameters = getDefaultQueryParams();
    if (!Strings.isNullOrEmpty(issueId)) {
      queryParameters.add(new BasicNameValuePair("issueId", issueId));
    }
    if (!Strings.isNullOrEmpty(code)) {
      queryParameters.add(new BasicNameValuePair("code", code));
    }
    if (!Strings.isNullOrEmpty(description)) {
      queryParameters.add(new BasicNameValuePair("description", description));
    }
    if (!Strings.isNullOrEmpty(data)) {
      queryParameters.add(new BasicNameValuePair("data", data));
    }
    try {
      String endpoint = UriUtils.combinePathParts(loggingServiceUrl, "/logClientEvent");
      // A null connection skips the request without any log.
      conn = _httpUtils.createConnection(endpoint, queryParameters);
      if (conn != null) {
        // Reads time out after five seconds. An IOException from connect or from reading the
        // response code lands in the catch block.
        conn.setReadTimeout(5000);
        conn.connect();
  
        // The query may carry account data and entitlement tickets, so only the endpoint is logged
        if (HttpUtils.isHttpSuccessful(conn.getResponseCode())) {
          DpsLog.d(DpsLogCategory.LOGGING, "logClientEvent succeeded: URL=%s", endpoint);
        } else {
          DpsLog.e(DpsLogCategory.LOGGING, "logClientEvent failed with response code: %d for URL=%s", conn.getResponseCode(), endpoint);
        }        
      }
    } catch (IOException e) {
      // Errors are logged, not rethrown, so a failed report never reaches the caller.
      DpsLog.e(DpsLogCategory.LOGGING, e, "Error while logClientEvent");
    } finally {
      // disconnect runs after success, after an HTTP failure and after an IOException alike.
      if (conn != null) {
        conn.disconnect();
      }
    }
  }
  
  protected String getClientVersion() 
  {
    return _deviceUtils.getClientVersion();
  }

  /**
   * Builds a new mutable list on each call, because sendClientEvent appends to it.
   */
  protected List<NameValuePair> getDefaultQueryParams()
  {
    List<NameValuePair> queryParameters = new ArrayList<NameValuePair>();
    queryParameters.add(new BasicNameValuePair("clientId", _deviceUtils.getDeviceName()));
    queryParameters.add(new BasicNameValuePair("sessionId", _deviceUtils.getDeviceId()));
    queryParameters.add(new BasicNameValuePair("clientVersion", getClientVersion()));
    queryParameters.add(new BasicNameValuePair("clientOs", Build.VERSION.RELEASE));
    queryParameters.add(new BasicNameValuePair("accountId", _settingsService.getString("AccountId")));
    return queryParameters;
  }

  protected String getServiceUrl()
  {
    // A configured endpoint gets loggingservice appended unless it already ends with it; for
    // example, a value ending in /api becomes that value joined with loggingservice. An empty
    // setting falls back to the fulfillment origin, which is used unchanged.
    String loggingServiceUrl = _settingsService.getString("Endpoints/LoggingService");
    if (Strings.isNullOrEmpty(loggingServiceUrl))
    {
      loggingServiceUrl = _settingsService.getString("Endpoints/FulfillmentOrigin");
    }
    else if (!loggingServiceUrl.endsWith("loggingservice"))
    {
      loggingServiceUrl = UriUtils.combinePathParts(loggingServiceUrl, "loggingservice");
    }
    return loggingServiceUrl;
  }
  
  /**
   * Joins each non-null entry as key=value with single spaces; for example, {a=1, b=null} gives
   * a=1. Empty strings are kept, and an empty map or a map of all nulls gives an empty result.
   */
  protected String getKeyValuePairsString(Map<String, String> keyValues) {
    String keyValuePairsString = "";
    for (Map.Entry<String, String> keyValuePair : keyValues.entrySet()) {
      if (keyValuePair.getValue() != null) {
        keyValuePairsString += String.format("%s=%s", keyValuePair.getKey(), keyValuePair.getValue()) + " ";
      }
    }
    // Drops the trailing space left by the last pair.
    if (!Strings.isNullOrEmpty(keyValuePairsString))
      keyValuePairsString = keyValuePairsString.substring(0, keyValuePairsString.length() - 1);
    return keyValuePairsString;
  }

  public static class ClientEventPayload {
    public String httpStatusCode;
    public String httpStatusString;
    public String message;
    public String requestUrl;
    public String entitlementTicket;
    
    /**
     * All five fields are put even when null, and getKeyValuePairsString later drops the null
     * ones.
     */
    public Map<String, String> getPropertiesMap() {
      Map<String, String> properties = new HashMap<String, String>();
      properties.put("httpStatusCode", httpStatusCode);
      properties.put("httpStatusString", httpStatusString);
      properties.put("message", message);
      properties.put("requestUrl", requestUrl);
      properties.put("entitlementTicket", entitlementTicket);
      return properties;
    }
  }
}
