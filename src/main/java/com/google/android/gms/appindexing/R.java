package com.google.android.gms.appindexing;

public final class R
{

    public static final class attr
    {

        public static final int buttonSize = 0x7f030000;
        public static final int circleCrop = 0x7f030001;
        public static final int colorScheme = 0x7f030002;
        public static final int imageAspectRatio = 0x7f030003;
        public static final int imageAspectRatioAdjust = 0x7f030004;
        public static final int scopeUris = 0x7f030005;
    }

    public static final class color
    {

        public static final int common_action_bar_splitter = 0x7f040008;
        public static final int common_google_signin_btn_text_dark = 0x7f040009;
        public static final int common_google_signin_btn_text_dark_default = 0x7f04000a;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f04000b;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f04000c;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f04000d;
        public static final int common_google_signin_btn_text_light = 0x7f04000e;
        public static final int common_google_signin_btn_text_light_default = 0x7f04000f;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f040010;
        public static final int common_google_signin_btn_text_light_focused = 0x7f040011;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f040012;
        public static final int common_plus_signin_btn_text_dark = 0x7f040013;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f040014;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f040015;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f040016;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f040017;
        public static final int common_plus_signin_btn_text_light = 0x7f040018;
        public static final int common_plus_signin_btn_text_light_default = 0x7f040019;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f04001a;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f04001b;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f04001c;
    }

    public static final class drawable
    {

        public static final int common_full_open_on_phone = 0x7f060019;
        public static final int common_google_signin_btn_icon_dark = 0x7f06001a;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f06001b;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f06001c;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f06001d;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f06001e;
        public static final int common_google_signin_btn_icon_light = 0x7f06001f;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f060020;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f060021;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f060022;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f060023;
        public static final int common_google_signin_btn_text_dark = 0x7f060024;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060025;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f060026;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f060027;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f060028;
        public static final int common_google_signin_btn_text_light = 0x7f060029;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f06002a;
        public static final int common_google_signin_btn_text_light_focused = 0x7f06002b;
        public static final int common_google_signin_btn_text_light_normal = 0x7f06002c;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f06002d;
        public static final int common_ic_googleplayservices = 0x7f06002e;
        public static final int common_plus_signin_btn_icon_dark = 0x7f06002f;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f060030;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f060031;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f060032;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f060033;
        public static final int common_plus_signin_btn_icon_light = 0x7f060034;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f060035;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f060036;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f060037;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f060038;
        public static final int common_plus_signin_btn_text_dark = 0x7f060039;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f06003a;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f06003b;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f06003c;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f06003d;
        public static final int common_plus_signin_btn_text_light = 0x7f06003e;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f06003f;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f060040;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f060041;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f060042;
    }

    public static final class id
    {

        public static final int adjust_height = 0x7f070008;
        public static final int adjust_width = 0x7f070009;
        public static final int auto = 0x7f07000a;
        public static final int dark = 0x7f070021;
        public static final int icon_only = 0x7f07003c;
        public static final int light = 0x7f070043;
        public static final int none = 0x7f070066;
        public static final int standard = 0x7f07006a;
        public static final int wide = 0x7f070088;
    }

    public static final class integer
    {

        public static final int google_play_services_version = 0x7f080000;
    }

    public static final class string
    {

        public static final int auth_google_play_services_client_facebook_display_name = 0x7f0a002a;
        public static final int auth_google_play_services_client_google_display_name = 0x7f0a002b;
        public static final int common_google_play_services_api_unavailable_text = 0x7f0a002e;
        public static final int common_google_play_services_enable_button = 0x7f0a002f;
        public static final int common_google_play_services_enable_text = 0x7f0a0030;
        public static final int common_google_play_services_enable_title = 0x7f0a0031;
        public static final int common_google_play_services_install_button = 0x7f0a0032;
        public static final int common_google_play_services_install_text_phone = 0x7f0a0033;
        public static final int common_google_play_services_install_text_tablet = 0x7f0a0034;
        public static final int common_google_play_services_install_title = 0x7f0a0035;
        public static final int common_google_play_services_invalid_account_text = 0x7f0a0036;
        public static final int common_google_play_services_invalid_account_title = 0x7f0a0037;
        public static final int common_google_play_services_network_error_text = 0x7f0a0038;
        public static final int common_google_play_services_network_error_title = 0x7f0a0039;
        public static final int common_google_play_services_notification_ticker = 0x7f0a003a;
        public static final int common_google_play_services_restricted_profile_text = 0x7f0a003b;
        public static final int common_google_play_services_restricted_profile_title = 0x7f0a003c;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f0a003d;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f0a003e;
        public static final int common_google_play_services_unknown_issue = 0x7f0a003f;
        public static final int common_google_play_services_unsupported_text = 0x7f0a0040;
        public static final int common_google_play_services_unsupported_title = 0x7f0a0041;
        public static final int common_google_play_services_update_button = 0x7f0a0042;
        public static final int common_google_play_services_update_text = 0x7f0a0043;
        public static final int common_google_play_services_update_title = 0x7f0a0044;
        public static final int common_google_play_services_updating_text = 0x7f0a0045;
        public static final int common_google_play_services_updating_title = 0x7f0a0046;
        public static final int common_google_play_services_wear_update_text = 0x7f0a0047;
        public static final int common_open_on_phone = 0x7f0a0048;
        public static final int common_signin_button_text = 0x7f0a0049;
        public static final int common_signin_button_text_long = 0x7f0a004a;
    }

    public static final class styleable
    {

        public static final int LoadingImageView[] = {
            0x7f030001, 0x7f030003, 0x7f030004
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton[] = {
            0x7f030000, 0x7f030002, 0x7f030005
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

    }

}
