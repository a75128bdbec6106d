package app.lockin.focus;

public final class R {
  private R() {}
}
