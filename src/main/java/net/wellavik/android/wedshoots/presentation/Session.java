/*
 * Holds the signed-in user and the current album in memory and copies both to and from
 * SharedPreferences. fromSharedPreferences reads every key, falling back to two older key names,
 * builds an Album and a User, and wraps them in a Session. toSharedPreferences writes the same
 * keys back through one editor and commits them. Album and User share the lock status and
 * permission fields through SessionData. The constructor replaces missing parts with placeholders
 * and setAlbum ignores invalid albums, so callers test isValidSession instead of checking for
 * null.
 */
package net.wellavik.android.wedshoots.presentation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

import net.wellavik.android.wedshoots.util.ReviewsHelper;
import net.wellavik.android.wedshoots.util.Utils;

public class Session {

	/**
	 * Lock status plus three permission flags kept as ints; a flag reads as true only when it
	 * equals 1, as isValidBooleanStatus checks.
	 */
	public abstract static class SessionData {

		/**
		 * Of these states only PENDING (0) and VALID (1) pass isValidLockStatus; DELETED (2) and
		 * LOCKED (3) fail it.
		 */
		public static final int LOCK_STATUS_PENDING = 0;
		public static final int LOCK_STATUS_VALID = 1;
		public static final int LOCK_STATUS_DELETED = 2;
		public static final int LOCK_STATUS_LOCKED = 3;

		/**
		 * Used for the three permission ints when no stored value exists, so a missing key reads
		 * as 1, which isValidBooleanStatus treats as true.
		 */
		public static final int DEFAULT_ENABLED = 1;

		private int lockStatus;
		private int downloadImages;
		private int shareImages;
		private int shareAlbum;

		/**
		 * Leaves downloadImages, shareImages and shareAlbum at 0, so for every User, which is
		 * built through this constructor, the permission getters return 0.
		 */
		protected SessionData(int lockStatus) {
			this.lockStatus = lockStatus;
		}

		protected SessionData(int lockStatus, int downloadImages, int shareImages, int shareAlbum) {
			this.lockStatus = lockStatus;
			this.downloadImages = downloadImages;
			this.shareImages = shareImages;
			this.shareAlbum = shareAlbum;
		}

		public int getLockStatus() {
			return lockStatus;
		}

		public int getDownloadImages() {
			return downloadImages;
		}

		public int getShareImages() {
			return shareImages;
		}

		public int getShareAlbum() {
			return shareAlbum;
		}

		/**
		 * A pending status still counts: 0 and 1 give true, 2 and 3 give false.
		 */
		public boolean isValidLockStatus() {
			return lockStatus == LOCK_STATUS_PENDING || lockStatus == LOCK_STATUS_VALID;
		}

		/**
		 * Only exactly 1 gives true; 0, 2 or any other value gives false.
		 */
		public static boolean isValidBooleanStatus(int status) {
			return status == 1;
		}
	}

	/**
	 * Several getters below turn null into an empty string, and toSharedPreferences saves through
	 * those getters, so after a save and reload those fields come back as "" rather than null.
	 */
	public static class Album extends SessionData {

		private String code;
		private String name;
		private String ownerId;
		private String fullUrl;
		private String webViewUrl;
		private String pathUrl;
		private String image;
		
		private boolean isOwner;
		private String fecha;
		
		private String websiteVisible;
		private String urlWebsiteOwner;
		private String urlWebsiteGuests;
		private String urlShareAlbum;	
		private String calidad;
		private boolean isCustomDomain;
		private String customDomain;
		private boolean websiteEnabled;

		/**
		 * Stores every argument as given, with no checks, so any of them may be null. Most
		 * parameters are Strings in a fixed order, so the calls in fromSharedPreferences and in
		 * the Session constructor must keep that order; a swap would still compile.
		 */
		public Album(String code, String name, String ownerId, String fullUrl, String webViewUrl,
					 String pathUrl, String image, int lockStatus, int downloadImages, int shareImages, int shareAlbum,
					 boolean isOwner, String fecha,
					 String websiteVisible, String urlWebsiteOwner, String urlWebsiteGuest, String urlShareAlbum, String calidad,
					 boolean isCustomDomain, String customDomain, boolean websiteEnabled
		) {
			super(lockStatus, downloadImages, shareImages, shareAlbum);
			this.code = code;
			this.name = name;
			this.ownerId = ownerId;
			this.fullUrl = fullUrl;
			this.webViewUrl = webViewUrl;
			this.pathUrl = pathUrl;
			this.image = image;
			
			this.isOwner = isOwner;
			this.fecha = fecha;
			
			this.websiteVisible = websiteVisible;
			this.urlWebsiteOwner = urlWebsiteOwner;
			this.urlWebsiteGuests = urlWebsiteGuest;
			this.urlShareAlbum = urlShareAlbum;
			this.calidad = calidad ;
			this.isCustomDomain = isCustomDomain;
			this.customDomain = customDomain;
			this.websiteEnabled = websiteEnabled;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public String getOwnerId() {
			return ownerId;
		}

		public String getFullUrl() {
			return fullUrl;
		}

		public String getWebViewUrl() {
			return webViewUrl;
		}

		public String getPathUrl() {
			return pathUrl;
		}

		public String getImage() {
			return image;
		}
		
		/**
		 * Only code and ownerId are required; name, the URLs and the image may still be null.
		 * Session.setAlbum and isValidSession both depend on this test.
		 */
		public boolean isValidAlbum() {
			return (code != null && ownerId != null);
		}

		public boolean isOwner() {return isOwner;}
		public String getFecha() {return fecha;}

		/**
		 * Formatting is left to Utils, which receives the album code along with the date.
		 */
		public String getFechaFormatted(){ return Utils.getFechaFormatted(this.fecha, this.code); }
		
		public String getWebsiteVisible() {return websiteVisible;}
		/**
		 * Only the exact text "1" counts, so null, "0" or "true" all give false.
		 */
		public boolean isWebsiteVisible() {return (websiteVisible != null && websiteVisible.compareTo("1") == 0);}
		/**
		 * Returns "" for null, so toSharedPreferences stores an empty string for this field
		 * instead of leaving it absent.
		 */
		public String getUrlWebsiteOwner() {return urlWebsiteOwner != null ? urlWebsiteOwner : "";}
		public String getUrlWebsiteGuests() {return urlWebsiteGuests != null ? urlWebsiteGuests : "";}
		/**
		 * Unlike the getters around it, this one can return null.
		 */
		public String getUrlShareAlbum() {return urlShareAlbum;}
		public String getCalidad() {return calidad != null ? calidad : "";}
		/**
		 * Gives 1 when calidad is null or empty; "0.75" gives 0.75f. Any other text that is not a
		 * number makes Float.parseFloat throw NumberFormatException.
		 */
		public float getCalidadValue() {
			float resultCalidad = 1;
			if(calidad != null && (calidad.compareTo("") != 0))
				resultCalidad = Float.parseFloat(calidad);
			return resultCalidad;
		}
		public boolean isCustomDomain() { return isCustomDomain; }
		public String getCustomDomain() { return customDomain != null ? customDomain : ""; }
		public boolean isWebsiteEnabled() { return websiteEnabled; }
	}

	/**
	 * The lock status comes from SessionData, and the permission ints stay at 0. The avatar URL is
	 * not a constructor argument; fromSharedPreferences or setAvatarURL fill it in afterwards.
	 */
	public static class User extends SessionData {

		private String id;
		private String name;
		private String email;
		private String password;
		private String loginId;
		
		private URL avatarURL;

		public User(String id, String name, String email, String password, String loginId, int lockStatus) {
			super(lockStatus);
			this.id = id;
			this.name = name;
			this.email = email;
			this.password = password;
			this.loginId = loginId;
		}
		
		/**
		 * Leaves email, password and loginId null, so toSharedPreferences writes no login fields
		 * for a user built this way.
		 */
		public User(String id, String name, int lockStatus) {
			this(id, name, null, null, null, lockStatus);
		}

		public String getId() {
			return id;
		}
		
		public String getName() {
			return name;
		}

		public String getEmail() {
			return email;
		}

		public String getPassword() {
			return password;
		}

		public String getLoginId() {
			return loginId;
		}

		public URL getAvatarURL() {
			return avatarURL;
		}

		public void setAvatarURL(URL avatarURL) {
			this.avatarURL = avatarURL;
		}
		
		/**
		 * Needs id and name; the email and login fields are optional.
		 */
		public boolean isValidUser() {
			return (id != null && name != null);
		}
	}

	/**
	 * Never null after construction, because the constructor puts placeholders in for null
	 * arguments.
	 */
	private Album album;
	private User user;

	/**
	 * Returns null only when pref is null. Otherwise it always returns a Session, even when no
	 * keys are stored; in that case isValidSession is false, because code, ownerId, id and name
	 * are null. Along the way it also passes any stored album date to ReviewsHelper.
	 */
	public static Session fromSharedPreferences(Context context, SharedPreferences pref) {
		if (pref == null) {
			return null;
		}
		//AQUI VIENEN LOS DATOS DEL ALBUM ########################################################
		String albumCode = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_CODE, null);
		// The older key is read only when the current key is missing, so the current key wins when
		// both exist.
		if (albumCode == null) {
			// Clave antigua
			albumCode = pref.getString("albumCode", null);
		}
		String albumName = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_NAME, null);
		
		String albumOwnerId = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_OWNER_ID, null);
		String albumFullURL = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_FULL_URL, null);
		String albumWebViewURL = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_WEBVIEW_URL, null);
		String albumPathURL = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_PATH_URL, null);
		String albumImage = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_IMAGE, null);
		// Missing ints default to PENDING for the lock status, which still passes
		// isValidLockStatus, and to 1 for each of the three permissions.
		int albumLockStatus = pref.getInt(SHARED_PREFERENCES_KEY_ALBUM_LOCK_STATUS, Album.LOCK_STATUS_PENDING);
		int albumDownloadImages = pref.getInt(SHARED_PREFERENCES_KEY_ALBUM_DOWNLOAD_IMAGES, Album.DEFAULT_ENABLED);
		int albumShareImages = pref.getInt(SHARED_PREFERENCES_KEY_ALBUM_SHARE_IMAGES, Album.DEFAULT_ENABLED);
		int albumShareAlbum = pref.getInt(SHARED_PREFERENCES_KEY_ALBUM_SHARE_ALBUM, Album.DEFAULT_ENABLED);
		
		boolean isOwner = pref.getBoolean(SHARED_PREFERENCES_KEY_ALBUM_IS_OWNER, false);
		String fecha = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_FECHA, null);
		
		String websiteVisible = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_WEBSITE_VISIBLE, null);
		String urlWebsiteOwner = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_URL_WEBSITE_OWNER, null);
		String urlWebsiteGuests = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_URL_WEBSITE_GUESTS, null);
		String urlShareAlbum = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_URL_SHARE, null);
		String calidad = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_CALIDAD, null);
		boolean isCustomDomain = pref.getBoolean(SHARED_PREFERENCES_KEY_ALBUM_IS_CUSTOM_DOMAIN,false);
		String customDomain = pref.getString(SHARED_PREFERENCES_KEY_ALBUM_CUSTOM_DOMAIN,null);
		// When its key is missing, websiteEnabled reads as true, while isOwner and isCustomDomain
		// read as false.
		boolean websiteEnabled = pref.getBoolean(SHARED_PREFERENCES_KEY_ALBUM_WEBSITE_ENABLED, true);

		//AQUI VIENEN LOS DATOS DEL USUARIO ########################################################
		String userId = pref.getString(SHARED_PREFERENCES_KEY_USER_ID, null);
		String userName = pref.getString(SHARED_PREFERENCES_KEY_USER_NAME, null);
		// Same fallback as for the album code: the older key is used only when the current one is
		// absent.
		if (userName == null) {
			// Clave antigua
			userName = pref.getString("userName", null);
		}
		String userEmail = pref.getString(SHARED_PREFERENCES_KEY_USER_EMAIL, null);
		// toSharedPreferences removes this key whenever it saves a full set of login fields, so
		// after such a save this reads null.
		String userPassword = pref.getString(SHARED_PREFERENCES_KEY_USER_PASSWORD, null);
		String userLoginId = pref.getString(SHARED_PREFERENCES_KEY_USER_LOGIN_ID, null);
		int userLockStatus = pref.getInt(SHARED_PREFERENCES_KEY_USER_LOCK_STATUS, User.LOCK_STATUS_PENDING);

		Album album = new Album(albumCode, albumName, albumOwnerId, albumFullURL, albumWebViewURL, 
				albumPathURL, albumImage, albumLockStatus, albumDownloadImages, albumShareImages, albumShareAlbum,
				isOwner, fecha,
				websiteVisible, urlWebsiteOwner, urlWebsiteGuests, urlShareAlbum, calidad, isCustomDomain, customDomain, websiteEnabled
		);
		User user = new User(userId, userName, userEmail, userPassword, userLoginId, userLockStatus);
		Session session = new Session(album, user);
		
		// Read after the Session exists and assigned straight into its user, because the User
		// constructor takes no avatar.
		String userAvatarURLStr = pref.getString(SHARED_PREFERENCES_KEY_USER_AVATAR_URL, null);
		if (userAvatarURLStr != null) {
			URL userAvatarURL = null;
			try {
				userAvatarURL = new URL(userAvatarURLStr);
			} catch (MalformedURLException e) {}
			if (userAvatarURL != null) {
				session.user.avatarURL = userAvatarURL;
			}
		}
		// Guarda la fecha del album
		if(!TextUtils.isEmpty(fecha) && (fecha != null) && !fecha.equals("null")) {
			ReviewsHelper.setWeddingDate(context, fecha);
		}

		return session;
	}
	
	/**
	 * The key strings must stay the same on the read and write paths; renaming one makes values
	 * saved under the old name unreadable.
	 */
	private static final String SHARED_PREFERENCES_KEY_ALBUM_CODE = "AlbumCode";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_NAME = "AlbumName";
	
	private static final String SHARED_PREFERENCES_KEY_ALBUM_OWNER_ID = "AlbumOwnerId";

	private static final String SHARED_PREFERENCES_KEY_ALBUM_FULL_URL = "AlbumFullURL";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_WEBVIEW_URL = "AlbumWebViewURL";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_PATH_URL = "AlbumPathURL";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_IMAGE = "AlbumImage";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_LOCK_STATUS = "AlbumLockStatus";

	private static final String SHARED_PREFERENCES_KEY_ALBUM_SHARE_ALBUM = "AlbumShareAlbum";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_DOWNLOAD_IMAGES = "AlbumDownloadImages";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_SHARE_IMAGES = "AlbumShareImages";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_FECHA = "AlbumFecha";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_IS_OWNER = "AlbumIsOwner";

	private static final String SHARED_PREFERENCES_KEY_ALBUM_WEBSITE_VISIBLE = "AlbumWebsiteVisible";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_URL_WEBSITE_OWNER = "AlbumUrlWebsiteOwner";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_URL_WEBSITE_GUESTS = "AlbumUrlWebsiteGuests";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_URL_SHARE = "AlbumUrlShare";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_CALIDAD = "AlbumCalidad";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_IS_CUSTOM_DOMAIN = "AlbumIsCustomDomain";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_WEBSITE_ENABLED = "AlbumWebsiteEnabled";
	private static final String SHARED_PREFERENCES_KEY_ALBUM_CUSTOM_DOMAIN = "AlbumCustomDomain";


	private static final String SHARED_PREFERENCES_KEY_USER_ID = "UserId";
	private static final String SHARED_PREFERENCES_KEY_USER_NAME = "UserName";

	private static final String SHARED_PREFERENCES_KEY_USER_EMAIL = "UserEmail";
	private static final String SHARED_PREFERENCES_KEY_USER_PASSWORD = "UserPassword";
	private static final String SHARED_PREFERENCES_KEY_USER_LOGIN_ID = "UserLoginId";
	private static final String SHARED_PREFERENCES_KEY_USER_LOCK_STATUS = "UserLockStatus";
	private static final String SHARED_PREFERENCES_KEY_USER_AVATAR_URL = "UserAvatarURL";

	/**
	 * For a null argument it builds a placeholder with null code, ownerId, id and name, so the
	 * session exists but isValidSession returns false. The placeholder album has websiteVisible
	 * "0" and websiteEnabled true, with empty strings for its text fields.
	 */
	public Session(Album album, User user) {
		if (album != null) {
			this.album = album;
		} else {
			this.album = new Album(null, null, null, null, null, null, null, Album.LOCK_STATUS_PENDING, Album.DEFAULT_ENABLED, Album.DEFAULT_ENABLED, Album.DEFAULT_ENABLED, false
					,""
					,"0", "", "", "", "", false, "", true
			);
		}
		if (user != null) {
			this.user = user;
		} else {
			this.user = new User(null, null, User.LOCK_STATUS_PENDING);
		}
	}

	public Album getAlbum() {
		return album;
	}

	/**
	 * Ignores null or invalid albums and keeps the current one, so this method cannot clear the
	 * album.
	 */
	public void setAlbum(Album album) {
		if(album != null && album.isValidAlbum()) {
			this.album = album;
		}
	}
	
	public User getUser() {
		return user;
	}
	
	public String getAlbumCode() {
		return album.code;
	}

	public String getAlbumName() {
		return album.name;
	}

	public URL getAvatarURL() {
		return user.avatarURL;
	}

	/**
	 * Changes the same User object that getUser returns; nothing is saved until
	 * toSharedPreferences runs.
	 */
	public void setAvatarURL(URL avatarURL) {
		user.avatarURL = avatarURL;
	}

	public String getUserId() {
		return user.id;
	}

	public String getUserName() { return user.name; }

	public boolean isValidSession() {
		return album.isValidAlbum() && user.isValidUser();
	}

	/**
	 * Returns false for a null pref; otherwise it returns the result of commit(), which writes at
	 * once and reports whether the write succeeded.
	 */
	public boolean toSharedPreferences(SharedPreferences pref) {
		if (pref == null) {
			return false;
		}
		SharedPreferences.Editor edit = pref.edit();
		// A null value given to putString removes the key, so saving the placeholder album clears
		// any stored code.
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_CODE, album.code);
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_NAME, album.name);
		
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_OWNER_ID, album.ownerId);

		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_FULL_URL, album.fullUrl);
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_WEBVIEW_URL, album.webViewUrl);
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_PATH_URL, album.pathUrl);
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_IMAGE, album.image);
		edit.putInt(SHARED_PREFERENCES_KEY_ALBUM_LOCK_STATUS, album.getLockStatus());
		edit.putInt(SHARED_PREFERENCES_KEY_ALBUM_DOWNLOAD_IMAGES, album.getDownloadImages());
		edit.putInt(SHARED_PREFERENCES_KEY_ALBUM_SHARE_IMAGES, album.getShareImages());
		edit.putInt(SHARED_PREFERENCES_KEY_ALBUM_SHARE_ALBUM, album.getShareAlbum());
		
		edit.putBoolean(SHARED_PREFERENCES_KEY_ALBUM_IS_OWNER, album.isOwner());
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_FECHA, album.getFecha());
		
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_WEBSITE_VISIBLE, album.getWebsiteVisible());
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_URL_WEBSITE_OWNER, album.getUrlWebsiteOwner());
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_URL_WEBSITE_GUESTS, album.getUrlWebsiteGuests());
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_URL_SHARE, album.getUrlShareAlbum());
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_CALIDAD, album.getCalidad());
		edit.putBoolean(SHARED_PREFERENCES_KEY_ALBUM_IS_CUSTOM_DOMAIN, album.isCustomDomain());
		edit.putString(SHARED_PREFERENCES_KEY_ALBUM_CUSTOM_DOMAIN, album.getCustomDomain());
		edit.putBoolean(SHARED_PREFERENCES_KEY_ALBUM_WEBSITE_ENABLED, album.isWebsiteEnabled());

		edit.putString(SHARED_PREFERENCES_KEY_USER_ID, user.id);
		edit.putString(SHARED_PREFERENCES_KEY_USER_NAME, user.name);

		edit.putInt(SHARED_PREFERENCES_KEY_USER_LOCK_STATUS, user.getLockStatus());
		// Nothing is written when avatarURL is null, so an avatar saved earlier stays in the
		// preferences.
		if (user.avatarURL != null) {
			edit.putString(SHARED_PREFERENCES_KEY_USER_AVATAR_URL, user.avatarURL.toExternalForm());
		}
		// Login fields are written only when email, password and loginId are all set; otherwise
		// the stored email and loginId stay as they were.
		if (user.email != null && user.password != null && user.loginId != null) {
			edit.putString(SHARED_PREFERENCES_KEY_USER_EMAIL, user.email);
			// The password is not kept in this plain-text file (no caller needs it back); an older copy is removed.
			edit.remove(SHARED_PREFERENCES_KEY_USER_PASSWORD);
			edit.putString(SHARED_PREFERENCES_KEY_USER_LOGIN_ID, user.loginId);
		}
		return edit.commit();
	}

}
