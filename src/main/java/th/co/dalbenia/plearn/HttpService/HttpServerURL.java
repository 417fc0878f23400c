/*
 * Supplies the network locations the app talks to and one local directory path. Six host roots are
 * handed out through relocate, which reads the plearn.server system property on every call, so a
 * root can be redirected at run time without editing the constants. Every other getter returns a
 * fixed string exactly as stored: relative request paths that start with a slash, path segments,
 * two password values, a package name and a complete reward link. getRootFilePart builds its path
 * from the Android Context passed in rather than from any field. The class keeps no mutable state,
 * so separate instances return identical values.
 */
package th.co.dalbenia.plearn.HttpService;

import android.content.Context;

public class HttpServerURL {
    /**
     * Builds a path under the app's external files directory, going through the application
     * context so the result does not depend on which component passed the context in. Only the
     * string is built: nothing here creates the superbowl_download folder or checks that it
     * exists, so a caller that writes into it needs the folder to exist first.
     */
    public String getRootFilePart(Context context) {
        // getExternalFilesDir(null) returns the top app-specific directory, or null when shared
        // storage is unavailable; string concatenation then yields the text null followed by the
        // suffix instead of throwing.
        String privateRootDir = context.getApplicationContext().getExternalFilesDir(null) + "/superbowl_download";
        return privateRootDir;
    }

    /**
     * Host roots carry a scheme and no trailing slash. These fields are package-private, so code
     * in the same package that reads them directly gets the literal value and skips relocate; only
     * the getters honour plearn.server.
     */
    final String host_server_api = "https://api.portal.example";
    final String host_server_library = "https://library.portal.example";
    /**
     * Unlike the other roots, this one already carries a path and ends with an empty query value,
     * so a value appended to it fills that parameter; relocate keeps everything after the scheme,
     * path and query included.
     */
    final String host_server_vms_survey_flipit2 = "https://api.portal.example/survey/detail/40006?token=";
    final String host_server_dtac = "https://www.carrier.example";
    final String host_server_lms = "https://lms.carrier.example";
    final String host_server_vms = "https://vms.carrier.example";
    /**
     * Returned unchanged by getDigixZipPassword and getDigixPDFPassword; nothing in this class
     * uses them itself.
     */
    final String digixZipPassword = "<ZIP_PASSWORD>";
    final String digixPDFPassword = "<PDF_PASSWORD>";
    /**
     * Path segments with one leading slash and no trailing slash; they lack the /api prefix of the
     * request paths below.
     */
    final String part_rooms = "/rooms";
    final String part_benefitrooms = "/benefitrooms";
    final String part_employeedeal = "/employeedeal";
    final String part_surveys = "/surveys";
    /**
     * An Android application package name, returned as is; it is not resolved or checked here.
     */
    final String appDtacRewardPackageName = "th.co.crie.tron2.android";
    /**
     * A complete link with its own scheme and host, so it is returned directly and never passes
     * through relocate; setting plearn.server leaves it pointing at its original host.
     */
    final String dtac_reward_link = "http://eservice.carrier.example/MDL/reward/gotoReward/v1?partnerID=<PARTNER_ID>&cmpgCode=<CAMPAIGN_CODE>";
    /**
     * Request paths from here on are relative: each starts with a slash and carries no host, so it
     * only forms a full address once placed after a host root.
     */
    final String apiNotificationUpdateFirebaseToken = "/api/notification/UpdateFirebaseToken";
    final String apiNotificationsettingGettopicbytoken = "/api/notificationsetting/gettopicbytoken";

    final String apiLogin = "/api/login";
    final String apiRequestotp = "/api/requestotp";
    final String apiAppLaunch = "/api/app/Launch";
    final String apiAppGetMenuCenter = "/api/app/GetMenuCenter";
    final String apiAppGetServiceLinks = "/api/app/GetServiceLinks";
    final String apiAppGetAppLinks = "/api/app/GetAppLinks";
    final String apiUserLoginV2 = "/api/user/loginV2";
    final String apiUserLoginByEmail = "/api/user/LoginByEmail";
    final String apiUserRequestOTPByPhone = "/api/user/RequestOTPByPhone";
    final String apiUserLoginByPhone = "/api/user/LoginByPhone";
    final String apiUserRequestOTPByEmail = "/api/user/RequestOTPByEmail";
    final String apiUserLoginByEmailOtp = "/api/user/LoginByEmailOtp";
    final String apiUserLoginByEmailNonPassword = "/api/user/LoginByEmailNonPassword";
    final String apiUserForgotPassword = "/api/user/ForgotPassword";
    final String apiUserRegister = "/api/user/Register";
    final String apiUserGetMenuApp = "/api/user/GetMenuApp";
    final String apiUserChangePassword = "/api/user/ChangePassword";
    /**
     * The case of each path is kept exactly as written, here /api/User rather than /api/user; this
     * class does not normalise case, so an edit that changes it changes the request sent.
     */
    final String apiUserCheckDeviceDownload = "/api/User/CheckDeviceDownload";
    final String apiBannerLibarary = "/api/banner/library";
    final String apiAllAboutDtacSearch = "/api/AllAboutDtac/search";
    final String apiPolicyGuideLineSearch = "/api/PolicyGuideLine/search";
    final String apiNewsDetail = "/api/news/detail";
    final String apiNewsLike = "/api/news/like";
    final String apiNewsUnlike = "/api/news/unlike";
    final String apiNewsSearch = "/api/news/search";
    final String apiProductSearch = "/api/product/search";
    final String apiProductShopindex = "/api/product/shopindex";
    /**
     * Despite the Newrelease name, the value is the Product/ShopDetail path, and that is what
     * getApiProductNewrelease hands back.
     */
    final String apiProductNewrelease = "/api/Product/ShopDetail";
    /**
     * This path and apiProgramList carry a v1 version segment after /api, unlike the others.
     */
    final String apiAcademyProgram = "/api/v1/Academy/Program";
    final String apiProgramList = "/api/v1/Program/List";
    final String apiProductPreview = "/api/product/preview";
    final String apiProductDetail = "/api/product/detail";
    final String apiProductRecommend = "/api/product/recommend";
    /**
     * This path and apiProfiles end with a slash, unlike most paths here, so a segment appended to
     * them needs no leading slash of its own.
     */
    final String apiProfile = "/api/profile/";
    final String apiProfileTabcourse = "/api/profile/tabcourse";
    final String apiProfileTabmyteam = "/api/profile/tabmyteam";
    final String apiProfileEdit = "/api/Profile/Edit";
    final String apiProfileUpload = "/api/Profile/Upload";
    final String apiProfileUploadCover = "/api/Profile/UploadCover";
    final String apiProfiles = "/api/profiles/";
    final String apiProfileByLocalID = "/api/profile/ProfileByLocalID";
    final String apiLearnGetCourseDetail = "/api/learn/GetCourseDetail";
    final String apiLibraryCloudLibrary = "/api/Library/CloudLibrary";
    final String apiLibraryAdd = "/api/Library/Add";
    final String apilibraryListVideo = "/api/library/ListVideo";
    final String apilibraryVideoDetail = "/api/library/VideoDetail";
    final String apilibraryPlayVideo = "/api/library/PlayVideo";
    final String apilibraryToggleLikeVideo = "/api/library/ToggleLikeVideo";
    final String apiproductaddrating = "/api/product/addrating";
    final String apiProductRatingByProduct = "/api/Product/RatingByProduct";
    final String apiLearnListCourse = "/api/learn/ListCourse";
    final String apiLearnListCategory = "/api/learn/ListCategory";
    final String apilearnGetCourseByGroup = "/api/learn/GetCourseByGroup";
    final String apiLearnJoinGroup = "/api/learn/JoinGroup";
    final String apiLearnListCourseOnBoard = "/api/learn/ListCourseOnBoard";
    final String apiLearnListCourseMember = "/api/learn/ListCourseMember";
    final String apiLearnEditGroup = "/api/learn/EditGroup";
    final String apiActivityCheckin = "/api/activity/Checkin";
    final String apiActivityListCheckin = "/api/activity/ListCheckin";
    final String apiActivityToggleLike = "/api/activity/ToggleLike";
    final String apiActivityDo = "/api/activity/Do";
    final String apiActivityListComment = "/api/activity/ListComment";
    final String apiActivityListDiscussion = "/api/activity/ListDiscussion";
    final String apiActivityComment = "/api/activity/Comment";
    final String apiActivityClipUpload = "/api/activity/ClipUpload";
    final String apiActivityListClipUpload = "/api/activity/ListClipUpload";
    final String apiActivityView360Upload = "/api/activity/View360Upload";
    final String apiActivityCreateDiscussion = "/api/activity/CreateDiscussion";
    final String apiActivityListView360 = "/api/activity/ListView360";
    final String apiLearnListCoursePlay = "/api/learn/ListCoursePlay";
    final String apiCoins = "/api/coins";
    final String apiCoinsListRewards = "/api/coins/ListRewards";
    final String apiCoinsRedeemRewards = "/api/coins/RedeemRewards";
    final String apiCoinsListHistory = "/api/coins/ListHistory";
    final String apiCoinsListCoinsRange = "/api/coins/ListCoinsRange";
    final String apiCoinsGiveCoins = "/api/coins/GiveCoins";
    final String apiCoinsRedeemRabbit = "/api/coins/RedeemRabbit";
    final String apiChomchobRequestOTP = "/api/Chomchob/RequestOTP";
    final String apiChomchobRedeem = "/api/Chomchob/Redeem";
    final String apiChomchobResendOTP = "/api/Chomchob/ResendOTP";
    final String apiScannerGiveCoins = "/api/scanner/GiveCoins";
    final String apiPlay = "/api/play";
    final String apiPlayGacha = "/api/play/Gacha";
    final String apiPlayRedeemTickets = "/api/play/RedeemTickets";
    final String apiPlayListActivity = "/api/play/ListActivity";
    final String apiPlayListGachaRewards = "/api/play/ListGachaRewards";
    final String apiPlayListHistory = "/api/play/ListHistory";
    final String apiPlayActivateReward = "/api/play/ActivateReward";
    /**
     * Ends with a slash and, unlike most entries, has no /api prefix.
     */
    final String apiGetInformationGuide = "/guide/";
    final String apiEmployeeDirectoryList = "/api/EmployeeDirectory/List";
    final String apiScannerEmployeeScan = "/api/scanner/EmployeeScan";
    final String apiInboxGetInbox = "/api/inbox/GetInbox";
    final String apiInboxDelete = "/api/inbox/Delete";
    final String apiInboxRead = "/api/inbox/Read";
    final String apiBadgeList = "/api/badge/List";
    final String apiBadgeLastest = "/api/badge/Lastest";
    final String apilearnLanding = "/api/learn/Landing";


    /**
     * Logging and activity-reporting paths in the same relative form as those above.
     */
    final String apiPurchasedLogAdd = "/api/PurchasedLog/Add";
    final String apiLogAddInstallApp = "/api/Log/AddInstallApp";
    final String apiLogAddUpdateApp = "/api/Log/AddUpdateApp";
    final String apiAppActive = "/api/app/Active";

    final String apiLogPressMenu = "/api/Log/PressMenu";



    /**
     * The run-time setting that points the host roots at another server, such as the stub server
     * in stubs/server: with the system property plearn.server set (for example
     * http://127.0.0.1:8080), host H is reached as that root followed by /H. Without it the roots
     * above stand as given.
     */
    static String relocate(String hostRoot) {
        // The property is read on every call and never cached, so setting or clearing it takes
        // effect at the next host getter call.
        String server = System.getProperty("plearn.server");
        // An absent and an empty property both leave the root unchanged, so setting plearn.server
        // to an empty string switches redirection off.
        if (server == null || server.isEmpty()) {
            return hostRoot;
        }
        // indexOf finds the scheme separator and adding 3 skips its three characters, so the
        // scheme is dropped and the rest is kept. With https, :// starts at index 5, so
        // substring(8) keeps what follows it; a root of that scheme and host h becomes the
        // property value, a slash, then h. Each root passed here by the six getters contains the
        // separator. A trailing slash on the property value is not trimmed, so it would produce a
        // double slash.
        return server + "/" + hostRoot.substring(hostRoot.indexOf("://") + 3);
    }

    /**
     * Each getter returns its field unchanged, except the six host getters, which return their host
     * root through relocate. Editing a value alters every request built from it, while renaming a
     * getter only affects its callers.
     */
    public String getHost_server_api() {
        // Once redirected, the original root's scheme is gone, so the scheme comes only from the
        // plearn.server value.
        return relocate(host_server_api);
    }

    public String getHost_server_library() {
        return relocate(host_server_library);
    }

    /**
     * Relocation of this root keeps its path and trailing token query, so a redirected server sees
     * that path under the host segment.
     */
    public String getHost_server_vms_survey_flipit2() {
        return relocate(host_server_vms_survey_flipit2);
    }

    public String getHost_server_vms() {
        return relocate(host_server_vms);
    }

    public String getHost_server_lms() {
        return relocate(host_server_lms);
    }

    public String getHost_server_dtac() {
        return relocate(host_server_dtac);
    }

    /**
     * Path segment getters return their constants directly and are not affected by plearn.server.
     */
    public String getPart_rooms() {
        return part_rooms;
    }

    public String getPart_benefitrooms() {
        return part_benefitrooms;
    }

    public String getPart_employeedeal() {
        return part_employeedeal;
    }

    public String getPart_surveys() {
        return part_surveys;
    }

    public String getDigixZipPassword() {
        return digixZipPassword;
    }

    public String getDigixPDFPassword() {
        return digixPDFPassword;
    }

    public String getAppDtacRewardPackageName() {
        return appDtacRewardPackageName;
    }

    public String getDtac_reward_link() {
        return dtac_reward_link;
    }

    /**
     * These three getters are written on one line but behave like the rest.
     */
    public String getApiPurchasedLogAdd() {return apiPurchasedLogAdd;}

    public String getApiLogAddInstallApp() {return apiLogAddInstallApp;}

    public String getApiLogAddUpdateApp() {return apiLogAddUpdateApp;}

    public String getApiLogPressMenu() {
        return apiLogPressMenu;
    }

    public String getApiNotificationUpdateFirebaseToken() {
        return apiNotificationUpdateFirebaseToken;
    }
    public String getApiNotificationsettingGettopicbytoken() {
        return apiNotificationsettingGettopicbytoken;
    }

    public String getApiLogin() {
        return apiLogin;
    }

    public String getApiRequestotp() {
        return apiRequestotp;
    }

    public String getApiAppLaunch() {
        return apiAppLaunch;
    }

    public String getApiAppGetMenuCenter() {
        return apiAppGetMenuCenter;
    }

    public String getApiAppGetServiceLinks() {
        return apiAppGetServiceLinks;
    }

    public String getApiAppGetAppLinks() {
        return apiAppGetAppLinks;
    }

    public String getApiUserLoginV2() {
        return apiUserLoginV2;
    }

    public String getApiUserLoginByEmail() {
        return apiUserLoginByEmail;
    }

    public String getApiUserRequestOTPByPhone() {
        return apiUserRequestOTPByPhone;
    }

    public String getApiUserLoginByPhone() {
        return apiUserLoginByPhone;
    }

    public String getApiUserRequestOTPByEmail() {
        return apiUserRequestOTPByEmail;
    }

    public String getApiUserLoginByEmailOtp() {
        return apiUserLoginByEmailOtp;
    }

    public String getApiUserLoginByEmailNonPassword() {
        return apiUserLoginByEmailNonPassword;
    }

    public String getApiUserForgotPassword() {
        return apiUserForgotPassword;
    }

    public String getApiUserRegister() {
        return apiUserRegister;
    }

    public String getApiUserGetMenuApp() {
        return apiUserGetMenuApp;
    }

    public String getApiUserChangePassword() {
        return apiUserChangePassword;
    }

    public String getApiUserCheckDeviceDownload() {
        return apiUserCheckDeviceDownload;
    }

    public String getApiBannerLibarary() {
        return apiBannerLibarary;
    }

    public String getApiAllAboutDtacSearch() {
        return apiAllAboutDtacSearch;
    }

    public String getApiPolicyGuideLineSearch() {
        return apiPolicyGuideLineSearch;
    }

    public String getApiNewsDetail() {
        return apiNewsDetail;
    }

    public String getApiNewsLike() {
        return apiNewsLike;
    }

    public String getApiNewsUnlike() {
        return apiNewsUnlike;
    }

    public String getApiNewsSearch() {
        return apiNewsSearch;
    }

    public String getApiProductSearch() {
        return apiProductSearch;
    }

    public String getApiProductShopindex() {
        return apiProductShopindex;
    }

    public String getApiProductNewrelease() {
        return apiProductNewrelease;
    }

    public String getApiAcademyProgram() {
        return apiAcademyProgram;
    }

    public String getApiProgramList() {
        return apiProgramList;
    }

    public String getApiProductPreview() {
        return apiProductPreview;
    }

    public String getApiProductDetail() {
        return apiProductDetail;
    }

    public String getApiProductRecommend() {
        return apiProductRecommend;
    }

    public String getApiProfile() {
        return apiProfile;
    }

    public String getApiProfileTabcourse() {
        return apiProfileTabcourse;
    }

    public String getApiProfileTabmyteam() {
        return apiProfileTabmyteam;
    }

    public String getApiProfileEdit() {
        return apiProfileEdit;
    }

    public String getApiProfileUpload() {
        return apiProfileUpload;
    }

    public String getApiProfileUploadCover() {
        return apiProfileUploadCover;
    }

    public String getApiProfiles() {
        return apiProfiles;
    }

    public String getApiProfileByLocalID() {
        return apiProfileByLocalID;
    }

    public String getApiLearnGetCourseDetail() {
        return apiLearnGetCourseDetail;
    }

    public String getApiLibraryCloudLibrary() {
        return apiLibraryCloudLibrary;
    }

    public String getApiLibraryAdd() {
        return apiLibraryAdd;
    }

    public String getApilibraryListVideo() {
        return apilibraryListVideo;
    }

    public String getApilibraryVideoDetail() {
        return apilibraryVideoDetail;
    }

    public String getApilibraryPlayVideo() {
        return apilibraryPlayVideo;
    }

    public String getApilibraryToggleLikeVideo() {
        return apilibraryToggleLikeVideo;
    }

    public String getApiproductaddrating() {
        return apiproductaddrating;
    }

    public String getApiProductRatingByProduct() {
        return apiProductRatingByProduct;
    }

    public String getApiLearnListCourse() {
        return apiLearnListCourse;
    }

    public String getApiLearnListCategory() {
        return apiLearnListCategory;
    }

    public String getApilearnGetCourseByGroup() {
        return apilearnGetCourseByGroup;
    }

    public String getApiLearnJoinGroup() {
        return apiLearnJoinGroup;
    }

    public String getApiLearnListCourseOnBoard() {
        return apiLearnListCourseOnBoard;
    }

    public String getApiLearnListCourseMember() {
        return apiLearnListCourseMember;
    }

    public String getApiLearnEditGroup() {
        return apiLearnEditGroup;
    }

    public String getApiActivityCheckin() {
        return apiActivityCheckin;
    }

    public String getApiActivityListCheckin() {
        return apiActivityListCheckin;
    }

    public String getApiActivityToggleLike() {
        return apiActivityToggleLike;
    }

    public String getApiActivityDo() {
        return apiActivityDo;
    }

    public String getApiActivityListComment() {
        return apiActivityListComment;
    }

    public String getApiActivityListDiscussion() {
        return apiActivityListDiscussion;
    }

    public String getApiActivityComment() {
        return apiActivityComment;
    }

    public String getApiActivityClipUpload() {
        return apiActivityClipUpload;
    }

    public String getApiActivityListClipUpload() {
        return apiActivityListClipUpload;
    }

    public String getApiActivityView360Upload() {
        return apiActivityView360Upload;
    }

    public String getApiActivityCreateDiscussion() {
        return apiActivityCreateDiscussion;
    }

    public String getApiActivityListView360() {
        return apiActivityListView360;
    }

    public String getApiLearnListCoursePlay() {
        return apiLearnListCoursePlay;
    }

    /**
     * apiCoins and apiPlay are bare prefixes with no trailing slash, unlike apiProfile, so a
     * segment joined after them needs its own leading slash.
     */
    public String getApiCoins() {
        return apiCoins;
    }

    public String getApiCoinsListRewards() {
        return apiCoinsListRewards;
    }

    public String getApiCoinsRedeemRewards() {
        return apiCoinsRedeemRewards;
    }

    public String getApiCoinsListHistory() {
        return apiCoinsListHistory;
    }

    public String getApiCoinsListCoinsRange() {
        return apiCoinsListCoinsRange;
    }

    public String getApiCoinsGiveCoins() {
        return apiCoinsGiveCoins;
    }

    public String getApiCoinsRedeemRabbit() {
        return apiCoinsRedeemRabbit;
    }

    public String getApiChomchobRequestOTP() {
        return apiChomchobRequestOTP;
    }

    public String getApiChomchobRedeem() {
        return apiChomchobRedeem;
    }

    public String getApiChomchobResendOTP() {
        return apiChomchobResendOTP;
    }

    public String getApiScannerGiveCoins() {
        return apiScannerGiveCoins;
    }

    public String getApiPlay() {
        return apiPlay;
    }

    public String getApiPlayGacha() {
        return apiPlayGacha;
    }

    public String getApiPlayRedeemTickets() {
        return apiPlayRedeemTickets;
    }

    public String getApiPlayListActivity() {
        return apiPlayListActivity;
    }

    public String getApiPlayListGachaRewards() {
        return apiPlayListGachaRewards;
    }

    public String getApiPlayListHistory() {
        return apiPlayListHistory;
    }

    public String getApiPlayActivateReward() {
        return apiPlayActivateReward;
    }

    public String getApiGetInformationGuide() {
        return apiGetInformationGuide;
    }

    public String getApiEmployeeDirectoryList() {
        return apiEmployeeDirectoryList;
    }

    public String getApiScannerEmployeeScan() {
        return apiScannerEmployeeScan;
    }

    public String getApiInboxGetInbox() {
        return apiInboxGetInbox;
    }

    public String getApiInboxDelete() {
        return apiInboxDelete;
    }

    public String getApiInboxRead() {
        return apiInboxRead;
    }

    public String getApiBadgeList() {
        return apiBadgeList;
    }

    public String getApiBadgeLastest() {
        return apiBadgeLastest;
    }

    public String getApilearnLanding() {
        return apilearnLanding;
    }

    /**
     * Returned as a plain relative path like the others; it is not relocated, since only host
     * roots pass through relocate.
     */
    public String getApiAppActive() {
        return apiAppActive;
    }
}
