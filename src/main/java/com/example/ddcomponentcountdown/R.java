package com.example.ddcomponentcountdown;

public final class R {
  public static final class attr {
    public static final int isConvertDaysToHours = 0x7f010113;
    public static final int isHideTimeBackground = 0x7f010104;
    public static final int isShowDay = 0x7f01010e;
    public static final int isShowHour = 0x7f01010f;
    public static final int isShowMillisecond = 0x7f010112;
    public static final int isShowMinute = 0x7f010110;
    public static final int isShowSecond = 0x7f010111;
    public static final int isShowTimeBgBorder = 0x7f010128;
    public static final int isShowTimeBgDivisionLine = 0x7f010105;
    public static final int isSuffixTextBold = 0x7f010114;
    public static final int isTimeTextBold = 0x7f01010b;
    public static final int suffix = 0x7f010117;
    public static final int suffixDay = 0x7f010118;
    public static final int suffixDayLeftMargin = 0x7f01011f;
    public static final int suffixDayRightMargin = 0x7f010120;
    public static final int suffixGravity = 0x7f01011d;
    public static final int suffixHour = 0x7f010119;
    public static final int suffixHourLeftMargin = 0x7f010121;
    public static final int suffixHourRightMargin = 0x7f010122;
    public static final int suffixLRMargin = 0x7f01011e;
    public static final int suffixMillisecond = 0x7f01011c;
    public static final int suffixMillisecondLeftMargin = 0x7f010127;
    public static final int suffixMinute = 0x7f01011a;
    public static final int suffixMinuteLeftMargin = 0x7f010123;
    public static final int suffixMinuteRightMargin = 0x7f010124;
    public static final int suffixSecond = 0x7f01011b;
    public static final int suffixSecondLeftMargin = 0x7f010125;
    public static final int suffixSecondRightMargin = 0x7f010126;
    public static final int suffixTextColor = 0x7f010116;
    public static final int suffixTextSize = 0x7f010115;
    public static final int timeBgBorderColor = 0x7f010129;
    public static final int timeBgBorderRadius = 0x7f01012b;
    public static final int timeBgBorderSize = 0x7f01012a;
    public static final int timeBgColor = 0x7f010108;
    public static final int timeBgDivisionLineColor = 0x7f010106;
    public static final int timeBgDivisionLineSize = 0x7f010107;
    public static final int timeBgRadius = 0x7f01010a;
    public static final int timeBgSize = 0x7f010109;
    public static final int timeTextColor = 0x7f01010d;
    public static final int timeTextSize = 0x7f01010c;
  }
  public static final class id {
    public static final int bottom = 0x7f0f011c;
    public static final int center = 0x7f0f00f8;
    public static final int top = 0x7f0f0122;
  }
  public static final class styleable {
    public static final int[] CountdownView = {
      0x7f010104, 0x7f010105, 0x7f010106, 0x7f010107,
      0x7f010108, 0x7f010109, 0x7f01010a, 0x7f01010b,
      0x7f01010c, 0x7f01010d, 0x7f01010e, 0x7f01010f,
      0x7f010110, 0x7f010111, 0x7f010112, 0x7f010113,
      0x7f010114, 0x7f010115, 0x7f010116, 0x7f010117,
      0x7f010118, 0x7f010119, 0x7f01011a, 0x7f01011b,
      0x7f01011c, 0x7f01011d, 0x7f01011e, 0x7f01011f,
      0x7f010120, 0x7f010121, 0x7f010122, 0x7f010123,
      0x7f010124, 0x7f010125, 0x7f010126, 0x7f010127,
      0x7f010128, 0x7f010129, 0x7f01012a, 0x7f01012b
    };
    public static final int CountdownView_isConvertDaysToHours = 0x0000000f;
    public static final int CountdownView_isHideTimeBackground = 0x00000000;
    public static final int CountdownView_isShowDay = 0x0000000a;
    public static final int CountdownView_isShowHour = 0x0000000b;
    public static final int CountdownView_isShowMillisecond = 0x0000000e;
    public static final int CountdownView_isShowMinute = 0x0000000c;
    public static final int CountdownView_isShowSecond = 0x0000000d;
    public static final int CountdownView_isShowTimeBgBorder = 0x00000024;
    public static final int CountdownView_isShowTimeBgDivisionLine = 0x00000001;
    public static final int CountdownView_isSuffixTextBold = 0x00000010;
    public static final int CountdownView_isTimeTextBold = 0x00000007;
    public static final int CountdownView_suffix = 0x00000013;
    public static final int CountdownView_suffixDay = 0x00000014;
    public static final int CountdownView_suffixDayLeftMargin = 0x0000001b;
    public static final int CountdownView_suffixDayRightMargin = 0x0000001c;
    public static final int CountdownView_suffixGravity = 0x00000019;
    public static final int CountdownView_suffixHour = 0x00000015;
    public static final int CountdownView_suffixHourLeftMargin = 0x0000001d;
    public static final int CountdownView_suffixHourRightMargin = 0x0000001e;
    public static final int CountdownView_suffixLRMargin = 0x0000001a;
    public static final int CountdownView_suffixMillisecond = 0x00000018;
    public static final int CountdownView_suffixMillisecondLeftMargin = 0x00000023;
    public static final int CountdownView_suffixMinute = 0x00000016;
    public static final int CountdownView_suffixMinuteLeftMargin = 0x0000001f;
    public static final int CountdownView_suffixMinuteRightMargin = 0x00000020;
    public static final int CountdownView_suffixSecond = 0x00000017;
    public static final int CountdownView_suffixSecondLeftMargin = 0x00000021;
    public static final int CountdownView_suffixSecondRightMargin = 0x00000022;
    public static final int CountdownView_suffixTextColor = 0x00000012;
    public static final int CountdownView_suffixTextSize = 0x00000011;
    public static final int CountdownView_timeBgBorderColor = 0x00000025;
    public static final int CountdownView_timeBgBorderRadius = 0x00000027;
    public static final int CountdownView_timeBgBorderSize = 0x00000026;
    public static final int CountdownView_timeBgColor = 0x00000004;
    public static final int CountdownView_timeBgDivisionLineColor = 0x00000002;
    public static final int CountdownView_timeBgDivisionLineSize = 0x00000003;
    public static final int CountdownView_timeBgRadius = 0x00000006;
    public static final int CountdownView_timeBgSize = 0x00000005;
    public static final int CountdownView_timeTextColor = 0x00000009;
    public static final int CountdownView_timeTextSize = 0x00000008;
  }
}
