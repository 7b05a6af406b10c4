/*
 * Lists the languages with None at index 0; forIndex(1) gives English, and any index outside 0 to
 * 13, such as -1 or 14, gives None.
 */
package com.ralbenor.uniti;

enum Language {
  None, English, Deutsch, Francais, Espanol, Italiano, Russian, Chinese, Thai, Japanese, Dutch, Korean, Portuguese, Polish;

  static Language forIndex(int i) {
    Language result;
    Language[] values = values();
    if (i >= 0 && i < values.length) {
      result = values[i];
    } else {
      result = None;
    }

    return result;
  }
}
