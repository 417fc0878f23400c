package me.dm7.barcodescanner.zxing;

public final class R {

   private R() {}

   public static final class color {
      public static final int viewfinder_border = 2131099969;
      public static final int viewfinder_laser = 2131099970;
      public static final int viewfinder_mask = 2131099971;

      private color() {}
   }

   public static final class id {
      public static final int camera_preview = 2131296389;
      public static final int view_finder_view = 2131297275;

      private id() {}
   }

   public static final class integer {
      public static final int viewfinder_border_length = 2131361816;
      public static final int viewfinder_border_width = 2131361817;

      private integer() {}
   }

   public static final class layout {
      public static final int merge_camera_preview_view_finder = 2131493026;

      private layout() {}
   }
}
