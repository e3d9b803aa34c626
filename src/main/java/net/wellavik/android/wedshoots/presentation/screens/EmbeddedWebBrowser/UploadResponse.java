/*
 * Plain holder for an upload reply with an error code, a callback name and a message. Gson fills
 * it through WebUtils' naming strategy, which maps mErrorCode to the JSON key errorCode.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

public class UploadResponse {
  private int mErrorCode;
  private String mCallback;
  private String mMessage;

  public int getErrorCode() {
    return mErrorCode;
  }

  public void setErrorCode(int errorCode) {
    this.mErrorCode = errorCode;
  }

  public String getCallback() {
    return mCallback;
  }

  public void setCallback(String callback) {
    this.mCallback = callback;
  }

  public String getMessage() {
    return mMessage;
  }

  public void setMessage(String message) {
    this.mMessage = message;
  }
}
