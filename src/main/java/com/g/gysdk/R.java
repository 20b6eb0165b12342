package com.g.gysdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int gy_anim_loading = 2130772009;
        public static int umcsdk_anim_loading = 2130772034;

        private anim() {
        }
    }

    public static final class attr {
        public static int gtGif = 2130903295;
        public static int gtGifViewStyle = 2130903296;
        public static int gtPaused = 2130903297;

        private attr() {
        }
    }

    public static final class dimen {
        public static int umcsdk_btn_height = 2131099807;
        public static int umcsdk_capaids_margin = 2131099808;
        public static int umcsdk_dimen_eight = 2131099809;
        public static int umcsdk_dimen_fifteen = 2131099810;
        public static int umcsdk_dimen_ten = 2131099811;
        public static int umcsdk_dimen_twenty = 2131099812;
        public static int umcsdk_font_eighteen = 2131099813;
        public static int umcsdk_font_eleven = 2131099814;
        public static int umcsdk_font_fourteen = 2131099815;
        public static int umcsdk_font_seventeen = 2131099816;
        public static int umcsdk_font_sixteen = 2131099817;
        public static int umcsdk_font_ten = 2131099818;
        public static int umcsdk_font_thirteen = 2131099819;
        public static int umcsdk_font_twenteen = 2131099820;
        public static int umcsdk_loginbtn_left = 2131099821;
        public static int umcsdk_loginbtn_margin = 2131099822;
        public static int umcsdk_min_width = 2131099823;
        public static int umcsdk_mobilelogo_margin = 2131099824;
        public static int umcsdk_padding_account = 2131099825;
        public static int umcsdk_padding_container = 2131099826;
        public static int umcsdk_server_checkbox_size = 2131099827;
        public static int umcsdk_server_clause_margin = 2131099828;
        public static int umcsdk_smscode_login_margin = 2131099829;
        public static int umcsdk_smscode_margin = 2131099830;
        public static int umcsdk_title_height = 2131099831;
        public static int umcsdk_version_margin = 2131099832;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int dialog_loading = 2131165402;
        public static int gy_load_dot_white = 2131165406;
        public static int gy_logo = 2131165407;
        public static int gy_one_login_bg = 2131165408;
        public static int gy_one_login_btn_normal = 2131165409;
        public static int gy_one_login_checked = 2131165410;
        public static int gy_one_login_ic_chevron_left_black = 2131165411;
        public static int gy_one_login_unchecked = 2131165412;
        public static int loading = 2131165433;
        public static int umcsdk_check_image = 2131165557;
        public static int umcsdk_exception_bg = 2131165558;
        public static int umcsdk_exception_icon = 2131165559;
        public static int umcsdk_get_smscode_btn_bg = 2131165560;
        public static int umcsdk_load_complete_w = 2131165561;
        public static int umcsdk_load_dot_white = 2131165562;
        public static int umcsdk_login_btn_bg = 2131165563;
        public static int umcsdk_login_btn_normal = 2131165564;
        public static int umcsdk_login_btn_press = 2131165565;
        public static int umcsdk_login_btn_unable = 2131165566;
        public static int umcsdk_mobile_logo = 2131165567;
        public static int umcsdk_return_bg = 2131165568;
        public static int umcsdk_shape_input = 2131165569;
        public static int umcsdk_sms_normal = 2131165570;
        public static int umcsdk_sms_press = 2131165571;
        public static int umcsdk_sms_unable = 2131165572;
        public static int umcsdk_toast_bg = 2131165573;
        public static int umcsdk_uncheck_image = 2131165574;

        private drawable() {
        }
    }

    public static final class id {
        public static int gy_e_login_animate_surface_view = 2131231070;
        public static int gy_e_login_bg_layout = 2131231071;
        public static int gy_e_login_brand = 2131231072;
        public static int gy_e_login_check = 2131231073;
        public static int gy_e_login_fr_nav = 2131231074;
        public static int gy_e_login_logo = 2131231075;
        public static int gy_e_login_main_layout = 2131231076;
        public static int gy_e_login_nav_back = 2131231077;
        public static int gy_e_login_nav_layout = 2131231078;
        public static int gy_e_login_nav_title = 2131231079;
        public static int gy_e_login_number_tv = 2131231080;
        public static int gy_e_login_param_tv = 2131231081;
        public static int gy_e_login_privacy_ll = 2131231082;
        public static int gy_e_login_submit_gif = 2131231083;
        public static int gy_e_login_submit_iv = 2131231084;
        public static int gy_e_login_submit_layout = 2131231085;
        public static int gy_e_login_submit_tv = 2131231086;
        public static int gy_e_login_switch_tv = 2131231087;
        public static int gy_e_login_web = 2131231088;
        public static int gy_e_login_web_bg_layout = 2131231089;

        private id() {
        }
    }

    public static final class layout {
        public static int gy_activity_e_login = 2131427406;
        public static int gy_activity_e_login_web = 2131427407;
        public static int gy_e_login_nav = 2131427408;
        public static int gy_progress_dialog = 2131427409;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131689610;
        public static int umcsdk_account_login = 2131690091;
        public static int umcsdk_account_name = 2131690092;
        public static int umcsdk_auto_login = 2131690093;
        public static int umcsdk_auto_login_ing = 2131690094;
        public static int umcsdk_capability = 2131690095;
        public static int umcsdk_capaids_text = 2131690096;
        public static int umcsdk_cmcc_wap = 2131690098;
        public static int umcsdk_cmcc_wifi = 2131690099;
        public static int umcsdk_get = 2131690100;
        public static int umcsdk_get_sms_code = 2131690101;
        public static int umcsdk_getphonenumber_timeout = 2131690102;
        public static int umcsdk_getsmscode_failure = 2131690103;
        public static int umcsdk_hint_passwd = 2131690104;
        public static int umcsdk_hint_username = 2131690105;
        public static int umcsdk_local_mobile = 2131690106;
        public static int umcsdk_login = 2131690107;
        public static int umcsdk_login_account_info_expire = 2131690108;
        public static int umcsdk_login_failure = 2131690109;
        public static int umcsdk_login_ing = 2131690110;
        public static int umcsdk_login_limit = 2131690111;
        public static int umcsdk_login_other_number = 2131690112;
        public static int umcsdk_login_owner_number = 2131690113;
        public static int umcsdk_login_success = 2131690114;
        public static int umcsdk_network_error = 2131690115;
        public static int umcsdk_oauth_version_name = 2131690116;
        public static int umcsdk_openapi_error = 2131690117;
        public static int umcsdk_other_wap = 2131690118;
        public static int umcsdk_other_wifi = 2131690119;
        public static int umcsdk_permission = 2131690120;
        public static int umcsdk_permission_no = 2131690121;
        public static int umcsdk_permission_ok = 2131690122;
        public static int umcsdk_permission_tips = 2131690123;
        public static int umcsdk_phonenumber_failure = 2131690124;
        public static int umcsdk_pref_about = 2131690125;
        public static int umcsdk_pref_item1 = 2131690126;
        public static int umcsdk_pref_item2 = 2131690127;
        public static int umcsdk_pref_value1 = 2131690128;
        public static int umcsdk_pref_value2 = 2131690129;
        public static int umcsdk_sms_login = 2131690130;
        public static int umcsdk_smscode_error = 2131690131;
        public static int umcsdk_smscode_wait_time = 2131690132;
        public static int umcsdk_smslogin_failure = 2131690133;
        public static int umcsdk_sure = 2131690134;
        public static int umcsdk_switch_account = 2131690135;
        public static int umcsdk_verify_identity = 2131690136;
        public static int umcsdk_version_name = 2131690137;

        private string() {
        }
    }

    public static final class style {
        public static int gtWidget_GifView = 2131755403;

        private style() {
        }
    }

    public static final class styleable {
        public static int gtCustomTheme_gtGifViewStyle = 0;
        public static int[] gtCustomTheme = new int[]{2130903296};
        public static int gtGifView_gtGif = 0;
        public static int gtGifView_gtPaused = 1;
        public static int[] gtGifView = new int[]{2130903295, 2130903297};

        private styleable() {
        }
    }
}
