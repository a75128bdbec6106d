package app.lockin.mobile;

public final class R {
  private R() {}

  public static final class color {
    public static int colorPrimary = 0x7f060032;
    public static int iconBackground = 0x7f06007a;
    public static int notification_icon_color = 0x7f0603bf;
    public static int splashscreen_background = 0x7f0603cf;
    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background = 0x7f080102;
    public static int m_assets___node_modules_exporouter_assets_arrow_down = 0x7f08012b;
    public static int m_assets___node_modules_exporouter_assets_arrow_right = 0x7f08012c;
    public static int m_assets___node_modules_exporouter_assets_checkmark = 0x7f08012d;
    public static int m_assets___node_modules_exporouter_assets_error = 0x7f08012e;
    public static int m_assets___node_modules_exporouter_assets_file = 0x7f08012f;
    public static int m_assets___node_modules_exporouter_assets_forward = 0x7f080130;
    public static int m_assets___node_modules_exporouter_assets_pkg = 0x7f080131;
    public static int m_assets___node_modules_exporouter_assets_reactnavigation_elements_backicon = 0x7f080132;
    public static int m_assets___node_modules_exporouter_assets_reactnavigation_elements_backiconmask = 0x7f080133;
    public static int m_assets___node_modules_exporouter_assets_reactnavigation_elements_clearicon = 0x7f080134;
    public static int m_assets___node_modules_exporouter_assets_reactnavigation_elements_closeicon = 0x7f080135;
    public static int m_assets___node_modules_exporouter_assets_reactnavigation_elements_searchicon = 0x7f080136;
    public static int m_assets___node_modules_exporouter_assets_sitemap = 0x7f080137;
    public static int m_assets___node_modules_exporouter_assets_unmatched = 0x7f080138;
    public static int m_assets_assets_appicons_dark = 0x7f080139;
    public static int m_assets_assets_appicons_default = 0x7f08013a;
    public static int m_assets_assets_appicons_light = 0x7f08013b;
    public static int m_assets_assets_appicons_ocean = 0x7f08013c;
    public static int m_assets_assets_appicons_pearl = 0x7f08013d;
    public static int m_assets_assets_appicons_sunset = 0x7f08013e;
    public static int m_assets_assets_icon = 0x7f08013f;
    public static int notification_icon = 0x7f0801c3;
    public static int rn_edit_text_material = 0x7f0801ce;
    public static int splashscreen_logo = 0x7f0801d6;

    private drawable() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port = 0x7f0b004a;
    private integer() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f100003;
    public static int ic_launcher_foreground = 0x7f100005;
    public static int ic_launcher_round = 0x7f100009;
    private mipmap() {}
  }

  public static final class raw {
    public static int keep = 0x7f120001;
    public static int m_assets___node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 0x7f120002;
    public static int m_assets___node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular = 0x7f120003;
    public static int m_assets_assets_sounds_ambientnoise = 0x7f120004;
    public static int m_assets_assets_sounds_ambientrain = 0x7f120005;
    public static int m_assets_assets_sounds_ambientwind = 0x7f120006;
    public static int m_assets_assets_sounds_reminder_bell = 0x7f120007;
    public static int m_assets_assets_sounds_reminder_chime = 0x7f120008;
    public static int m_assets_assets_sounds_reminder_coin = 0x7f120009;
    public static int m_assets_assets_sounds_reminder_pop = 0x7f12000a;
    public static int m_assets_assets_sounds_taskcomplete = 0x7f12000b;
    public static int m_assets_assets_sounds_timerend = 0x7f12000c;
    public static int reminder_bell = 0x7f12000d;
    public static int reminder_chime = 0x7f12000e;
    public static int reminder_coin = 0x7f12000f;
    public static int reminder_pop = 0x7f120010;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 0x7f13001f;
    public static int expo_splash_screen_resize_mode = 0x7f1300ba;
    public static int expo_system_ui_user_interface_style = 0x7f1300bb;
    public static int react_native_dev_server_ip = 0x7f1301ce;
    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f14000d;
    public static int Theme_App_SplashScreen = 0x7f14028b;
    private style() {}
  }
}
