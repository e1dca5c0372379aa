package com.tencent.tmgp.xcqq;

public final class R {

    public static final class anim {
        public static final int unipay_anim_in_from_left = 2131034112;
        public static final int unipay_anim_in_from_right = 2131034113;
        public static final int unipay_anim_out_to_left = 2131034114;
        public static final int unipay_anim_out_to_right = 2131034115;
    }

    public static final class array {
        public static final int com_tencent_ysdk_identity_type_str_arr = 2131296256;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int btn_green_down = 2131361795;
        public static final int btn_green_up = 2131361794;
        public static final int com_tencent_ysdk_real_name_title_color = 2131361792;
        public static final int demo_background = 2131361798;
        public static final int holo_color = 2131361797;
        public static final int holo_color_pressed = 2131361796;
        public static final int transparent = 2131361793;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230728;
        public static final int activity_vertical_margin = 2131230729;
        public static final int com_tencent_ysdk_real_name_auth_button_top = 2131230720;
        public static final int com_tencent_ysdk_real_name_auth_check_box_top = 2131230721;
        public static final int com_tencent_ysdk_real_name_auth_edit_height = 2131230722;
        public static final int com_tencent_ysdk_real_name_auth_edit_text_size = 2131230723;
        public static final int com_tencent_ysdk_real_name_auth_edit_top = 2131230724;
        public static final int com_tencent_ysdk_real_name_auth_text_top = 2131230725;
        public static final int com_tencent_ysdk_real_name_auth_title_padding = 2131230727;
        public static final int com_tencent_ysdk_real_name_auth_title_size = 2131230726;
    }

    public static final class drawable {
        public static final int actionbar_back_selector = 2130837504;
        public static final int actionbar_top_round_shap = 2130837505;
        public static final int apptheme_btn_default_disabled_focused_holo_light = 2130837506;
        public static final int apptheme_btn_default_disabled_holo_light = 2130837507;
        public static final int apptheme_btn_default_focused_holo_light = 2130837508;
        public static final int apptheme_btn_default_holo_light = 2130837509;
        public static final int apptheme_btn_default_normal_holo_light = 2130837510;
        public static final int apptheme_btn_default_pressed_holo_light = 2130837511;
        public static final int button_login_qq = 2130837512;
        public static final int button_login_qq2 = 2130837513;
        public static final int button_login_wchat = 2130837514;
        public static final int button_login_wchat2 = 2130837515;
        public static final int buttonshape = 2130837516;
        public static final int buttonshape_pressed = 2130837517;
        public static final int com_tencent_ysdk_real_name_btn_bg = 2130837518;
        public static final int com_tencent_ysdk_real_name_btn_close = 2130837519;
        public static final int com_tencent_ysdk_real_name_btn_frame_bg = 2130837520;
        public static final int com_tencent_ysdk_real_name_btn_nor = 2130837521;
        public static final int com_tencent_ysdk_real_name_btn_sel = 2130837522;
        public static final int com_tencent_ysdk_real_name_btn_text_color = 2130837523;
        public static final int com_tencent_ysdk_real_name_btn_text_frame_color = 2130837524;
        public static final int com_tencent_ysdk_real_name_check_nor = 2130837525;
        public static final int com_tencent_ysdk_real_name_check_sel = 2130837526;
        public static final int com_tencent_ysdk_real_name_checkbox_style = 2130837527;
        public static final int com_tencent_ysdk_real_name_close_nor = 2130837528;
        public static final int com_tencent_ysdk_real_name_close_sel = 2130837529;
        public static final int com_tencent_ysdk_real_name_correct = 2130837530;
        public static final int com_tencent_ysdk_real_name_del = 2130837531;
        public static final int com_tencent_ysdk_real_name_item_bg = 2130837532;
        public static final int com_tencent_ysdk_real_name_must = 2130837533;
        public static final int com_tencent_ysdk_real_name_success = 2130837534;
        public static final int com_tencent_ysdk_real_name_warning = 2130837535;
        public static final int demo_icon = 2130837536;
        public static final int dialog_bg = 2130837537;
        public static final int editshape = 2130837538;
        public static final int gold = 2130837539;
        public static final int gridview_click = 2130837540;
        public static final int gridview_layoutborder = 2130837541;
        public static final int ic_action_back = 2130837542;
        public static final int ic_launcher = 2130837543;
        public static final int layout_border = 2130837544;
        public static final int layout_border_result = 2130837545;
        public static final int mybutton = 2130837546;
        public static final int sample_yuanbao = 2130837547;
        public static final int splashscreen1 = 2130837548;
        public static final int unipay_pic_load = 2130837549;
        public static final int unipay_pic_tipsbg_thin = 2130837550;
    }

    public static final class id {
        public static final int TactionBarTitle = 2131558430;
        public static final int actionBarBack = 2131558429;
        public static final int actionBarReturn = 2131558428;
        public static final int angry_btn = 2131558400;
        public static final int btn_loginqq_choose = 2131558426;
        public static final int btn_loginwchat_choose = 2131558427;
        public static final int com_tencent_ysdk_real_name_act_agreement = 2131558415;
        public static final int com_tencent_ysdk_real_name_act_back = 2131558416;
        public static final int com_tencent_ysdk_real_name_act_commit = 2131558417;
        public static final int com_tencent_ysdk_real_name_act_des1 = 2131558407;
        public static final int com_tencent_ysdk_real_name_act_identity_num = 2131558412;
        public static final int com_tencent_ysdk_real_name_act_identity_num_must = 2131558413;
        public static final int com_tencent_ysdk_real_name_act_identity_type = 2131558410;
        public static final int com_tencent_ysdk_real_name_act_identity_type_must = 2131558411;
        public static final int com_tencent_ysdk_real_name_act_name = 2131558408;
        public static final int com_tencent_ysdk_real_name_act_name_must = 2131558409;
        public static final int com_tencent_ysdk_real_name_agreement_check_box = 2131558414;
        public static final int com_tencent_ysdk_real_name_dialog_close = 2131558401;
        public static final int com_tencent_ysdk_real_name_dialog_confirm = 2131558406;
        public static final int com_tencent_ysdk_real_name_dialog_img_tips = 2131558402;
        public static final int com_tencent_ysdk_real_name_dialog_tips = 2131558403;
        public static final int com_tencent_ysdk_real_name_dialog_tips_des = 2131558404;
        public static final int com_tencent_ysdk_real_name_dialog_tips_qq = 2131558405;
        public static final int com_tencent_ysdk_real_name_webview_dialog_close = 2131558418;
        public static final int com_tencent_ysdk_real_name_webview_dialog_webview = 2131558419;
        public static final int gridview = 2131558422;
        public static final int item_txt = 2131558420;
        public static final int layout_main = 2131558421;
        public static final int module = 2131558423;
        public static final int progress = 2131558431;
        public static final int result = 2131558424;
        public static final int select_item = 2131558433;
        public static final int tableRow1 = 2131558425;
        public static final int title_dialog = 2131558432;
        public static final int unipay_id_LoadingTxt = 2131558437;
        public static final int unipay_id_ProgressDialog = 2131558435;
        public static final int unipay_id_WebView = 2131558434;
        public static final int unipay_progress = 2131558436;
    }

    public static final class layout {
        public static final int btn_demo = 2130968576;
        public static final int btn_template = 2130968577;
        public static final int button_loginqq_press = 2130968578;
        public static final int button_loginwchat_press = 2130968579;
        public static final int com_tencent_ysdk_real_name_dialog = 2130968580;
        public static final int com_tencent_ysdk_real_name_main = 2130968581;
        public static final int com_tencent_ysdk_real_name_webview_dialog = 2130968582;
        public static final int gridview_item = 2130968583;
        public static final int layout_result_display = 2130968584;
        public static final int linearlayout_template = 2130968585;
        public static final int main_layout = 2130968586;
        public static final int msdk_actionbar = 2130968587;
        public static final int progress = 2130968588;
        public static final int select_window = 2130968589;
        public static final int splashscreen1 = 2130968590;
        public static final int unipay_layout_activity_web = 2130968591;
        public static final int unipay_layout_loadding = 2130968592;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class raw {
        public static final int back2 = 2131165184;
        public static final int battleback = 2131165185;
        public static final int button = 2131165186;
    }

    public static final class string {
        public static final int about = 2131427360;
        public static final int apkfile_url = 2131427363;
        public static final int apkversion_url = 2131427364;
        public static final int app_name = 2131427357;
        public static final int com_tencent_ysdk_real_name_agreement = 2131427328;
        public static final int com_tencent_ysdk_real_name_agreement_ok = 2131427329;
        public static final int com_tencent_ysdk_real_name_agreement_tips = 2131427330;
        public static final int com_tencent_ysdk_real_name_agreement_url = 2131427331;
        public static final int com_tencent_ysdk_real_name_back = 2131427332;
        public static final int com_tencent_ysdk_real_name_commit = 2131427333;
        public static final int com_tencent_ysdk_real_name_commit_progress_msg = 2131427334;
        public static final int com_tencent_ysdk_real_name_des1 = 2131427335;
        public static final int com_tencent_ysdk_real_name_des1_qq_str = 2131427336;
        public static final int com_tencent_ysdk_real_name_des1_wx_str = 2131427337;
        public static final int com_tencent_ysdk_real_name_des2 = 2131427338;
        public static final int com_tencent_ysdk_real_name_dialog_webview_title = 2131427339;
        public static final int com_tencent_ysdk_real_name_fail = 2131427340;
        public static final int com_tencent_ysdk_real_name_fail_count_limit = 2131427341;
        public static final int com_tencent_ysdk_real_name_fail_invalid_birth = 2131427342;
        public static final int com_tencent_ysdk_real_name_fail_invalid_id = 2131427343;
        public static final int com_tencent_ysdk_real_name_fail_invalid_name = 2131427344;
        public static final int com_tencent_ysdk_real_name_fail_invalid_para = 2131427345;
        public static final int com_tencent_ysdk_real_name_fail_reg_already = 2131427346;
        public static final int com_tencent_ysdk_real_name_fail_server_error = 2131427347;
        public static final int com_tencent_ysdk_real_name_identity_num = 2131427348;
        public static final int com_tencent_ysdk_real_name_identity_type = 2131427349;
        public static final int com_tencent_ysdk_real_name_login = 2131427350;
        public static final int com_tencent_ysdk_real_name_name = 2131427351;
        public static final int com_tencent_ysdk_real_name_qq = 2131427352;
        public static final int com_tencent_ysdk_real_name_success = 2131427353;
        public static final int com_tencent_ysdk_real_name_success_des = 2131427354;
        public static final int com_tencent_ysdk_real_name_title = 2131427355;
        public static final int com_tencent_ysdk_real_name_tryagain = 2131427356;
        public static final int main_title = 2131427358;
        public static final int notice_url = 2131427362;
        public static final int payqqapi_url = 2131427366;
        public static final int registerqqapi_url = 2131427365;
        public static final int server_url = 2131427361;
        public static final int versionName = 2131427359;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131492868;
        public static final int AppTheme = 2131492869;
        public static final int DialogTheme = 2131492880;
        public static final int Dialog_Fullscreen = 2131492864;
        public static final int HoloButtonStyle = 2131492870;
        public static final int com_tencent_ysdk_dialog_theme = 2131492865;
        public static final int demo_btn = 2131492875;
        public static final int demo_layout = 2131492873;
        public static final int dialog_layout = 2131492872;
        public static final int flow_test_pay_border_layout = 2131492877;
        public static final int flow_test_pay_edittext = 2131492879;
        public static final int flow_test_pay_layout = 2131492876;
        public static final int flow_test_pay_textview = 2131492878;
        public static final int gridview_llayout = 2131492871;
        public static final int result_layout = 2131492874;
        public static final int unipay_text = 2131492866;
        public static final int unipay_toast = 2131492867;
    }

    public static final class xml {
        public static final int config = 2131099648;
    }
}
