package net.wellavik.android.wedshoots.api;

import android.content.Context;
import android.util.Base64;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import net.wellavik.android.wedshoots.entity.events.NonAuthUserEvent;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.domain.usecases.GetDefaultCountry;
import net.wellavik.guests.cpp.KaluesProvider;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Base abstract class for the server API calls.
 * 
 *          Every API method extends this class. The request is run in the
 *          background with basic authentication and the JSON-RPC response
 *          of the server is parsed and returned to the listener.
 */
public abstract class Method extends ResultAsyncTask<JSONRPCResponse> {

	/**
	 * Enumeration with the HTTP request methods allowed.
	 */
	public enum RequestMethod {
		GET, POST, DELETE
	};

	/**
	 * Major version of the API currently in use
	 */
	public static final int VERSION_MAJOR = 1;
	/**
	 * Minor version of the API currently in use
	 */
	public static final int VERSION_MINOR = 16;

	/**
	 * Charset used for the HTTP connection
	 */
	public static final String CHARSET = "UTF-8";

	/**
	 * setUser(null) and setPassword(null) restore these values instead of storing null.
	 */
	public static final String USER_DEFAULT = KaluesProvider.INSTANCE.apiAuthUser();
	public static final String PASSWORD_DEFAULT = KaluesProvider.INSTANCE.apiAuthPwd();
	/**
	 * 30000 ms is 30 s. It is used for both the connect and the read timeout unless changed
	 * through the setters.
	 */
	private static final int DEFAULT_TIMEOUT = 30000;
	private static final String DEVICE_ID = "net.wellavik.android.wedshoots.api.deviceId";
	
	/**
	 * isValidBooleanStatus accepts only this value.
	 */
	public static final int DEFAULT_ENABLED = 1;
	
	/**
	 * isValidLockStatus accepts only LOCK_STATUS_PENDING and LOCK_STATUS_VALID. DELETED and LOCKED
	 * count as invalid.
	 */
	public static final int LOCK_STATUS_PENDING = 0;
	
	public static final int LOCK_STATUS_VALID = 1;
	
	public static final int LOCK_STATUS_DELETED = 2;
	
	public static final int LOCK_STATUS_LOCKED = 3;
	
	/**
	 * Compiled on the first isValidMail call and then kept in this static field.
	 */
	private static Pattern rfc2822 = null;

	// Error codes
	// General errors (20000's)
	public static final int ERROR_CODE_AUTH_ALBUM_NOT_FOUND = 20100;

	/**
	 * A response carrying this code makes doInBackground post a sticky NonAuthUserEvent.
	 */
	public static final int ERROR_CODE_AUTH_USER_NOT_FOUND = 20200;

	public static final int ERROR_CODE_COMMENT_NOT_FOUND = 20400;

	public static final int ERROR_CODE_INSUFICIENT_PRIVILEGES = 20500;

	/**
	 * doInBackground also builds this code itself for URL, connection and I/O failures, so seeing
	 * it does not prove the server answered.
	 */
	public static final int ERROR_CODE_INTERNAL = 20000;

	public static final int ERROR_CODE_PHOTO_NOT_FOUND = 20300;

	public static final int ERROR_CODE_UPLOADING_PHOTO = 20600;

	public static final int ERROR_CODE_INVALID_POST_PARAMETERS = 20700;

	public static final int ERROR_CODE_INVALID_CREDENTIALS = 20800;

	public static final int ERROR_INVALID_EMAIL = 20900;
	
	public static final int ERROR_CODE_USER_NOT_FOUND = 21000;

	public static final int ERROR_INVALID_UPLOADED_PHOTO = 21100;

	public static final int ERROR_INVALID_DEVICE_TOKEN = 21200;
	
	public static final int ERROR_MAIL_OR_PASSWORD_INCORRECT = 21300;
	
	public static final int ERROR_INVALID_NAME = 21400;
	
	public static final int ERROR_INVALID_COUPLE_NAME = 21500;

	public static final int ERROR_INVALID_MAIL = 21600;

	// User related errors (21000's)
	public static final int ERROR_DUPLICATE_MAIL = 21700;
	
	public static final int ERROR_INVALID_PASSWORD = 21800;

	public static final int ERROR_INVALID_ROLE = 21900;

	// Album related errors (22000's)
	public static final int ERROR_ALBUM_USER_LOCKER_IN_ALBUM = 22900;

	public static final int ERROR_INVALID_WEDDINGS_DATE = 22000;

	public static final int ERROR_INVALID_ID_USER = 22100;

	public static final int ERROR_INVALID_ALBUM_URL = 22300;

	public static final int ERROR_DUPLICATE_ALBUM_URL = 22400;

	public static final int ERROR_INVALID_LIST_OF_MAILS = 22500;

	public static final int ERROR_DISTINCT_OWNER_ID_ALBUM_AND_ID_OWNER = 22600;

	public static final int ERROR_ALBUM_OWNER_NOT_FOUND = 22700;

	/**
	 * Together with ERROR_CODE_AUTH_ALBUM_NOT_FOUND and ERROR_ALBUM_USER_LOCKER_IN_ALBUM, this
	 * code sends the user-locked event when shouldBroadcastAlbumLock() is true.
	 */
	public static final int ERROR_ALBUM_ALBUM_LOCKED = 22800;

	public static final int ERROR_INVALID_ALBUM_TITLE = 23100;

	// Facebook related errors (24000's)
	public static final int ERROR_FACEBOOK_USER_DOESNT_EXIST = 24100;

	/**
	 * Chosen user name to login to the server.<br>
	 * <br>
	 * Default is USER_DEFAULT.
	 */
	private String user = USER_DEFAULT;

	/**
	 * Password to login to the server.<br>
	 * <br>
	 * Default is PASSWORD_DEFAULT
	 */
	private String password = PASSWORD_DEFAULT;

	/**
	 * Album identification code.
	 */
	private String albumCode = null;

	/**
	 * Base url of the server connection. It depends on the country of the
	 * album or the one given to the method.
	 */
	private String baseUrlString = null;

	/**
	 * Context of current Android Application.
	 */
	private Context applicationContext;

	/**
	 * Milliseconds of waiting to connect. This time will be established on any
	 * HTTP request.
	 */
	private int connectionTimeout = DEFAULT_TIMEOUT;

	/**
	 * Milliseconds of waiting to get the response message.
	 */
	private int readTimeout = DEFAULT_TIMEOUT;

	/**
	 * Set only when a non-null country is passed to the country constructor. It stays null with
	 * the album-code constructor and when the default country is used.
	 */
	private Country country;
	/**
	 * Stays -1 until a response stream is opened.
	 */
	private int responseCode = -1;

	/**
	 * Returns the baseUrlString according to the country code contained in
	 * the given album code.
	 * 
	 * @param albumCode
	 *            The code of the album
	 * @return The base URL string
	 */
	static public String getAlbumCodeBaseUrlString(String albumCode) {
		String result = null;

		// Only a code of exactly 10 characters is accepted, and its first two characters are the
		// country code. Example: "AB12345678" looks up "AB". Null or any other length returns
		// null.
		if (albumCode != null && albumCode.length() == 10) {
			String countryCode = albumCode.substring(0, 2);
			result = getCountryCodeBaseUrlString(countryCode);
		}

		return result;
	}

	/**
	 * Returns the base URL String of the server according to the given country
	 * code.
	 * 
	 * @param countryCode
	 *            The code of the country
	 * @return The base URL string
	 */
	static public String getCountryCodeBaseUrlString(String countryCode) {
		// A null result from the lookup gives a null URL.
		Country country = FindCountryByCode.execute(countryCode);

		return getBaseUrlString(country);
	}

	/**
	 * Returns the baseUrlString according to the country selected.
	 * 
	 * @param country
	 *            Country to be used
	 * @return The base URL string
	 */
	public static String getBaseUrlString(Country country) {
		String ret = null;

		if (country != null) {
			// Example: a country URL u becomes u + "/1.16" with VERSION_MAJOR 1 and VERSION_MINOR
			// 16. Changing either constant changes the path of every request.
			ret = country.getUrl() + "/" + VERSION_MAJOR + "."
					+ VERSION_MINOR;
		}

		return ret;
	}

	/**
	 * ReviewApp sends this value as id_phone. It is null when nothing is stored under
	 * "NEW_ID_PHONE".
	 */
	public static String getIdPhoneReturnedFromServer(Context context) {
		return PreferenceUtils.getStringFromSharedPreferences(context, "NEW_ID_PHONE");
	}

	/**
	 * Create the url string to an album.
	 * 
	 * @param baseUrl
	 *            The base URL string of the generated URL
	 * @param albumCode
	 *            The album code of the album
	 * @return The album url completed
	 */
	static public URL createAuthorizedURL(String baseUrl, String albumCode) {
		URL url = null;

		// A null or empty base URL, or a null album code, returns null. An empty album code still
		// appends "id_album=".
		if (baseUrl != null && baseUrl.length() > 0 && albumCode != null) {
			char firstParamChar = '?';

			// Example: "h/x" gives "h/x?id_album=C" and "h/x?a=1" gives "h/x?a=1&id_album=C". The
			// album code is appended as is, without URL encoding.
			if (baseUrl.indexOf('?') > -1) {
				firstParamChar = '&';
			}

			StringBuilder sb = new StringBuilder(baseUrl);
			sb.append(firstParamChar).append("id_album=").append(albumCode);

			try {
				// A malformed result leaves url null instead of throwing.
				url = new URL(sb.toString());
			} catch (MalformedURLException e) {
			}
		}

		return url;
	}

	/**
	 * Create the url string for an album.
	 * 
	 * @param baseUrl
	 *            The base url to create the url to the album.
	 * @param albumCode
	 *            The album code of the album.
	 * @return The url to the album.
	 */
	static public URL createAuthorizedURL(URL baseUrl, String albumCode) {
		URL ret = null;

		if (baseUrl != null) {
			ret = createAuthorizedURL(baseUrl.toExternalForm(), albumCode);
		}

		return ret;
	}
	
	/**
     * Method to check if an e-mail address is valid according to 
     * RFC2822 specification.
     * 
     * @param mailAddress
     *            email address to be validated.
     * @return true if and only if mailAddress is valid
     */
    static public boolean isValidMail(String mailAddress) {
        boolean result = false;

        if (mailAddress != null) {
            // The pattern uses the CASE_INSENSITIVE flag, so an address with uppercase letters
            // also matches.
            if (rfc2822 == null) {
                // RFC2822
                rfc2822 = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);
            }

            Matcher rfc2822Matcher = rfc2822.matcher(mailAddress);

            // matches() requires the whole string to fit the pattern. A null address returns
            // false.
            result = rfc2822Matcher.matches();
        }

        return result;
    }

	/**
	 * Constructor to instantiate Method without any authentication information
	 * 
	 * @param context
	 *            Context of the request. The application context will be used.
	 * @param onFinishedListener
	 *            Listener of the result to be called.
	 * 
	 * @throws InvalidParameterException
	 *             if no valid context is passed
	 */
	private Method(Context context, OnResultListener<JSONRPCResponse> onFinishedListener) {
		super(onFinishedListener);

		// The application context is kept rather than the caller's, so the task holds no Activity.
		// A null context throws before any server is chosen.
		if (context != null) {
			this.applicationContext = context.getApplicationContext();
		} else {
			throw new InvalidParameterException();
		}
	}

	public Method(Country country, Context context, OnResultListener<JSONRPCResponse> onFinishedListener) {
		this(context, onFinishedListener);

		if (country != null) {
			this.country = country;
			this.baseUrlString = getBaseUrlString(country);
		}

		// Reached only when country was null. A non-null country always gives a non-null URL.
		if (this.baseUrlString == null) {
			country = GetDefaultCountry.execute(context);
			this.baseUrlString = getBaseUrlString(country);
		}
	}

	/**
	 * Constructor with the album code used to select the server.
	 * 
	 * @param albumCode
	 *            Valid complete album code to be used in the request
	 * @param context
	 *            Android context. The application context will be used.
	 * @param onFinishedListener
	 *            Listener of the task
	 */
	public Method(String albumCode, Context context, OnResultListener<JSONRPCResponse> onFinishedListener) {
		this(context, onFinishedListener);

		// The code is stored even when it yields no server, so lock events still carry it.
		this.albumCode = albumCode;

		if (albumCode != null) {
			this.baseUrlString = getAlbumCodeBaseUrlString(albumCode);
		}

		// A null code, a code that is not 10 characters, or an unknown country falls back to the
		// default country. If that also gives null, doInBackground returns ERROR_CODE_INTERNAL.
		if (this.baseUrlString == null) {
			Country country = GetDefaultCountry.execute(context);
			this.baseUrlString = getBaseUrlString(country);
		}
	}

	/**
	 * Return current user used to connect to the server.
	 * 
	 * @return user The user used in the request
	 */
	public String getUser() {
		return this.user;
	}

	/**
	 * Establish user to use in the API request.
	 * 
	 * @param user
	 *            The user to be used in the API request.
	 */
	public void setUser(String user) {
		// Null restores USER_DEFAULT instead of clearing the credential.
		if (user != null) {
			this.user = user;
		} else {
			this.user = USER_DEFAULT;
		}
	}

	/**
	 * Return current password used to connect to the server.
	 * 
	 * @return password The password used in the request
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Establish password to use in the API request.
	 * 
	 * @param password
	 *            The password to be used in the API request.
	 */
	public void setPassword(String password) {
		if (password != null) {
			this.password = password;
		} else {
			this.password = PASSWORD_DEFAULT;
		}
	}

	/**
	 * Return current album code used to connect to the server.
	 * 
	 * @return albumCode The album code used in the request, null no no album
	 *         code is established.
	 */
	public String getAlbumCode() {
		return albumCode;
	}

	/**
	 * Return milliseconds of waiting to connect.
	 * 
	 * @return connectionTimeout milliseconds of waiting, default value = 30000.
	 */
	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	/**
	 * Set milliseconds of waiting to connect. When first request to the HTTP
	 * server is made, this time will be established on that connection.
	 * 
	 * @param connectionTimeout
	 *            milliseconds of waiting.
	 */
	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	/**
	 * Return the milliseconds of waiting to get the response message.
	 * 
	 * @return readTimeout milliseconds of waiting, default value = 30000.
	 */
	public int getReadTimeout() {
		return readTimeout;
	}

	/**
	 * Set the milliseconds of waiting to get the response message.
	 * 
	 * @param readTimeout
	 *            Milliseconds of waiting.
	 */
	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public int getResponseCode() {
		return responseCode;
	}

	
	
	/**
	 * Returns false when DataManager has no instance. It decides whether the album-lock error
	 * codes send the user-locked event.
	 */
	protected boolean shouldBroadcastAlbumLock() {
		DataManager dataMgr = DataManager.getInstance();
		
		return dataMgr != null && dataMgr.isShouldBroadcastAlbumLock();
	}

	/**
	 * Makes the request in a background thread, over HTTP or HTTPS depending
	 * on the configured API protocol.
	 * 
	 * Depending on getRequestMethod() this will launch a HTTP GET, POST or 
	 * DELETE request. For POST requests doOutput(OutputStream) is called
	 * to write the request body.<br>
	 * 
	 * The response is then read and parsed as a JSON-RPC response.
	 * 
	 *  @param param Parameters provided to the AsyncTask, none should be sent
	 */
	@Override
	protected JSONRPCResponse doInBackground(Void... param) {
		
        // Any protocol value other than exactly "http" takes the HTTPS path.
        if (DataManager.getInstance().getApiProtocol().equals("http")) {
        	return manageBackgroundWithHTTP();
        }else {
            return manageBackgroundWithHTTPS();
        }
		
	}

    /**
     * The HTTP and HTTPS paths run the same steps and differ only in the connection class. A
     * change to one must be copied to the other.
     */
    private JSONRPCResponse manageBackgroundWithHTTP(){
        // Configure and launch 
        if(baseUrlString == null) {
            // No server could be resolved, so no connection is attempted.
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        // getURLPath may throw UnsupportedEncodingException. Any exception while building the URL
        // becomes ERROR_CODE_INTERNAL.
        URL url = null;
        try {
            // Build the request URL
            url = new URL(baseUrlString + getURLPath());
        } catch (Exception e) {
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        String userAndPassword = user + ":" + password;


        HttpURLConnection urlConnection;
        try {
            // A ClassCastException from this cast falls into the generic catch and is reported as
            // ERROR_CODE_INTERNAL.
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        } catch (IOException ex) {
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        } catch (Exception e) {
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        } 

        (urlConnection).setConnectTimeout(this.connectionTimeout);
        (urlConnection).setReadTimeout(this.readTimeout);
        (urlConnection).setDefaultUseCaches(false);

        // NO_WRAP keeps the Base64 value on one line, because a line break would corrupt the
        // header. Example: "u:p" encodes to "dTpw", giving "Basic dTpw".
        String auth = "Basic " + Base64.encodeToString(userAndPassword.getBytes(), Base64.NO_WRAP);
        (urlConnection).setRequestProperty("Authorization", auth);

        RequestMethod requestMethod = getRequestMethod();
        
        boolean writeData                                   = false;
        switch (requestMethod) {
            case POST:
                writeData = true;
                break;

            case DELETE:
                try {
                    (urlConnection).setRequestMethod("DELETE");
                } catch (ProtocolException e1) {
                    (urlConnection).disconnect();
                    return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
                }
                break;

            default:
                break;
        }
        // Content-Type and doOutput must be set before getOutputStream, which commits the request
        // headers. doOutput writes the body before connect() runs.
        if (writeData) {

            (urlConnection).setDoOutput(true);
            (urlConnection).setRequestProperty("Content-Type", getOutputContentType());
            OutputStream out = null;

            try {
                out = (urlConnection).getOutputStream();
            } catch (IOException e) {
                (urlConnection).disconnect();
                return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
            }

            if (out != null) {
                doOutput(out);
            }

        }
        else {
            (urlConnection).setDoOutput(false);
        }

        // If getOutputStream has already opened the connection, this connect() does nothing more.
        try {
            (urlConnection).connect();
        } catch (IOException e) {
            (urlConnection).disconnect();
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        InputStream in = null;
        try {
            in = (urlConnection).getInputStream();
            // HttpURLConnection.getInputStream throws on error statuses. For those the result is
            // ERROR_CODE_INTERNAL and responseCode stays at -1.
            responseCode = (urlConnection).getResponseCode();
        } catch (IOException e) {
            (urlConnection).disconnect();
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        BufferedReader reader;

        try
        {
            reader = new BufferedReader(new InputStreamReader(in, CHARSET));
        }
        catch (UnsupportedEncodingException e) {
            (urlConnection).disconnect();
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        StringBuilder builder = new StringBuilder();
        String line = null;

        try{
            // readLine drops line breaks, so the body is joined into one line. JSON still parses,
            // since raw newlines only separate tokens.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        }
        catch (IOException e) {
            (urlConnection).disconnect();
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        (urlConnection).disconnect();

        JSONRPCResponse response = null;

        try {
            // -32700 is the JSON-RPC parse error code. It is used both for text that is not a JSON
            // object and for a null result from parse.
            JSONObject json = new JSONObject(builder.toString());
            response = JSONRPCResponse.parse(json);
        }
        catch (JSONException e) {
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(-32700, null));
        }

        if(response != null){
            JSONRPCResponse.Error error = response.getError();
            if(error != null){
                int errorCode = error.getCode();
                // These branches only have side effects. The server's response is still returned
                // unchanged to the listener.
                switch (errorCode) {
                    case ERROR_CODE_AUTH_USER_NOT_FOUND:
                        // The event is posted sticky, so a subscriber that registers later still
                        // receives it.
                        EventBus.getDefault().postSticky(new NonAuthUserEvent());
                        
                        break;
                    case ERROR_CODE_AUTH_ALBUM_NOT_FOUND:
                    case ERROR_ALBUM_USER_LOCKER_IN_ALBUM:
                    case ERROR_ALBUM_ALBUM_LOCKED:
                        if (shouldBroadcastAlbumLock()) {
                        	// This uses the stored album code, which is null for methods built
                        	// from a country.
                        	Utils.sendEventUserLocked(applicationContext, albumCode);
                        }
                        break;
                    default:
                        
                        break;
                }
            }
        }
        else {
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(-32700, null));
        }

        return response;
	}

    private JSONRPCResponse manageBackgroundWithHTTPS(){
        // Configure and launch 
        if(baseUrlString == null) {
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        URL url = null;
        try {
            // Build the request URL
            url = new URL(baseUrlString + getURLPath());
        } catch (Exception e) {
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        String userAndPassword = user + ":" + password;


        HttpsURLConnection urlConnection;
        try {
            // The cast needs an https base URL. An http country URL, used while the protocol
            // setting is not "http", makes it fail and return ERROR_CODE_INTERNAL.
            urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        } catch (IOException ex) {
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        } catch (Exception e) {
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        } 

        (urlConnection).setConnectTimeout(this.connectionTimeout);
        (urlConnection).setReadTimeout(this.readTimeout);
        (urlConnection).setDefaultUseCaches(false);

        String auth = "Basic " + Base64.encodeToString(userAndPassword.getBytes(), Base64.NO_WRAP);
        (urlConnection).setRequestProperty("Authorization", auth);

        RequestMethod requestMethod = getRequestMethod();
        
        boolean writeData                                   = false;
        switch (requestMethod) {
            case POST:
                writeData = true;
                break;

            case DELETE:
                try {
                    (urlConnection).setRequestMethod("DELETE");
                } catch (ProtocolException e1) {
                    (urlConnection).disconnect();
                    return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
                }
                break;

            default:
                break;
        }
        if (writeData) {

            (urlConnection).setDoOutput(true);
            (urlConnection).setRequestProperty("Content-Type", getOutputContentType());
            OutputStream out = null;

            try {
                out = (urlConnection).getOutputStream();
            } catch (IOException e) {
                (urlConnection).disconnect();
                return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
            }

            if (out != null) {
                doOutput(out);
            }

        }
        else {
            (urlConnection).setDoOutput(false);
        }

        try {
            (urlConnection).connect();
        } catch (IOException e) {
            (urlConnection).disconnect();
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        InputStream in = null;
        try {
            in = (urlConnection).getInputStream();
            responseCode = (urlConnection).getResponseCode();
        } catch (IOException e) {
            (urlConnection).disconnect();
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        BufferedReader reader;

        try
        {
            reader = new BufferedReader(new InputStreamReader(in, CHARSET));
        }
        catch (UnsupportedEncodingException e) {
            (urlConnection).disconnect();
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        StringBuilder builder = new StringBuilder();
        String line = null;

        try{
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        }
        catch (IOException e) {
            (urlConnection).disconnect();
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(ERROR_CODE_INTERNAL, null));
        }

        (urlConnection).disconnect();

        JSONRPCResponse response = null;

        try {
            JSONObject json = new JSONObject(builder.toString());
            response = JSONRPCResponse.parse(json);
        }
        catch (JSONException e) {
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(-32700, null));
        }

        if(response != null){
            JSONRPCResponse.Error error = response.getError();
            if(error != null){
                int errorCode = error.getCode();
                switch (errorCode) {
                    case ERROR_CODE_AUTH_USER_NOT_FOUND:
                        EventBus.getDefault().postSticky(new NonAuthUserEvent());
                        
                        break;
                    case ERROR_CODE_AUTH_ALBUM_NOT_FOUND:
                    case ERROR_ALBUM_USER_LOCKER_IN_ALBUM:
                    case ERROR_ALBUM_ALBUM_LOCKED:
                        if (shouldBroadcastAlbumLock()) {
                        	Utils.sendEventUserLocked(applicationContext, albumCode);
                        }
                        break;
                    default:
                        
                        break;
                }
            }
        }
        else {
            return new JSONRPCResponse(JSONRPCResponse.Version.JSONRPC1, null, null, new JSONRPCResponse.Error(-32700, null));
        }

        return response;
	}
    
	/**
	 * Writes the necessary data to the output stream given. This data will be sent
	 * as the request body. This method will be called from within the HTTP 
	 * request process.<br>
	 * 
	 * By default this method does nothing.
	 * 
	 * @param output Output stream to write the data
	 */
	protected void doOutput(OutputStream output) {
		
	}

	/**
	 * <p>Returns the content type to use for all the outgoing connections
	 * performed by this Method subclass.</p>
	 * <p>Any subclass should override it if the content type of the OutputStream 
	 * written by doOutput(OutputStream) is a different one.</p>
	 * 
	 * @return Type of the data to be sent, by default 'application/x-www-form-urlencoded'
	 */
	protected String getOutputContentType() {
		// PostMethod writes getURLEncodedForm() as the body, which matches this type.
		return "application/x-www-form-urlencoded";
	}

	/**
	 * Defines if this method is a HTTP GET, POST or DELETE request
	 * 
	 *
	 * @return The RequestMethod that this class will do
	 */
	protected abstract RequestMethod getRequestMethod();

	/**
	 * Returns the URL path to be appended to the base URL for this request.
	 *  
	 * @return URL Path
	 * @throws UnsupportedEncodingException 
	 */
	protected abstract String getURLPath() throws UnsupportedEncodingException;

	/**
	 * Method to return if an int is valid as BooleanStatus
	 * 
	 * @param status 
	 *            Is the status to be checked
	 * @return True is it is valid
	 */
	public static boolean isValidBooleanStatus(int status) {
		// Only 1 counts as valid, matching DEFAULT_ENABLED.
		return status == 1;
	}

	/**
	 * Method to return if an int is valid as LockStatus
	 * 
	 * @param status
	 *            The status to be checked
	 * @return True if the status is valid
	 */
	public static boolean isValidLockStatus(int status) {
		// Only pending (0) and valid (1) pass. Deleted (2) and locked (3) do not.
		return status == 0 || status == 1;
	}

}
