package io.fabric.unity.android.fabricinit;

public final class R {
    public static final class anim {
        public static final int com_mixpanel_android_fade_in = 2130968576;
        public static final int com_mixpanel_android_fade_out = 2130968577;
        public static final int gg_fade_in = 2130968578;
        public static final int gg_fade_out = 2130968579;
        public static final int gg_scale_down = 2130968580;
        public static final int gg_scale_up = 2130968581;
    }

    public static final class animator {
        public static final int com_mixpanel_android_slide_down = 2131034112;
        public static final int gg_fade_in = 2131034113;
        public static final int gg_fade_out = 2131034114;
    }

    public static final class attr {
        public static final int adSize = 2130771974;
        public static final int adSizes = 2130771975;
        public static final int adUnitId = 2130771976;
        public static final int buttonSize = 2130771971;
        public static final int circleCrop = 2130771970;
        public static final int colorScheme = 2130771972;
        public static final int imageAspectRatio = 2130771969;
        public static final int imageAspectRatioAdjust = 2130771968;
        public static final int scopeUris = 2130771973;
    }

    public static final class color {
        public static final int campaign_error = 2131165184;
        public static final int campaign_found = 2131165185;
        public static final int campaign_unavailable = 2131165186;
        public static final int com_mixpanel_android_selected = 2131165204;
        public static final int common_google_signin_btn_text_dark = 2131165205;
        public static final int common_google_signin_btn_text_dark_default = 2131165196;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165197;
        public static final int common_google_signin_btn_text_dark_focused = 2131165198;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165199;
        public static final int common_google_signin_btn_text_light = 2131165206;
        public static final int common_google_signin_btn_text_light_default = 2131165200;
        public static final int common_google_signin_btn_text_light_disabled = 2131165201;
        public static final int common_google_signin_btn_text_light_focused = 2131165202;
        public static final int common_google_signin_btn_text_light_pressed = 2131165203;
        public static final int common_google_signin_btn_tint = 2131165207;
        public static final int debug_campaign_active = 2131165187;
        public static final int debug_campaign_not_available_color = 2131165188;
        public static final int debug_started_color = 2131165189;
        public static final int debug_window_frame = 2131165190;
        public static final int gg_black = 2131165191;
        public static final int gg_darkred = 2131165192;
        public static final int gg_inner_circle = 2131165193;
        public static final int gg_red_color = 2131165194;
        public static final int window_back = 2131165195;
    }

    public static final class dimen {
        public static final int gg_buffer_progress_size = 2131230720;
        public static final int gg_float_square = 2131230721;
        public static final int gg_float_square_x = 2131230722;
        public static final int gg_float_square_y = 2131230723;
        public static final int gg_float_text_size = 2131230724;
        public static final int gg_float_text_y = 2131230725;
        public static final int gg_native_square = 2131230726;
        public static final int gg_native_square_x = 2131230727;
        public static final int gg_native_square_y = 2131230728;
        public static final int gg_native_text_size = 2131230729;
        public static final int gg_native_text_y = 2131230730;
        public static final int gg_video_progress_height = 2131230731;
    }

    public static final class drawable {
        public static final int ad = 2130837504;
        public static final int app_banner = 2130837505;
        public static final int app_icon = 2130837506;
        public static final int btn_style = 2130837507;
        public static final int clickablebg = 2130837508;
        public static final int clickablebg2 = 2130837509;
        public static final int com_mixpanel_android_arrowleft = 2130837510;
        public static final int com_mixpanel_android_arrowleft_faded = 2130837511;
        public static final int com_mixpanel_android_arrowleft_insets = 2130837512;
        public static final int com_mixpanel_android_arrowleft_states = 2130837513;
        public static final int com_mixpanel_android_arrowright = 2130837514;
        public static final int com_mixpanel_android_arrowright_faded = 2130837515;
        public static final int com_mixpanel_android_arrowright_insets = 2130837516;
        public static final int com_mixpanel_android_arrowright_states = 2130837517;
        public static final int com_mixpanel_android_checkmark = 2130837518;
        public static final int com_mixpanel_android_checkmark_states = 2130837519;
        public static final int com_mixpanel_android_choice_first_states = 2130837520;
        public static final int com_mixpanel_android_choice_last_states = 2130837521;
        public static final int com_mixpanel_android_choice_middle_states = 2130837522;
        public static final int com_mixpanel_android_close = 2130837523;
        public static final int com_mixpanel_android_close_new = 2130837524;
        public static final int com_mixpanel_android_ic_bell = 2130837525;
        public static final int com_mixpanel_android_ic_clipboard_checkmark = 2130837526;
        public static final int com_mixpanel_android_ic_coin = 2130837527;
        public static final int com_mixpanel_android_ic_flag = 2130837528;
        public static final int com_mixpanel_android_ic_gear = 2130837529;
        public static final int com_mixpanel_android_ic_inbox = 2130837530;
        public static final int com_mixpanel_android_ic_megaphone = 2130837531;
        public static final int com_mixpanel_android_ic_phone = 2130837532;
        public static final int com_mixpanel_android_ic_rocket = 2130837533;
        public static final int com_mixpanel_android_ic_sale_tag = 2130837534;
        public static final int com_mixpanel_android_ic_sync = 2130837535;
        public static final int com_mixpanel_android_ic_trophy = 2130837536;
        public static final int com_mixpanel_android_ic_vip = 2130837537;
        public static final int com_mixpanel_android_ic_warning = 2130837538;
        public static final int com_mixpanel_android_logo = 2130837539;
        public static final int com_mixpanel_android_mini_inapp_rounded = 2130837540;
        public static final int com_mixpanel_android_nocolor_list = 2130837541;
        public static final int com_mixpanel_android_rounded_bottom = 2130837542;
        public static final int com_mixpanel_android_rounded_bottom_selected = 2130837543;
        public static final int com_mixpanel_android_rounded_top = 2130837544;
        public static final int com_mixpanel_android_rounded_top_selected = 2130837545;
        public static final int com_mixpanel_android_square = 2130837546;
        public static final int com_mixpanel_android_square_dropshadow = 2130837547;
        public static final int com_mixpanel_android_square_nodropshadow = 2130837548;
        public static final int com_mixpanel_android_square_selected = 2130837549;
        public static final int com_mixpanel_android_text_answer_border = 2130837550;
        public static final int common_full_open_on_phone = 2130837551;
        public static final int common_google_signin_btn_icon_dark = 2130837552;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837553;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837554;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837555;
        public static final int common_google_signin_btn_icon_disabled = 2130837556;
        public static final int common_google_signin_btn_icon_light = 2130837557;
        public static final int common_google_signin_btn_icon_light_focused = 2130837558;
        public static final int common_google_signin_btn_icon_light_normal = 2130837559;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837560;
        public static final int common_google_signin_btn_text_dark = 2130837561;
        public static final int common_google_signin_btn_text_dark_focused = 2130837562;
        public static final int common_google_signin_btn_text_dark_normal = 2130837563;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837564;
        public static final int common_google_signin_btn_text_disabled = 2130837565;
        public static final int common_google_signin_btn_text_light = 2130837566;
        public static final int common_google_signin_btn_text_light_focused = 2130837567;
        public static final int common_google_signin_btn_text_light_normal = 2130837568;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837569;
        public static final int googleg_disabled_color_18 = 2130837570;
        public static final int googleg_standard_color_18 = 2130837571;
        public static final int info = 2130837572;
        public static final int nativebg = 2130837573;
        public static final int nativebg3 = 2130837574;
        public static final int nativebg4 = 2130837575;
    }

    public static final class id {
        public static final int adjust_height = 2131427328;
        public static final int adjust_width = 2131427329;
        public static final int admobAd = 2131427359;
        public static final int admobHeader = 2131427372;
        public static final int admobIcon = 2131427371;
        public static final int admobImage = 2131427360;
        public static final int admobInstallAd = 2131427370;
        public static final int admob_contentad = 2131427362;
        public static final int appinstall_app_icon = 2131427373;
        public static final int appinstall_app_icon2 = 2131427376;
        public static final int appinstall_body = 2131427377;
        public static final int appinstall_call_to_action = 2131427381;
        public static final int appinstall_headline = 2131427374;
        public static final int appinstall_image = 2131427378;
        public static final int appinstall_price = 2131427379;
        public static final int appinstall_stars = 2131427375;
        public static final int appinstall_store = 2131427380;
        public static final int auto = 2131427334;
        public static final int clearBtn = 2131427357;
        public static final int clearSection = 2131427355;
        public static final int close = 2131427361;
        public static final int com_mixpanel_android_button_exit_wrapper = 2131427338;
        public static final int com_mixpanel_android_image_close = 2131427339;
        public static final int com_mixpanel_android_notification_bottom_wrapper = 2131427340;
        public static final int com_mixpanel_android_notification_button = 2131427343;
        public static final int com_mixpanel_android_notification_gradient = 2131427337;
        public static final int com_mixpanel_android_notification_image = 2131427345;
        public static final int com_mixpanel_android_notification_second_button = 2131427344;
        public static final int com_mixpanel_android_notification_subtext = 2131427342;
        public static final int com_mixpanel_android_notification_title = 2131427341;
        public static final int contentad_advertiser = 2131427367;
        public static final int contentad_body = 2131427366;
        public static final int contentad_call_to_action = 2131427365;
        public static final int contentad_headline = 2131427363;
        public static final int contentad_image = 2131427364;
        public static final int contentad_logo = 2131427368;
        public static final int dark = 2131427335;
        public static final int debugList = 2131427352;
        public static final int debugStatus = 2131427353;
        public static final int debugWin = 2131427354;
        public static final int debug_text = 2131427348;
        public static final int debug_title = 2131427349;
        public static final int gg_container = 2131427369;
        public static final int gg_engagement_frame = 2131427358;
        public static final int icon_only = 2131427331;
        public static final int layoutParent = 2131427346;
        public static final int light = 2131427336;
        public static final int none = 2131427330;
        public static final int openBtn = 2131427351;
        public static final int refreshBtn = 2131427356;
        public static final int root = 2131427347;
        public static final int sad = 2131427382;
        public static final int sdk_gameVer = 2131427350;
        public static final int standard = 2131427332;
        public static final int wide = 2131427333;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361792;
    }

    public static final class layout {
        public static final int com_mixpanel_android_activity_notification_full = 2130903040;
        public static final int com_mixpanel_android_activity_notification_mini = 2130903041;
        public static final int debug_window_layout = 2130903042;
        public static final int gg_admob_layout = 2130903043;
        public static final int gg_admob_layout_fs = 2130903044;
        public static final int gg_admob_layout_fs_landscape = 2130903045;
        public static final int gg_admob_layout_fs_landscape_two = 2130903046;
        public static final int gg_admobinstall_layout = 2130903047;
        public static final int gg_admobinstall_layout_fs = 2130903048;
        public static final int gg_admobinstall_layout_fs_landscape = 2130903049;
        public static final int gg_admobinstall_layout_fs_landscape_two = 2130903050;
        public static final int gg_error_frame = 2130903051;
        public static final int gg_uii_layout = 2130903052;
        public static final int item_debug_window = 2130903053;
    }

    public static final class string {
        public static final int app_name = 2131296256;
        public static final int campaign_available = 2131296257;
        public static final int campaign_error = 2131296258;
        public static final int campaign_found = 2131296259;
        public static final int campaign_progress = 2131296260;
        public static final int campaign_unavailable = 2131296261;
        public static final int collapse_txt = 2131296262;
        public static final int com_crashlytics_android_build_id = 2131296304;
        public static final int com_mixpanel_android_close = 2131296298;
        public static final int com_mixpanel_android_done = 2131296299;
        public static final int com_mixpanel_android_exit = 2131296300;
        public static final int com_mixpanel_android_logo = 2131296301;
        public static final int com_mixpanel_android_notification_image = 2131296302;
        public static final int common_google_play_services_enable_button = 2131296276;
        public static final int common_google_play_services_enable_text = 2131296277;
        public static final int common_google_play_services_enable_title = 2131296278;
        public static final int common_google_play_services_install_button = 2131296279;
        public static final int common_google_play_services_install_text = 2131296280;
        public static final int common_google_play_services_install_title = 2131296281;
        public static final int common_google_play_services_notification_ticker = 2131296282;
        public static final int common_google_play_services_unknown_issue = 2131296275;
        public static final int common_google_play_services_unsupported_text = 2131296283;
        public static final int common_google_play_services_update_button = 2131296284;
        public static final int common_google_play_services_update_text = 2131296285;
        public static final int common_google_play_services_update_title = 2131296286;
        public static final int common_google_play_services_updating_text = 2131296287;
        public static final int common_google_play_services_wear_update_text = 2131296288;
        public static final int common_open_on_phone = 2131296289;
        public static final int common_signin_button_text = 2131296290;
        public static final int common_signin_button_text_long = 2131296291;
        public static final int debug_title = 2131296263;
        public static final int expand_txt = 2131296264;
        public static final int gg_integration_error = 2131296265;
        public static final int gg_theme_id_complete_label = 2131296266;
        public static final int gg_theme_id_label = 2131296267;
        public static final int ggpanel = 2131296268;
        public static final int greedygame_jenkins_build = 2131296269;
        public static final int greedygame_profile = 2131296303;
        public static final int greedygame_sdk_version = 2131296270;
        public static final int native_units = 2131296271;
        public static final int priority = 2131296272;
        public static final int s1 = 2131296292;
        public static final int s2 = 2131296293;
        public static final int s3 = 2131296294;
        public static final int s4 = 2131296295;
        public static final int s5 = 2131296296;
        public static final int s6 = 2131296297;
        public static final int session_id = 2131296273;
        public static final int units_default_downloaded = 2131296274;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int Theme_GGTransparent = 2131099649;
        public static final int Theme_IAPTheme = 2131099650;
        public static final int UnityThemeSelector = 2131099653;
        public static final int UnityThemeSelector_Translucent = 2131099654;
        public static final int com_mixpanel_android_TakeoverInAppActivityAnimation = 2131099652;
        public static final int com_mixpanel_android_TakeoverInAppActivityTheme = 2131099651;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
    }
}
