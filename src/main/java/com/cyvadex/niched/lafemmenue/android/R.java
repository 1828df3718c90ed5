package com.cyvadex.niched.lafemmenue.android;

public final class R {

  /**
   * Array-style declarable resource attributes.<br><br>
   *
   * They can be retrieved from existing TypedArrays.
   */
  public static final class styleable {

      /**
       * Default set of attributes.
       */
      public static final int[] AppTheme = {
          2130771968
      };

      /** Offset of the progressBarStyle attribute in the {@link #AppTheme} array. */
      public static final int AppTheme_progressBarStyle = 0;

      /**
       * Default set of attributes.
       */
      public static final int[] CoverGridView = {
          16843028, 16843029
      };

      /** Offset of the android:horizontalSpacing attribute in the {@link #CoverGridView} array. */
      public static final int CoverGridView_android_horizontalSpacing = 0;

      /** Offset of the android:verticalSpacing attribute in the {@link #CoverGridView} array. */
      public static final int CoverGridView_android_verticalSpacing = 1;

      /**
       * Default set of attributes.
       */
      public static final int[] CoverTextView = {
          2130771970, 2130771971, 2130771972, 2130771973
      };

      /** Offset of the darkColor attribute in the {@link #CoverTextView} array. */
      public static final int CoverTextView_darkColor = 3;

      /** Offset of the defaultColor attribute in the {@link #CoverTextView} array. */
      public static final int CoverTextView_defaultColor = 1;

      /** Offset of the highlightColor attribute in the {@link #CoverTextView} array. */
      public static final int CoverTextView_highlightColor = 2;

      /** Offset of the font attribute in the {@link #CoverTextView} array. */
      public static final int CoverTextView_font = 0;

      /**
       * Default set of attributes.
       */
      public static final int[] CoverView = {
          2130771969
      };

      /** Offset of the selector attribute in the {@link #CoverView} array. */
      public static final int CoverView_selector = 0;

      /**
       * Default set of attributes.
       */
      public static final int[] ProgressBar = {
          2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
          2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
          2130771988
      };

      /** Offset of the interpolator attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_interpolator = 13;

      /** Offset of the indeterminate attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_indeterminate = 3;

      /** Offset of the indeterminateBehavior attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_indeterminateBehavior = 8;

      /** Offset of the indeterminateDrawable attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_indeterminateDrawable = 5;

      /** Offset of the indeterminateDuration attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_indeterminateDuration = 7;

      /** Offset of the indeterminateOnly attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_indeterminateOnly = 4;

      /** Offset of the max attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_max = 0;

      /** Offset of the maxHeight attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_maxHeight = 12;

      /** Offset of the maxWidth attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_maxWidth = 10;

      /** Offset of the minHeight attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_minHeight = 11;

      /** Offset of the minWidth attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_minWidth = 9;

      /** Offset of the mirrorForRtl attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_mirrorForRtl = 14;

      /** Offset of the progress attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_progress = 1;

      /** Offset of the progressDrawable attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_progressDrawable = 6;

      /** Offset of the secondaryProgress attribute in the {@link #ProgressBar} array. */
      public static final int ProgressBar_secondaryProgress = 2;

  }
}
