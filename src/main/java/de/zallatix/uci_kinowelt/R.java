package de.zallatix.uci_kinowelt;

public final class R {
  private R() {}

  public static final class anim {
    public static final int fade_in = 2130771996;

    public static final int fade_out = 2130771997;

    public static final int slide_in_down = 2130772010;

    public static final int slide_in_up = 2130772011;

    public static final int slide_out_down = 2130772012;

    public static final int slide_out_up = 2130772013;

    private anim() {}
  }

  public static final class color {
    public static final int appBlue = 2131034141;

    public static final int bg_dark = 2131034146;

    public static final int bg_light = 2131034147;

    public static final int black = 2131034148;

    public static final int black_light = 2131034149;

    public static final int buttonColor = 2131034160;

    public static final int colorNotification = 2131034169;

    public static final int colorPrimary = 2131034170;

    public static final int purple_200 = 2131034727;

    public static final int purple_500 = 2131034728;

    public static final int purple_700 = 2131034729;

    public static final int teal_200 = 2131034743;

    public static final int teal_700 = 2131034744;

    public static final int white = 2131034747;

    public static final int white_dark = 2131034748;

    private color() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 2131099729;

    public static final int activity_vertical_margin = 2131099730;

    public static final int fab_margin = 2131099796;

    public static final int nav_header_vertical_spacing = 2131100249;

    private dimen() {}
  }

  public static final class drawable {
    public static final int bg_dialog = 2131165299;

    public static final int bg_dialog_dark = 2131165300;

    public static final int ic_account_box = 2131165337;

    public static final int ic_circle = 2131165345;

    public static final int ic_close = 2131165347;

    public static final int ic_credit_card = 2131165348;

    public static final int ic_dashboard = 2131165349;

    public static final int ic_family_restroom = 2131165350;

    public static final int ic_home = 2131165351;

    public static final int ic_info = 2131165352;

    public static final int ic_launcher_background = 2131165354;

    public static final int ic_launcher_foreground = 2131165355;

    public static final int ic_list_alt = 2131165356;

    public static final int ic_logout = 2131165357;

    public static final int ic_mail = 2131165361;

    public static final int ic_my_location = 2131165366;

    public static final int ic_notification = 2131165367;

    public static final int ic_receipt = 2131165368;

    public static final int ic_redeem = 2131165369;

    public static final int ic_sell = 2131165370;

    public static final int ic_shopping_bag = 2131165371;

    public static final int ic_star = 2131165372;

    public static final int ic_work = 2131165374;

    public static final int side_nav_bar = 2131165446;

    private drawable() {}
  }

  public static final class id {
    public static final int action_my_location = 2131230787;

    public static final int app_bar_main = 2131230804;

    public static final int close_button = 2131230849;

    public static final int dialog_layout = 2131230882;

    public static final int drawer_layout = 2131230898;

    public static final int fragment_container = 2131230929;

    public static final int header_imageView = 2131230942;

    public static final int header_textView = 2131230943;

    public static final int layoutContent = 2131230973;

    public static final int linearLayout = 2131230981;

    public static final int loginButton = 2131230985;

    public static final int nav_b2b = 2131231045;

    public static final int nav_default_group = 2131231047;

    public static final int nav_events = 2131231048;

    public static final int nav_family = 2131231049;

    public static final int nav_home = 2131231050;

    public static final int nav_kino_info = 2131231052;

    public static final int nav_mein_uci = 2131231053;

    public static final int nav_mein_uci_accountdata = 2131231054;

    public static final int nav_mein_uci_bookings = 2131231055;

    public static final int nav_mein_uci_dashboard = 2131231056;

    public static final int nav_mein_uci_logout = 2131231057;

    public static final int nav_mein_uci_moviepoints = 2131231058;

    public static final int nav_mein_uci_newsletter = 2131231059;

    public static final int nav_mein_uci_unlimited = 2131231060;

    public static final int nav_mein_uci_user_info = 2131231061;

    public static final int nav_mein_uci_vouchers = 2131231062;

    public static final int nav_programm = 2131231063;

    public static final int nav_shop = 2131231064;

    public static final int nav_sparen = 2131231065;

    public static final int nav_unlimited = 2131231066;

    public static final int nav_view = 2131231067;

    public static final int nav_view_mein_uci = 2131231068;

    public static final int progressbar_indeterminate = 2131231114;

    public static final int site_item_text0 = 2131231160;

    public static final int site_item_text1 = 2131231161;

    public static final int site_list = 2131231162;

    public static final int swiperefreshlayout = 2131231220;

    public static final int toolbar_main = 2131231261;

    public static final int toolbar_site_select = 2131231262;

    public static final int version = 2131231279;

    public static final int webview = 2131231289;

    private id() {}
  }

  public static final class layout {
    public static final int activity_main = 2131427356;

    public static final int activity_main_app_bar = 2131427357;

    public static final int activity_side_menu = 2131427363;

    public static final int activity_side_menu_item_mein_uci = 2131427364;

    public static final int activity_site_select = 2131427365;

    public static final int activity_site_select_item = 2131427366;

    public static final int fragment_webview = 2131427390;

    public static final int layout_progressdialog = 2131427395;

    public static final int side_menu_mein_uci_nav_header = 2131427469;

    public static final int side_menu_nav_header = 2131427470;

    private layout() {}
  }

  public static final class menu {
    public static final int activity_main_menu = 2131558400;

    public static final int activity_side_menu = 2131558401;

    public static final int activity_side_menu_mein_uci = 2131558402;

    public static final int activity_site_list_top_menu = 2131558403;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131623936;

    public static final int ic_launcher_round = 2131623937;

    private mipmap() {}
  }

  public static final class string {
    public static final int action_curent_location = 2131820572;

    public static final int app_name = 2131820575;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131820595;

    public static final int default_web_client_id = 2131820616;

    public static final int error_message = 2131820620;

    public static final int error_message_no_connection = 2131820621;

    public static final int error_message_not_found1 = 2131820622;

    public static final int error_message_not_found2 = 2131820623;

    public static final int error_message_ok = 2131820624;

    public static final int firebase_database_url = 2131820633;

    public static final int gcm_defaultSenderId = 2131820634;

    public static final int google_api_key = 2131820635;

    public static final int google_app_id = 2131820636;

    public static final int google_crash_reporting_api_key = 2131820637;

    public static final int google_storage_bucket = 2131820638;

    public static final int menu_b2b = 2131820673;

    public static final int menu_events = 2131820674;

    public static final int menu_family = 2131820675;

    public static final int menu_home = 2131820676;

    public static final int menu_kinoinfos = 2131820677;

    public static final int menu_login = 2131820678;

    public static final int menu_logout = 2131820679;

    public static final int menu_mein_uci = 2131820680;

    public static final int menu_mein_uci_account_data = 2131820681;

    public static final int menu_mein_uci_bookings = 2131820682;

    public static final int menu_mein_uci_dashboard = 2131820683;

    public static final int menu_mein_uci_movie_points = 2131820684;

    public static final int menu_mein_uci_newsletter = 2131820685;

    public static final int menu_mein_uci_unlimited_card = 2131820686;

    public static final int menu_mein_uci_vouchers = 2131820687;

    public static final int menu_programm = 2131820688;

    public static final int menu_shop = 2131820689;

    public static final int menu_sparen = 2131820690;

    public static final int menu_unlimited = 2131820691;

    public static final int project_id = 2131820757;

    public static final int site_select_title = 2131820761;

    private string() {}
  }

  public static final class style {
    public static final int MenuTextStyle = 2131886380;

    public static final int SplashTheme = 2131886515;

    public static final int Theme_UCIKinowelt = 2131886736;

    public static final int Theme_UCIKinowelt_AppBarOverlay = 2131886737;

    public static final int Theme_UCIKinowelt_NoActionBar = 2131886738;

    public static final int Theme_UCIKinowelt_PopupOverlay = 2131886739;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 2132017152;

    public static final int data_extraction_rules = 2132017153;

    public static final int file_paths = 2132017154;

    private xml() {}
  }
}
