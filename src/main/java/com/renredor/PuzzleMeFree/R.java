package com.renredor.PuzzleMeFree;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int cancelBtnBackground = 2130903191;
        public static int dialogBackground = 2130903397;
        public static int dialogSeparatorLineColor = 2130903400;
        public static int galleryBtnWeight = 2130903546;
        public static int myBackground = 2130903845;
        public static int okBtnBackground = 2130903858;
        public static int puzzleFrameMarginProcent = 2130903907;
        public static int puzzleMarginProcent = 2130903908;
        public static int scoreFrame = 2130903929;
        public static int scoreHeaderCellStyle = 2130903930;
        public static int scoreRowCellStyle = 2130903931;
        public static int scoreTitle = 2130903932;
        public static int themeTextColor = 2130904115;
        public static int titleColor = 2130904147;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int brown = 2131034152;
        public static int darkPurple = 2131034176;
        public static int darkYellow = 2131034177;
        public static int purple_200 = 2131034890;
        public static int purple_500 = 2131034891;
        public static int purple_700 = 2131034892;
        public static int teal_200 = 2131034905;
        public static int teal_700 = 2131034906;
        public static int white = 2131034909;

        private color() {
        }
    }

    public static final class drawable {
        public static int background = 2131165309;
        public static int bigframe = 2131165310;
        public static int black_play = 2131165311;
        public static int blank = 2131165312;
        public static int brown_rounded_rect = 2131165313;
        public static int btn_dropdown = 2131165318;
        public static int btn_dropdown_clasic = 2131165319;
        public static int btn_dropdown_modern = 2131165320;
        public static int buton = 2131165325;
        public static int buton_activ = 2131165326;
        public static int buton_galben = 2131165327;
        public static int buton_normal = 2131165328;
        public static int button_normal = 2131165329;
        public static int button_normal2 = 2131165330;
        public static int button_normal3 = 2131165331;
        public static int button_pause = 2131165332;
        public static int button_pause_clasic = 2131165333;
        public static int button_pause_modern = 2131165334;
        public static int button_play = 2131165335;
        public static int button_play2 = 2131165336;
        public static int button_play3 = 2131165337;
        public static int button_pressed = 2131165338;
        public static int button_refresh = 2131165339;
        public static int button_refresh_clasic = 2131165340;
        public static int button_refresh_modern = 2131165341;
        public static int buttons_frame = 2131165342;
        public static int camera = 2131165343;
        public static int camera_clasic = 2131165344;
        public static int camera_modern = 2131165345;
        public static int cancel_btn = 2131165346;
        public static int cancel_btn_clasic = 2131165347;
        public static int cancel_btn_modern = 2131165348;
        public static int clasic_carved_square = 2131165349;
        public static int clasic_menu_bk = 2131165350;
        public static int clasic_title_move = 2131165351;
        public static int clasic_title_puzzle = 2131165352;
        public static int clasic_title_rotate = 2131165353;
        public static int clasic_title_slide = 2131165354;
        public static int display = 2131165379;
        public static int display2 = 2131165380;
        public static int display_clasic = 2131165381;
        public static int display_modern = 2131165382;
        public static int dropdown_btn = 2131165383;
        public static int dropdown_btn_clasic = 2131165384;
        public static int dropdown_btn_modern = 2131165385;
        public static int highscore_title = 2131165388;
        public static int highscore_title_clasic = 2131165389;
        public static int highscore_title_modern = 2131165390;
        public static int ic_launcher = 2131165401;
        public static int ic_launcher_background = 2131165402;
        public static int ic_launcher_foreground = 2131165403;
        public static int menu_bk = 2131165434;
        public static int menu_btn_active_clasic = 2131165435;
        public static int menu_btn_active_modern = 2131165436;
        public static int menu_btn_clasic = 2131165437;
        public static int menu_btn_modern = 2131165438;
        public static int modern_carved_square = 2131165439;
        public static int modern_menu_bk = 2131165440;
        public static int modern_texture = 2131165441;
        public static int modern_title_move = 2131165442;
        public static int modern_title_puzzle = 2131165443;
        public static int modern_title_rotate = 2131165444;
        public static int modern_title_slide = 2131165445;
        public static int next = 2131165484;
        public static int next_clasic = 2131165485;
        public static int next_modern = 2131165486;
        public static int ok_btn = 2131165502;
        public static int ok_btn_clasic = 2131165503;
        public static int ok_btn_modern = 2131165504;
        public static int options_box = 2131165505;
        public static int options_button_clasic = 2131165506;
        public static int options_button_modern = 2131165507;
        public static int options_pressed_clasic = 2131165508;
        public static int options_pressed_modern = 2131165509;
        public static int pause_screen = 2131165510;
        public static int phone_gallery = 2131165511;
        public static int phone_gallery_clasic = 2131165512;
        public static int phone_gallery_modern = 2131165513;
        public static int plastic_background = 2131165514;
        public static int podium = 2131165515;
        public static int previous = 2131165516;
        public static int previous_clasic = 2131165517;
        public static int previous_modern = 2131165518;
        public static int purple_rounded_rect = 2131165519;
        public static int puzzle_bk = 2131165520;
        public static int puzzle_frame_clasic = 2131165521;
        public static int puzzle_frame_modern = 2131165522;
        public static int puzzle_gallery = 2131165523;
        public static int puzzle_gallery_clasic = 2131165524;
        public static int puzzle_gallery_modern = 2131165525;
        public static int resume_play_clasic = 2131165526;
        public static int resume_play_modern = 2131165527;
        public static int rounded_rect = 2131165528;
        public static int score_cell = 2131165529;
        public static int score_cell_clasic = 2131165530;
        public static int score_cell_header = 2131165531;
        public static int score_cell_header_clasic = 2131165532;
        public static int score_cell_header_modern = 2131165533;
        public static int score_cell_modern = 2131165534;
        public static int score_clasic = 2131165535;
        public static int score_modern = 2131165536;
        public static int square_bk = 2131165537;
        public static int square_shadow = 2131165538;
        public static int tansparent_rect = 2131165539;
        public static int title = 2131165543;
        public static int title_move = 2131165544;
        public static int title_puzzle = 2131165545;
        public static int title_rotate = 2131165546;
        public static int title_slide = 2131165547;
        public static int wood_background = 2131165550;
        public static int wood_texture = 2131165551;

        private drawable() {
        }
    }

    public static final class id {
        public static int GalleryPreviewImage = 2131230725;
        public static int ImageFrame = 2131230726;
        public static int about = 2131230736;
        public static int button1 = 2131230818;
        public static int button2 = 2131230819;
        public static int category_spinner = 2131230822;
        public static int clearScore = 2131230834;
        public static int customDialog = 2131230851;
        public static int customView1 = 2131230853;
        public static int customView2 = 2131230854;
        public static int customView3 = 2131230855;
        public static int customViewMeniu = 2131230856;
        public static int flipper = 2131230912;
        public static int galleyTitle = 2131230917;
        public static int list_easy = 2131230956;
        public static int list_expert = 2131230957;
        public static int list_hard = 2131230958;
        public static int list_medium = 2131230960;
        public static int mainLayout = 2131230962;
        public static int moves = 2131230997;
        public static int mvClick = 2131231022;
        public static int myGallery = 2131231023;
        public static int name = 2131231024;
        public static int next = 2131231033;
        public static int nr = 2131231040;
        public static int prev = 2131231077;
        public static int scoreTitle = 2131231095;
        public static int sound = 2131231126;
        public static int textDifficulty = 2131231170;
        public static int theme_spinner = 2131231185;
        public static int time = 2131231186;

        private id() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 2131427359;
        public static int custom_spinner_items = 2131427360;
        public static int gallery_xml = 2131427376;
        public static int main_menu = 2131427384;
        public static int move_puzzle = 2131427399;
        public static int rotate_puzzle = 2131427439;
        public static int score = 2131427440;
        public static int score_row = 2131427441;
        public static int settings = 2131427445;
        public static int slide_puzzle = 2131427446;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int app = 2131689472;
        public static int app_win = 2131689473;
        public static int clink = 2131689474;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int crash_dialog_comment_prompt = 2131755074;
        public static int crash_dialog_ok_toast = 2131755075;
        public static int crash_dialog_text = 2131755076;
        public static int crash_dialog_title = 2131755077;
        public static int crash_toast_text = 2131755078;
        public static int hello = 2131755087;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_PuzzleMeFree = 2131821173;
        public static int Widget_Spinner_Clasic = 2131821672;
        public static int Widget_Spinner_Modern = 2131821673;
        public static int clasicCell = 2131821675;
        public static int clasicCell_header = 2131821676;
        public static int clasicDialogTheme = 2131821677;
        public static int clasicTheme = 2131821678;
        public static int modernCell = 2131821679;
        public static int modernCell_header = 2131821680;
        public static int modernDialogTheme = 2131821681;
        public static int modernTheme = 2131821682;

        private style() {
        }
    }

    public static final class styleable {
        public static int PicGallery_android_galleryItemBackground = 0;
        public static int[] PicGallery = {16842828};

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
