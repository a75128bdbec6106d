package app.lockin.share;

public final class R {
  private R() {}
}
