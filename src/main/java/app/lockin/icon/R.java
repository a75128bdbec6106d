package app.lockin.icon;

public final class R {
  private R() {}

  public static final class color {
    public static int lockin_icon_bg_dark = 0x7f06007b;
    public static int lockin_icon_bg_light = 0x7f06007c;
    private color() {}
  }

  public static final class drawable {
    public static int lockin_icon_bg_ocean = 0x7f080111;
    public static int lockin_icon_bg_pearl = 0x7f080112;
    public static int lockin_icon_bg_sunset = 0x7f080113;
    public static int lockin_icon_fg_dark = 0x7f080114;
    public static int lockin_icon_fg_light = 0x7f080115;
    public static int lockin_icon_fg_ocean = 0x7f080116;
    public static int lockin_icon_fg_pearl = 0x7f080117;
    public static int lockin_icon_fg_sunset = 0x7f080118;
    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher_dark = 0x7f100004;
    public static int ic_launcher_light = 0x7f100006;
    public static int ic_launcher_ocean = 0x7f100007;
    public static int ic_launcher_pearl = 0x7f100008;
    public static int ic_launcher_sunset = 0x7f10000a;
    private mipmap() {}
  }
}
