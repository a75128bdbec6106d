package app.lockin.installer;

public final class R {
  private R() {}

  public static final class xml {
    public static int lockin_installer_paths = 0x7f160004;
    private xml() {}
  }
}
