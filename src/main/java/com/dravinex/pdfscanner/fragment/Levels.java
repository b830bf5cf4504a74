package com.dravinex.pdfscanner.fragment;

// Enum-like set of ordinal values.
final class Levels {

   private static final int[] levels = { 1, 2, 3, 4, 5 };

   public static int[] getLevels() {
      // Returns a copy, so callers cannot change the shared array.
      return levels.clone();
   }

   protected Levels() {
   }
}
