package app.lockin.widget;

public final class R {
  private R() {}

  public static final class color {
    public static int lockin_widget_accent = 0x7f06007d;
    public static int lockin_widget_bg = 0x7f06007e;
    public static int lockin_widget_check_fill = 0x7f06007f;
    public static int lockin_widget_danger = 0x7f060080;
    public static int lockin_widget_fg = 0x7f060081;
    public static int lockin_widget_muted = 0x7f060082;
    public static int lockin_widget_on_accent = 0x7f060083;
    private color() {}
  }

  public static final class drawable {
    public static int lockin_widget_bg = 0x7f080119;
    public static int lockin_widget_check = 0x7f08011a;
    public static int lockin_widget_day_today = 0x7f08011b;
    public static int lockin_widget_pill = 0x7f08011c;
    public static int lockin_widget_plus = 0x7f08011d;
    public static int lockin_widget_progress = 0x7f08011e;
    private drawable() {}
  }

  public static final class id {
    public static int lockin_add_root = 0x7f0a0173;
    public static int lockin_day_box = 0x7f0a0174;
    public static int lockin_day_count = 0x7f0a0175;
    public static int lockin_day_name = 0x7f0a0176;
    public static int lockin_day_number = 0x7f0a0177;
    public static int lockin_focus_clock = 0x7f0a0178;
    public static int lockin_focus_idle = 0x7f0a0179;
    public static int lockin_focus_root = 0x7f0a017a;
    public static int lockin_focus_title = 0x7f0a017b;
    public static int lockin_habits_bar = 0x7f0a017c;
    public static int lockin_habits_caption = 0x7f0a017d;
    public static int lockin_habits_count = 0x7f0a017e;
    public static int lockin_habits_root = 0x7f0a017f;
    public static int lockin_note_body = 0x7f0a0180;
    public static int lockin_note_root = 0x7f0a0181;
    public static int lockin_note_title = 0x7f0a0182;
    public static int lockin_progress_bar = 0x7f0a0183;
    public static int lockin_progress_caption = 0x7f0a0184;
    public static int lockin_progress_count = 0x7f0a0185;
    public static int lockin_progress_root = 0x7f0a0186;
    public static int lockin_row_check = 0x7f0a0187;
    public static int lockin_row_meta = 0x7f0a0188;
    public static int lockin_row_title = 0x7f0a0189;
    public static int lockin_today_add = 0x7f0a018a;
    public static int lockin_today_count = 0x7f0a018b;
    public static int lockin_today_list = 0x7f0a018c;
    public static int lockin_today_message = 0x7f0a018d;
    public static int lockin_today_more = 0x7f0a018e;
    public static int lockin_today_root = 0x7f0a018f;
    public static int lockin_upcoming_add = 0x7f0a0190;
    public static int lockin_upcoming_list = 0x7f0a0191;
    public static int lockin_upcoming_message = 0x7f0a0192;
    public static int lockin_upcoming_root = 0x7f0a0193;
    public static int lockin_week_days = 0x7f0a0194;
    public static int lockin_week_root = 0x7f0a0195;
    public static int lockin_widget_check = 0x7f0a0196;
    public static int lockin_widget_meta = 0x7f0a0197;
    public static int lockin_widget_more = 0x7f0a0198;
    public static int lockin_widget_root = 0x7f0a0199;
    public static int lockin_widget_title = 0x7f0a019a;
    private id() {}
  }

  public static final class layout {
    public static int lockin_widget = 0x7f0d0040;
    public static int lockin_widget_add = 0x7f0d0041;
    public static int lockin_widget_focus = 0x7f0d0042;
    public static int lockin_widget_habits = 0x7f0d0043;
    public static int lockin_widget_note = 0x7f0d0044;
    public static int lockin_widget_progress = 0x7f0d0045;
    public static int lockin_widget_today = 0x7f0d0046;
    public static int lockin_widget_today_row = 0x7f0d0047;
    public static int lockin_widget_upcoming = 0x7f0d0048;
    public static int lockin_widget_week = 0x7f0d0049;
    public static int lockin_widget_week_day = 0x7f0d004a;
    private layout() {}
  }

  public static final class string {
    public static int lockin_widget_add = 0x7f1300d8;
    public static int lockin_widget_add_description = 0x7f1300d9;
    public static int lockin_widget_add_label = 0x7f1300da;
    public static int lockin_widget_all_done = 0x7f1300db;
    public static int lockin_widget_complete = 0x7f1300dc;
    public static int lockin_widget_count = 0x7f1300dd;
    public static int lockin_widget_description = 0x7f1300de;
    public static int lockin_widget_empty = 0x7f1300df;
    public static int lockin_widget_focus_description = 0x7f1300e0;
    public static int lockin_widget_focus_heading = 0x7f1300e1;
    public static int lockin_widget_focus_idle = 0x7f1300e2;
    public static int lockin_widget_focus_label = 0x7f1300e3;
    public static int lockin_widget_focus_start = 0x7f1300e4;
    public static int lockin_widget_habits_description = 0x7f1300e5;
    public static int lockin_widget_habits_heading = 0x7f1300e6;
    public static int lockin_widget_habits_label = 0x7f1300e7;
    public static int lockin_widget_habits_none = 0x7f1300e8;
    public static int lockin_widget_habits_off = 0x7f1300e9;
    public static int lockin_widget_habits_streak = 0x7f1300ea;
    public static int lockin_widget_heading = 0x7f1300eb;
    public static int lockin_widget_label = 0x7f1300ec;
    public static int lockin_widget_late = 0x7f1300ed;
    public static int lockin_widget_left = 0x7f1300ee;
    public static int lockin_widget_more = 0x7f1300ef;
    public static int lockin_widget_note_description = 0x7f1300f0;
    public static int lockin_widget_note_empty = 0x7f1300f1;
    public static int lockin_widget_note_heading = 0x7f1300f2;
    public static int lockin_widget_note_label = 0x7f1300f3;
    public static int lockin_widget_note_untitled = 0x7f1300f4;
    public static int lockin_widget_open = 0x7f1300f5;
    public static int lockin_widget_overdue = 0x7f1300f6;
    public static int lockin_widget_progress_description = 0x7f1300f7;
    public static int lockin_widget_progress_heading = 0x7f1300f8;
    public static int lockin_widget_progress_label = 0x7f1300f9;
    public static int lockin_widget_today = 0x7f1300fa;
    public static int lockin_widget_today_description = 0x7f1300fb;
    public static int lockin_widget_today_empty = 0x7f1300fc;
    public static int lockin_widget_today_label = 0x7f1300fd;
    public static int lockin_widget_tomorrow = 0x7f1300fe;
    public static int lockin_widget_upcoming_description = 0x7f1300ff;
    public static int lockin_widget_upcoming_heading = 0x7f130100;
    public static int lockin_widget_upcoming_label = 0x7f130101;
    public static int lockin_widget_week_description = 0x7f130102;
    public static int lockin_widget_week_heading = 0x7f130103;
    public static int lockin_widget_week_label = 0x7f130104;
    private string() {}
  }

  public static final class xml {
    public static int lockin_widget_add_info = 0x7f160005;
    public static int lockin_widget_focus_info = 0x7f160006;
    public static int lockin_widget_habits_info = 0x7f160007;
    public static int lockin_widget_info = 0x7f160008;
    public static int lockin_widget_note_info = 0x7f160009;
    public static int lockin_widget_progress_info = 0x7f16000a;
    public static int lockin_widget_today_info = 0x7f16000b;
    public static int lockin_widget_upcoming_info = 0x7f16000c;
    public static int lockin_widget_week_info = 0x7f16000d;
    private xml() {}
  }
}
