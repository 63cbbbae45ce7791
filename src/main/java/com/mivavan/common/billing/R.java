package com.mivavan.common.billing;

public final class R {
    public static final class array {
        public static final int arr_overlay_colors = 0x7f070006;
        public static final int arr_running_mode = 0x7f070007;
        public static final int arr_start_mode = 0x7f070008;
        public static final int inapp_item_ids = 0x7f070000;
        public static final int inapp_item_ids_test = 0x7f070009;
        public static final int inapp_item_names = 0x7f070001;
        public static final int inapp_item_types = 0x7f070002;
        public static final int local_ad_app_desc = 0x7f070005;
        public static final int local_ad_app_names = 0x7f070004;
        public static final int local_ad_app_packages = 0x7f070003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black222 = 0x7f060002;
        public static final int black333 = 0x7f060003;
        public static final int black555 = 0x7f060004;
        public static final int dark_red = 0x7f06000a;
        public static final int error_message = 0x7f060000;
        public static final int extra_light_blue = 0x7f060009;
        public static final int gray = 0x7f060005;
        public static final int light_blue = 0x7f060008;
        public static final int light_red = 0x7f06000b;
        public static final int transparent = 0x7f060001;
        public static final int white = 0x7f060007;
        public static final int whiteccc = 0x7f060006;
    }
    public static final class drawable {
        public static final int appguard = 0x7f020000;
        public static final int btn_active_tattoo_bg = 0x7f020001;
        public static final int btn_clicked = 0x7f020002;
        public static final int btn_deactive_tattoo_bg = 0x7f020003;
        public static final int btn_green_bg = 0x7f020004;
        public static final int btn_green_normal = 0x7f020005;
        public static final int btn_green_pressed = 0x7f020006;
        public static final int btn_normal = 0x7f020007;
        public static final int btn_red_normal = 0x7f020008;
        public static final int btn_red_pressed = 0x7f020009;
        public static final int button_bg = 0x7f02000a;
        public static final int button_simple_bg = 0x7f02000b;
        public static final int camera_crop_height = 0x7f02000c;
        public static final int camera_crop_width = 0x7f02000d;
        public static final int create_new = 0x7f02000e;
        public static final int divider = 0x7f02000f;
        public static final int empty = 0x7f020010;
        public static final int flame = 0x7f020011;
        public static final int ic_launcher = 0x7f020012;
        public static final int icon = 0x7f020013;
        public static final int icon48 = 0x7f020014;
        public static final int indicator_autocrop = 0x7f020015;
        public static final int noise_highlighted_bg_dark = 0x7f020016;
        public static final int noise_pattern = 0x7f020017;
        public static final int noise_pattern_light = 0x7f020018;
        public static final int noise_shadowed_bg_light = 0x7f020019;
        public static final int notification_icon = 0x7f02001a;
        public static final int round_cornored_shape = 0x7f02001b;
        public static final int round_cornored_shape_holder = 0x7f02001c;
        public static final int sdcard = 0x7f02001d;
        public static final int secretbox = 0x7f02001e;
        public static final int setting = 0x7f02001f;
        public static final int shadow = 0x7f020020;
        public static final int tab_bg_normal = 0x7f020021;
        public static final int tab_bg_selected = 0x7f020022;
        public static final int tab_bg_selector = 0x7f020023;
        public static final int tab_text_selector = 0x7f020024;
    }
    public static final class id {
        public static final int ad_container = 0x7f0b0004;
        public static final int ad_local = 0x7f0b002a;
        public static final int billing_supported = 0x7f0b0011;
        public static final int btn_active_tattoo = 0x7f0b000c;
        public static final int btn_adv = 0x7f0b0019;
        public static final int btn_create_new = 0x7f0b000d;
        public static final int btn_effect = 0x7f0b0006;
        public static final int btn_more = 0x7f0b0009;
        public static final int btn_ok = 0x7f0b0002;
        public static final int btn_package_premium = 0x7f0b0003;
        public static final int btn_random_tattoo = 0x7f0b0008;
        public static final int btn_select_app = 0x7f0b0001;
        public static final int btn_setting = 0x7f0b000e;
        public static final int btn_tattoo = 0x7f0b0005;
        public static final int btn_upgrade = 0x7f0b0010;
        public static final int buy_button = 0x7f0b0014;
        public static final int check_app = 0x7f0b0029;
        public static final int check_mode_fill = 0x7f0b001c;
        public static final int check_mode_multiply = 0x7f0b001d;
        public static final int description = 0x7f0b001f;
        public static final int gallery_tattoo = 0x7f0b0007;
        public static final int grid_overlay_color = 0x7f0b001a;
        public static final int image = 0x7f0b0018;
        public static final int image_tattoo = 0x7f0b000b;
        public static final int img_app_icon = 0x7f0b0027;
        public static final int img_tattoo = 0x7f0b0021;
        public static final int item_choices = 0x7f0b0013;
        public static final int item_color = 0x7f0b0022;
        public static final int item_name = 0x7f0b0024;
        public static final int item_quantity = 0x7f0b0025;
        public static final int list_apps = 0x7f0b0000;
        public static final int local_ad_app_desc = 0x7f0b002d;
        public static final int local_ad_app_icon = 0x7f0b002b;
        public static final int local_ad_app_name = 0x7f0b002c;
        public static final int log = 0x7f0b0016;
        public static final int message = 0x7f0b0017;
        public static final int owned_items = 0x7f0b0015;
        public static final int payload_edit_button = 0x7f0b0012;
        public static final int payload_text = 0x7f0b0020;
        public static final int radion_color_mode = 0x7f0b001b;
        public static final int seek_transparency = 0x7f0b001e;
        public static final int sep_upgrade = 0x7f0b000f;
        public static final int switcher_app_logo = 0x7f0b0026;
        public static final int switcher_tattoo = 0x7f0b000a;
        public static final int tabsLayout = 0x7f0b002e;
        public static final int tabsText = 0x7f0b002f;
        public static final int txt_app_name = 0x7f0b0028;
        public static final int webView1 = 0x7f0b0023;
    }
    public static final class integer {
        public static final int is_xlarge = 0x7f090001;
        public static final int max_num_pikcachu = 0x7f090000;
    }
    public static final class layout {
        public static final int activity_app_select = 0x7f030000;
        public static final int activity_billing = 0x7f030001;
        public static final int activity_select_tattoo = 0x7f030002;
        public static final int activity_tattoo_main = 0x7f030003;
        public static final int billing_activity = 0x7f030004;
        public static final int billing_not_supported = 0x7f030005;
        public static final int cropimage = 0x7f030006;
        public static final int dialog_adv_config = 0x7f030007;
        public static final int edit_payload = 0x7f030008;
        public static final int galleryitem_tattoo = 0x7f030009;
        public static final int griditem_overlay_color = 0x7f03000a;
        public static final int html_guide_activity = 0x7f03000b;
        public static final int html_viewer_activity = 0x7f03000c;
        public static final int inapp_items = 0x7f03000d;
        public static final int item_row = 0x7f03000e;
        public static final int listitem_app = 0x7f03000f;
        public static final int local_ad_container = 0x7f030010;
        public static final int tabs_bg = 0x7f030011;
    }
    public static final class raw {
        public static final int changelogs = 0x7f050000;
        public static final int tips = 0x7f050001;
    }
    public static final class string {
        public static final int ACTIVED = 0x7f08003e;
        public static final int CREATE_NEW = 0x7f08003a;
        public static final int INACTIVED = 0x7f08003f;
        public static final int SETTING = 0x7f08003b;
        public static final int ad_id = 0x7f080014;
        public static final int adv = 0x7f08001d;
        public static final int after__of_inactivity = 0x7f080038;
        public static final int ant = 0x7f08002e;
        public static final int mivavan_store_source = 0x7f080016;
        public static final int mivavan_store_url = 0x7f080015;
        public static final int app_name = 0x7f080003;
        public static final int auto_start = 0x7f080039;
        public static final int auto_start_summary = 0x7f08005d;
        public static final int billing_hint = 0x7f080052;
        public static final int billing_not_supported_message = 0x7f080005;
        public static final int billing_not_supported_title = 0x7f080004;
        public static final int blacklist = 0x7f080026;
        public static final int bought = 0x7f080056;
        public static final int bubble = 0x7f08002b;
        public static final int buy = 0x7f08000b;
        public static final int cannot_connect_message = 0x7f080007;
        public static final int cannot_connect_title = 0x7f080006;
        public static final int caution = 0x7f08001b;
        public static final int change_logs = 0x7f08005b;
        public static final int circle = 0x7f08002c;
        public static final int clock = 0x7f08002a;
        public static final int common_market_app_pattern = 0x7f080018;
        public static final int common_market_dev_pattern = 0x7f080019;
        public static final int current_tattoo = 0x7f080040;
        public static final int eater = 0x7f08002f;
        public static final int edit_payload = 0x7f08000d;
        public static final int edit_payload_accept = 0x7f08000f;
        public static final int edit_payload_clear = 0x7f080010;
        public static final int edit_payload_title = 0x7f08000e;
        public static final int effect = 0x7f080043;
        public static final int empty_hint = 0x7f08003c;
        public static final int enable = 0x7f080028;
        public static final int facebook_url = 0x7f080058;
        public static final int fill = 0x7f08004d;
        public static final int from_sd = 0x7f08003d;
        public static final int got_it = 0x7f080046;
        public static final int guide = 0x7f080059;
        public static final int help = 0x7f080044;
        public static final int help_url = 0x7f08000a;
        public static final int hide_notification = 0x7f08004f;
        public static final int hide_notification_note = 0x7f080051;
        public static final int hide_notification_summary = 0x7f080050;
        public static final int image = 0x7f080034;
        public static final int inapp_purchase_action_confirm_notification = 0x7f080000;
        public static final int inapp_purchase_action_get_purchase_information = 0x7f080001;
        public static final int inapp_purchase_action_restore_transactions = 0x7f080002;
        public static final int information = 0x7f080048;
        public static final int items_for_sale = 0x7f080011;
        public static final int items_you_own = 0x7f080012;
        public static final int learn_more = 0x7f080009;
        public static final int live_tattoo = 0x7f080035;
        public static final int mode = 0x7f08004c;
        public static final int more = 0x7f080029;
        public static final int multiply = 0x7f08004e;
        public static final int normal = 0x7f080025;
        public static final int not_show_again = 0x7f08001c;
        public static final int ok = 0x7f08001a;
        public static final int other_app = 0x7f08004b;
        public static final int overlay_color = 0x7f08001e;
        public static final int pikachu = 0x7f08002d;
        public static final int premium = 0x7f080053;
        public static final int premium_buy = 0x7f080055;
        public static final int premium_desc = 0x7f080054;
        public static final int premium_sku = 0x7f080057;
        public static final int rate_it = 0x7f08004a;
        public static final int recent_transactions = 0x7f080013;
        public static final int rect_not_config = 0x7f08005c;
        public static final int restoring_transactions = 0x7f080008;
        public static final int running_help = 0x7f080045;
        public static final int running_mode = 0x7f080024;
        public static final int screen_saver = 0x7f080033;
        public static final int select = 0x7f080020;
        public static final int select_all = 0x7f080021;
        public static final int select_inverse = 0x7f080023;
        public static final int select_item = 0x7f08000c;
        public static final int select_none = 0x7f080022;
        public static final int select_tattoo = 0x7f080030;
        public static final int shake_help = 0x7f080047;
        public static final int shake_phone = 0x7f080032;
        public static final int shake_to_start = 0x7f080036;
        public static final int show_screen_saver = 0x7f080037;
        public static final int start_mode = 0x7f080031;
        public static final int surprise_me = 0x7f080041;
        public static final int tattoo = 0x7f080042;
        public static final int tips = 0x7f08005a;
        public static final int transparency = 0x7f08001f;
        public static final int twitter_id = 0x7f080017;
        public static final int version = 0x7f080049;
        public static final int whitelist = 0x7f080027;
    }
    public static final class style {
        public static final int theme_black_fullscreen_wallpaper = 0x7f0a0001;
        public static final int theme_black_notitle = 0x7f0a0000;
    }
    public static final class xml {
        public static final int app_preferences = 0x7f040000;
    }
}
