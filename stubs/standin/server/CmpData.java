package standin.server;

import java.util.Arrays;
import java.util.Map;

/**
 * STAND-IN for the consent platform's CMP data (part of {@link StandInServer}): the one document
 * the consent SDK's start downloads ({@code GET <base>/cmp/cfw/cmp/v1/data}), in the form the app's
 * consent store reads it: appConfig (whether a banner is due, the location, the global opt-out and
 * the category it is linked to), the banner's texts (bannerUIData) and the preference centre's
 * texts and purpose groups (pcUIData.purposeTree.purposes; consentToggleStatus -1 = always
 * active, no toggle) with the SDKs each covers (firstPartyCookies). The groups are the consent
 * categories the app's trackers follow.
 */
final class CmpData {

    private CmpData() {
    }

    private static Map<String, Object> sdk(String id, String name, String description) {
        return Json.obj("sdkId", id, "name", name, "description", description);
    }

    static Map<String, Object> document() {
        Map<String, Object> optOut = Json.obj(
                "linkedCategories", Arrays.asList(Json.obj("id", "C0004", "groupName", "Targeting")),
                "mobileSectionHeader", "Opt out everywhere",
                "instructionalMessage", "Enter your e-mail address to opt out of targeting on all your devices.",
                "emailFieldPlaceholderText", "name@email.com",
                "submitButtonText", "Submit request",
                "cancelButtonText", "Cancel",
                "closeButtonText", "Close",
                "inputValidationError", "Please enter a valid e-mail address",
                "confirmationMessage", "Your opt-out request was sent",
                "submissionError", "The request could not be sent, it will be retried",
                "communicationMedium", "EMAIL");
        return Json.obj(
                "appConfig", Json.obj("showBanner", true, "countryCode", "ES", "regionCode", "",
                        "templateType", "GDPR", "globalOptOutData", optOut),
                "bannerUIData", Json.obj(
                        "general", Json.obj("useRTL", false),
                        "title", "We value your privacy",
                        "description", "We and our partners use cookies and similar technologies to measure "
                                + "the use of the app and to show relevant advertising. You can accept all, reject "
                                + "all or choose in the settings.",
                        "acceptAllText", "Accept all",
                        "rejectAllText", "Reject all",
                        "settingsText", "Settings",
                        "vendorListText", "List of partners"),
                "pcUIData", Json.obj(
                        "title", "Privacy preference centre",
                        "description", "Choose which purposes you allow. You can change your choice at any time "
                                + "in the app's settings.",
                        "confirmText", "Confirm my choices",
                        "consentLabel", "Consent",
                        "legIntLabel", "Legitimate interest",
                        "vendorListText", "List of partners",
                        "sdkListText", "SDKs used",
                        "groupDetailsText", "Details",
                        "closeLabel", "Close",
                        "purposeTree", Json.obj("purposes", Arrays.asList(
                                Json.obj("groupId", "C0001", "groupName", "Strictly necessary",
                                        "groupDescription", "Needed for the app to work; always active.",
                                        "consentToggleStatus", -1, "type", "COOKIE",
                                        "firstPartyCookies", Arrays.asList()),
                                Json.obj("groupId", "C0002", "groupName", "Analytics",
                                        "groupDescription", "Counts visits and measures how the app is used.",
                                        "type", "COOKIE", "firstPartyCookies", Arrays.asList(
                                                sdk("firebase", "Firebase Analytics", "Usage statistics"))),
                                Json.obj("groupId", "C0004", "groupName", "Targeting",
                                        "groupDescription", "Shows advertising that matches your interests.",
                                        "type", "COOKIE", "firstPartyCookies", Arrays.asList(
                                                sdk("appsflyer", "AppsFlyer", "Install attribution"),
                                                sdk("facebook", "Facebook", "Advertising measurement")))))));
    }
}
