/*
 * Fluent collector of client-event fields that hands them to LoggingService in a single call. Each
 * setter stores a value and returns the builder, so calls can be chained. send passes every stored
 * field to the detailed logClientEvent. send(extraData) passes only the issue id, event, error
 * code and error type, with the given string as raw extra data. Nothing resets the fields, so the
 * same builder can be sent more than once.
 */
package com.cyvadex.niched.lafemmenue.android.logging;

public class LoggingServiceParameterBuilder {

  private LoggingService _service;

  public LoggingServiceParameterBuilder(LoggingService service) {
    _service = service;
  }

  private String _issueId;
  private LoggingService.ClientEvent _event;
  /**
   * Starts empty rather than null, and getKeyValuePairsString skips only nulls. An unset code
   * therefore still appears as externalErrorCode with nothing after the equals sign.
   */
  private String _externalErrorCode = "";
  private LoggingService.ClientEventErrorType _errorType;
  private String _integratorId = null;
  private String _articleId = null;
  private String _responseSizeExpected = null;
  private String _responseSizeActual = null;
  private LoggingService.ClientEventUnderlyingReason _reason;
  private LoggingService.ClientEventPayload _payload;

  public LoggingServiceParameterBuilder setIssueId(String issueId) {
    _issueId = issueId;
    return this;
  }

  public LoggingServiceParameterBuilder setClientEvent(LoggingService.ClientEvent event) {
    _event = event;
    return this;
  }

  public LoggingServiceParameterBuilder setExternalErrorCode(String externalErrorCode) {
    _externalErrorCode = externalErrorCode;
    return this;
  }

  public LoggingServiceParameterBuilder setClientEventErrorType(LoggingService.ClientEventErrorType errorType) {
    _errorType = errorType;
    return this;
  }

  public LoggingServiceParameterBuilder setArticleId(String articleId) {
    _articleId = articleId;
    return this;
  }

  public LoggingServiceParameterBuilder setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason reason) {
    _reason = reason;
    return this;
  }

  public LoggingServiceParameterBuilder setPayload(LoggingService.ClientEventPayload payload) {
    _payload = payload;
    return this;
  }
  /**
   * Sends the log with the provided parameters.
   */
  public void send() {
    _service.logClientEvent(_issueId, _event, _externalErrorCode, _errorType, _integratorId, _articleId, _responseSizeExpected, _responseSizeActual, _reason, _payload);
  }

  /**
   * Sends the log with the provided parameters and extra data string.
   */
  public void send(String extraData) {
    // Any article id, reason or payload set on the builder is ignored on this path.
    _service.logClientEvent(_issueId, _event, _externalErrorCode, _errorType, extraData);
  }

}
