/*
 * Produces a stream of integer bitrate samples from one of ten fixed tables chosen by a profile
 * number. The constructor draws a random start offset from 0 to 4, so two instances of one profile
 * begin at different points of the same table. nextSample maps the profile to its table and passes
 * it to nextFromTable, which walks the table once in rotated order and then returns random values
 * between neighbouring entries. sampleIndex is the only state that changes per call, so one
 * instance yields one continuing sequence.
 */
package com.ralverix.externInterfaces.network;

import java.util.Random;

public class BitrateSimulator {
   private static final int[] profile8Table = {101, 91, 116, 88, 89, 105, 115,
      92, 112, 82, 102, 87, 94, 79, 97, 85, 119, 114, 125, 88, 112, 94, 92,
      100, 98, 115, 86, 82, 125, 84, 114, 82, 111, 109, 81, 113, 102, 96, 123,
      89, 85, 125, 108, 99}; 
   private static final int[] profile9Table = {253, 228, 290, 219, 222, 262,
      287, 229, 281, 205, 256, 216, 234, 197, 241, 213, 297, 285, 312, 221,
      279, 234, 231, 251, 244, 286, 215, 205, 311, 211, 286, 204, 278, 272,
      204, 282, 254, 240, 307, 222, 213, 313, 270, 247};
   private static final int[] profile10Table = {354, 319, 406, 307, 310, 367,
      402, 321, 393, 287, 359, 303, 328, 275, 338, 298, 416, 399, 437, 310,
      391, 327, 323, 351, 342, 401, 301, 287, 436, 295, 400, 286, 389, 380,
      285, 395, 356, 335, 429, 311, 298, 439, 378, 346};
   public static final int[] profile7Table = {838, 756, 718, 748, 755, 848,
      923, 754, 730, 660, 917, 697, 638, 721, 813, 703, 812, 729, 1066, 877,
      734, 716, 947};
   private static final int[] profile2Table = {1158, 1042, 1327, 1003, 1015,
      1201, 1314, 1051, 1286, 940, 1173, 991, 1074, 901, 1105, 974, 1361, 1306,
      1428, 1013, 1279, 1071, 1056, 1149, 1118, 1312, 985, 939, 1426, 966,
      1309, 935, 1272, 1244, 933, 1291, 1165, 1097, 1405, 1016, 976, 1435,
      1235, 1133};
   private static final int[] profile3Table = {2057, 2774, 2672, 2867, 2121,
      2830, 2059, 2226, 2664, 2985, 2685, 3984,
      2987, 2848, 3986, 2093, 2067, 3246, 2254, 2721, 2412, 2031, 1855, 1907, 2988, 1843, 2006, 2198, 3677, 1912};
   
   private static final int[] profile4Table = {7483, 5674, 4992, 9271, 5683, 8103, 5701, 9165, 4660, 8512, 6119, 7135, 8283, 9066, 6672, 8373, 8473, 5393, 6886, 9607, 8255, 8578, 5693, 7034, 8872, 10120, 8125, 5292, 9941, 8358, 8989, 9884, 6509, 9321, 9042, 6522, 9712, 12301, 8219, 9251, 5557, 9883, 6126, 7172, 10237, 5550, 5863, 5631, 7527, 8761, 6635, 5752, 9109, 9906, 9901, 8194, 5695, 9476, 7472, 10096, 8888, 5722, 4998, 9963, 6485, 7109, 7884, 6161, 7420};

   private int[] profile5Table = {3197,3296,3465,3536,3109,2968,3001,2870,
      2935,2969,2972,2964,
      2710,2825,2786,2735,3098,3165,2899,2823,2798,2604,2536
   };

   private int[] profile1Table = {1646,1486,1411,1470,1484,1667,1814,1482,1435,1297,1999,1369,1254,1416,1597,1382,1596,1432,2094,1723,1443,1406,2254
   };
   
   private int[] profile6Table = {516,546,515,463,532,529,494,471,
      456,434,473,467,
      552,544,460,481,502,472,525,459,495,450,547,468,451,465,449,455,527,457
   };

   /**
    * Counts samples handed out; it decides whether nextFromTable is still on its first pass and,
    * together with randomOffset, which entry comes next.
    */
   private int sampleIndex = 0;
   int randomOffset = 0;

   private int profileType = 0;

   BitrateSimulator(int profileType) {
      this.profileType = profileType;
      
      Random rand = new Random();
      randomOffset = rand.nextInt(5);
   }

   private int randomBetween(int lower, int upper) {
      double random = Math.random();

      // Works for a falling pair too: for lower 101 and upper 91 the range is -10, and a random
      // value of 0.5 gives 101 - 5 = 96; the cast truncates toward zero, so the result lies
      // between the two bounds.
      int rangeSize = upper - lower;
      return (int) (lower + (random * rangeSize));
   }

   // After one pass through the table, pick random values between neighbouring samples.
   private int nextFromTable(int[] table) {
      int nextSample;
      if (sampleIndex < table.length) {
         // First pass: with randomOffset 2 the calls return table[2], table[3] and so on, wrapping
         // round to table[1], so every entry is returned once.
         nextSample = table[(randomOffset +sampleIndex) % table.length];
      } else {
         // Later passes: sampleIndex 44 with offset 2 on the 44-entry profile 8 table gives index
         // 2, so the sample falls between 116 and its successor 88.
         nextSample = randomBetween(table[(randomOffset + sampleIndex) % table.length], table[(randomOffset + sampleIndex + 1) % table.length]);
      }
      sampleIndex++;
      return nextSample;
   }

   public int nextSample() {
      // Profile numbers 1 to 10 each select one table; VmosCalculator chooses the number from the
      // test type and picture size.
      int[] table = null;
      switch (profileType) {
      case 1:
         table = profile1Table;
         break;
      case 2:
         table = profile2Table;
         break;
      case 3:
         table = profile3Table;
         break;
      case 4:
         table = profile4Table;
         break;
      case 5:
         table = profile5Table;
         break;
      case 6:
         table = profile6Table;
         break;
      case 7:
         table = profile7Table;
         break;
      case 8:
         table = profile8Table;
         break;
      case 9:
         table = profile9Table;
         break;
      case 10:
         table = profile10Table;
         break;
      }
      return nextFromTable(table);
   }
}
