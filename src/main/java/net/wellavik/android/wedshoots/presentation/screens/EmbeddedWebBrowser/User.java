/*
 * Serializable holder for the current user's session values. WebUtils reads it on every request to
 * build the User-Agent header and a Cookie header carrying UC, USER_ID, USER_TIPO and PHPSESSID.
 * For that reason the fields should be set before a request runs, and an unset string field
 * appears in the cookie as the text null.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import java.io.Serializable;

public class User implements Serializable {

  private String mUC;
  private String mUserTipo;
  private int mUserId;
  private String mUserAgent;
  private String mPhpSessionId;

  public String getUC() {
    return mUC;
  }

  public void setUC(String UC) {
    mUC = UC;
  }

  public String getUserTipo() {
    return mUserTipo;
  }

  public void setUserTipo(String userTipo) {
    mUserTipo = userTipo;
  }

  public int getUserId() {
    return mUserId;
  }

  public void setUserId(int userId) {
    mUserId = userId;
  }

  public String getUserAgent() {
    return mUserAgent;
  }

  public void setUserAgent(String userAgent) {
    mUserAgent = userAgent;
  }

  public String getPhpSessionId() {
    return mPhpSessionId;
  }

  public void setPhpSessionId(String phpSessionId) {
    mPhpSessionId = phpSessionId;
  }
}
