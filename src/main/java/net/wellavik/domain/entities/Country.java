/*
 * Holds the settings for one country: its code, location, link addresses, app package and date
 * patterns. The constructor checks that a code and a coordinate are present, stores every
 * argument, and builds the API base URL once from the api and site values. After that the object
 * only exposes its fields through getters, so a country's values do not change once it is built.
 */
package net.wellavik.domain.entities;

import java.io.Serializable;
import java.security.InvalidParameterException;

public class Country implements Serializable {
    private String id;
    private String code;
    private String url;
    /**
     * Integer resource id, not text; CountryNameComparator turns it into the display name through
     * a Context.
     */
    private int nameResource;
    private Coordinate coordinate;
    private String shareUrl;
    private String invitationUrl;
    private String conditionsOfUseUrl;
    private String privacyPolicy;
    private String unsubscribeUrl;
    private String appPackage;
    private String dateFormatDDMMYYYY;
    private String dateFormatDDMMYYYYHHMM;
    private String api;
    private String site;

    /**
     * Throws InvalidParameterException, with the parameter name as message, when code or
     * coordinate is null; other arguments may be null.
     */
    public Country(String api, String id, String code, int name, String site, Coordinate coordinate, String shareUrl,
                   String invitationUrl, String appPackage, String conditionsOfUseUrl, String privacyPolicy,
                   String unsubscribeUrl, String dateFormatDDMMYYYY, String dateFormatDDMMYYYYHHMM) {
        if (code == null) {
            throw new InvalidParameterException("code");
        }
        if (coordinate == null) {
            throw new InvalidParameterException("coordinate");
        }
        this.api = api;
        this.id = id;
        this.code = code;
        this.nameResource = name;
        this.site = site;
        // Must run after api and site are assigned, otherwise the default URL would be built from
        // nulls; the value is fixed here, so later changes to the system property do not affect
        // this object.
        this.url = getAPIUrl();
        this.coordinate = coordinate;
        this.shareUrl = shareUrl;
        this.invitationUrl = invitationUrl;
        this.appPackage = appPackage;
        this.conditionsOfUseUrl = conditionsOfUseUrl;
        this.privacyPolicy = privacyPolicy;
        this.unsubscribeUrl = unsubscribeUrl;
        this.dateFormatDDMMYYYY = dateFormatDDMMYYYY;
        this.dateFormatDDMMYYYYHHMM = dateFormatDDMMYYYYHHMM;
    }

    private String getAPIUrl(){
        return System.getProperty("standin.base", "https://" + api + "." + site);
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getNameResource() {
        return nameResource;
    }

    public String getSite() {
        return site;
    }

    public String getUrl() {
        return url;
    }

    public Coordinate getCoordinate() {
        return this.coordinate;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getInvitationUrl() {
        return invitationUrl;
    }

    public String getConditionsOfUseUrl() {
        return conditionsOfUseUrl;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDateFormatDDMMYYYY() {
        return dateFormatDDMMYYYY;
    }

    public String getDateFormatDDMMYYYYHHMM() {
        return dateFormatDDMMYYYYHHMM;
    }

    public String getUnsubscribeUrl() {
        return unsubscribeUrl;
    }
}
