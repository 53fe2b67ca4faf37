package com.greedygame.android.unityvalues;

public final class R {

  public static final class anim {
    public static final int com_mixpanel_android_fade_in=0x7f040000;
    public static final int com_mixpanel_android_fade_out=0x7f040001;
    public static final int gg_fade_in=0x7f040002;
    public static final int gg_fade_out=0x7f040003;
    public static final int gg_scale_down=0x7f040004;
    public static final int gg_scale_up=0x7f040005;
  }
  public static final class animator {
    public static final int com_mixpanel_android_slide_down=0x7f050000;
    public static final int gg_fade_in=0x7f050001;
    public static final int gg_fade_out=0x7f050002;
  }
  public static final class attr {
    public static final int adSize=0x7f010006;
    public static final int adSizes=0x7f010007;
    public static final int adUnitId=0x7f010008;
    public static final int imageAspectRatioAdjust = 0x7f010000;
    public static final int imageAspectRatio = 0x7f010001;
    public static final int circleCrop = 0x7f010002;
    public static final int buttonSize=0x7f010003;
    public static final int colorScheme=0x7f010004;
    public static final int scopeUris=0x7f010005;
  }
  public static final class color {
    public static final int campaign_error=0x7f070000;
    public static final int campaign_found=0x7f070001;
    public static final int campaign_unavailable=0x7f070002;
    public static final int com_mixpanel_android_selected=0x7f070014;
    public static final int common_google_signin_btn_text_dark=0x7f070015;
    public static final int common_google_signin_btn_text_dark_default=0x7f07000c;
    public static final int common_google_signin_btn_text_dark_disabled=0x7f07000d;
    public static final int common_google_signin_btn_text_dark_focused=0x7f07000e;
    public static final int common_google_signin_btn_text_dark_pressed=0x7f07000f;
    public static final int common_google_signin_btn_text_light=0x7f070016;
    public static final int common_google_signin_btn_text_light_default=0x7f070010;
    public static final int common_google_signin_btn_text_light_disabled=0x7f070011;
    public static final int common_google_signin_btn_text_light_focused=0x7f070012;
    public static final int common_google_signin_btn_text_light_pressed=0x7f070013;
    public static final int common_google_signin_btn_tint=0x7f070017;
    public static final int debug_campaign_active=0x7f070003;
    public static final int debug_campaign_not_available_color=0x7f070004;
    public static final int debug_started_color=0x7f070005;
    public static final int debug_window_frame=0x7f070006;
    public static final int gg_black=0x7f070007;
    public static final int gg_darkred=0x7f070008;
    public static final int gg_inner_circle=0x7f070009;
    public static final int gg_red_color=0x7f07000a;
    public static final int window_back=0x7f07000b;
  }
  public static final class dimen {
    public static final int gg_buffer_progress_size=0x7f080000;
    public static final int gg_float_square=0x7f080001;
    public static final int gg_float_square_x=0x7f080002;
    public static final int gg_float_square_y=0x7f080003;
    public static final int gg_float_text_size=0x7f080004;
    public static final int gg_float_text_y=0x7f080005;
    public static final int gg_native_square=0x7f080006;
    public static final int gg_native_square_x=0x7f080007;
    public static final int gg_native_square_y=0x7f080008;
    public static final int gg_native_text_size=0x7f080009;
    public static final int gg_native_text_y=0x7f08000a;
    public static final int gg_video_progress_height=0x7f08000b;
  }
  public static final class drawable {
    public static final int ad=0x7f020000;
    public static final int app_banner=0x7f020001;
    public static final int app_icon=0x7f020002;
    public static final int btn_style=0x7f020003;
    public static final int clickablebg=0x7f020004;
    public static final int clickablebg2=0x7f020005;
    public static final int com_mixpanel_android_arrowleft=0x7f020006;
    public static final int com_mixpanel_android_arrowleft_faded=0x7f020007;
    public static final int com_mixpanel_android_arrowleft_insets=0x7f020008;
    public static final int com_mixpanel_android_arrowleft_states=0x7f020009;
    public static final int com_mixpanel_android_arrowright=0x7f02000a;
    public static final int com_mixpanel_android_arrowright_faded=0x7f02000b;
    public static final int com_mixpanel_android_arrowright_insets=0x7f02000c;
    public static final int com_mixpanel_android_arrowright_states=0x7f02000d;
    public static final int com_mixpanel_android_checkmark=0x7f02000e;
    public static final int com_mixpanel_android_checkmark_states=0x7f02000f;
    public static final int com_mixpanel_android_choice_first_states=0x7f020010;
    public static final int com_mixpanel_android_choice_last_states=0x7f020011;
    public static final int com_mixpanel_android_choice_middle_states=0x7f020012;
    public static final int com_mixpanel_android_close=0x7f020013;
    public static final int com_mixpanel_android_close_new=0x7f020014;
    public static final int com_mixpanel_android_ic_bell=0x7f020015;
    public static final int com_mixpanel_android_ic_clipboard_checkmark=0x7f020016;
    public static final int com_mixpanel_android_ic_coin=0x7f020017;
    public static final int com_mixpanel_android_ic_flag=0x7f020018;
    public static final int com_mixpanel_android_ic_gear=0x7f020019;
    public static final int com_mixpanel_android_ic_inbox=0x7f02001a;
    public static final int com_mixpanel_android_ic_megaphone=0x7f02001b;
    public static final int com_mixpanel_android_ic_phone=0x7f02001c;
    public static final int com_mixpanel_android_ic_rocket=0x7f02001d;
    public static final int com_mixpanel_android_ic_sale_tag=0x7f02001e;
    public static final int com_mixpanel_android_ic_sync=0x7f02001f;
    public static final int com_mixpanel_android_ic_trophy=0x7f020020;
    public static final int com_mixpanel_android_ic_vip=0x7f020021;
    public static final int com_mixpanel_android_ic_warning=0x7f020022;
    public static final int com_mixpanel_android_logo=0x7f020023;
    public static final int com_mixpanel_android_mini_inapp_rounded=0x7f020024;
    public static final int com_mixpanel_android_nocolor_list=0x7f020025;
    public static final int com_mixpanel_android_rounded_bottom=0x7f020026;
    public static final int com_mixpanel_android_rounded_bottom_selected=0x7f020027;
    public static final int com_mixpanel_android_rounded_top=0x7f020028;
    public static final int com_mixpanel_android_rounded_top_selected=0x7f020029;
    public static final int com_mixpanel_android_square=0x7f02002a;
    public static final int com_mixpanel_android_square_dropshadow=0x7f02002b;
    public static final int com_mixpanel_android_square_nodropshadow=0x7f02002c;
    public static final int com_mixpanel_android_square_selected=0x7f02002d;
    public static final int com_mixpanel_android_text_answer_border=0x7f02002e;
    public static final int common_full_open_on_phone=0x7f02002f;
    public static final int common_google_signin_btn_icon_dark=0x7f020030;
    public static final int common_google_signin_btn_icon_dark_focused=0x7f020031;
    public static final int common_google_signin_btn_icon_dark_normal=0x7f020032;
    public static final int common_google_signin_btn_icon_dark_normal_background=0x7f020033;
    public static final int common_google_signin_btn_icon_disabled=0x7f020034;
    public static final int common_google_signin_btn_icon_light=0x7f020035;
    public static final int common_google_signin_btn_icon_light_focused=0x7f020036;
    public static final int common_google_signin_btn_icon_light_normal=0x7f020037;
    public static final int common_google_signin_btn_icon_light_normal_background=0x7f020038;
    public static final int common_google_signin_btn_text_dark=0x7f020039;
    public static final int common_google_signin_btn_text_dark_focused=0x7f02003a;
    public static final int common_google_signin_btn_text_dark_normal=0x7f02003b;
    public static final int common_google_signin_btn_text_dark_normal_background=0x7f02003c;
    public static final int common_google_signin_btn_text_disabled=0x7f02003d;
    public static final int common_google_signin_btn_text_light=0x7f02003e;
    public static final int common_google_signin_btn_text_light_focused=0x7f02003f;
    public static final int common_google_signin_btn_text_light_normal=0x7f020040;
    public static final int common_google_signin_btn_text_light_normal_background=0x7f020041;
    public static final int googleg_disabled_color_18=0x7f020042;
    public static final int googleg_standard_color_18=0x7f020043;
    public static final int info=0x7f020044;
    public static final int nativebg=0x7f020045;
    public static final int nativebg3=0x7f020046;
    public static final int nativebg4=0x7f020047;
  }
  public static final class id {
    public static final int adjust_height=0x7f0b0000;
    public static final int adjust_width=0x7f0b0001;
    public static final int admobAd=0x7f0b001f;
    public static final int admobHeader=0x7f0b002c;
    public static final int admobIcon=0x7f0b002b;
    public static final int admobImage=0x7f0b0020;
    public static final int admobInstallAd=0x7f0b002a;
    public static final int admob_contentad=0x7f0b0022;
    public static final int appinstall_app_icon=0x7f0b002d;
    public static final int appinstall_app_icon2=0x7f0b0030;
    public static final int appinstall_body=0x7f0b0031;
    public static final int appinstall_call_to_action=0x7f0b0035;
    public static final int appinstall_headline=0x7f0b002e;
    public static final int appinstall_image=0x7f0b0032;
    public static final int appinstall_price=0x7f0b0033;
    public static final int appinstall_stars=0x7f0b002f;
    public static final int appinstall_store=0x7f0b0034;
    public static final int auto=0x7f0b0006;
    public static final int clearBtn=0x7f0b001d;
    public static final int clearSection=0x7f0b001b;
    public static final int close=0x7f0b0021;
    public static final int com_mixpanel_android_button_exit_wrapper=0x7f0b000a;
    public static final int com_mixpanel_android_image_close=0x7f0b000b;
    public static final int com_mixpanel_android_notification_bottom_wrapper=0x7f0b000c;
    public static final int com_mixpanel_android_notification_button=0x7f0b000f;
    public static final int com_mixpanel_android_notification_gradient=0x7f0b0009;
    public static final int com_mixpanel_android_notification_image=0x7f0b0011;
    public static final int com_mixpanel_android_notification_second_button=0x7f0b0010;
    public static final int com_mixpanel_android_notification_subtext=0x7f0b000e;
    public static final int com_mixpanel_android_notification_title=0x7f0b000d;
    public static final int contentad_advertiser=0x7f0b0027;
    public static final int contentad_body=0x7f0b0026;
    public static final int contentad_call_to_action=0x7f0b0025;
    public static final int contentad_headline=0x7f0b0023;
    public static final int contentad_image=0x7f0b0024;
    public static final int contentad_logo=0x7f0b0028;
    public static final int dark=0x7f0b0007;
    public static final int debugList=0x7f0b0018;
    public static final int debugStatus=0x7f0b0019;
    public static final int debugWin=0x7f0b001a;
    public static final int debug_text=0x7f0b0014;
    public static final int debug_title=0x7f0b0015;
    public static final int gg_container=0x7f0b0029;
    public static final int gg_engagement_frame=0x7f0b001e;
    public static final int icon_only=0x7f0b0003;
    public static final int layoutParent=0x7f0b0012;
    public static final int light=0x7f0b0008;
    public static final int none=0x7f0b0002;
    public static final int openBtn=0x7f0b0017;
    public static final int refreshBtn=0x7f0b001c;
    public static final int root=0x7f0b0013;
    public static final int sad=0x7f0b0036;
    public static final int sdk_gameVer=0x7f0b0016;
    public static final int standard=0x7f0b0004;
    public static final int wide=0x7f0b0005;
  }
  public static final class integer {
    public static final int google_play_services_version=0x7f0a0000;
  }
  public static final class layout {
    public static final int com_mixpanel_android_activity_notification_full=0x7f030000;
    public static final int com_mixpanel_android_activity_notification_mini=0x7f030001;
    public static final int debug_window_layout=0x7f030002;
    public static final int gg_admob_layout=0x7f030003;
    public static final int gg_admob_layout_fs=0x7f030004;
    public static final int gg_admob_layout_fs_landscape=0x7f030005;
    public static final int gg_admob_layout_fs_landscape_two=0x7f030006;
    public static final int gg_admobinstall_layout=0x7f030007;
    public static final int gg_admobinstall_layout_fs=0x7f030008;
    public static final int gg_admobinstall_layout_fs_landscape=0x7f030009;
    public static final int gg_admobinstall_layout_fs_landscape_two=0x7f03000a;
    public static final int gg_error_frame=0x7f03000b;
    public static final int gg_uii_layout=0x7f03000c;
    public static final int item_debug_window=0x7f03000d;
  }
  public static final class string {
    public static final int app_name=0x7f090000;
    public static final int campaign_available=0x7f090001;
    public static final int campaign_error=0x7f090002;
    public static final int campaign_found=0x7f090003;
    public static final int campaign_progress=0x7f090004;
    public static final int campaign_unavailable=0x7f090005;
    public static final int collapse_txt=0x7f090006;
    public static final int com_crashlytics_android_build_id=0x7f090030;
    public static final int com_mixpanel_android_close=0x7f09002a;
    public static final int com_mixpanel_android_done=0x7f09002b;
    public static final int com_mixpanel_android_exit=0x7f09002c;
    public static final int com_mixpanel_android_logo=0x7f09002d;
    public static final int com_mixpanel_android_notification_image=0x7f09002e;
    public static final int common_google_play_services_enable_button=0x7f090014;
    public static final int common_google_play_services_enable_text=0x7f090015;
    public static final int common_google_play_services_enable_title=0x7f090016;
    public static final int common_google_play_services_install_button=0x7f090017;
    public static final int common_google_play_services_install_text=0x7f090018;
    public static final int common_google_play_services_install_title=0x7f090019;
    public static final int common_google_play_services_notification_ticker=0x7f09001a;
    public static final int common_google_play_services_unknown_issue=0x7f090013;
    public static final int common_google_play_services_unsupported_text=0x7f09001b;
    public static final int common_google_play_services_update_button=0x7f09001c;
    public static final int common_google_play_services_update_text=0x7f09001d;
    public static final int common_google_play_services_update_title=0x7f09001e;
    public static final int common_google_play_services_updating_text=0x7f09001f;
    public static final int common_google_play_services_wear_update_text=0x7f090020;
    public static final int common_open_on_phone=0x7f090021;
    public static final int common_signin_button_text=0x7f090022;
    public static final int common_signin_button_text_long=0x7f090023;
    public static final int debug_title=0x7f090007;
    public static final int expand_txt=0x7f090008;
    public static final int gg_integration_error=0x7f090009;
    public static final int gg_theme_id_complete_label=0x7f09000a;
    public static final int gg_theme_id_label=0x7f09000b;
    public static final int ggpanel=0x7f09000c;
    public static final int greedygame_jenkins_build=0x7f09000d;
    public static final int greedygame_profile=0x7f09002f;
    public static final int greedygame_sdk_version=0x7f09000e;
    public static final int native_units=0x7f09000f;
    public static final int priority=0x7f090010;
    public static final int s1=0x7f090024;
    public static final int s2=0x7f090025;
    public static final int s3=0x7f090026;
    public static final int s4=0x7f090027;
    public static final int s5=0x7f090028;
    public static final int s6=0x7f090029;
    public static final int session_id=0x7f090011;
    public static final int units_default_downloaded=0x7f090012;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f060000;
    public static final int Theme_GGTransparent=0x7f060001;
    public static final int Theme_IAPTheme=0x7f060002;
    public static final int UnityThemeSelector=0x7f060005;
    public static final int UnityThemeSelector_Translucent=0x7f060006;
    public static final int com_mixpanel_android_TakeoverInAppActivityAnimation=0x7f060004;
    public static final int com_mixpanel_android_TakeoverInAppActivityTheme=0x7f060003;
  }
  public static final class styleable {
    /**
 <p>This symbol is the offset where the 
        <code>{@link com.greedygame.android.unityvalues.R.attr#adSize}</code>
 attribute's value can be found in the 
        <code>AdsAttrs</code>
 array.

 @attr name com.greedygame.android.unityvalues:adSize
 */
    public static final int AdsAttrs_adSize = 0;
    /**
 <p>This symbol is the offset where the 
        <code>{@link com.greedygame.android.unityvalues.R.attr#adSizes}</code>
 attribute's value can be found in the 
        <code>AdsAttrs</code>
 array.

 @attr name com.greedygame.android.unityvalues:adSizes
 */
    public static final int AdsAttrs_adSizes = 1;
    /**
 <p>This symbol is the offset where the 
        <code>{@link com.greedygame.android.unityvalues.R.attr#adUnitId}</code>
 attribute's value can be found in the 
        <code>AdsAttrs</code>
 array.

 @attr name com.greedygame.android.unityvalues:adUnitId
 */
    public static final int AdsAttrs_adUnitId = 2;
    /**
 <p>This symbol is the offset where the 
        <code>{@link com.greedygame.android.unityvalues.R.attr#circleCrop}</code>
 attribute's value can be found in the 
        <code>LoadingImageView</code>
 array.

 @attr name com.greedygame.android.unityvalues:circleCrop
 */
    public static final int LoadingImageView_circleCrop = 2;
    /**
 <p>This symbol is the offset where the 
        <code>{@link com.greedygame.android.unityvalues.R.attr#imageAspectRatio}</code>
 attribute's value can be found in the 
        <code>LoadingImageView</code>
 array.

 @attr name com.greedygame.android.unityvalues:imageAspectRatio
 */
    public static final int LoadingImageView_imageAspectRatio = 1;
    /**
 <p>This symbol is the offset where the 
        <code>{@link com.greedygame.android.unityvalues.R.attr#imageAspectRatioAdjust}</code>
 attribute's value can be found in the 
        <code>LoadingImageView</code>
 array.

 @attr name com.greedygame.android.unityvalues:imageAspectRatioAdjust
 */
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    /**
      <code>attr</code> android:name="buttonSize" uname="buttonSize" title=""
   */
    public static final int SignInButton_buttonSize = 0;
    /**
      <code>attr</code> android:name="colorScheme" uname="colorScheme" title=""
   */
    public static final int SignInButton_colorScheme = 1;
    /**
      <code>attr</code> android:name="scopeUris" uname="scopeUris" title=""
   */
    public static final int SignInButton_scopeUris = 2;
    public static final int[] AdsAttrs = {0x7f010006, 0x7f010007, 0x7f010008};
    public static final int[] LoadingImageView = {0x7f010000, 0x7f010001, 0x7f010002};
    public static final int[] SignInButton = {0x7f010003, 0x7f010004, 0x7f010005};
  }
}
