package com.example.myapplication;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034219;
        public static int white = 2131035069;
    }

    public static final class dimen {
        private dimen() {}

        public static int fab_margin = 2131099794;
    }

    public static final class drawable {
        private drawable() {}

        public static int card_bg = 2131165314;
        public static int green_border_button = 2131165341;
        public static int ic_boost_arrow = 2131165343;
        public static int ic_boost_arrow_white = 2131165344;
        public static int ic_launcher_background = 2131165356;
        public static int ic_launcher_foreground = 2131165357;
        public static int ic_stop = 2131165367;
    }

    public static final class id {
        private id() {}

        public static int FirstFragment = 2131230725;
        public static int SecondFragment = 2131230733;
        public static int action_FirstFragment_to_SecondFragment = 2131230774;
        public static int action_SecondFragment_to_FirstFragment = 2131230775;
        public static int action_settings = 2131230792;
        public static int appTitle = 2131230810;
        public static int btnLogin = 2131230834;
        public static int btn_open_ola = 2131230835;
        public static int btn_open_rapido = 2131230836;
        public static int btn_open_settings = 2131230837;
        public static int btn_open_uber = 2131230838;
        public static int button_first = 2131230840;
        public static int button_second = 2131230841;
        public static int etPassword = 2131230925;
        public static int etPhone = 2131230926;
        public static int message = 2131231020;
        public static int mini_terminal = 2131231023;
        public static int mini_terminal2 = 2131231024;
        public static int nav_graph = 2131231056;
        public static int nav_host_fragment_content_main = 2131231058;
        public static int textview_first = 2131231227;
        public static int textview_second = 2131231228;
        public static int title = 2131231230;
        public static int tvRegister = 2131231249;
    }

    public static final class layout {
        private layout() {}

        public static int activity_login = 2131427356;
        public static int activity_main = 2131427357;
        public static int content_main = 2131427358;
        public static int custom_notification = 2131427360;
        public static int fragment_first = 2131427376;
        public static int fragment_second = 2131427377;
    }

    public static final class menu {
        private menu() {}

        public static int menu_main = 2131558400;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class navigation {
        private navigation() {}

        public static int nav_graph = 2131689472;
    }

    public static final class string {
        private string() {}

        public static int action_settings = 2131886107;
        public static int app_name = 2131886109;
        public static int first_fragment_label = 2131886151;
        public static int gcm_defaultSenderId = 2131886152;
        public static int google_api_key = 2131886153;
        public static int google_app_id = 2131886154;
        public static int google_crash_reporting_api_key = 2131886155;
        public static int google_storage_bucket = 2131886156;
        public static int lorem_ipsum = 2131886160;
        public static int next = 2131886270;
        public static int previous = 2131886276;
        public static int project_id = 2131886277;
        public static int second_fragment_label = 2131886282;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131951627;
        public static int Base_Theme_MyApplication = 2131951736;
        public static int DriverButton = 2131951911;
        public static int Theme_MyApplication = 2131952315;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
    }
}
