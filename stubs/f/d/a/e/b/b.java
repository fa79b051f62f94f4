// Stand-in for the filter camera library's filter type (not served here): the filters the app offers.
package f.d.a.e.b;

public enum b { NONE, WARM, COOL, SEPIA, GRAYSCALE, VINTAGE }
