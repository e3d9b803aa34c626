/*
 * Holds a fixed catalogue of analytics event names, grouped by screen or flow under the header
 * comments. Each constant pairs a Kotlin identifier with the exact string kept in `value`. That
 * string, not the constant name, is the name the event carries, and the two often differ in
 * wording, case and separators. The enum has no behaviour of its own: no methods, no validation,
 * and no lookup from a string back to a constant.
 */
package net.wellavik.wedshoots.modules.analytics.domain.entities

/**
 * `value` is the only per-constant data. Kotlin's generated `valueOf` matches constant names, not
 * `value`, so turning a recorded string back into a constant means scanning `entries` and
 * comparing `value` exactly, case included. Inserting a constant shifts the `ordinal` of every
 * constant declared after it, while names and values stay fixed.
 */
enum class TrackingEvent(val value: String) {
    // ALBUM DOWNLOAD
    ALBUM_DOWNLOAD_OPENED("albumDownloadOpened"),
    /**
     * Within a group, the strings end in "Opened" for a screen being shown and "Touched" for a
     * control being pressed. This pairing is only a naming habit; nothing in the enum ties an
     * opened event to its touched events.
     */
    ALBUM_DOWNLOAD_CANCEL_TOUCHED("albumDownloadCancelTouched"),
    ALBUM_DOWNLOAD_DOWNLOAD_TOUCHED("albumDownloadDownloadTouched"),
    // MENU
    MENU_PHOTOS_TOUCHED("menuPhotosTouched"),
    MENU_PARTICIPANTS_TOUCHED("menuParticipantsTouched"),
    MENU_ACTIVITY_TOUCHED("menuActivityTouched"),
    MENU_WEDDING_WEB_TOUCHED("menuWeddingWebTouched"),
    MENU_MY_PROFILE_TOUCHED("menuMyProfileTouched"),
    MENU_MY_ALBUM_TOUCHED("menuMyAlbumTouched"),
    MENU_JOIN_TO_ALBUM_TOUCHED("menuJoinToAlbumTouched"),
    MENU_ORGANIZER_TOUCHED("menuOrganizerTouched"),
    MENU_CREATE_ALBUM_TOUCHED("menuCreateAlbumTouched"),
    MENU_RATE_APP_TOUCHED("menuRateAppTouched"),
    MENU_SHARE_APP_TOUCHED("menuShareAppTouched"),
    MENU_CLOSE_SESSION_TOUCHED("menuCloseSessionTouched"),
    /**
     * This string differs from ALBUM_SETTINGS_DOWNLOAD_ALBUM_TOUCHED and
     * ALBUM_DOWNLOAD_DOWNLOAD_TOUCHED. Reaching a download from the menu, from album settings or
     * from the download screen therefore yields three separate event names.
     */
    MENU_DOWNLOAD_ALBUM_TOUCHED("menuDownloadAlbumTouched"),
    MENU_TERMS_OF_USE_TOUCHED("menuTermsOfUseTouched"),
    MENU_PRIVACY_POLICY_TOUCHED("menuPrivacyPolicyTouched"),
    MENU_CHANGE_LANGUAGE_TOUCHED("menuChangeLanguageTouched"),

    // USER PROFILE
    USER_PROFILE_OPENED("userProfileOpened"),
    USER_PROFILE_SETTINGS_OPENED("userProfileSettingsOpened"),
    /**
     * The USER PROFILE group mixes prefixes: the two opened events start with "userProfile", while
     * the rest start with "profile" or "profileSettings". A prefix search on "userProfile" would
     * miss most of the group.
     */
    PROFILE_EDIT_PROFILE_TOUCHED("profileEditProfileTouched"),
    PROFILE_GRID_FILTER_TOUCHED("profileGridFilterTouched"),
    PROFILE_BIG_PHOTOS_FILTER_TOUCHED("profileBigPhotosFilterTouched"),
    PROFILE_ACTIVITY_FILTER_TOUCHED("profileActivityFilterTouched"),
    PROFILE_SETTINGS_SAVE_TOUCHED("profileSettingsSaveTouched"),
    PROFILE_SETTINGS_CHANGE_AVATAR_TOUCHED("profileSettingsChangeAvatarTouched"),
    PROFILE_SETTINGS_CANCEL_TOUCHED("profileSettingsCancelTouched"),
    /**
     * Each toggle has one constant for On and another for Off rather than a single event with a
     * flag. The chosen constant alone carries the new state, so adding a toggle means adding both
     * halves.
     */
    PROFILE_SETTINGS_LIKES_ON_TOUCHED("profileSettingsLikesOnTouched"),
    PROFILE_SETTINGS_LIKES_OFF_TOUCHED("profileSettingsLikesOffTouched"),
    PROFILE_SETTINGS_COMMENTS_ON_TOUCHED("profileSettingsCommentsOnTouched"),
    PROFILE_SETTINGS_COMMENTS_OFF_TOUCHED("profileSettingsCommentsOffTouched"),
    PROFILE_SETTINGS_PHOTOS_ON_TOUCHED("profileSettingsPhotosOnTouched"),
    PROFILE_SETTINGS_PHOTOS_OFF_TOUCHED("profileSettingsPhotosOffTouched"),
    PROFILE_SETTINGS_DELETE_PROFILE_TOUCHED("profileSettingsDeleteProfileTouched"),
    PROFILE_SETTINGS_CHANGE_PASSWORD_TOUCHED("profileSettingsChangePasswordTouched"),

    // CHANGE PASSWORD
    PASSWORD_CHANGE_OPENED("passwordChangeOpened"),
    PASSWORD_CHANGE_SAVE_TOUCHED("passwordChangeSaveTouched"),
    PASSWORD_CHANGE_CANCEL_TOUCHED("passwordChangeCancelTouched"),

    // COVER ALBUM
    ALBUM_COVER_EDIT_OPENED("albumCoverEditOpened"),
    ALBUM_COVER_EDIT_EDIT_TOUCHED("albumCoverEditEditTouched"),

    // PARTICIPANTS
    PARTICIPANTS_VIEW_OPENED("participantsViewOpened"),

    // URL Wedding
    ALBUM_URL_OPENED("albumURLOpened"),
    /**
     * These strings keep "URL" upper-case inside otherwise camelCase names, e.g.
     * "albumURLWebVisibleOnTouched". Any case-sensitive comparison must use that exact spelling.
     */
    ALBUM_URL_WEB_VISIBLE_ON_TOUCHED("albumURLWebVisibleOnTouched"),
    ALBUM_URL_WEB_VISIBLE_OFF_TOUCHED("albumURLWebVisibleOffTouched"),
    ALBUM_URL_COPY_LINK_TOUCHED("albumURLCopyLinkTouched"),
    ALBUM_URL_CHANGED("albumURLChanged"),

    // ALBUM SETTINGS
    ALBUM_SETTINGS_OPENED("albumSettingsOpened"),
    ALBUM_SETTINGS_TITLE_CHANGED("albumSettingsTitleChanged"),
    ALBUM_SETTINGS_ALBUM_TITLE_TOUCHED("albumSettingsAlbumTitleTouched"),
    ALBUM_SETTINGS_COVER_TOUCHED("albumSettingsCoverTouched"),
    ALBUM_SETTINGS_WEDDING_WEB_TOUCHED("albumSettingsWeddingWebTouched"),
    ALBUM_SETTINGS_GUESTS_TOUCHED("albumSettingsGuestsTouched"),
    /**
     * The identifier says SHARED, but the string says "Share" and has no On or Off. It stays
     * distinct from ALBUM_SETTINGS_SHARE_ALBUM_ON_TOUCHED and
     * ALBUM_SETTINGS_SHARE_ALBUM_OFF_TOUCHED, which add "On"/"Off" before "Touched".
     */
    ALBUM_SETTINGS_SHARED_ALBUM_TOUCHED("albumSettingsShareAlbumTouched"),
    ALBUM_SETTINGS_DOWNLOAD_ALBUM_TOUCHED("albumSettingsDownloadAlbumTouched"),
    ALBUM_SETTINGS_BACK_TO_ALBUM_TOUCHED("albumSettingsBackToAlbumTouched"),
    /**
     * The identifier says DISABLE, while both strings say "Disabled". Searching recorded data by
     * the constant's wording would not find them.
     */
    ALBUM_SETTINGS_DISABLE_ON_TOUCHED("albumSettingsDisabledOnTouched"),
    ALBUM_SETTINGS_DISABLE_OFF_TOUCHED("albumSettingsDisabledOffTouched"),
    ALBUM_SETTINGS_IMAGE_DOWNLOAD_ON_TOUCHED("albumSettingsImageDownloadOnTouched"),
    ALBUM_SETTINGS_IMAGE_DOWNLOAD_OFF_TOUCHED("albumSettingsImageDownloadOffTouched"),
    ALBUM_SETTINGS_IMAGE_SHARE_ON_TOUCHED("albumSettingsImageShareOnTouched"),
    ALBUM_SETTINGS_IMAGE_SHARE_OFF_TOUCHED("albumSettingsImageShareOffTouched"),
    ALBUM_SETTINGS_SHARE_ALBUM_ON_TOUCHED("albumSettingsShareAlbumOnTouched"),
    ALBUM_SETTINGS_SHARE_ALBUM_OFF_TOUCHED("albumSettingsShareAlbumOffTouched"),

    // MEDIA
    VIDEO_FRAME_SELECTOR_SHOWED("videoFrameSelectorShowed"),
    VIDEO_SENT("videoSent"),
    VIDEO_FRAME_DID_SELECTED("videoFrameDidSelected"),
    /**
     * Gallery and camera uploads of a photo are recorded under different strings, so the source of
     * a sent photo is fixed by which of the two constants is chosen.
     */
    PHOTO_SENT_FROM_GALLERY("photoSentFromGallery"),
    PHOTO_SENT_FROM_CAMERA("photoSentFromCamera"),
    STICKER_ADDED_IN_PHOTO("stickerAddedInPhoto"),
    TEXT_ADDED_IN_PHOTO("textAddedInPhoto"),
    DRAW_ADDED_IN_PHOTO("drawAddedInPhoto"),
    IMAGE_COMMENTED("imageCommented"),

    // ALBUM VIEW
    HOME_TAKE_PHOTO_TOUCHED("homeTakePhotoTouched"),
    HOME_BIG_PHOTOS_FILTER_TOUCHED("homeBigPhotosFilterTouched"),
    HOME_GRID_FILTER_TOUCHED("homeGridFilterTouched"),
    HOME_ACTIVITIES_FILTER_TOUCHED("homeActivitiesFilterTouched"),
    HOME_GUESTS_FILTER_TOUCHED("homeGuestsFilterTouched"),
    /**
     * This entry sits in the ALBUM VIEW group but its string has no "home" prefix, unlike its
     * neighbours. It cannot be found by filtering on that prefix.
     */
    OPEN_HAMBURGER_MENU("openHamburgerMenu"),
    HOME_LIKE_TOUCHED("homeLikeTouched"),
    /**
     * A double touch on like has its own string, separate from HOME_LIKE_TOUCHED. The slider group
     * repeats the same single/double split.
     */
    HOME_LIKE_DOUBLE_TOUCHED("homeLikeDoubleTouched"),
    HOME_COMMENT_TOUCHED("homeCommentTouched"),
    HOME_PROFILE_TOUCHED("homeProfileTouched"),
    HOME_INVITE_FRIENDS_TOUCHED("homeInviteFriendsTouched"),
    HOME_PHOTO_TOUCHED("homePhotoTouched"),

    // ACTIVITIES VIEW
    ACTIVITIES_VIEW_OPENED("activitiesViewOpened"),
    ACTIVITIES_AVATAR_TOUCHED("activitiesAvatarTouched"),
    ACTIVITIES_ACTIVITY_TOUCHED("activitiesActivityTouched"),
    /**
     * This entry sits under ACTIVITIES VIEW but its string starts with "participantView". It
     * groups by prefix with the participants screen rather than with the activities events.
     */
    PARTICIPANT_VIEW_PARTICIPANT_TOUCHED("participantViewParticipantTouched"),
    ACTIVITIES_VIEW_CLOSED("activitiesViewClosed"),

    // SLIDER
    SLIDER_OPENED("sliderOpened"),
    SLIDER_LIKE_TOUCHED("sliderLikeTouched"),
    SLIDER_LIKE_DOUBLE_TOUCHED("sliderLikeDoubleTouched"),
    SLIDER_COMMENT_TOUCHED("sliderCommentTouched"),
    SLIDER_DOWNLOAD_TOUCHED("sliderDownloadTouched"),
    SLIDER_SHARE_PHOTO_TOUCHED("sliderSharePhotoTouched"),
    SLIDER_DELETE_TOUCHED("sliderDeleteTouched"),
    SLIDER_CLOSE_TOUCHED("sliderCloseTouched"),

    // ONBOARDING
    ONBOARDING_OPENED("Onboarding_Opened "),
    /**
     * The string does not follow the identifier's wording. The same string family is used by the
     * ACCESS WITH CODE group further down.
     */
    ONBOARDING_ACCESS_WITH_CODE("onboardingWellaRen"),
    ONBOARDING_SHOW_COUNTRIES("onboardingShowCountries"),
    ONBOARDING_NEW_ALBUM("onboardingNewAlbum"),
    ONBOARDING_LOGIN("onboardingLogIn"),

    // JOIN TO WEDDING VIEW
    JOIN_TO_WEDDING_VIEW_OPENED("joinToWeddingView_Opened"),
    JOIN_TO_WEDDING_VIEW_TERMS_TOUCHED("joinToWeddingView_termsTouched"),
    JOIN_TO_WEDDING_VIEW_BACK_TOUCHED("joinToWeddingView_backTouched"),
    JOIN_TO_WEDDING_VIEW_FACEBOOK_TOUCHED("joinToWeddingView_facebookTouched"),
    JOIN_TO_WEDDING_VIEW_REGISTER_TOUCHED("joinToWeddingView_registerTouched"),
    JOIN_TO_WEDDING_VIEW_FACEBOOK_SDK_OK("joinToWeddingView_facebookSDKOK"),
    JOIN_TO_WEDDING_VIEW_FACEBOOK_SDK_FAIL("joinToWeddingView_facebookSDKFail"),
    JOIN_TO_WEDDING_VIEW_FACEBOOK_LOGIN_OK("joinToWeddingView_facebookLoginOK"),
    JOIN_TO_WEDDING_VIEW_FACEBOOK_REGISTER_OK("joinToWeddingView_facebookRegisterOK"),
    JOIN_TO_WEDDING_VIEW_FACEBOOK_ASSOCIATE_ERROR("joinToWeddingView_FBAssociateError"),
    JOIN_TO_WEDDING_VIEW_FACEBOOK_ASSOCIATE_OK("joinToWeddingView_facebookAssociateOk"),
    /**
     * This is the only string here that uses a hyphen. It also has no screen prefix even though it
     * is declared inside the JOIN TO WEDDING VIEW group.
     */
    FILTER_SELECTED("filter-selected"),

    // JOIN TO WEDDING FORM
    JOIN_TO_WEDDING_FORM_OPENED("joinToWeddingForm_Opened"),
    JOIN_TO_WEDDING_FORM_TERMS_OF_USE_TOUCHED("joinToWeddingForm_termsOfUseTouched"),
    JOIN_TO_WEDDING_FORM_PRIVACY_POLICY_TOUCHED("joinToWeddingForm_privacyPolicyTouched"),
    JOIN_TO_WEDDING_FORM_BACK_TOUCHED("joinToWeddingForm_backTouched"),
    JOIN_TO_WEDDING_FORM_REGISTER_TOUCHED("joinToWeddingForm_registerTouched"),
    JOIN_TO_WEDDING_FORM_LOGIN_TOUCHED("joinToWeddingForm_loginTouched"),
    JOIN_TO_WEDDING_FORM_REGISTER_API_OK("joinToWeddingForm_registerAPIOK"),
    /**
     * This string and the next shorten the prefix to "joinToWeddingF_", so they do not share the
     * "joinToWeddingForm_" prefix of the rest of the group.
     */
    JOIN_TO_WEDDING_FORM_REGISTER_ALREADY_USED_EMAIL("joinToWeddingF_registerAlreadyUsedMail"),
    JOIN_TO_WEDDING_FORM_REGISTER_API_UNKNOWN_ERROR("joinToWeddingF_registerAPIUnknownErr"),
    JOIN_TO_WEDDING_FORM_ASSOCIATE_API_ERROR("joinToWeddingForm_associateAPIError"),
    JOIN_TO_WEDDING_FORM_ASSOCIATE_API_OK("joinToWeddingForm_associateAPIOk"),

    // STEP 1
    STEP_1_OPENED("Step1_Opened"),
    STEP_1_TERMS_OF_USE_TOUCHED("Step1_termsOfUseTouched"),
    STEP_1_RECOVER_PASS_TOUCHED("Step1_recoverPassTouched"),
    STEP_1_BACK_TOUCHED("Step1_backTouched"),
    STEP_1_FACEBOOK_TOUCHED("Step1_facebookTouched"),
    STEP_1_FACEBOOK_SDK_OK("Step1_facebookSDKOK"),
    STEP_1_FACEBOOK_SDK_FAIL("Step1_facebookSDKFail"),
    STEP_1_CHANGED_TO_REGISTER_MODE("Step1_changedToRegisterMode"),
    STEP_1_CHANGED_TO_LOGIN_MODE("Step1_changedToLoginMode"),
    STEP_1_REGISTER_TOUCHED("Step1_registerTouched"),
    STEP_1_LOGIN_TOUCHED("Step1_loginTouched"),
    STEP_1_VALIDATE_CALL_OK("Step1_validateCallOk"),
    STEP_1_VALIDATE_CALL_ERROR("Step1_validateCallError"),
    STEP_1_FACEBOOK_LOGIN_OK("Step1_facebookLoginOk"),
    /**
     * A successful login is split by outcome into several constants (plain, no owner, owner, no
     * album), each with its own string. Which one is chosen carries the outcome, and the same
     * split repeats for password login below.
     */
    STEP_1_FACEBOOK_LOGIN_OK_NO_OWNER("Step1_facebookLoginOkNoOwner"),
    STEP_1_FACEBOOK_LOGIN_OK_OWNER("Step1_facebookLoginOkOwner"),
    STEP_1_FACEBOOK_LOGIN_OK_NO_ALBUM("Step1_facebookLoginOkNoAlbum"),
    /**
     * The string shortens "facebookLogin" to "FBLogin", unlike the rest of the group.
     */
    STEP_1_FACEBOOK_LOGIN_ERROR_USER_DOES_NOT_EXIST("Step1_FBLoginErrorUserDoesNotExist"),
    STEP_1_FACEBOOK_LOGIN_ERROR("Step1_facebookLoginError"),
    STEP_1_LOGIN_OK("Step1_loginOk"),
    STEP_1_LOGIN_OK_NO_OWNER("Step1_loginOkNoOwner"),
    STEP_1_LOGIN_OK_OWNER("Step1_loginOkOwner"),
    STEP_1_LOGIN_OK_NO_ALBUM("Step1_loginOkNoAlbum"),
    STEP_1_LOGIN_ERROR_MAIL_OR_PASS("Step1_loginErrorMailOrPass"),
    STEP_1_LOGIN_ERROR("Step1_loginError"),

    // STEP 2
    STEP_2_OPENED("Step2_Opened"),
    STEP_2_BACK_TOUCHED("Step2_backTouched"),
    STEP_2_CLOSE_TOUCHED("Step2_closeTouched"),
    STEP_2_CREATE_ALBUM_TOUCHED("Step2_createAlbumTouched"),
    STEP_2_FORM_VALID_OK("Step2_formValidOk"),
    STEP_2_FORM_VALID_ERROR("Step2_formValidError"),
    STEP_2_DIRECT_ALBUM_CREATION("Step2_directAlbumCreation"),
    STEP_2_USER_REGISTER_AND_CREATE("Step2_userRegisterAndCreate"),
    STEP_2_USER_ROLE_TOUCHED("Step2_userRoleTouched"),
    STEP_2_COUPLE_ROLE_TOUCHED("Step2_coupleRoleTouched"),
    STEP_2_REGISTER_OK("Step2_registerOk"),
    STEP_2_REGISTER_ERROR("Step2_registerError"),
    STEP_2_ALBUM_CREATE_OK("Step2_albumCreateOk"),
    STEP_2_ALBUM_CREATE_ERROR("Step2_albumCreateError"),
    STEP_2_TERMS_OF_USE_TOUCHED("Step2_termsOfUseTouched"),
    STEP_2_PRIVACY_POLICY_TOUCHED("Step2_privacyPolicyTouched"),

    // PASSWORD RECOVER
    PASSWORD_RECOVERY_OPENED("PasswordRecovery_Opened"),
    PASSWORD_RECOVERY_BACK_TOUCHED("PasswordRecovery_backTouched"),
    PASSWORD_RECOVERY_RECOVER_TOUCHED("PasswordRecovery_recoverTouched"),
    PASSWORD_RECOVERY_RECOVER_STARTED("PasswordRecovery_recoverStarted"),
    PASSWORD_RECOVERY_RECOVER_OK("PasswordRecovery_recoverOK"),
    PASSWORD_RECOVERY_RECOVER_ERROR("PasswordRecovery_recoverError"),

    // USER LOGIN
    USER_LOGIN_OPENED("UserLogin_Opened"),
    /**
     * USER LOGIN strings mix underscores and camelCase within one name, e.g.
     * "UserLogin_facebookSDK_OK". Each must be matched exactly as written.
     */
    USER_LOGIN_BACK_TOUCHED("UserLogin_back_touched"),
    USER_LOGIN_FACEBOOK_TOUCHED("UserLogin_facebook_touched"),
    USER_LOGIN_FACEBOOK_SDK_OK("UserLogin_facebookSDK_OK"),
    USER_LOGIN_FACEBOOK_SDK_ERROR("UserLogin_facebookSDK_ERROR"),
    USER_LOGIN_RECOVER_TOUCHED("UserLogin_recover_touched"),
    USER_LOGIN_LOGIN_TOUCHED("UserLogin_login_touched"),
    USER_LOGIN_LOGIN_STARTED("UserLogin_login_started"),
    USER_LOGIN_FACEBOOK_CALL_OK("UserLogin_facebookCall_OK"),
    USER_LOGIN_FACEBOOK_CALL_OK_ASSOCIATE("UserLogin_facebookCall_OK_Associate"),
    USER_LOGIN_FACEBOOK_CALL_OK_ALBUM_SELECTOR("UserLogin_facebookCall_OK_AlbumSelector"),
    /**
     * The string is abbreviated to "FBCall" and "ERR_USER_DOESNT_EXIST", so it cannot be derived
     * from the constant name.
     */
    USER_LOGIN_FACEBOOK_CALL_ERROR_USER_DOES_NOT_EXIST("UserLogin_FBCall_ERR_USER_DOESNT_EXIST"),
    USER_LOGIN_FACEBOOK_CALL_ERROR("UserLogin_facebookCall_ERROR"),
    USER_LOGIN_LOGIN_CALL_OK("UserLogin_loginCall_Ok"),
    USER_LOGIN_LOGIN_CALL_OK_ASSOCIATE("UserLogin_loginCall_Ok_Associate"),
    USER_LOGIN_LOGIN_CALL_OK_ALBUM_SELECTOR("UserLogin_loginCall_Ok_AlbumSelector"),
    /**
     * The identifier also names a mail/password case, but the string only says "USER_NOT_FOUND".
     * That wording is all the recorded event carries.
     */
    USER_LOGIN_LOGIN_CALL_ERROR_USER_NOT_FOUND_OR_MAIL_PASS(
        "UserLogin_loginCall_ERR_USER_NOT_FOUND"
    ),
    USER_LOGIN_LOGIN_CALL_ERROR("UserLogin_loginCall_ERROR"),
    USER_LOGIN_ASSOCIATE_CALL_ERROR("UserLogin_associateCall_ERROR"),
    USER_LOGIN_ASSOCIATE_CALL_OK("UserLogin_associateCall_OK"),

    // ACCESS WITH CODE
    ACCESS_WITH_CODE_OPENED("WellaRen_Opened"),
    ACCESS_WITH_CODE_BACK_TOUCHED("WellaRen_back_touched"),
    ACCESS_WITH_CODE_ACCESS_TOUCHED("WellaRen_access_touched"),
    ACCESS_WITH_CODE_QR_TOUCHED("WellaRen_QR_touched"),
    ACCESS_WITH_CODE_JOIN_WITH_SCANNED_QR("WellaRen_join_with_scanned_QR"),
    ACCESS_WITH_CODE_JOIN_WITH_MANUAL_CODE("WellaRen_join_with_manual_code"),
    ACCESS_WITH_CODE_JOIN_ERROR_NO_CONNECTION("WellaRen_join_ERROR_no_connection"),
    ACCESS_WITH_CODE_JOIN_ERROR_0_LENGTH_CODE("WellaRen_join_ERROR_0_length_code"),
    ACCESS_WITH_CODE_JOIN_INVALID_CODE("WellaRen_join_invalid_code"),
    ACCESS_WITH_CODE_JOIN_STARTED("WellaRen_join_started"),
    ACCESS_WITH_CODE_CLOSE_TOUCHED("WellaRen_close_touched"),
    ACCESS_WITH_CODE_REQUEST_ALBUM_OK("WellaRen_request_album_ok"),
    /**
     * This string and the next cut their last word short ("assoc", "regist"). That keeps them
     * distinct from each other and from ACCESS_WITH_CODE_REQUEST_ALBUM_OK.
     */
    ACCESS_WITH_CODE_REQUEST_ALBUM_OK_ASSOCIATE("WellaRen_request_album_ok_assoc"),
    ACCESS_WITH_CODE_REQUEST_ALBUM_OK_REGISTER("WellaRen_request_album_ok_regist"),
    ACCESS_WITH_CODE_REQUEST_ALBUM_ERROR_ALBUM_NOT_FOUND("WellaRen_request_album_NOT_FOUND"),
    ACCESS_WITH_CODE_REQUEST_ALBUM_ERROR_INVALID_CODE("WellaRen_request_album_INVALID"),
    ACCESS_WITH_CODE_REQUEST_ALBUM_ERROR("WellaRen_request_album_ERROR"),
    ACCESS_WITH_CODE_REQUEST_ASSOCIATE_ERROR("WellaRen_request_associate_ERROR"),
    ACCESS_WITH_CODE_REQUEST_ASSOCIATE_OK("WellaRen_request_associate_OK"),

    // ALBUM SELECTOR
    ALBUM_SELECTOR_OPENED("AlbumSelector_Opened"),
    /**
     * Two constants split the albums-obtained result by count: one string for zero albums and one
     * for more than zero.
     */
    ALBUM_SELECTOR_ALBUMS_OBTAINED_MORE_THAN_0("AlbumSelector_albums_got_more_than_0"),
    ALBUM_SELECTOR_ALBUMS_OBTAINED_0("AlbumSelector_albums_got_0"),
    ALBUM_SELECTOR_ALBUM_SELECTED("AlbumSelector_album_selected"),
    ALBUM_SELECTOR_DELETE_TOUCHED("AlbumSelector_delete_touched"),
    ALBUM_SELECTOR_DELETE_CALL_OK("AlbumSelector_delete_call_OK"),
    ALBUM_SELECTOR_DISCONNECT_TOUCHED("AlbumSelector_disconnect_touched"),
    ALBUM_SELECTOR_JOIN_TO_WEDDING_TOUCHED("AlbumSelector_join_to_wedding_touched"),
    ALBUM_SELECTOR_CREATE_WEDDING_TOUCHED("AlbumSelector_create_wedding_touched"),

    // RECEPTION
    RECEPTION_OPENED("Reception_Opened "),

    // CITY PICKER
    CITY_PICKER_OPENED("CityPicker_Opened "),
    CITY_PICKER_CLEAR_TOUCHED("CityPicker_clear_touched "),
    CITY_PICKER_CLOSE_TOUCHED("CityPicker_close_touched "),
    CITY_PICKER_ADD_VENUE_TOUCHED("CityPicker_add_venue_touched "),
    CITY_PICKER_CITY_SELECTED("CityPicker_city_selected "),
    CITY_PICKER_RECEPTION_SELECTED("CityPicker_reception_selected "),

    // PASSWORD RESET
    PASS_RESET_OPENED("PassReset_opened"),
    PASS_RESET_SAVE_TOUCHED("PassReset_SaveTouched"),
    PASS_RESET_BACK("PassReset_back"),
    PASS_RESET_API_ERROR("PassReset_api_error"),
    PASS_RESET_API_DONE("PassReset_api_done"),
    PASS_RESET_API_DONE_ALBUMSELECTOR("PassReset_api_done_AlbumSelector"),
    PASS_RESET_ASSOCIATECALL_ERROR("PassReset_associateCall_ERROR"),
    PASS_RESET_API_DONE_ASSOCIATE("PassReset_api_done_Associate"),
    /**
     * The identifier is spelled ASSOCIEATECALL while its string is "PassReset_associateCall_OK".
     * Code must use the identifier exactly as declared.
     */
    PASS_RESET_ASSOCIEATECALL_OK("PassReset_associateCall_OK"),

    // PUSH NOTIFICATIONS
    ACCESS_WITH_CODE_REMOTE_NOTI("access_with_code_remote_noti"),
    PHOTO_OPENED_FROM_REMOTE_NOTI("photo_opened_from_remote_noti"),
    COMMENT_OPENED_FROM_REMOTE_NOTI("comment_opened_from_remote_noti"),
    ACTIVITY_OPENED_FROM_REMOTE_NOTI("activity_opened_from_remote_noti"),
    SHARE_OPENED_FROM_REMOTE_NOTI("share_opened_from_remote_noti"),

    // REVIEW VIEW
    REVIEW_VIEW_OPENED("ReviewView_opened"),
    REVIEW_VIEW_CLOSED("ReviewView_closed"),
    REVIEW_VIEW_APPSTORE_OPENED("ReviewView_appStore_opened"),
    REVIEW_VIEW_SEND_FEEDBACK_TOUCHED("ReviewView_sendFeedback_touched"),
    REVIEW_VIEW_FIRST_STEP_SEND_TOUCH("ReviewView_first_step_send_touch"),

    // ADD EXTERNALS
    ADD_EXTERNAL_IMAGES("ExternalImages_added"),
    ADD_EXTERNAL_IMAGES_WITHOUT_SESSION("ExternalImages_added_no_session"),
    ADD_EXTERNAL_VIDEOS_WITHOUT_SESSION("ExternalVideos_added_no_session"),

    // FACEBOOK
    FACEBOOK_TERMS_OF_USE_TOUCHED("Facebook_termsOfUseTouched"),
    FACEBOOK_PRIVACY_POLICY_TOUCHED("Facebook_privacyPolicyTouched"),
    /**
     * The string is only "FBKO", with no group prefix, so it is the shortest name in the
     * catalogue.
     */
    FACEBOOK_KO("FBKO"),

    // RATING AND FEEDBACK
    SUBMITS_RATING("submits_rating"),
    DISMISSES_REVIEW_PROMPT("dismisses_review_prompt"),
    /**
     * The identifier says SEND but the string says "submits_feedback", matching the
     * "submits_rating" form. It is distinct from REVIEW_VIEW_SEND_FEEDBACK_TOUCHED.
     */
    SEND_FEEDBACK("submits_feedback"),
    /**
     * This is the last constant and has no trailing comma. Appending a constant needs a comma
     * here, and adding members to the enum body needs a semicolon after the final constant.
     */
    DISMISSES_FEEDBACK_PROMPT("dismisses_feedback_prompt")
}
