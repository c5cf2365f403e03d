/*
 * Holds a flat table of named int constants, one per identifier name, that other code reads by
 * name; the class has no behavior of its own and no state that changes. Every field is public
 * static final with a literal initializer, which makes each one a compile-time constant that Java
 * copies into any class reading it. A new value here therefore reaches only callers that are
 * compiled again against it. The values run from 2131361792 (home) up to 2131362370
 * (mainmenu_close), and nothing in the class checks at run time that two names hold different
 * numbers.
 */
package com.talnorio;

/**
 * Declared final and holding only static members, so no subclass can add or shadow a name; the
 * whole table is fixed at class load. Every value is a positive literal of about 2.13 billion,
 * below Integer.MAX_VALUE (2147483647), so each fits in an int without overflow, and 0 or any
 * negative int can never equal one of them.
 */
public final class R$id {
    /**
     * The listing order does not follow the values: ab_subtitle (2131361861) is listed first yet
     * sits one above ab_title (2131361860). Code should therefore pick constants by name and never
     * by position in this list or by stepping from a neighbor.
     */
    public static final int ab_subtitle = 2131361861;
    public static final int ab_title = 2131361860;
    public static final int action_bar = 2131361846;
    /**
     * action_bar_activity_content (2131361795) is among the lowest values here, just above home
     * (2131361792) and up (2131361793), while other action_bar names reach up to 2131361847. Names
     * sharing a prefix are not packed into one run.
     */
    public static final int action_bar_activity_content = 2131361795;
    public static final int action_bar_container = 2131361845;
    public static final int action_bar_root = 2131361841;
    public static final int action_bar_spinner = 2131361794;
    public static final int action_bar_subtitle = 2131361828;
    public static final int action_bar_title = 2131361827;
    public static final int action_context_bar = 2131361847;
    public static final int action_menu_divider = 2131361797;
    public static final int action_menu_presenter = 2131361798;
    public static final int action_mode_bar = 2131361843;
    public static final int action_mode_bar_stub = 2131361842;
    public static final int action_mode_close_button = 2131361829;
    public static final int activity_chooser_view_content = 2131361830;
    /**
     * actionbarLayout differs from action_bar only in case and separators, yet the two hold
     * unrelated values (2131362329 against 2131361846). Java names are case-sensitive, so mixing
     * them up still compiles and silently selects a different number.
     */
    public static final int actionbarLayout = 2131362329;
    /**
     * The ten actions_ names fill the contiguous run 2131362357 to 2131362366, but in an order
     * unlike this listing. For example, actions_redecodingWithPassword takes the lowest slot
     * (…357) and actions_doClose the highest (…366). Being compile-time constants, they can serve
     * directly as case labels in a switch.
     */
    public static final int actions_doClose = 2131362366;
    public static final int actions_doSaveAndClose = 2131362365;
    public static final int actions_no_action = 2131362358;
    public static final int actions_quickZoom = 2131362362;
    public static final int actions_redecodingWithPassword = 2131362357;
    public static final int actions_showSaveDlg = 2131362364;
    public static final int actions_toggleTouchManagerView = 2131362359;
    public static final int actions_verticalConfigScrollDown = 2131362361;
    public static final int actions_verticalConfigScrollUp = 2131362360;
    public static final int actions_zoomToColumn = 2131362363;
    /**
     * always, collapseActionView, ifRoom, never and withText take the consecutive values
     * 2131361812 through 2131361816. Each is a separate whole number, so each names one value and
     * is compared with ==.
     */
    public static final int always = 2131361812;
    public static final int app_logo = 2131362120;
    public static final int app_logo_province = 2131362121;
    public static final int app_name = 2131362122;
    public static final int app_name_title = 2131362119;
    public static final int app_need_size = 2131362125;
    public static final int app_progress = 2131362126;
    public static final int app_size = 2131362124;
    public static final int app_version = 2131362123;
    public static final int atDescTextView = 2131362341;
    public static final int atLayout = 2131362336;
    public static final int atTextView = 2131362340;
    public static final int backImageView = 2131362344;
    /**
     * beginning, end and middle are consecutive (2131361819, 2131361820, 2131361821). They follow
     * the run that ends at withText (2131361816) after a short gap.
     */
    public static final int beginning = 2131361819;
    /**
     * bold, italic, monospace, sans and serif take the consecutive values 2131361822 to
     * 2131361826. Adding 1 to bold gives italic only because of the values as they now stand; no
     * code here keeps that spacing.
     */
    public static final int bold = 2131361822;
    public static final int breakline = 2131361957;
    /**
     * btn1 to btn3 are consecutive (2131362016 to 2131362018), but btn4 is 2131362191, right after
     * button4 (2131362190). So btn1 + 3 does not give btn4, and these names must be used as they
     * stand rather than built from a base plus an index.
     */
    public static final int btn1 = 2131362016;
    public static final int btn2 = 2131362017;
    public static final int btn3 = 2131362018;
    public static final int btn4 = 2131362191;
    public static final int btn_add = 2131361968;
    public static final int btn_add_contacts = 2131361913;
    public static final int btn_back = 2131362311;
    public static final int btn_bottom_save = 2131361903;
    public static final int btn_cancel = 2131361945;
    public static final int btn_close = 2131361975;
    public static final int btn_code = 2131362298;
    public static final int btn_commit = 2131361950;
    public static final int btn_copy_link = 2131362274;
    public static final int btn_create = 2131362103;
    public static final int btn_find_password = 2131362105;
    public static final int btn_invite = 2131361963;
    public static final int btn_login = 2131362184;
    public static final int btn_ok = 2131362301;
    public static final int btn_register = 2131362293;
    public static final int btn_save = 2131362312;
    public static final int btn_select_contacts = 2131361904;
    public static final int btn_send = 2131361881;
    public static final int btn_send_link = 2131362276;
    public static final int btn_send_mail = 2131362275;
    public static final int btn_sendlink = 2131362306;
    public static final int btn_team = 2131362351;
    /**
     * btn_update_cancle (2131361973) sits one below btn_update_start (2131361974), which is in
     * turn one below btn_close (2131361975). The name must be written with exactly this spelling
     * to compile.
     */
    public static final int btn_update_cancle = 2131361973;
    public static final int btn_update_start = 2131361974;
    /**
     * button1 to button4 are the consecutive values 2131362187 to 2131362190, a run separate from
     * btn1 to btn3. btn4 continues this run rather than the btn one.
     */
    public static final int button1 = 2131362187;
    public static final int button2 = 2131362188;
    public static final int button3 = 2131362189;
    public static final int button4 = 2131362190;
    public static final int cancel = 2131361924;
    /**
     * checkBox1 (2131362117) and checkbox (2131361838) differ by case and a digit and hold
     * unrelated values. Using one in place of the other compiles without any warning.
     */
    public static final int checkBox1 = 2131362117;
    public static final int checkbox = 2131361838;
    public static final int checkedImageView = 2131362349;
    /**
     * clear (2131361948) is unrelated in value to cancel (2131361924) and commit (2131361925),
     * even though the latter two are adjacent.
     */
    public static final int clear = 2131361948;
    public static final int click_down = 2131362138;
    public static final int click_down_img = 2131362139;
    public static final int click_upload = 2131362127;
    public static final int close = 2131362166;
    public static final int closeImageView = 2131362333;
    public static final int collapseActionView = 2131361813;
    public static final int commit = 2131361925;
    /**
     * content (2131361923) and content_frame (2131362098) are distinct constants despite the
     * shared word. Code that needs one of them cannot substitute the other.
     */
    public static final int content = 2131361923;
    public static final int content_frame = 2131362098;
    public static final int create_folder = 2131362020;
    public static final int create_note = 2131362021;
    public static final int date = 2131362001;
    public static final int decor_content_parent = 2131361844;
    public static final int default_activity_button = 2131361833;
    public static final int delete = 2131362284;
    public static final int dialog = 2131361817;
    /**
     * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo take 2131361805 to
     * 2131361811 in that order. Together with listMode (…802), normal (…803), tabMode (…804) and
     * the always group, they form one unbroken run from 2131361802 to 2131361816.
     */
    public static final int disableHome = 2131361805;
    public static final int discuss_viewpage = 2131361976;
    public static final int divider = 2131362334;
    public static final int down_click_linearLayout = 2131362133;
    /**
     * downlaod_progress_horizontal (2131362233) and progress_horizontal (2131361800) are different
     * numbers. The layout-named run from download_layout (…227) through this entry is contiguous
     * and takes in status, status_img and status_txt (…228 to …230).
     */
    public static final int downlaod_progress_horizontal = 2131362233;
    public static final int download_app_name = 2131362231;
    public static final int download_app_version = 2131362232;
    public static final int download_icon = 2131361914;
    public static final int download_layout = 2131362227;
    public static final int download_name = 2131361915;
    public static final int drawer_layout = 2131362097;
    public static final int dropdown = 2131361818;
    public static final int edit_query = 2131361848;
    public static final int editor = 2131361907;
    /**
     * email (2131362253), et_email (2131361965) and tv_email (2131361941) share a word but hold
     * three unrelated values. Any lookup must name the exact constant it needs.
     */
    public static final int email = 2131362253;
    public static final int end = 2131361820;
    public static final int et_code = 2131362297;
    public static final int et_content = 2131361880;
    public static final int et_email = 2131361965;
    public static final int et_filter = 2131362308;
    public static final int et_mails = 2131361958;
    public static final int et_message = 2131362305;
    public static final int et_name = 2131361966;
    public static final int et_password = 2131362183;
    public static final int et_phone = 2131362288;
    public static final int et_team_name = 2131362286;
    public static final int et_title = 2131361885;
    public static final int et_user_name = 2131362287;
    public static final int exist_other = 2131361956;
    public static final int exist_photo = 2131361954;
    public static final int exist_video = 2131361955;
    public static final int expand_activities_button = 2131361831;
    public static final int expanded_menu = 2131361837;
    public static final int file_name = 2131362030;
    public static final int file_size = 2131362033;
    public static final int file_type = 2131362029;
    public static final int file_update_date = 2131362032;
    public static final int filecount_textview = 2131362114;
    public static final int filename_textview = 2131362113;
    public static final int filephoto_imgview = 2131362112;
    public static final int finish_state = 2131362013;
    public static final int finish_time = 2131362014;
    public static final int fl_bottom_menu = 2131362090;
    public static final int fl_offline_menu = 2131361977;
    public static final int folder_name = 2131362102;
    public static final int fr_shield = 2131362007;
    /**
     * gridView (2131362346) and gridView1 (2131362254) are separate constants. The trailing digit
     * does not mark a step from the first value.
     */
    public static final int gridView = 2131362346;
    public static final int gridView1 = 2131362254;
    public static final int hScrollView = 2131362338;
    /**
     * The four head_ names fill 2131361926 to 2131361929: contentLayout, tipsTextView,
     * lastUpdatedTextView and then arrowImageView. Here the values happen to follow the listing
     * order.
     */
    public static final int head_arrowImageView = 2131361929;
    public static final int head_contentLayout = 2131361926;
    public static final int head_lastUpdatedTextView = 2131361928;
    public static final int head_tipsTextView = 2131361927;
    /**
     * home holds the smallest value in the class (2131361792) and up the next one (2131361793).
     * Code that scans for the lowest value will therefore land on home.
     */
    public static final int home = 2131361792;
    public static final int homeAsUp = 2131361806;
    public static final int icon = 2131361835;
    /**
     * id_treenode_icon and id_treenode_label are adjacent (2131362070 and 2131362071). list_move
     * (…069) sits directly below them.
     */
    public static final int id_treenode_icon = 2131362070;
    public static final int id_treenode_label = 2131362071;
    public static final int ifRoom = 2131361814;
    public static final int image = 2131361832;
    public static final int imageRemoveBtn = 2131362343;
    public static final int imageView = 2131362342;
    public static final int imageView1 = 2131362116;
    public static final int imagesLinearLayout = 2131362339;
    public static final int img_top = 2131362304;
    public static final int imgbtn_contacts = 2131361959;
    public static final int italic = 2131361823;
    /**
     * iv3 (2131361962) is larger than iv4 (2131361961), and iv1 (…879) is below iv2 (…897). The
     * numeric suffixes do not order the values.
     */
    public static final int iv = 2131361862;
    public static final int iv1 = 2131361879;
    public static final int iv2 = 2131361897;
    public static final int iv3 = 2131361962;
    public static final int iv4 = 2131361961;
    public static final int iv5 = 2131361967;
    public static final int iv_add = 2131362078;
    public static final int iv_arrow = 2131362005;
    public static final int iv_assist = 2131362268;
    public static final int iv_back = 2131361867;
    /**
     * iv_bold, iv_italic, iv_underline, iv_strikethrough, the three iv_margin_ names and iv_bold7
     * to iv_bold9 fill the unbroken run 2131362202 to 2131362211. iv_bold7 (…209) follows
     * iv_margin_right (…208) rather than iv_bold.
     */
    public static final int iv_bold = 2131362202;
    public static final int iv_bold7 = 2131362209;
    public static final int iv_bold8 = 2131362210;
    public static final int iv_bold9 = 2131362211;
    public static final int iv_cancel_offline = 2131362241;
    public static final int iv_check_all = 2131362025;
    public static final int iv_collabs = 2131362081;
    public static final int iv_copy = 2131362040;
    public static final int iv_delete = 2131362327;
    public static final int iv_discuss = 2131361998;
    public static final int iv_discuss_pop = 2131362003;
    public static final int iv_discuss_state = 2131362002;
    public static final int iv_divider = 2131362272;
    public static final int iv_download = 2131362048;
    public static final int iv_expandable = 2131361938;
    public static final int iv_file = 2131361986;
    public static final int iv_file_more = 2131362051;
    public static final int iv_file_type = 2131361978;
    public static final int iv_float = 2131361891;
    public static final int iv_function = 2131362369;
    public static final int iv_hand = 2131362110;
    public static final int iv_hand_arrow = 2131362111;
    public static final int iv_italic = 2131362203;
    public static final int iv_line = 2131362182;
    public static final int iv_line_child = 2131362314;
    public static final int iv_link = 2131362084;
    public static final int iv_list_arrow = 2131361940;
    public static final int iv_loading = 2131362250;
    public static final int iv_local_contacts = 2131362282;
    public static final int iv_margin_left = 2131362206;
    public static final int iv_margin_middle = 2131362207;
    public static final int iv_margin_right = 2131362208;
    public static final int iv_more = 2131362088;
    public static final int iv_move = 2131362036;
    public static final int iv_offline_more = 2131362243;
    public static final int iv_offline_state = 2131362096;
    public static final int iv_other_open = 2131362247;
    public static final int iv_portrait = 2131361919;
    public static final int iv_portrait_child = 2131361934;
    public static final int iv_preview = 2131362261;
    public static final int iv_recently_discuss = 2131361990;
    public static final int iv_select = 2131362031;
    public static final int iv_server_contacts = 2131362280;
    public static final int iv_share = 2131362044;
    public static final int iv_shield_discuss = 2131361994;
    public static final int iv_state = 2131361984;
    public static final int iv_strikethrough = 2131362205;
    public static final int iv_team = 2131362352;
    public static final int iv_underline = 2131362204;
    public static final int key = 2131362302;
    public static final int leave_size = 2131362178;
    public static final int left_drawer = 2131362099;
    /**
     * linearLayout1 (2131361999) lies just above iv_discuss (2131361998) and just below permission
     * (2131362000).
     */
    public static final int linearLayout1 = 2131361999;
    public static final int list = 2131362091;
    public static final int listMode = 2131361802;
    public static final int listView1 = 2131362115;
    public static final int list_discuss = 2131362006;
    public static final int list_display_view_container = 2131361939;
    public static final int list_item = 2131361834;
    public static final int list_move = 2131362069;
    public static final int ll = 2131361882;
    /**
     * ll1 (2131361892) is far below ll2 (2131362039), while ll5 (2131361993) falls between them.
     * As with the other digit-suffixed names, the number in the name implies no order of values.
     */
    public static final int ll1 = 2131361892;
    public static final int ll2 = 2131362039;
    public static final int ll3 = 2131362043;
    public static final int ll4 = 2131362047;
    public static final int ll5 = 2131361993;
    public static final int ll_back = 2131361866;
    public static final int ll_bottom_file_menu = 2131362034;
    public static final int ll_bottom_menu = 2131362076;
    public static final int ll_cancel_offline = 2131362263;
    public static final int ll_change = 2131362307;
    public static final int ll_change_team = 2131362194;
    public static final int ll_clear_cache = 2131362321;
    public static final int ll_clear_offline = 2131362322;
    public static final int ll_code = 2131362296;
    public static final int ll_content = 2131361932;
    public static final int ll_content_collabs = 2131362270;
    public static final int ll_content_file_more = 2131362054;
    public static final int ll_content_more = 2131362193;
    public static final int ll_delete = 2131362212;
    public static final int ll_invite_collabs = 2131362271;
    public static final int ll_loading = 2131361964;
    public static final int ll_loading_title = 2131362180;
    public static final int ll_local_contacts = 2131362281;
    public static final int ll_logout = 2131362174;
    public static final int ll_name = 2131362092;
    public static final int ll_offline = 2131362170;
    public static final int ll_phone = 2131362295;
    public static final int ll_preview = 2131362249;
    public static final int ll_refresh = 2131362199;
    public static final int ll_rename = 2131362065;
    public static final int ll_search = 2131362198;
    public static final int ll_select_all = 2131362067;
    public static final int ll_select_none = 2131362068;
    public static final int ll_server_contacts = 2131362279;
    public static final int ll_setting = 2131362173;
    public static final int ll_show = 2131362267;
    public static final int ll_sort_by_modify = 2131362197;
    public static final int ll_sort_by_type = 2131362196;
    public static final int ll_team = 2131362172;
    public static final int ll_title = 2131361930;
    public static final int ll_trans = 2131362169;
    public static final int ll_version = 2131362324;
    public static final int ll_view_collabs = 2131362273;
    public static final int local_path = 2131362026;
    public static final int logoImageView = 2131362347;
    public static final int lv_collabs = 2131361870;
    public static final int lv_contacts = 2131361943;
    public static final int lv_discuss_all = 2131361871;
    public static final int lv_discuss_detail = 2131361877;
    public static final int lv_download_tasks = 2131362009;
    public static final int lv_link = 2131362179;
    public static final int lv_link_permission = 2131361946;
    public static final int lv_local_contacts = 2131362181;
    public static final int lv_local_file = 2131362027;
    public static final int lv_permission = 2131361947;
    public static final int lv_server_contacts = 2131362315;
    public static final int lv_team = 2131362200;
    public static final int lv_upload_tasks = 2131362356;
    /**
     * m_background (2131362118) sits directly above imageView1 (…116) and checkBox1 (…117) and
     * directly below app_name_title (…119).
     */
    public static final int m_background = 2131362118;
    public static final int mainRelLayout = 2131362330;
    public static final int mainmenu_close = 2131362370;
    public static final int maybe = 2131362140;
    public static final int maybe_list = 2131362141;
    public static final int middle = 2131361821;
    public static final int monospace = 2131361824;
    /**
     * my_files (2131362167) comes before my_discuss (2131362168) in value although it is listed
     * after it. The run continues through ll_trans, ll_offline, recyle_bin, ll_team, ll_setting,
     * ll_logout, photo, user_name, pb_zone and leave_size, up to 2131362178.
     */
    public static final int my_discuss = 2131362168;
    public static final int my_files = 2131362167;
    public static final int name = 2131361942;
    public static final int nameTextView = 2131362348;
    public static final int never = 2131361815;
    public static final int new_photo = 2131362100;
    public static final int new_video = 2131362101;
    public static final int next_time = 2131362137;
    public static final int none = 2131361807;
    public static final int normal = 2131361803;
    /**
     * notification (2131362367) stands outside the notification_ run. The fourteen notification_
     * names fill 2131362213 to 2131362226 without a gap, from notification_background to
     * notification_update_text.
     */
    public static final int notification = 2131362367;
    public static final int notification_background = 2131362213;
    public static final int notification_diffsize = 2131362224;
    public static final int notification_fullsize = 2131362223;
    public static final int notification_icon = 2131362215;
    public static final int notification_layout = 2131362214;
    public static final int notification_name = 2131362217;
    public static final int notification_right = 2131362218;
    public static final int notification_right_left = 2131362219;
    public static final int notification_right_top_left = 2131362220;
    public static final int notification_right_under_left = 2131362222;
    public static final int notification_title = 2131362216;
    public static final int notification_update_icon = 2131362225;
    public static final int notification_update_text = 2131362226;
    public static final int notification_version = 2131362221;
    public static final int offline_list = 2131362240;
    public static final int okImageView = 2131362345;
    public static final int operation = 2131362094;
    public static final int operator = 2131361906;
    public static final int other_operation = 2131362134;
    public static final int owner_name = 2131362093;
    public static final int pager = 2131362259;
    public static final int pb_downloading = 2131361969;
    public static final int pb_file = 2131362011;
    public static final int pb_loading = 2131361890;
    public static final int pb_show_progress = 2131362074;
    public static final int pb_zone = 2131362177;
    public static final int permission = 2131362000;
    public static final int photo = 2131362175;
    public static final int photo_or_video = 2131362022;
    public static final int preview_uploader = 2131361909;
    public static final int previewer = 2131361911;
    public static final int progress = 2131362264;
    public static final int progress_circular = 2131361799;
    public static final int progress_horizontal = 2131361800;
    public static final int pv = 2131362262;
    public static final int radio = 2131361840;
    /**
     * The four recommendation groups each take six consecutive values in the order recommend_lin,
     * recommend_logo, rec_install, recommend_pro, status and recommend. Group 1 is 2131362142 to
     * 2131362147, and each following group starts six higher (…148, …154, …160). The spacing comes
     * only from the values as listed and is not enforced here.
     */
    public static final int rec_install1 = 2131362144;
    public static final int rec_install2 = 2131362150;
    public static final int rec_install3 = 2131362156;
    public static final int rec_install4 = 2131362162;
    public static final int recommend1 = 2131362147;
    public static final int recommend2 = 2131362153;
    public static final int recommend3 = 2131362159;
    public static final int recommend4 = 2131362165;
    public static final int recommend_lin1 = 2131362142;
    public static final int recommend_lin2 = 2131362148;
    public static final int recommend_lin3 = 2131362154;
    public static final int recommend_lin4 = 2131362160;
    public static final int recommend_logo1 = 2131362143;
    public static final int recommend_logo2 = 2131362149;
    public static final int recommend_logo3 = 2131362155;
    public static final int recommend_logo4 = 2131362161;
    public static final int recommend_pro1 = 2131362145;
    public static final int recommend_pro2 = 2131362151;
    public static final int recommend_pro3 = 2131362157;
    public static final int recommend_pro4 = 2131362163;
    public static final int recycle_list = 2131362283;
    public static final int recyle_bin = 2131362171;
    public static final int reduction = 2131362285;
    /**
     * relativeLayout1 and relativeLayout2 are adjacent (2131362255 and 2131362256), while
     * relativeLayout-style names with other prefixes elsewhere carry unrelated values.
     */
    public static final int relativeLayout1 = 2131362255;
    public static final int relativeLayout2 = 2131362256;
    public static final int rg = 2131361905;
    public static final int rl = 2131361865;
    public static final int rl1 = 2131361878;
    public static final int rl2 = 2131361922;
    public static final int rl_action = 2131362266;
    public static final int rl_add = 2131362077;
    public static final int rl_all = 2131361883;
    /**
     * rl_bold through rl_unorderedlist span 2131361893 to 2131361902, with iv2 (…897) falling
     * inside the run between rl_strikethrough and rl_justify_left. A range test over these values
     * would therefore include iv2 as well.
     */
    public static final int rl_bold = 2131361893;
    public static final int rl_bottom_function = 2131361887;
    public static final int rl_cancel_offline = 2131362061;
    public static final int rl_change_link_permission = 2131362277;
    public static final int rl_collabs = 2131362080;
    public static final int rl_comment = 2131362057;
    public static final int rl_content = 2131362019;
    public static final int rl_content_collabs = 2131362269;
    public static final int rl_content_file_more = 2131362053;
    public static final int rl_content_more = 2131362192;
    public static final int rl_copy = 2131362038;
    public static final int rl_delete = 2131362055;
    public static final int rl_discuss = 2131362086;
    public static final int rl_download = 2131362046;
    public static final int rl_file_more = 2131362050;
    public static final int rl_header = 2131362104;
    public static final int rl_italic = 2131361894;
    public static final int rl_justify_left = 2131361898;
    public static final int rl_justify_middle = 2131361899;
    public static final int rl_justify_right = 2131361900;
    public static final int rl_link = 2131362083;
    public static final int rl_loading = 2131361873;
    public static final int rl_many_menu = 2131362072;
    public static final int rl_more = 2131362087;
    public static final int rl_move = 2131362035;
    public static final int rl_note = 2131361886;
    public static final int rl_offline = 2131362059;
    public static final int rl_offline_more = 2131362242;
    public static final int rl_operation = 2131361997;
    public static final int rl_orderedlist = 2131361901;
    public static final int rl_other_open = 2131362246;
    public static final int rl_preview = 2131361874;
    public static final int rl_recently_discuss = 2131361989;
    public static final int rl_rename = 2131362056;
    public static final int rl_select = 2131361933;
    public static final int rl_select_all = 2131362063;
    public static final int rl_select_none = 2131362064;
    public static final int rl_select_permission = 2131361960;
    public static final int rl_share = 2131362042;
    public static final int rl_shield = 2131362004;
    public static final int rl_shield_discuss = 2131361992;
    public static final int rl_show_progress = 2131362073;
    public static final int rl_strikethrough = 2131361896;
    public static final int rl_title = 2131361884;
    public static final int rl_top = 2131362260;
    public static final int rl_underline = 2131361895;
    public static final int rl_unorderedlist = 2131361902;
    public static final int sans = 2131361825;
    public static final int sc_preview = 2131362251;
    public static final int scrollview = 2131362257;
    public static final int search_atcollabs = 2131361869;
    /**
     * The search_ names, together with edit_query (…848) and submit_area (…857), fill 2131361848
     * to 2131361859 without a gap. search_bar is the lowest of them and search_voice_btn the
     * highest.
     */
    public static final int search_badge = 2131361850;
    public static final int search_bar = 2131361849;
    public static final int search_button = 2131361851;
    public static final int search_close_btn = 2131361856;
    public static final int search_edit_frame = 2131361852;
    public static final int search_go_btn = 2131361858;
    public static final int search_mag_icon = 2131361853;
    public static final int search_plate = 2131361854;
    public static final int search_src_text = 2131361855;
    public static final int search_voice_btn = 2131361859;
    public static final int second_menu = 2131362368;
    public static final int select = 2131362028;
    public static final int select_local_file = 2131362023;
    public static final int selected_image_layout = 2131362258;
    public static final int serif = 2131361826;
    public static final int setup_app_name = 2131362235;
    public static final int setup_app_version = 2131362236;
    public static final int setup_icon = 2131362238;
    public static final int setup_layout = 2131362234;
    public static final int setup_message = 2131362237;
    public static final int setup_text = 2131362239;
    public static final int sharelist = 2131362326;
    public static final int shortcut = 2131361839;
    public static final int showCustom = 2131361808;
    public static final int showHome = 2131361809;
    public static final int showTitle = 2131361810;
    public static final int size = 2131362012;
    public static final int sl_function = 2131362201;
    public static final int split_action_bar = 2131361796;
    public static final int state = 2131362010;
    public static final int status = 2131362228;
    public static final int status1 = 2131362146;
    public static final int status2 = 2131362152;
    public static final int status3 = 2131362158;
    public static final int status4 = 2131362164;
    public static final int status_img = 2131362229;
    public static final int status_txt = 2131362230;
    public static final int submit_area = 2131361857;
    /**
     * swbtn_upload_wifi, swbtn_download_wifi, swbtn_discuss and swbtn_notification are 2131362317
     * to 2131362320. swbtn_keep_login is 2131362323, past ll_clear_cache and ll_clear_offline, so
     * the five switch names do not share one run.
     */
    public static final int swbtn_discuss = 2131362319;
    public static final int swbtn_download_wifi = 2131362318;
    public static final int swbtn_keep_login = 2131362323;
    public static final int swbtn_notification = 2131362320;
    public static final int swbtn_upload_wifi = 2131362317;
    /**
     * The tab_ names are scattered: tab_server (…309) and tab_local (…310) are adjacent, tab_trans
     * is …328, and tab_download (…354) comes just before tab_upload (…355).
     */
    public static final int tabMode = 2131361804;
    public static final int tab_download = 2131362354;
    public static final int tab_local = 2131362310;
    public static final int tab_server = 2131362309;
    public static final int tab_trans = 2131362328;
    public static final int tab_upload = 2131362355;
    /**
     * text1 (2131361921) differs from textView1 (2131361972) and from textEditText (2131362335),
     * despite the similar names.
     */
    public static final int text1 = 2131361921;
    public static final int textCounterTextView = 2131362337;
    public static final int textEditText = 2131362335;
    public static final int textView1 = 2131361972;
    public static final int title = 2131361836;
    public static final int titleEditText = 2131362332;
    public static final int titleLayout = 2131362331;
    public static final int tv = 2131361944;
    /**
     * tv1 and tv2 are adjacent (2131362106, 2131362107), but tv3 (…289) and tv4 (…291) have
     * tv_service (…290) between them. Code must not derive one from another by adding a fixed
     * offset.
     */
    public static final int tv1 = 2131362106;
    public static final int tv2 = 2131362107;
    public static final int tv3 = 2131362289;
    public static final int tv4 = 2131362291;
    public static final int tv_add = 2131362079;
    public static final int tv_back_login = 2131362109;
    public static final int tv_cancel = 2131361971;
    public static final int tv_cancel_offline = 2131362062;
    public static final int tv_collabs = 2131362082;
    public static final int tv_collabs_name = 2131361920;
    public static final int tv_content = 2131361949;
    public static final int tv_copy = 2131362041;
    public static final int tv_count = 2131362095;
    public static final int tv_date = 2131361980;
    public static final int tv_delete = 2131361953;
    public static final int tv_delete_collabs = 2131361951;
    public static final int tv_discuss = 2131362058;
    public static final int tv_discuss_count = 2131361863;
    public static final int tv_download = 2131362049;
    public static final int tv_edit = 2131361952;
    public static final int tv_email = 2131361941;
    public static final int tv_email_child = 2131362313;
    public static final int tv_email_register = 2131362299;
    public static final int tv_error = 2131361889;
    public static final int tv_file_more = 2131362052;
    public static final int tv_file_name = 2131361876;
    public static final int tv_folder = 2131361982;
    public static final int tv_forget_password = 2131362185;
    public static final int tv_last_count = 2131361979;
    public static final int tv_link = 2131362085;
    public static final int tv_link_permission = 2131362278;
    public static final int tv_more = 2131362089;
    public static final int tv_move = 2131362037;
    public static final int tv_name = 2131361936;
    public static final int tv_name_child = 2131361935;
    public static final int tv_none = 2131361872;
    public static final int tv_noti_count = 2131361864;
    public static final int tv_off_text = 2131362252;
    public static final int tv_offline = 2131362060;
    public static final int tv_offline_more = 2131362244;
    public static final int tv_open_dir = 2131362008;
    public static final int tv_path = 2131361875;
    public static final int tv_permission = 2131361937;
    public static final int tv_phone = 2131362294;
    public static final int tv_phone_register = 2131362300;
    public static final int tv_precentage = 2131362015;
    public static final int tv_privacy = 2131362292;
    public static final int tv_recently_discuss = 2131361991;
    public static final int tv_register = 2131362186;
    public static final int tv_rename = 2131362066;
    public static final int tv_resend = 2131362108;
    public static final int tv_service = 2131362290;
    public static final int tv_share = 2131362045;
    public static final int tv_sharename = 2131361931;
    public static final int tv_shield = 2131361981;
    public static final int tv_shield_discuss = 2131361995;
    public static final int tv_show_progress = 2131362075;
    public static final int tv_size_change = 2131361970;
    public static final int tv_sort = 2131362248;
    public static final int tv_task = 2131361985;
    public static final int tv_teamName = 2131362350;
    public static final int tv_team_name = 2131362195;
    public static final int tv_test = 2131362303;
    public static final int tv_time = 2131361983;
    public static final int tv_title = 2131361868;
    public static final int tv_title_name = 2131361987;
    public static final int tv_upload = 2131362353;
    public static final int tv_version = 2131362325;
    public static final int tv_version_id = 2131361988;
    public static final int txt_top = 2131362316;
    public static final int type = 2131361996;
    /**
     * up (2131361793) is the second-lowest value and is unrelated to up_level (2131362024).
     */
    public static final int up = 2131361793;
    public static final int up_level = 2131362024;
    public static final int update = 2131362129;
    public static final int update_msg = 2131362130;
    public static final int update_msg1 = 2131362131;
    public static final int update_msg2 = 2131362132;
    /**
     * The three update_notification_ names run in reverse listing order: progresstext
     * (2131361916), progressblock (…917), then progressbar (…918).
     */
    public static final int update_notification_progressbar = 2131361918;
    public static final int update_notification_progressblock = 2131361917;
    public static final int update_notification_progresstext = 2131361916;
    public static final int upload_status = 2131362128;
    public static final int uploader = 2131361912;
    public static final int useLogo = 2131361811;
    public static final int user_name = 2131362176;
    public static final int view_uploader = 2131361908;
    public static final int viewer = 2131361910;
    /**
     * webview (2131362245) and wv_note (2131361888) are distinct from each other and from every
     * other entry that shares their letters.
     */
    public static final int webview = 2131362245;
    public static final int wifi_download = 2131362136;
    public static final int withText = 2131361816;
    public static final int wrap_content = 2131361801;
    public static final int wv = 2131362265;
    /**
     * wv_note is the last field listed, yet its value (2131361888) is near the low end of the
     * range. The highest value belongs to mainmenu_close, listed much earlier.
     */
    public static final int wv_note = 2131361888;

    /**
     * Public no-argument constructor that sets nothing; since every member is static, an instance
     * adds no state, and the constants are meant to be read through the class name.
     */
    public R$id() {
    }
}
