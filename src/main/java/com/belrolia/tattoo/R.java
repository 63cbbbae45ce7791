package com.belrolia.tattoo;

public final class R {

    public final static class xml {
        /** Preference's Settings */
        public final static int app_preferences = 0x7f040000;
    }

    public final static class style {
        public final static int theme_black_fullscreen_wallpaper = 0x7f0a0001;
        public final static int theme_black_notitle = 0x7f0a0000;
    }

    public final static class string {
        public final static int ACTIVED = 0x7f08003e;
        public final static int CREATE_NEW = 0x7f08003a;
        public final static int INACTIVED = 0x7f08003f;
        public final static int SETTING = 0x7f08003b;
        public final static int ad_id = 0x7f080014;
        public final static int adv = 0x7f08001d;
        public final static int after__of_inactivity = 0x7f080038;
        public final static int ant = 0x7f08002e;
        public final static int mivavan_store_source = 0x7f080016;
        public final static int mivavan_store_url = 0x7f080015;
        public final static int app_name = 0x7f080003;
        public final static int auto_start = 0x7f080039;
        public final static int auto_start_summary = 0x7f08005d;
        public final static int billing_hint = 0x7f080052;
        public final static int billing_not_supported_message = 0x7f080005;
        public final static int billing_not_supported_title = 0x7f080004;
        public final static int blacklist = 0x7f080026;
        public final static int bought = 0x7f080056;
        public final static int bubble = 0x7f08002b;
        public final static int buy = 0x7f08000b;
        public final static int cannot_connect_message = 0x7f080007;
        public final static int cannot_connect_title = 0x7f080006;
        public final static int caution = 0x7f08001b;
        public final static int change_logs = 0x7f08005b;
        public final static int circle = 0x7f08002c;
        public final static int clock = 0x7f08002a;
        public final static int common_market_app_pattern = 0x7f080018;
        public final static int common_market_dev_pattern = 0x7f080019;
        public final static int current_tattoo = 0x7f080040;
        public final static int eater = 0x7f08002f;
        public final static int edit_payload = 0x7f08000d;
        public final static int edit_payload_accept = 0x7f08000f;
        public final static int edit_payload_clear = 0x7f080010;
        public final static int edit_payload_title = 0x7f08000e;
        public final static int effect = 0x7f080043;
        public final static int empty_hint = 0x7f08003c;
        public final static int enable = 0x7f080028;
        public final static int facebook_url = 0x7f080058;
        public final static int fill = 0x7f08004d;
        public final static int from_sd = 0x7f08003d;
        public final static int got_it = 0x7f080046;
        public final static int guide = 0x7f080059;
        public final static int help = 0x7f080044;
        public final static int help_url = 0x7f08000a;
        public final static int hide_notification = 0x7f08004f;
        public final static int hide_notification_note = 0x7f080051;
        public final static int hide_notification_summary = 0x7f080050;
        public final static int image = 0x7f080034;
        public final static int inapp_purchase_action_confirm_notification = 0x7f080000;
        public final static int inapp_purchase_action_get_purchase_information = 0x7f080001;
        public final static int inapp_purchase_action_restore_transactions = 0x7f080002;
        public final static int information = 0x7f080048;
        public final static int items_for_sale = 0x7f080011;
        public final static int items_you_own = 0x7f080012;
        public final static int learn_more = 0x7f080009;
        public final static int live_tattoo = 0x7f080035;
        public final static int mode = 0x7f08004c;
        public final static int more = 0x7f080029;
        public final static int multiply = 0x7f08004e;
        public final static int normal = 0x7f080025;
        public final static int not_show_again = 0x7f08001c;
        public final static int ok = 0x7f08001a;
        public final static int other_app = 0x7f08004b;
        public final static int overlay_color = 0x7f08001e;
        public final static int pikachu = 0x7f08002d;
        public final static int premium = 0x7f080053;
        public final static int premium_buy = 0x7f080055;
        public final static int premium_desc = 0x7f080054;
        public final static int premium_sku = 0x7f080057;
        public final static int rate_it = 0x7f08004a;
        public final static int recent_transactions = 0x7f080013;
        public final static int rect_not_config = 0x7f08005c;
        public final static int restoring_transactions = 0x7f080008;
        public final static int running_help = 0x7f080045;
        public final static int running_mode = 0x7f080024;
        public final static int screen_saver = 0x7f080033;
        public final static int select = 0x7f080020;
        public final static int select_all = 0x7f080021;
        public final static int select_inverse = 0x7f080023;
        public final static int select_item = 0x7f08000c;
        public final static int select_none = 0x7f080022;
        public final static int select_tattoo = 0x7f080030;
        public final static int shake_help = 0x7f080047;
        public final static int shake_phone = 0x7f080032;
        public final static int shake_to_start = 0x7f080036;
        public final static int show_screen_saver = 0x7f080037;
        public final static int start_mode = 0x7f080031;
        public final static int surprise_me = 0x7f080041;
        public final static int tattoo = 0x7f080042;
        public final static int tips = 0x7f08005a;
        public final static int transparency = 0x7f08001f;
        public final static int twitter_id = 0x7f080017;
        public final static int version = 0x7f080049;
        public final static int whitelist = 0x7f080027;
    }

    public final static class raw {
        public final static int changelogs = 0x7f050000;
        public final static int tips = 0x7f050001;
    }

    public final static class layout {
        public final static int activity_app_select = 0x7f030000;
        public final static int activity_billing = 0x7f030001;
        public final static int activity_select_tattoo = 0x7f030002;
        public final static int activity_tattoo_main = 0x7f030003;
        public final static int billing_activity = 0x7f030004;
        public final static int billing_not_supported = 0x7f030005;
        public final static int cropimage = 0x7f030006;
        public final static int dialog_adv_config = 0x7f030007;
        public final static int edit_payload = 0x7f030008;
        public final static int galleryitem_tattoo = 0x7f030009;
        public final static int griditem_overlay_color = 0x7f03000a;
        public final static int html_guide_activity = 0x7f03000b;
        public final static int html_viewer_activity = 0x7f03000c;
        public final static int inapp_items = 0x7f03000d;
        public final static int item_row = 0x7f03000e;
        public final static int listitem_app = 0x7f03000f;
        public final static int local_ad_container = 0x7f030010;
        public final static int tabs_bg = 0x7f030011;
    }

    public final static class integer {
        public final static int is_xlarge = 0x7f090001;
        public final static int max_num_pikcachu = 0x7f090000;
    }

    public final static class id {
        public final static int ad_container = 0x7f0b0004;
        public final static int ad_local = 0x7f0b002a;
        public final static int billing_supported = 0x7f0b0011;
        public final static int btn_active_tattoo = 0x7f0b000c;
        public final static int btn_adv = 0x7f0b0019;
        public final static int btn_create_new = 0x7f0b000d;
        public final static int btn_effect = 0x7f0b0006;
        public final static int btn_more = 0x7f0b0009;
        public final static int btn_ok = 0x7f0b0002;
        public final static int btn_package_premium = 0x7f0b0003;
        public final static int btn_random_tattoo = 0x7f0b0008;
        public final static int btn_select_app = 0x7f0b0001;
        public final static int btn_setting = 0x7f0b000e;
        public final static int btn_tattoo = 0x7f0b0005;
        public final static int btn_upgrade = 0x7f0b0010;
        public final static int buy_button = 0x7f0b0014;
        public final static int check_app = 0x7f0b0029;
        public final static int check_mode_fill = 0x7f0b001c;
        public final static int check_mode_multiply = 0x7f0b001d;
        public final static int description = 0x7f0b001f;
        public final static int gallery_tattoo = 0x7f0b0007;
        public final static int grid_overlay_color = 0x7f0b001a;
        public final static int image = 0x7f0b0018;
        public final static int image_tattoo = 0x7f0b000b;
        public final static int img_app_icon = 0x7f0b0027;
        public final static int img_tattoo = 0x7f0b0021;
        public final static int item_choices = 0x7f0b0013;
        public final static int item_color = 0x7f0b0022;
        public final static int item_name = 0x7f0b0024;
        public final static int item_quantity = 0x7f0b0025;
        public final static int list_apps = 0x7f0b0000;
        public final static int local_ad_app_desc = 0x7f0b002d;
        public final static int local_ad_app_icon = 0x7f0b002b;
        public final static int local_ad_app_name = 0x7f0b002c;
        public final static int log = 0x7f0b0016;
        public final static int message = 0x7f0b0017;
        public final static int owned_items = 0x7f0b0015;
        public final static int payload_edit_button = 0x7f0b0012;
        public final static int payload_text = 0x7f0b0020;
        public final static int radion_color_mode = 0x7f0b001b;
        public final static int seek_transparency = 0x7f0b001e;
        public final static int sep_upgrade = 0x7f0b000f;
        public final static int switcher_app_logo = 0x7f0b0026;
        public final static int switcher_tattoo = 0x7f0b000a;
        public final static int tabsLayout = 0x7f0b002e;
        public final static int tabsText = 0x7f0b002f;
        public final static int txt_app_name = 0x7f0b0028;
        public final static int webView1 = 0x7f0b0023;
    }

    public final static class drawable {
        public final static int appguard = 0x7f020000;
        public final static int btn_active_tattoo_bg = 0x7f020001;
        public final static int btn_clicked = 0x7f020002;
        public final static int btn_deactive_tattoo_bg = 0x7f020003;
        public final static int btn_green_bg = 0x7f020004;
        public final static int btn_green_normal = 0x7f020005;
        public final static int btn_green_pressed = 0x7f020006;
        public final static int btn_normal = 0x7f020007;
        public final static int btn_red_normal = 0x7f020008;
        public final static int btn_red_pressed = 0x7f020009;
        public final static int button_bg = 0x7f02000a;
        public final static int button_simple_bg = 0x7f02000b;
        public final static int camera_crop_height = 0x7f02000c;
        public final static int camera_crop_width = 0x7f02000d;
        public final static int create_new = 0x7f02000e;
        public final static int divider = 0x7f02000f;
        public final static int empty = 0x7f020010;
        public final static int flame = 0x7f020011;
        public final static int ic_launcher = 0x7f020012;
        public final static int icon = 0x7f020013;
        public final static int icon48 = 0x7f020014;
        public final static int indicator_autocrop = 0x7f020015;
        public final static int noise_highlighted_bg_dark = 0x7f020016;
        public final static int noise_pattern = 0x7f020017;
        public final static int noise_pattern_light = 0x7f020018;
        public final static int noise_shadowed_bg_light = 0x7f020019;
        public final static int notification_icon = 0x7f02001a;
        public final static int round_cornored_shape = 0x7f02001b;
        public final static int round_cornored_shape_holder = 0x7f02001c;
        public final static int sdcard = 0x7f02001d;
        public final static int secretbox = 0x7f02001e;
        public final static int setting = 0x7f02001f;
        public final static int shadow = 0x7f020020;
        public final static int tab_bg_normal = 0x7f020021;
        public final static int tab_bg_selected = 0x7f020022;
        public final static int tab_bg_selector = 0x7f020023;
        public final static int tab_text_selector = 0x7f020024;
    }

    public final static class color {
        public final static int black222 = 0x7f060002;
        public final static int black333 = 0x7f060003;
        public final static int black555 = 0x7f060004;
        public final static int dark_red = 0x7f06000a;
        public final static int error_message = 0x7f060000;
        public final static int extra_light_blue = 0x7f060009;
        public final static int gray = 0x7f060005;
        public final static int light_blue = 0x7f060008;
        public final static int light_red = 0x7f06000b;
        public final static int transparent = 0x7f060001;
        public final static int white = 0x7f060007;
        public final static int whiteccc = 0x7f060006;
    }

    public final static class attr {
    }

    public final static class array {
        public final static int arr_overlay_colors = 0x7f070006;
        public final static int arr_running_mode = 0x7f070007;
        public final static int arr_start_mode = 0x7f070008;
        public final static int inapp_item_ids = 0x7f070000;
        public final static int inapp_item_ids_test = 0x7f070009;
        public final static int inapp_item_names = 0x7f070001;
        public final static int inapp_item_types = 0x7f070002;
        public final static int local_ad_app_desc = 0x7f070005;
        public final static int local_ad_app_names = 0x7f070004;
        public final static int local_ad_app_packages = 0x7f070003;
    }
}
