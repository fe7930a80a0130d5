package com.fenronor.pro;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_add = 0x7f070086;
        public static int ic_auto = 0x7f070088;
        public static int ic_automation = 0x7f070089;
        public static int ic_battery = 0x7f07008a;
        public static int ic_bolt = 0x7f07008b;
        public static int ic_brightness = 0x7f07008c;
        public static int ic_dim = 0x7f070095;
        public static int ic_home = 0x7f070096;
        public static int ic_launcher_background = 0x7f070098;
        public static int ic_launcher_foreground = 0x7f070099;
        public static int ic_modes = 0x7f07009d;
        public static int ic_more = 0x7f07009e;
        public static int ic_settings = 0x7f0700a4;
        public static int widget_bg = 0x7f0700f1;
        public static int widget_btn = 0x7f0700f2;
    }

    public static final class string {
        private string() {}

        public static int about = 0x7f11001b;
        public static int about_body = 0x7f11001c;
        public static int about_section = 0x7f11001d;
        public static int add_battery_rule = 0x7f11001e;
        public static int add_charging_off_rule = 0x7f11001f;
        public static int add_charging_on_rule = 0x7f110020;
        public static int add_rule = 0x7f110021;
        public static int add_time_rule = 0x7f110022;
        public static int animations = 0x7f110024;
        public static int app_name = 0x7f110025;
        public static int appearance = 0x7f110027;
        public static int auto = 0x7f110028;
        public static int auto_blocked = 0x7f110029;
        public static int auto_brightness = 0x7f11002a;
        public static int automation_empty = 0x7f11002b;
        public static int automation_title = 0x7f11002c;
        public static int backup_failed = 0x7f11002d;
        public static int backup_saved = 0x7f11002e;
        public static int backup_settings = 0x7f11002f;
        public static int battery = 0x7f110030;
        public static int battery_threshold = 0x7f110031;
        public static int behaviour = 0x7f110032;
        public static int brightness = 0x7f110039;
        public static int cancel = 0x7f110041;
        public static int channel_controls = 0x7f110042;
        public static int channel_controls_desc = 0x7f110043;
        public static int channel_overlay = 0x7f110044;
        public static int charging = 0x7f110048;
        public static int data_section = 0x7f11004a;
        public static int delete = 0x7f11004b;
        public static int delete_confirm = 0x7f11004c;
        public static int duplicate = 0x7f11004e;
        public static int dynamic_colors = 0x7f11004f;
        public static int extra_dim = 0x7f110053;
        public static int extra_dim_active = 0x7f110054;
        public static int extra_dim_active_desc = 0x7f110055;
        public static int extra_dim_desc = 0x7f110056;
        public static int extra_dim_perm = 0x7f110057;
        public static int favorites = 0x7f11005a;
        public static int grant = 0x7f11005b;
        public static int haptic_feedback = 0x7f11005c;
        public static int licenses = 0x7f110060;
        public static int licenses_body = 0x7f110061;
        public static int mode_dim = 0x7f110088;
        public static int nav_automation = 0x7f1100c9;
        public static int nav_home = 0x7f1100ca;
        public static int nav_modes = 0x7f1100cb;
        public static int nav_settings = 0x7f1100cc;
        public static int not_charging = 0x7f1100cd;
        public static int notif_auto_off = 0x7f1100ce;
        public static int notif_auto_on = 0x7f1100cf;
        public static int notif_title = 0x7f1100d0;
        public static int off = 0x7f1100d1;
        public static int ok = 0x7f1100d2;
        public static int on = 0x7f1100d3;
        public static int opacity = 0x7f1100d4;
        public static int percent = 0x7f1100da;
        public static int permission_needed = 0x7f1100db;
        public static int pick_time = 0x7f1100dc;
        public static int preset_hint = 0x7f1100dd;
        public static int privacy_body = 0x7f1100de;
        public static int privacy_policy = 0x7f1100df;
        public static int profile_name_hint = 0x7f1100e0;
        public static int quick_presets = 0x7f1100e1;
        public static int remember_brightness = 0x7f1100e2;
        public static int rename = 0x7f1100e3;
        public static int reset_confirm = 0x7f1100e4;
        public static int reset_settings = 0x7f1100e5;
        public static int restore_done = 0x7f1100e6;
        public static int restore_failed = 0x7f1100e7;
        public static int restore_previous = 0x7f1100e8;
        public static int restore_settings = 0x7f1100e9;
        public static int save = 0x7f1100ea;
        public static int save_favorite = 0x7f1100eb;
        public static int schedule_battery = 0x7f1100ec;
        public static int schedule_charging_off = 0x7f1100ed;
        public static int schedule_charging_on = 0x7f1100ee;
        public static int schedule_default_name = 0x7f1100ef;
        public static int schedule_time = 0x7f1100f0;
        public static int screen_brightness = 0x7f1100f1;
        public static int show_notification = 0x7f1100f6;
        public static int smart_modes = 0x7f1100f9;
        public static int startup_brightness = 0x7f1100fa;
        public static int theme = 0x7f1100fc;
        public static int theme_dark = 0x7f1100fd;
        public static int theme_light = 0x7f1100fe;
        public static int theme_system = 0x7f1100ff;
        public static int tile_label = 0x7f110100;
        public static int version = 0x7f110101;
        public static int version_format = 0x7f110102;
        public static int widget_large_desc = 0x7f110103;
        public static int widget_small_desc = 0x7f110104;
    }

    public static final class style {
        private style() {}

        public static int SettingsRow = 0x7f120155;
        public static int SettingsRowLabel = 0x7f120158;
        public static int SettingsRow_Clickable = 0x7f120156;
        public static int SettingsRow_Clickable_Single = 0x7f120157;
        public static int Text_Section = 0x7f120197;
        public static int Text_Stat_Label = 0x7f120198;
        public static int Text_Stat_Value = 0x7f120199;
        public static int Theme_BrightLightPro = 0x7f120228;
        public static int Widget_BrightLight_Card = 0x7f120337;
    }

    public static final class color {
        private color() {}

        public static int brand_on_primary = 0x7f050022;
        public static int brand_primary = 0x7f050023;
        public static int brand_primary_dark = 0x7f050024;
        public static int brand_secondary = 0x7f050025;
        public static int brand_tertiary = 0x7f050026;
        public static int ic_launcher_background = 0x7f050065;
        public static int black = 0x7f050021;
        public static int white = 0x7f05030c;
        public static int widget_scrim = 0x7f05030d;
        public static int widget_text = 0x7f05030e;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0b001c;
        public static int fragment_automation = 0x7f0b002d;
        public static int fragment_home = 0x7f0b002e;
        public static int fragment_modes = 0x7f0b002f;
        public static int fragment_settings = 0x7f0b0030;
        public static int item_mode = 0x7f0b0033;
        public static int item_preset = 0x7f0b0034;
        public static int item_profile = 0x7f0b0035;
        public static int item_schedule = 0x7f0b0036;
        public static int widget_large = 0x7f0b0074;
        public static int widget_small = 0x7f0b0075;
    }

    public static final class id {
        private id() {}

        public static int about_row = 0x7f08000e;
        public static int action_delete = 0x7f08003d;
        public static int action_duplicate = 0x7f08003f;
        public static int action_rename = 0x7f080046;
        public static int add_battery = 0x7f08004b;
        public static int add_charging_off = 0x7f08004c;
        public static int add_charging_on = 0x7f08004d;
        public static int add_profile = 0x7f08004e;
        public static int add_schedule = 0x7f08004f;
        public static int add_time = 0x7f080050;
        public static int animations_switch = 0x7f080059;
        public static int auto_status_value = 0x7f080063;
        public static int auto_switch = 0x7f080064;
        public static int automation_fragment = 0x7f080065;
        public static int backup_row = 0x7f080066;
        public static int battery_value = 0x7f080069;
        public static int bottom_nav = 0x7f08006f;
        public static int brightness_slider = 0x7f080074;
        public static int brightness_value = 0x7f080075;
        public static int charging_value = 0x7f080083;
        public static int dim_slider = 0x7f0800ab;
        public static int dim_switch = 0x7f0800ac;
        public static int dim_value = 0x7f0800ad;
        public static int dynamic_color_switch = 0x7f0800be;
        public static int empty_state = 0x7f0800c8;
        public static int haptics_switch = 0x7f0800ea;
        public static int home_fragment = 0x7f0800f0;
        public static int licenses_row = 0x7f080108;
        public static int mode_detail = 0x7f08012d;
        public static int mode_more = 0x7f08012e;
        public static int mode_name = 0x7f08012f;
        public static int modes_fragment = 0x7f080130;
        public static int modes_recycler = 0x7f080131;
        public static int nav_host = 0x7f080152;
        public static int nav_main = 0x7f080154;
        public static int notification_switch = 0x7f080167;
        public static int permission_banner = 0x7f080187;
        public static int preset_chip = 0x7f08018b;
        public static int presets_recycler = 0x7f08018c;
        public static int privacy_row = 0x7f08018e;
        public static int profile_detail = 0x7f08018f;
        public static int profile_more = 0x7f080190;
        public static int profile_name = 0x7f080191;
        public static int profiles_recycler = 0x7f080192;
        public static int raw_brightness_value = 0x7f080197;
        public static int remember_switch = 0x7f080199;
        public static int reset_row = 0x7f08019b;
        public static int restore_row = 0x7f08019c;
        public static int restore_switch = 0x7f08019d;
        public static int schedule_detail = 0x7f0801aa;
        public static int schedule_more = 0x7f0801ab;
        public static int schedule_name = 0x7f0801ac;
        public static int schedule_switch = 0x7f0801ad;
        public static int schedules_recycler = 0x7f0801ae;
        public static int settings_fragment = 0x7f0801c2;
        public static int startup_brightness_row = 0x7f0801e4;
        public static int startup_brightness_value = 0x7f0801e5;
        public static int theme_dark = 0x7f08020b;
        public static int theme_light = 0x7f08020c;
        public static int theme_system = 0x7f08020d;
        public static int theme_toggle = 0x7f08020e;
        public static int version_value = 0x7f080227;
        public static int widget_auto = 0x7f080232;
        public static int widget_b0 = 0x7f080233;
        public static int widget_b100 = 0x7f080234;
        public static int widget_b25 = 0x7f080235;
        public static int widget_b50 = 0x7f080236;
        public static int widget_b75 = 0x7f080237;
        public static int widget_dim = 0x7f080238;
        public static int widget_root = 0x7f080239;
        public static int widget_value = 0x7f08023a;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;
    }

    public static final class navigation {
        private navigation() {}

        public static int nav_main = 0x7f0f0000;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_nav_menu = 0x7f0d0000;
        public static int menu_add_schedule = 0x7f0d0001;
        public static int menu_mode = 0x7f0d0002;
        public static int menu_profile = 0x7f0d0003;
        public static int menu_schedule = 0x7f0d0004;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;
        public static int widget_large_info = 0x7f140002;
        public static int widget_small_info = 0x7f140003;
    }
}
