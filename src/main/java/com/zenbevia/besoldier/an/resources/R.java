package com.zenbevia.besoldier.an.resources;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int transparent = 2131034444;
  }

  public static final class drawable {
    private drawable() {}

    public static final int radius = 2131165913;

    public static final int startup = 2131165921;

    public static final int startup_age = 2131165922;

    public static final int startup_bg = 2131165923;

    public static final int startup_logo = 2131165924;

    public static final int startup_text = 2131165925;
  }

  public static final class id {
    private id() {}

    public static final int content = 2131231013;

    public static final int iv_age = 2131231071;

    public static final int no = 2131231689;

    public static final int tv_i_know = 2131231838;

    public static final int yes = 2131231855;
  }

  public static final class layout {
    private layout() {}

    public static final int age_dialog = 2131427358;
    public static final int dialog_privacy = 2131427424;
    public static final int startup_layout = 2131427614;
  }

  public static final class string {
    private string() {}

    public static final int age_content = 2131623971;

    public static final int age_title = 2131623972;

    public static final int app_name = 2131624015;

    public static final int content = 2131624024;

    public static final int i_know = 2131624039;
  }

  public static final class style {
    private style() {}

    public static final int BaseUnityTheme = 2131689699;
    public static final int TranslucentDialog = 2131689991;
    public static final int UnityThemeSelector = 2131689993;
    public static final int UnityThemeSelector_Translucent = 2131689994;
  }
}
