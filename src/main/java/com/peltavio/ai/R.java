package com.peltavio.ai;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int rotate_move_down = 2130772016;
  }

  public static final class color {
    private color() {}

    public static int aceso_purple_60 = 2131099675;

    public static int asklepios_gray_10 = 2131099678;

    public static int asklepios_gray_60 = 2131099679;

    public static int black = 2131099684;

    public static int bpm_line = 2131099685;

    public static int fear_background = 2131099780;

    public static int gen_info_background = 2131099783;

    public static int graph_background = 2131099784;

    public static int graph_line_background = 2131099785;

    public static int heart_beat_background = 2131099786;

    public static int hygieia_red_100 = 2131099789;

    public static int hygieia_red_50 = 2131099790;

    public static int hygieia_red_60 = 2131099791;

    public static int hygieia_red_80 = 2131099792;

    public static int ic_launcher_background = 2131099793;

    public static int panacea_teal_30 = 2131100465;

    public static int panacea_teal_60 = 2131100466;

    public static int primary = 2131100467;

    public static int primary_light = 2131100470;

    public static int primary_text = 2131100473;

    public static int purple_200 = 2131100478;

    public static int purple_500 = 2131100479;

    public static int purple_700 = 2131100480;

    public static int ripple_white = 2131100483;

    public static int secondary = 2131100484;

    public static int shimmer_background = 2131100489;

    public static int teal_200 = 2131100496;

    public static int teal_700 = 2131100497;

    public static int text_uat = 2131100498;

    public static int therapeia_blue_50 = 2131100499;

    public static int therapeia_blue_60 = 2131100500;

    public static int transparent = 2131100503;

    public static int white = 2131100506;

    public static int white_50 = 2131100507;

    public static int white_60 = 2131100508;

    public static int white_shadow = 2131100509;
  }

  public static final class dimen {
    private dimen() {}

    public static int button_width = 2131165268;

    public static int camera_button = 2131165269;

    public static int camera_view_height = 2131165270;

    public static int camera_view_width = 2131165271;

    public static int dialog_reticle_corner_radius = 2131165368;

    public static int dialog_reticle_stroke_width = 2131165369;

    public static int dp_10 = 2131165372;

    public static int dp_12 = 2131165373;

    public static int dp_14 = 2131165374;

    public static int dp_15 = 2131165375;

    public static int dp_16 = 2131165376;

    public static int dp_19 = 2131165377;

    public static int dp_20 = 2131165378;

    public static int dp_24 = 2131165379;

    public static int dp_25 = 2131165380;

    public static int dp_3 = 2131165381;

    public static int dp_30 = 2131165382;

    public static int dp_40 = 2131165383;

    public static int dp_5 = 2131165384;

    public static int dp_7 = 2131165385;

    public static int dp_8 = 2131165386;

    public static int fab_margin = 2131165387;

    public static int sp_12 = 2131166053;

    public static int sp_14 = 2131166054;

    public static int sp_16 = 2131166055;

    public static int sp_18 = 2131166056;

    public static int sp_19 = 2131166057;

    public static int sp_20 = 2131166058;

    public static int sp_24 = 2131166059;
  }

  public static final class drawable {
    private drawable() {}

    public static int arrow_left = 2131230845;

    public static int bg_bottom_card = 2131230849;

    public static int bg_bpm = 2131230850;

    public static int bg_button = 2131230851;

    public static int bg_button_ripple = 2131230852;

    public static int bg_button_with_border = 2131230853;

    public static int bg_camera_button = 2131230854;

    public static int bg_circle = 2131230855;

    public static int bg_emotion = 2131230856;

    public static int bg_emotion_scan = 2131230857;

    public static int bg_gen_info = 2131230858;

    public static int bg_heart_beat_graph = 2131230859;

    public static int bg_uat = 2131230860;

    public static int dotted_line = 2131230960;

    public static int face_abnormalities = 2131230961;

    public static int heart_beat_progress = 2131230964;

    public static int ic_anger_icon = 2131230966;

    public static int ic_app_icon = 2131230967;

    public static int ic_app_logo = 2131230968;

    public static int ic_arrow_drop = 2131230970;

    public static int ic_back = 2131230973;

    public static int ic_baseline_add_24 = 2131230974;

    public static int ic_bpm_circle = 2131230975;

    public static int ic_bpm_ellipse_1 = 2131230976;

    public static int ic_bpm_ellipse_2 = 2131230977;

    public static int ic_bpm_ellipse_3 = 2131230978;

    public static int ic_bpm_icon = 2131230979;

    public static int ic_camera = 2131230986;

    public static int ic_camera_icon = 2131230987;

    public static int ic_copy = 2131230991;

    public static int ic_cross_with_bg = 2131230992;

    public static int ic_disgust_icon = 2131230995;

    public static int ic_double_arrow = 2131230996;

    public static int ic_download_image = 2131230997;

    public static int ic_emotion_result_background = 2131230998;

    public static int ic_exercise = 2131230999;

    public static int ic_face_scan_pro_model = 2131231000;

    public static int ic_fear_icon = 2131231001;

    public static int ic_fsp_info_after = 2131231002;

    public static int ic_fsp_info_before = 2131231003;

    public static int ic_fsp_step_1 = 2131231004;

    public static int ic_fsp_step_2 = 2131231005;

    public static int ic_fsp_step_3 = 2131231006;

    public static int ic_happiness_icon = 2131231039;

    public static int ic_health_connect = 2131231040;

    public static int ic_heart_beat = 2131231041;

    public static int ic_image_slider = 2131231042;

    public static int ic_launcher_background = 2131231044;

    public static int ic_launcher_debug_foreground = 2131231045;

    public static int ic_launcher_foreground = 2131231046;

    public static int ic_mapped_face = 2131231050;

    public static int ic_morning = 2131231057;

    public static int ic_netural_icon = 2131231191;

    public static int ic_night = 2131231192;

    public static int ic_no_internet = 2131231193;

    public static int ic_place_your_fingure_on_camera = 2131231194;

    public static int ic_production = 2131231195;

    public static int ic_rate_app = 2131231196;

    public static int ic_respiratory_rate = 2131231197;

    public static int ic_rotate = 2131231198;

    public static int ic_sadness_icon = 2131231199;

    public static int ic_scan_corner = 2131231200;

    public static int ic_session_image = 2131231202;

    public static int ic_smart_health = 2131231203;

    public static int ic_star = 2131231204;

    public static int ic_switch = 2131231205;

    public static int ic_testing = 2131231206;

    public static int ic_view_details = 2131231208;

    public static int splash_background = 2131231358;

    public static int ti_arrow_left = 2131231359;
  }

  public static final class font {
    private font() {}

    public static int basisgrotesquearabicpro_black = 2131296256;

    public static int basisgrotesquearabicpro_bold = 2131296257;

    public static int basisgrotesquearabicpro_light = 2131296258;

    public static int basisgrotesquearabicpro_medium = 2131296259;

    public static int basisgrotesquearabicpro_regular = 2131296260;

    public static int noto_sans_variable_font = 2131296261;
  }

  public static final class id {
    private id() {}

    public static int DottedLine = 2131361796;

    public static int action_enterYourAgeFragment_to_faceScanProAnalysisFragment = 2131361855;

    public static int action_faceScanCameraFragment_to_enterYourAgeFragment = 2131361856;

    public static int action_faceScanProAnalysisFragment_to_faceScanProResultFragment = 2131361857;

    public static int action_faceScanProAnalysisFragment_to_fixItFragment = 2131361858;

    public static int action_faceScanProCameraFragment_to_faceScanProResultFragment = 2131361859;

    public static int action_faceScanProInfoFragment_to_faceScanCameraFragment = 2131361860;

    public static int action_faceScanProInfoFragment_to_faceScanProAnalysisFragment = 2131361861;

    public static int action_faceScanProInfoFragment_to_faceScanProCameraFragment = 2131361862;

    public static int action_faceScanProInfoFragment_to_faceScanProResultFragment = 2131361863;

    public static int action_faceScanProResultFragment_to_fixItFragment = 2131361864;

    public static int action_healthConnectFragment_to_syncingDoneFragment = 2131361865;

    public static int btContinue = 2131361928;

    public static int btOpenCamera = 2131361929;

    public static int btRateApp = 2131361930;

    public static int btRetry = 2131361931;

    public static int btRunInference = 2131361932;

    public static int btSelectImage = 2131361933;

    public static int btSubmit = 2131361934;

    public static int cameraPreview = 2131361944;

    public static int captureButton = 2131361947;

    public static int circularOverlay = 2131361988;

    public static int circularViewGroup = 2131361989;

    public static int clMain = 2131361990;

    public static int clSelfie = 2131361991;

    public static int clUpload = 2131361992;

    public static int cvAppName = 2131362036;

    public static int cvBack = 2131362037;

    public static int cvBanner = 2131362038;

    public static int cvCapturedImage = 2131362039;

    public static int cvCard = 2131362040;

    public static int cvFaceAbnormality = 2131362041;

    public static int cvIcon = 2131362042;

    public static int cvLogo = 2131362043;

    public static int cvNoFaceDetected = 2131362044;

    public static int cvQuickLinks = 2131362045;

    public static int cvQuickLinksCard = 2131362046;

    public static int cvSmartVitals = 2131362047;

    public static int cvSmartVitalsText = 2131362048;

    public static int cvUploadIcon = 2131362049;

    public static int enterYourAgeFragment = 2131362099;

    public static int faceScanCameraFragment = 2131362104;

    public static int faceScanProAnalysisFragment = 2131362105;

    public static int faceScanProCameraFragment = 2131362106;

    public static int faceScanProInfoFragment = 2131362107;

    public static int faceScanProResultFragment = 2131362108;

    public static int fixItFragment = 2131362122;

    public static int flCamerFragment = 2131362124;

    public static int flContainer = 2131362125;

    public static int flFragmentContainer = 2131362126;

    public static int graphTextureView = 2131362151;

    public static int graphicOverlay = 2131362153;

    public static int graphic_overlay = 2131362154;

    public static int healthConnectFragment = 2131362177;

    public static int health_connect_nav_graph = 2131362178;

    public static int health_connect_nav_host_fragment = 2131362179;

    public static int imageView = 2131362198;

    public static int ivArrow = 2131362231;

    public static int ivBack = 2131362232;

    public static int ivBpmCircle = 2131362233;

    public static int ivCamera = 2131362234;

    public static int ivClose = 2131362235;

    public static int ivEllipse1 = 2131362236;

    public static int ivEllipse2 = 2131362237;

    public static int ivEllipse3 = 2131362238;

    public static int ivEmotion = 2131362239;

    public static int ivFaceAbnormality = 2131362240;

    public static int ivHeart = 2131362241;

    public static int ivLoaders = 2131362242;

    public static int ivPreview = 2131362243;

    public static int ivRateApp = 2131362244;

    public static int ivUploadArrow = 2131362245;

    public static int iv_no_internet = 2131362246;

    public static int llBPM = 2131362268;

    public static int llBpmActive = 2131362269;

    public static int llBpmResting = 2131362270;

    public static int llMeasureAgain = 2131362271;

    public static int llProgress = 2131362272;

    public static int llRetake = 2131362273;

    public static int llSmart = 2131362274;

    public static int llSmartVitals = 2131362275;

    public static int llSmartVitalsText = 2131362276;

    public static int nav_graph = 2131362402;

    public static int nav_host_fragment = 2131362403;

    public static int notificationWebView = 2131362421;

    public static int rlCameraButton = 2131362481;

    public static int rlCornerBackground = 2131362482;

    public static int rlNoInternetPage = 2131362483;

    public static int rlToolBar = 2131362484;

    public static int shimmerWebNotificationView = 2131362515;

    public static int splashLayout = 2131362538;

    public static int splashProgressBar = 2131362539;

    public static int splashVideoView = 2131362540;

    public static int syncingDoneFragment = 2131362569;

    public static int textureView2 = 2131362606;

    public static int tvBPM = 2131362631;

    public static int tvBeatsPerMinute = 2131362632;

    public static int tvBpm = 2131362633;

    public static int tvBpmActive1 = 2131362634;

    public static int tvBpmActive2 = 2131362635;

    public static int tvBpmResting1 = 2131362636;

    public static int tvBpmResting2 = 2131362637;

    public static int tvCheckEmotion = 2131362638;

    public static int tvCheckEmotionInfo = 2131362639;

    public static int tvCountdown = 2131362640;

    public static int tvDetected = 2131362641;

    public static int tvFace = 2131362642;

    public static int tvFinger = 2131362643;

    public static int tvHeading = 2131362644;

    public static int tvHeartBPM = 2131362645;

    public static int tvHowToMeasureBPM = 2131362646;

    public static int tvIcon = 2131362647;

    public static int tvInferenceTime = 2131362648;

    public static int tvMean = 2131362649;

    public static int tvMeasureAgain = 2131362650;

    public static int tvMedian = 2131362651;

    public static int tvNoFaceDetected = 2131362652;

    public static int tvNotSatisfied = 2131362653;

    public static int tvPPG = 2131362654;

    public static int tvPlaceYourFinger = 2131362655;

    public static int tvPpgGraph = 2131362656;

    public static int tvRetake = 2131362657;

    public static int tvRotate = 2131362658;

    public static int tvScanCorner1 = 2131362659;

    public static int tvScanCorner2 = 2131362660;

    public static int tvScanCorner3 = 2131362661;

    public static int tvScanCorner4 = 2131362662;

    public static int tvSubHeading = 2131362663;

    public static int tvTitle = 2131362664;

    public static int tvUat = 2131362665;

    public static int tvUnstableInternet = 2131362666;

    public static int tvUploadIcon = 2131362667;

    public static int tvUploadTitle = 2131362668;

    public static int tvZoom = 2131362669;

    public static int uploadProgressBar = 2131362674;

    public static int videoView = 2131362678;

    public static int viewLine = 2131362680;

    public static int viewLine1 = 2131362681;

    public static int viewLine2 = 2131362682;

    public static int viewLine3 = 2131362683;

    public static int viewLine4 = 2131362684;

    public static int viewLine5 = 2131362685;

    public static int webView = 2131362696;
  }

  public static final class layout {
    private layout() {}

    public static int activity_face_abnormality = 2131558428;

    public static int activity_face_detection = 2131558429;

    public static int activity_face_mesh_detection = 2131558430;

    public static int activity_heart_rate = 2131558431;

    public static int activity_main = 2131558432;

    public static int activity_privacy_policy = 2131558433;

    public static int activity_web_notification_action = 2131558434;

    public static int activity_webview = 2131558435;

    public static int dialog_progress = 2131558461;

    public static int dialog_rate_app = 2131558462;

    public static int fragment_check_emotion_info = 2131558463;

    public static int fragment_emotion_result = 2131558464;

    public static int fragment_face_abnormality_info = 2131558465;

    public static int fragment_face_abnormality_result = 2131558466;

    public static int fragment_face_scan_camera = 2131558467;

    public static int fragment_how_to_measure = 2131558468;

    public static int fragment_show_emotion_result = 2131558469;

    public static int fragment_show_heart_beat = 2131558470;

    public static int setup_environment_dialog = 2131558576;

    public static int splash_screen = 2131558577;

    public static int webview_notification_action_shimmer = 2131558583;

    public static int webview_shimmer = 2131558584;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int click = 2131689472;

    public static int ic_launcher = 2131689473;

    public static int ic_launcher_round = 2131689474;
  }

  public static final class navigation {
    private navigation() {}

    public static int health_connect_nav_graph = 2131755008;

    public static int nav_graph = 2131755009;
  }

  public static final class plurals {
    private plurals() {}

    public static int measurement_output_template = 2131820544;
  }

  public static final class raw {
    private raw() {}

    public static int error = 2131886082;

    public static int face_abnormality_model = 2131886083;

    public static int ic_app_logo = 2131886085;

    public static int loader = 2131886086;

    public static int loading = 2131886087;

    public static int rate_app = 2131886088;

    public static int righttic = 2131886089;

    public static int scan_face = 2131886090;

    public static int woah = 2131886091;
  }

  public static final class string {
    private string() {}

    public static int active = 2131951643;

    public static int app_name = 2131951646;

    public static int appsflyer_dev_key = 2131952087;

    public static int asset_statements = 2131951648;

    public static int base_jivi_health_url = 2131952088;

    public static int bpm = 2131951655;

    public static int bpm_info_active_1 = 2131951656;

    public static int bpm_info_active_2 = 2131951657;

    public static int bpm_info_resting_1 = 2131951658;

    public static int bpm_info_resting_2 = 2131951659;

    public static int cameraPermissionRequired = 2131951667;

    public static int camera_not_found = 2131951668;

    public static int change_environment = 2131951721;

    public static int check_face_abnormality = 2131951725;

    public static int check_your_abnormality_info = 2131951726;

    public static int check_your_emotion = 2131951727;

    public static int check_your_emotion_info = 2131951728;

    public static int check_your_face = 2131951729;

    public static int check_your_face_info = 2131951730;

    public static int clevertap_account_id = 2131951732;

    public static int clevertap_token = 2131951733;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131951736;

    public static int consult_a_dermatologist = 2131952082;

    public static int continue_text = 2131951755;

    public static int dateFormat = 2131951762;

    public static int dateFormatGranular = 2131951763;

    public static int default_notification_channel_id = 2131951765;

    public static int default_web_client_id = 2131951767;

    public static int dermatologist_experience = 2131951768;

    public static int dermatologist_experience_description = 2131951769;

    public static int detected = 2131951771;

    public static int disconnected = 2131951772;

    public static int done = 2131952083;

    public static int emotion_wellness = 2131951774;

    public static int export_details = 2131951777;

    public static int export_result = 2131951778;

    public static int face_abnormality_detection = 2131951782;

    public static int face_detection = 2131951783;

    public static int face_mesh_detection = 2131951784;

    public static int firebase_database_url = 2131951789;

    public static int gcm_defaultSenderId = 2131951790;

    public static int general_information = 2131951791;

    public static int google_api_key = 2131951792;

    public static int google_app_id = 2131951793;

    public static int google_crash_reporting_api_key = 2131951794;

    public static int google_storage_bucket = 2131951795;

    public static int happiness_detected = 2131951796;

    public static int health_connect_data_synced = 2131951797;

    public static int health_connect_helthstorage_access = 2131952084;

    public static int health_connect_helthstorage_access_desc = 2131952085;

    public static int heart_rate_monitor = 2131951798;

    public static int home = 2131952086;

    public static int how_to_measure = 2131951800;

    public static int innter_connection_label = 2131951804;

    public static int keep_your_face_centered_until_the_mesh_appears = 2131951806;

    public static int load_model = 2131951807;

    public static int localhost = 2131951808;

    public static int measure_again = 2131951903;

    public static int measure_heart_rate = 2131951904;

    public static int mixpanel_token = 2131952089;

    public static int new_measurement = 2131951996;

    public static int noFlashWarning = 2131951997;

    public static int no_face_detected = 2131951998;

    public static int no_face_detected_description = 2131951999;

    public static int no_face_detected_title = 2131952000;

    public static int not_tisfied = 2131952003;

    public static int open_your_camera = 2131952006;

    public static int output_detected_peaks_header = 2131952007;

    public static int output_header_template = 2131952008;

    public static int output_hint = 2131952009;

    public static int photoplethysmogram = 2131952015;

    public static int photoplethysmography = 2131952016;

    public static int pinch_to_zoom_and_inspect_facial_abnormalities = 2131952017;

    public static int place_your_finger = 2131952018;

    public static int pref_entries_face_detector_landmark_mode_all_landmarks = 2131952019;

    public static int pref_entries_face_detector_landmark_mode_no_landmarks = 2131952020;

    public static int pref_entry_values_face_detector_landmark_mode_all_landmarks = 2131952021;

    public static int pref_entry_values_face_detector_landmark_mode_no_landmarks = 2131952022;

    public static int pref_group_title_face_mesh = 2131952023;

    public static int pref_key_camera_live_viewport = 2131952024;

    public static int pref_key_face_mesh_use_case = 2131952025;

    public static int pref_key_front_camera_picture_size = 2131952026;

    public static int pref_key_front_camera_preview_size = 2131952027;

    public static int pref_key_info_hide = 2131952028;

    public static int pref_key_live_preview_face_detection_classification_mode = 2131952029;

    public static int pref_key_live_preview_face_detection_contour_mode = 2131952030;

    public static int pref_key_live_preview_face_detection_face_tracking = 2131952031;

    public static int pref_key_live_preview_face_detection_landmark_mode = 2131952032;

    public static int pref_key_live_preview_face_detection_min_face_size = 2131952033;

    public static int pref_key_live_preview_face_detection_performance_mode = 2131952034;

    public static int pref_key_live_preview_object_detector_enable_classification = 2131952035;

    public static int pref_key_live_preview_object_detector_enable_multiple_objects = 2131952036;

    public static int pref_key_rear_camera_picture_size = 2131952037;

    public static int pref_key_rear_camera_preview_size = 2131952038;

    public static int pref_title_face_detector_landmark_mode = 2131952039;

    public static int pref_title_face_mesh_use_case = 2131952040;

    public static int production = 2131952041;

    public static int project_id = 2131952042;

    public static int put_your_index_fingure = 2131952043;

    public static int rate_app = 2131952046;

    public static int rate_app_button = 2131952047;

    public static int rate_app_description = 2131952048;

    public static int raw_values = 2131952049;

    public static int retake = 2131952050;

    public static int retry = 2131952051;

    public static int row_separator = 2131952052;

    public static int select_a_environment = 2131952057;

    public static int send_output_to = 2131952059;

    public static int separator = 2131952060;

    public static int skin_strength = 2131952063;

    public static int something_went_wrong = 2131952090;

    public static int stage = 2131952064;

    public static int start = 2131952065;

    public static int sync_health_data_in_progress = 2131952070;

    public static int take_a_picture = 2131952072;

    public static int testing = 2131952074;

    public static int uat = 2131952077;

    public static int unstable_internet = 2131952078;

    public static int unstable_internet_2 = 2131952079;

    public static int web_app_url = 2131952091;

    public static int your_result = 2131952080;

    public static int your_result_description = 2131952081;
  }

  public static final class style {
    private style() {}

    public static int Theme_JiviAI = 2132017733;

    public static int Theme_JiviAI_Transparent = 2132017734;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132148226;

    public static int data_extraction_rules = 2132148228;

    public static int file_paths = 2132148229;

    public static int network_security_config = 2132148232;
  }
}
