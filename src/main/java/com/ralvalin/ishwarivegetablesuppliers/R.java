package com.ralvalin.ishwarivegetablesuppliers;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static final int color_spinner = 0x7f030000;

    public static final int com_google_android_gms_fonts_certs = 0x7f030001;

    public static final int com_google_android_gms_fonts_certs_dev = 0x7f030002;

    public static final int com_google_android_gms_fonts_certs_prod = 0x7f030003;

    public static final int gender = 0x7f030004;

    public static final int items_per_page = 0x7f030005;

    public static final int moods = 0x7f030006;
  }

  public static final class color {
    private color() {}

    public static final int bg_line = 0x7f060021;

    public static final int black = 0x7f060022;

    public static final int browser_actions_bg_grey = 0x7f06002b;

    public static final int button_dark_gray = 0x7f06002f;

    public static final int button_light_gray = 0x7f060030;

    public static final int cell_background_color = 0x7f060038;

    public static final int colorAccent = 0x7f06003a;

    public static final int colorPrimary = 0x7f06003b;

    public static final int colorPrimaryDark = 0x7f06003c;

    public static final int header_line_color = 0x7f06007b;

    public static final int light_row = 0x7f06007e;

    public static final int purple_200 = 0x7f06026f;

    public static final int purple_500 = 0x7f060270;

    public static final int purple_700 = 0x7f060271;

    public static final int stroke_darker = 0x7f06027b;

    public static final int stroke_lighter = 0x7f06027c;

    public static final int table_view_default_text_color = 0x7f060289;

    public static final int teal_200 = 0x7f06028b;

    public static final int teal_700 = 0x7f06028c;

    public static final int textColorPrimary = 0x7f060290;

    public static final int textInputOutlineColor = 0x7f060291;

    public static final int white = 0x7f060299;
  }

  public static final class dimen {
    private dimen() {}

    public static final int X_end_padding = 0x7f070000;

    public static final int X_start_padding = 0x7f070001;

    public static final int activity_margin_medium = 0x7f070054;

    public static final int activity_margin_small = 0x7f070055;

    public static final int cell_height = 0x7f07005e;

    public static final int default_column_header_height = 0x7f07006a;

    public static final int default_row_header_width = 0x7f07006c;

    public static final int equals_end_padding = 0x7f07009f;

    public static final int equals_start_padding = 0x7f0700a0;

    public static final int fragment_margin_medium = 0x7f0700a4;

    public static final int fragment_margin_small = 0x7f0700a5;

    public static final int row_bottom_padding = 0x7f070244;

    public static final int row_button_width = 0x7f070245;

    public static final int row_header_width = 0x7f070246;

    public static final int row_top_padding = 0x7f070247;

    public static final int small_button_height = 0x7f070248;

    public static final int small_button_width = 0x7f070249;

    public static final int text_size = 0x7f07025b;

    public static final int text_view_padding = 0x7f07025c;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg_btn_delete = 0x7f080059;

    public static final int bg_focused = 0x7f08005a;

    public static final int bg_selected = 0x7f08005b;

    public static final int bg_selector = 0x7f08005c;

    public static final int bg_unselected = 0x7f08005d;

    public static final int button_half_pill_left = 0x7f080067;

    public static final int button_half_pill_right = 0x7f080068;

    public static final int card = 0x7f080069;

    public static final int dialog_custom_borders = 0x7f08008b;

    public static final int ic_action_search = 0x7f080093;

    public static final int ic_arrow_down = 0x7f080094;

    public static final int ic_arrow_down_spinner = 0x7f080095;

    public static final int ic_bill = 0x7f080096;

    public static final int ic_calendar = 0x7f080097;

    public static final int ic_daily_ledger = 0x7f080099;

    public static final int ic_delete = 0x7f08009a;

    public static final int ic_down = 0x7f08009b;

    public static final int ic_edit = 0x7f08009c;

    public static final int ic_edit_bills = 0x7f08009d;

    public static final int ic_female = 0x7f08009e;

    public static final int ic_final_ledger = 0x7f08009f;

    public static final int ic_happy = 0x7f0800a0;

    public static final int ic_hotels = 0x7f0800a1;

    public static final int ic_launcher_background = 0x7f0800a3;

    public static final int ic_launcher_foreground = 0x7f0800a4;

    public static final int ic_logo_background = 0x7f0800a5;

    public static final int ic_logout = 0x7f0800a6;

    public static final int ic_male = 0x7f0800aa;

    public static final int ic_monthly_bills = 0x7f0800ab;

    public static final int ic_next = 0x7f0800b0;

    public static final int ic_previous = 0x7f0800b1;

    public static final int ic_previous_bills = 0x7f0800b2;

    public static final int ic_printer = 0x7f0800b3;

    public static final int ic_sad = 0x7f0800b4;

    public static final int ic_set_prices = 0x7f0800b5;

    public static final int ic_set_vaggies = 0x7f0800b6;

    public static final int ic_up = 0x7f0800b7;

    public static final int ic_vendor = 0x7f0800b8;

    public static final int ic_vendor_bill = 0x7f0800b9;

    public static final int logo = 0x7f0800bb;

    public static final int spinner_bg = 0x7f0800e6;

    public static final int table_content_cell_bg = 0x7f0800ea;

    public static final int table_header_cell_bg = 0x7f0800eb;

    public static final int text_box_new_profile_my = 0x7f0800ee;
  }

  public static final class font {
    private font() {}

    public static final int montserrat = 0x7f090000;
  }

  public static final class id {
    private id() {}

    public static final int LLsignIn = 0x7f0a0007;

    public static final int action_search = 0x7f0a0048;

    public static final int addRow = 0x7f0a004d;

    public static final int appBody = 0x7f0a0059;

    public static final int appCompatImageView = 0x7f0a005a;

    public static final int bluetooth_status = 0x7f0a0069;

    public static final int btnAddRestaurant = 0x7f0a0076;

    public static final int btnAddRow = 0x7f0a0077;

    public static final int btnDeleteHotel = 0x7f0a0078;

    public static final int btnEditHotelName = 0x7f0a0079;

    public static final int btnEditOwnerName = 0x7f0a007a;

    public static final int btnEditPhoneNo = 0x7f0a007b;

    public static final int btnMigrateData = 0x7f0a007c;

    public static final int btnMinus = 0x7f0a007d;

    public static final int btnPlus = 0x7f0a007e;

    public static final int btnPrint = 0x7f0a007f;

    public static final int btnPrintInvoice = 0x7f0a0080;

    public static final int btnResetAmount = 0x7f0a0081;

    public static final int btnResetWeight = 0x7f0a0082;

    public static final int btnSavePdf = 0x7f0a0083;

    public static final int btnSavePrintInvoice = 0x7f0a0084;

    public static final int btnSaveWeight = 0x7f0a0085;

    public static final int btnSetPrice = 0x7f0a0086;

    public static final int btnSetVegetables = 0x7f0a0087;

    public static final int btnShare = 0x7f0a0088;

    public static final int btnUpdateData = 0x7f0a0089;

    public static final int btnUpdateNo = 0x7f0a008a;

    public static final int btn_finger = 0x7f0a008b;

    public static final int btn_login = 0x7f0a008c;

    public static final int btn_message = 0x7f0a008d;

    public static final int btn_updateTotal = 0x7f0a008e;

    public static final int btn_whatsapp = 0x7f0a008f;

    public static final int button_cancel = 0x7f0a0091;

    public static final int button_submit = 0x7f0a0092;

    public static final int cell_container = 0x7f0a0099;

    public static final int cell_data = 0x7f0a009a;

    public static final int cell_image = 0x7f0a009b;

    public static final int checkbox_led_1 = 0x7f0a00a3;

    public static final int column_header_container = 0x7f0a00b2;

    public static final int column_header_sortButton = 0x7f0a00b3;

    public static final int column_header_textView = 0x7f0a00b4;

    public static final int devices_list_view = 0x7f0a00d7;

    public static final int discover = 0x7f0a00df;

    public static final int drawerLayout = 0x7f0a00e9;

    public static final int edSelectDate = 0x7f0a00ef;

    public static final int edSelectToDate = 0x7f0a00f0;

    public static final int edVeggieAmount = 0x7f0a00f1;

    public static final int edVeggieName = 0x7f0a00f2;

    public static final int edWeight = 0x7f0a00f3;

    public static final int edtAmount = 0x7f0a00f5;

    public static final int edtHotelName = 0x7f0a00f6;

    public static final int edtMobileNo = 0x7f0a00f7;

    public static final int edtOwnerContact = 0x7f0a00f8;

    public static final int edtOwnerName = 0x7f0a00f9;

    public static final int edtTotalPrice = 0x7f0a00fa;

    public static final int edtVegetableName = 0x7f0a00fb;

    public static final int edtVegetablePrice = 0x7f0a00fc;

    public static final int edtVegetableWeight = 0x7f0a00fd;

    public static final int edtVendorName = 0x7f0a00fe;

    public static final int edt_login_id = 0x7f0a00ff;

    public static final int edt_login_password = 0x7f0a0100;

    public static final int footer_item_1 = 0x7f0a0117;

    public static final int footer_item_2 = 0x7f0a0118;

    public static final int fragment_container = 0x7f0a011a;

    public static final int fragment_main = 0x7f0a011c;

    public static final int gender_spinner = 0x7f0a011e;

    public static final int gifImageView = 0x7f0a0121;

    public static final int items_per_page_spinner = 0x7f0a0142;

    public static final int ivLoginLogo = 0x7f0a0143;

    public static final int linearLayout = 0x7f0a014f;

    public static final int linear_layout = 0x7f0a0150;

    public static final int llpdf = 0x7f0a0153;

    public static final int lvAmountDetails = 0x7f0a0155;

    public static final int lvBottom = 0x7f0a0156;

    public static final int lvRestroSpinner = 0x7f0a0157;

    public static final int lvTableHeader = 0x7f0a0158;

    public static final int maincontainer = 0x7f0a0159;

    public static final int menuConnectBluetooth = 0x7f0a0173;

    public static final int mood_spinner = 0x7f0a017d;

    public static final int nav_action_logout = 0x7f0a0197;

    public static final int nav_add_vendor = 0x7f0a0198;

    public static final int nav_edit_bills = 0x7f0a0199;

    public static final int nav_final_ledger = 0x7f0a019a;

    public static final int nav_monthly_bills = 0x7f0a019b;

    public static final int nav_previous_bills = 0x7f0a019c;

    public static final int nav_set_veggies = 0x7f0a019d;

    public static final int nav_total_amount = 0x7f0a019e;

    public static final int nav_vendor_bills = 0x7f0a019f;

    public static final int nav_view = 0x7f0a01a0;

    public static final int nav_weight_set = 0x7f0a01a1;

    public static final int next_button = 0x7f0a01ad;

    public static final int off = 0x7f0a01b6;

    public static final int page_number_text = 0x7f0a01bd;

    public static final int paired_btn = 0x7f0a01be;

    public static final int paired_devices = 0x7f0a01bf;

    public static final int pdfView = 0x7f0a01c8;

    public static final int plateRowVerticalLayout = 0x7f0a01cc;

    public static final int previous_button = 0x7f0a01cf;

    public static final int progressBar = 0x7f0a01d0;

    public static final int query_string = 0x7f0a01d5;

    public static final int read_buffer = 0x7f0a01d8;

    public static final int recyclerView = 0x7f0a01da;

    public static final int removeRow = 0x7f0a01db;

    public static final int rl1 = 0x7f0a01e1;

    public static final int root = 0x7f0a01e2;

    public static final int rowAndButtonScrollView = 0x7f0a01e5;

    public static final int rowButtonHorizontal = 0x7f0a01e6;

    public static final int row_header_container = 0x7f0a01e7;

    public static final int row_header_textview = 0x7f0a01e8;

    public static final int rvSelectedSpinnersList = 0x7f0a01ea;

    public static final int scan = 0x7f0a01ef;

    public static final int search_field = 0x7f0a01fb;

    public static final int spnRestroList = 0x7f0a0217;

    public static final int spnVeggiesList = 0x7f0a0218;

    public static final int table_details = 0x7f0a0231;

    public static final int table_test_container = 0x7f0a0232;

    public static final int tableview = 0x7f0a0233;

    public static final int text_input_layout = 0x7f0a024e;

    public static final int text_input_layout1 = 0x7f0a024f;

    public static final int title_paired_devices = 0x7f0a025a;

    public static final int toolbar = 0x7f0a025f;

    public static final int totalBillCost = 0x7f0a0264;

    public static final int totalBillLayout = 0x7f0a0265;

    public static final int totalBillText = 0x7f0a0266;

    public static final int tvAmount = 0x7f0a0270;

    public static final int tvDate = 0x7f0a0271;

    public static final int tvHotelName = 0x7f0a0272;

    public static final int tvOwnerName = 0x7f0a0273;

    public static final int tvOwnerPhone = 0x7f0a0274;

    public static final int tvPendingFinalAmount = 0x7f0a0275;

    public static final int tvQuantity = 0x7f0a0276;

    public static final int tvSelectedSpinnerName = 0x7f0a0277;

    public static final int tvSrNo = 0x7f0a0278;

    public static final int tvTotAmount = 0x7f0a0279;

    public static final int tvTotAmt = 0x7f0a027a;

    public static final int tvTotWeight = 0x7f0a027b;

    public static final int tvTotal = 0x7f0a027c;

    public static final int tvTotalAmt = 0x7f0a027d;

    public static final int tvVegetableName = 0x7f0a027e;

    public static final int tvVeggieFilledCount = 0x7f0a027f;

    public static final int tvVeggieName = 0x7f0a0280;

    public static final int tv_header = 0x7f0a0281;

    public static final int tvdataNotAvailable = 0x7f0a0282;

    public static final int txtForgotPasswordHint = 0x7f0a0283;
  }

  public static final class integer {
    private integer() {}

    public static final int plate_max_length = 0x7f0b002e;

    public static final int plate_min_ems = 0x7f0b002f;

    public static final int price_max_length = 0x7f0b0030;

    public static final int price_min_ems = 0x7f0b0031;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_add_vendor = 0x7f0d001c;

    public static final int activity_add_weight = 0x7f0d001d;

    public static final int activity_add_weight_new = 0x7f0d001e;

    public static final int activity_bluetooth_connectivity = 0x7f0d001f;

    public static final int activity_daily_bills = 0x7f0d0020;

    public static final int activity_date_wise_weight = 0x7f0d0021;

    public static final int activity_delete_data = 0x7f0d0022;

    public static final int activity_device_list = 0x7f0d0023;

    public static final int activity_edit_bills = 0x7f0d0024;

    public static final int activity_final_ledger = 0x7f0d0025;

    public static final int activity_login = 0x7f0d0026;

    public static final int activity_main = 0x7f0d0027;

    public static final int activity_manage_hotels = 0x7f0d0028;

    public static final int activity_monthly_bills = 0x7f0d0029;

    public static final int activity_set_veggies = 0x7f0d002a;

    public static final int activity_splash_screen = 0x7f0d002b;

    public static final int activity_vendor_bills = 0x7f0d002c;

    public static final int activity_view_bills = 0x7f0d002d;

    public static final int activity_view_file = 0x7f0d002e;

    public static final int add_vendor_dialog = 0x7f0d002f;

    public static final int change_no_dialog = 0x7f0d0033;

    public static final int custom_vegetable_linear = 0x7f0d0036;

    public static final int device_name = 0x7f0d0047;

    public static final int fragment_main = 0x7f0d0049;

    public static final int nav_header = 0x7f0d0079;

    public static final int otp_dialog_new = 0x7f0d0089;

    public static final int row_daily_bills = 0x7f0d008a;

    public static final int row_quantity_ledger = 0x7f0d008b;

    public static final int table_view_cell_layout = 0x7f0d0091;

    public static final int table_view_column_header_layout = 0x7f0d0092;

    public static final int table_view_corner_layout = 0x7f0d0093;

    public static final int table_view_image_cell_layout = 0x7f0d0094;

    public static final int table_view_row_header_layout = 0x7f0d0095;
  }

  public static final class menu {
    private menu() {}

    public static final int drawer_menu = 0x7f0e0000;

    public static final int menu = 0x7f0e0003;

    public static final int menu_search = 0x7f0e0004;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_round = 0x7f0f0001;

    public static final int ic_logo = 0x7f0f0002;

    public static final int ic_logo_foreground = 0x7f0f0003;

    public static final int ic_logo_round = 0x7f0f0004;
  }

  public static final class string {
    private string() {}

    public static final int add_row = 0x7f11001c;

    public static final int address = 0x7f11001d;

    public static final int app_name = 0x7f11001f;

    public static final int client = 0x7f110028;

    public static final int create_invoice = 0x7f11003b;

    public static final int date = 0x7f11003c;

    public static final int default_web_client_id = 0x7f11003e;

    public static final int description = 0x7f11003f;

    public static final int equals = 0x7f110043;

    public static final int gcm_defaultSenderId = 0x7f110048;

    public static final int generating_pdf = 0x7f110049;

    public static final int google_api_key = 0x7f11004a;

    public static final int google_app_id = 0x7f11004b;

    public static final int google_crash_reporting_api_key = 0x7f11004c;

    public static final int google_storage_bucket = 0x7f11004d;

    public static final int hello_blank_fragment = 0x7f11004e;

    public static final int hiding_row_sample = 0x7f110050;

    public static final int hours = 0x7f110051;

    public static final int invoice = 0x7f110053;

    public static final int invoice_app = 0x7f110054;

    public static final int invoice_cash_memo = 0x7f110055;

    public static final int ishwari_vegetable_suppliers = 0x7f110056;

    public static final int minus_button = 0x7f110085;

    public static final int multiply = 0x7f1100aa;

    public static final int name = 0x7f1100ab;

    public static final int navigation_drawer_close = 0x7f1100ac;

    public static final int navigation_drawer_open = 0x7f1100ad;

    public static final int no = 0x7f1100ae;

    public static final int num_plates_start = 0x7f1100af;

    public static final int number = 0x7f1100b0;

    public static final int pdf_generated_do_you_want_to_open = 0x7f1100b6;

    public static final int pincode = 0x7f1100b7;

    public static final int please_wait = 0x7f1100b8;

    public static final int plus_button = 0x7f1100b9;

    public static final int price = 0x7f1100ba;

    public static final int product = 0x7f1100bb;

    public static final int project_id = 0x7f1100bc;

    public static final int remove_row = 0x7f1100bf;

    public static final int rs = 0x7f1100c0;

    public static final int save = 0x7f1100c1;

    public static final int scroll_to_column_position = 0x7f1100c2;

    public static final int scroll_to_row_position = 0x7f1100c3;

    public static final int settings = 0x7f1100c5;

    public static final int show_hide_the_column = 0x7f1100c6;

    public static final int showing_row_sample = 0x7f1100c7;

    public static final int sort_ascending = 0x7f1100c8;

    public static final int sort_descending = 0x7f1100c9;

    public static final int start_bill = 0x7f1100ca;

    public static final int start_plate_cost = 0x7f1100cb;

    public static final int start_plate_number = 0x7f1100cc;

    public static final int table_pagination_details = 0x7f1100ce;

    public static final int total_bill = 0x7f1100d0;

    public static final int vegetable = 0x7f1100d1;

    public static final int veggie_amount = 0x7f1100d2;

    public static final int veggie_name = 0x7f1100d3;

    public static final int weight = 0x7f1100d4;

    public static final int weight_kg = 0x7f1100d5;

    public static final int yes = 0x7f1100d6;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme = 0x7f120008;

    public static final int AppThemeWithAction = 0x7f120009;

    public static final int TextAppearance_TextInputLayout_ErrorText = 0x7f1201de;

    public static final int TextAppearance_TextInputLayout_HelperText = 0x7f1201df;

    public static final int TextAppearance_TextInputLayout_HintText = 0x7f1201e0;

    public static final int Widget_Button = 0x7f1202f4;

    public static final int Widget_TextButton = 0x7f120407;

    public static final int Widget_TextInputLayout = 0x7f120408;

    public static final int Widget_Toolbar = 0x7f120409;
  }

  public static final class xml {
    private xml() {}

    public static final int file_paths = 0x7f140000;
  }
}
