// Stand-in for the filter camera library's filter type (not served here): the filters the app offers.
package com.seu.magicfilter.filter.helper;

public enum MagicFilterType { NONE, WARM, COOL, SEPIA, GRAYSCALE, VINTAGE }
